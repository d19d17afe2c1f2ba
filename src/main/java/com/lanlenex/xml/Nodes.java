/*
 * Holds several Node definitions for one method or type. Node has no @Repeatable, so this
 * container has to be written out explicitly.
 */
package com.lanlenex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Nodes {
    /**
     * Array of tags.
     * @return tag array
     */
    Node[] value();
}
