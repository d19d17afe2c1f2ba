package com.lanlenex.codegen

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.dranoria.Preferences

/**
 * Create a lazily loaded preference container using the given context.
 *
 * @param contextProvider Provides the context. The context is retrieved
 * only when the result is used for the first time. A typical implementation
 * will return the context of an [Activity], [Fragment], or [View].
 */
fun preferencesFromContext(contextProvider: () -> Context): Lazy<Preferences> =
    lazy {
        // The provider runs only on first access of the lazy value, so a fragment may create this
        // before it is attached.
        val context = contextProvider()
        AbsPreferenceContainer.newInstance(context)
    }

fun Activity.preferencesFromActivity(): Lazy<Preferences> =
    preferencesFromContext { this }

fun Fragment.preferencesFromFragment(): Lazy<Preferences> =
    preferencesFromContext { requireContext() }

fun View.preferencesFromView(): Lazy<Preferences> =
    preferencesFromContext { context }
