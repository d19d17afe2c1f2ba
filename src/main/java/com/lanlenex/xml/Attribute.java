/*
 * Marks a parameter whose argument is the value of the named attribute; ns gives its namespace and
 * defaults to empty.
 */
package com.lanlenex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface Attribute {
    String ns() default "";
    String value();
}
