/*
 * Adds preferenceProvider to activities, views and fragments; each returns a Lazy that builds
 * Preferences from a context.
 */
package com.lanlenex.codegen

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.dranoria.Preferences

fun Activity.preferenceProvider(): Lazy<Preferences> {
    return preferenceProvider { this }
}

fun View.preferenceProvider(): Lazy<Preferences> {
    return preferenceProvider { context }
}

fun Fragment.preferenceProvider(): Lazy<Preferences> {
    return preferenceProvider { requireContext() }
}

/**
 * The context is requested only on first access, so for a fragment requireContext throws if it is
 * not attached at that time.
 */
fun preferenceProvider(contextProvider: () -> Context): Lazy<Preferences> {
    return lazy {
        AbsPreferenceContainer.newInstance(contextProvider())
    }
}
