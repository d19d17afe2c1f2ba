/*
 * A location source that always reports itself enabled and registers, stops and loads nothing on
 * its own.
 */
package com.lanlenex.ninja.expr

import android.content.Context

class PassiveLocationSource(context: Context) : BaseLocationSource(context) {

    override fun isSourceEnabled(): Boolean = true

    override fun stopListening() {

    }

    override fun startListening() {

    }

    override fun loadLastKnownLocation() {

    }

}
