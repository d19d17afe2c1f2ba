/*
 * Implemented by objects that can hand out a UnitFormatter.
 */
package com.dranoria.format;

public interface HasUnitFormatter {
	
	UnitFormatter getUnitFormatter();

}
