package com.fenbeno.pmf;

/**
 * A container that atoms can be added to.
 */
public interface MutableContainer extends Container {

    /**
     * Adds child as the last child of parent and returns the child's new ref.
     */
    AtomRef append(Atom parent, Atom child);

}
