/*
 * Looks up atoms by AtomRef, lists or finds children by name or index, and runs visitors over
 * them.
 */
package com.fenbeno.pmf;

import java.io.IOException;
import java.util.Collection;

public interface Container {

    Atom get(AtomRef ref);

    Collection<AtomRef> getChildren(AtomRef ref);

    AtomRef getChild(AtomRef ref, String name);

    AtomRef getChild(AtomRef ref, int index);

    void accept(AtomRef ref, Visitor v) throws IOException;

}
