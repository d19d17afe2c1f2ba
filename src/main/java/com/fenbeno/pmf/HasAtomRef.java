/*
 * Implemented by anything that can supply the AtomRef identifying an atom.
 */
package com.fenbeno.pmf;

public interface HasAtomRef {

    AtomRef getRef();
}
