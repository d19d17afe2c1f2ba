/*
 * Names the Latch subclasses bound to a field, method or class; a class used with createAndBind
 * must name exactly one.
 */
package com.lanlenex.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface Latched {

	Class<? extends Latch>[] value();

}
