/*
 * Base for units of work whose whole action lives in execute, which takes and returns nothing.
 */
package com.lanlenex.atom;

public abstract class Task {
	
	public abstract void execute();

}
