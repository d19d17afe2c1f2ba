/*
 * Binds a fixed tag to a Value that subclasses supply through get().
 */
package com.dranoria.dashboard;

public abstract class ValueProvider {

	private final String tag;
	
	
	public ValueProvider(String tag) {
		this.tag = tag;
	}
	
	
	public String getTag() {
		return tag;
	}
	
	public abstract Value get();
	
}
