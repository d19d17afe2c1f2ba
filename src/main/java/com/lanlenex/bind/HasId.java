package com.lanlenex.bind;

/**
 * Marks an interface that holds {@link Latch}es as nested classes.
 */
public interface HasId extends IdHolder {
}
