package com.lanlenex.codegen;

/**
 * Handle of a registered listener; release() unregisters it.
 */
public interface Registration {
    void release();
}
