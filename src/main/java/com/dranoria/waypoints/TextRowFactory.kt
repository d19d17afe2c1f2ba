/*
 * Turns a string-returning lambda into a TitledEntry whose description reruns it on every read.
 */
package com.dranoria.waypoints

fun nodeFactory(title: Int, block: AbstractTitledEntry.() -> String): TitledEntry {
    return object: AbstractTitledEntry(title) {
        override val description: String
            get() = block()
    }
}
