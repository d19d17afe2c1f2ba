package com.lanlenex.jsonite;

/**
 * Declares a conversion to JSON value.
 *
 */
public interface JsonValueSupplier {

	/**
	 * Returns this object as JSON value.
	 * 
	 */
	JsonElement toValue();

}
