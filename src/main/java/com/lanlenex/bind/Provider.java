/*
 * Looks up the object bound to an id; Bindery accepts null results.
 */
package com.lanlenex.bind;

interface Provider<T> {
	
	T get(int id);
	
}
