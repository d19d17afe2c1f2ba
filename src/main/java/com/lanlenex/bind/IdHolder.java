package com.lanlenex.bind;

/**
 * Marks an interface that holds {@link IdBinding}s as nested classes.
 */
public interface IdHolder {
}
