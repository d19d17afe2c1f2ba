/*
 * Builds an entry's description by running the subclass's appendContent into a new TextBuilder on
 * each read, so the text is never cached.
 */
package com.dranoria.waypoints

import com.dranoria.format.Output
import com.dranoria.format.TextBuilder

abstract class FormatElement(title: Int) : AbstractTitledEntry(title) {

	override val description: String
		get() {
			val cb = TextBuilder()
			appendContent(cb)
			return cb.toString()
		}

	fun appendWithSeparator(f: Output, s: String?) {
		f.writeWithUnit(s, "", 1)
	}

	fun appendDashSeparator(f: Output) {
		appendWithSeparator(f, "-")
	}

	protected abstract fun appendContent(output: Output)
}
