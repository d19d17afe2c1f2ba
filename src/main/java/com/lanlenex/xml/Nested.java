/*
 * Marker with no members, kept at runtime on methods so reflection can test for it.
 */
package com.lanlenex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Nested {
}
