/*
 * Interface notified with a boolean whenever visibility changes.
 */
package com.dranoria.home;

public interface VisibilityListener {
    void onChanged(boolean visible);
}
