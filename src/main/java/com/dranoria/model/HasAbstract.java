package com.dranoria.model;

/**
 * An entity that has a descriptive text.
 */
public interface HasAbstract {

	/**
	 * Get the name of this entitiy.
	 * 
	 * @return The name.
	 */
	String getName();

	/**
	 * Get the description of this entity.
	 * 
	 * @return The description.
	 */
	String getDescription();

}
