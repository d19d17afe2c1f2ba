/*
 * Implemented by binding targets that collect HasLifecycle values; setField passes each such
 * latched field value to add.
 */
package com.lanlenex.bind;

public interface ProvidesLifecycle {

	void add(HasLifecycle lifecycle);
	
}
