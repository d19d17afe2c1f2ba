package com.lanlenex.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates classes that are supposed to be managed by the persistence layer
 * such that {@link DatabaseConnection#createTable} can create a table for it.
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Entity {
	// Defaults to the empty string.
	String ssp() default "";
}
