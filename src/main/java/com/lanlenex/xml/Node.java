package com.lanlenex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Element tag definition.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Node {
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
