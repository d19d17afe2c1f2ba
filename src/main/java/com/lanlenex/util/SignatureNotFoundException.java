package com.lanlenex.util;

/**
 * An exception thrown if the digital signature could not be found.
 *
 */
public class SignatureNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1721033221665856512L;

	/**
	 * Keeps the original failure as cause; unchecked, so callers needn't declare it.
	 */
	public SignatureNotFoundException(Exception e) {
		super(e);
	}

	public SignatureNotFoundException(String msg) {
		super(msg);
	}

}
