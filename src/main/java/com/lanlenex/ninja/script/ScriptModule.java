/*
 * Unit that offers a single no-argument register call.
 */
package com.lanlenex.ninja.script;

public interface ScriptModule {

    void register();
}
