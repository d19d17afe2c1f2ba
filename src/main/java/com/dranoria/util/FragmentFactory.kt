/*
 * Builds a fragment by class through the activity's FragmentManager factory, so a custom factory
 * set there is used, then casts the result back to the requested type.
 */
package com.dranoria.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Creates fragments through the activity's fragment factory.
 */
object FragmentFactory {

    @JvmStatic
    fun <T : Fragment> instantiate(activity: FragmentActivity, cls: Class<T>): T =
        cls.cast(activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, cls.name))!!

    /**
     * JvmOverloads gives Java callers a two-argument form where args stays null.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Fragment> create(activity: FragmentActivity, cls: Class<T>, args: Bundle? = null): T =
        instantiate(activity, cls).also { it.arguments = args }
}
