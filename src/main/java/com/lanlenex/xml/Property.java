/*
 * Runtime method annotation naming a namespace (empty by default) and a value; ClassMapping binds
 * the method to that pair under the IGNORABLE_WHITESPACE token type.
 */
package com.lanlenex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Property {
    String ns() default "";

    String value();
}
