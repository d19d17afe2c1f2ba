/*
 * Implemented by objects that can present themselves as an Atom of type T.
 */
package com.fenbeno.pmf;

public interface IsAtom<T extends Atom> {

    T asAtom();

}
