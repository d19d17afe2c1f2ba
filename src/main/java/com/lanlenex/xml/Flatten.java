/*
 * Marks the parameter that takes an element's body: flatten true keeps child markup, and false
 * reads plain text through nextText.
 */
package com.lanlenex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface Flatten {
    boolean flatten() default false;
}
