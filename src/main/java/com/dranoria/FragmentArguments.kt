/*
 * Creates page fragments through the activity's fragment factory with a uri argument, and reads
 * that uri back.
 */
package com.dranoria

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The uri argument that a node's page fragments are created with.
 */
object FragmentArguments {

    private const val URI_KEY = "uri"

    @JvmStatic
    fun instantiate(activity: FragmentActivity, cls: Class<out Fragment>, uri: Uri?): Fragment {
        val fragment = activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, cls.name)
        fragment.arguments = Bundle().apply { putParcelable(URI_KEY, uri) }
        return fragment
    }

    /**
     * Returns null when the fragment has no arguments or was given a null uri.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getUri(fragment: Fragment): Uri? = fragment.arguments?.getParcelable(URI_KEY)
}
