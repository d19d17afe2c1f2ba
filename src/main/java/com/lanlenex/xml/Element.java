package com.lanlenex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Element tag definition.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Element {
    /**
     * The tag name.
     * @return tag name
     */
    String value();

    /**
     * Optional namespace URI.
     * @return namespace URI
     */
    String ns() default "";
}
