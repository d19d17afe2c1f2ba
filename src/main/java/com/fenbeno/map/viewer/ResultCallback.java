/*
 * Callback interface taking an int code and a MapMenuController.ActionHandler.
 */
package com.fenbeno.map.viewer;

public interface ResultCallback {
    void deliver(int code, MapMenuController.ActionHandler handler);
}
