package com.dranoria.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies handler for click actions associated with buttons.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ClickHandler {
	// Class whose first public method runs on click; its parameters must all accept a View.
	Class<?> value();
}
