package com.dranoria.util

/**
 * Delegates the implementation of Actions to a [ActionDelegate] that creates an
 * implementation using [block].
 */
fun actions(block: (ActionHost) -> Unit): ActionDelegate =
    ActionDelegate(block)
