/*
 * Marks a binder method whose menu id gets a handler; dispatch then calls the first method
 * reflection lists on the value class.
 */
package com.dranoria.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies menu item handlers.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SelectHandler {
	Class<?> value();
}
