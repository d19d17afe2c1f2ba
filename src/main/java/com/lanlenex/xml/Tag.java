/*
 * Names an element by local name and optional namespace. Repeating it on one method or type
 * collects the values into Tags.
 */
package com.lanlenex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(Tags.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Tag {
    String value();

    String ns() default "";
}
