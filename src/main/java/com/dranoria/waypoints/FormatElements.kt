/*
 * Turns a lambda into an anonymous FormatElement that runs it, with the element as receiver, to
 * write its content.
 */
package com.dranoria.waypoints

import com.dranoria.format.Output

fun create(title: Int, block: FormatElement.(output: Output) -> Unit): TitledEntry {

	return object : FormatElement(title) {

		override fun appendContent(output: Output) {
			block(output)
		}
	}
}
