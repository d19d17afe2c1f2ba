package com.lanlenex.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists exception types that LatchedClass.invoke swallows when the latched method throws them;
 * matching uses isInstance, so subclasses are dropped too.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Drop {

	@SuppressWarnings("unchecked")
	Class<? extends Exception>[] value();

}
