/*
 * Pairs a view id with the click action run for it.
 */
package com.dranoria.util

internal class ActionEntry(val id: Int, val action: () -> Unit)
