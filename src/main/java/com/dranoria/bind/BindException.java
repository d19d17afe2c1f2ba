package com.dranoria.bind;

/**
 * Thrown if the binding fails for some reason, i.e. runtime exceptions thrown by
 * elements like Class.newInstance and Method.invoke. 
 */
public class BindException extends RuntimeException {
	/**
	 * Unchecked, so binding failures pass through proxy and listener calls without declarations.
	 */
	BindException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	BindException(final Throwable cause) {
		super(cause);
	}

	BindException(final String message) {
		super(message);
	}
}
