package com.fenbeno.pmf;

/**
 * Thrown when anything goes wrong during the projection process.
 */
public class ProjectionException extends RuntimeException {
	
	private static final long serialVersionUID = -2484877355900639347L;

	/**
	 * Unchecked, so callers along the projection path need not declare it.
	 */
	public ProjectionException(String detailMessage) {
		super(detailMessage);
	}
}
