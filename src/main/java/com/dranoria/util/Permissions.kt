/*
 * Asks for Android runtime permissions. A Request holds the permission list and the resource ids
 * for the disclosure, the snackbar title and an optional explainer. forFragment and forActivity
 * wrap a Request in a Use, which registers its result launcher when it is built, so a Use has to
 * be created early, before its fragment or activity is started. checkAndRequest either reports
 * success at once, shows the explainer dialog first, or launches the request directly. Every
 * outcome reaches the callback through onResult.
 */
package com.dranoria.util

import android.Manifest
import android.content.Context
import android.os.Build
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import com.google.android.material.snackbar.Snackbar
import com.dranoria.GpsResources

object Permissions {

    /**
     * Tag for the explainer dialog's fragment transaction.
     */
    private const val alertKey = "com.dranoria.uti.Permissions#ALERT"

    fun isGranted(context: Context, permission: String) : Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * A contentRes of 0 means there is no explainer dialog, and the permissions are requested
     * directly.
     */
    abstract class Request(
        val permissions: List<String>,
        @RawRes val disclosureRes: Int,
        @StringRes val titleRes: Int,
        @RawRes val contentRes: Int = 0) {

        /**
         * all() is true for an empty list, so the background and notification requests count as
         * granted on APIs where their lists are empty.
         */
        fun isGranted(context: Context): Boolean =
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

        fun forFragment(fragment: Fragment, block: (Boolean) -> Unit): Use =
            Permissions.FragmentUse(fragment, block, this)

        fun forActivity(activity: FragmentActivity, block: (Boolean) -> Unit): Use =
            Permissions.ActivityUse(activity, block, this)

    }

    /**
     * Requests the permissions of a [Request] and reports the outcome to [callback].
     */
    abstract class Use(
        caller: ActivityResultCaller,
        callback: (Boolean) -> Unit,
        request: Request) {

        var callback: (Boolean) -> Unit = callback
        var request: Request = request

        abstract val activity: FragmentActivity

        private val launcher = caller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onResult(it)
        }

        private fun launchPermissions() {
            launcher.launch(request.permissions.toTypedArray())
        }

        private fun onResult(grants: Map<String, Boolean>) {

            // If all permissions were granted, report success.
            if (grants.isNotEmpty() && grants.values.all { it == true }) {
                callback(true)
                return
            }

            // Otherwise display a rationale to the user.
            val snack = Snackbar.make(activity.window.decorView,
                    activity.resources.getString(request.titleRes),
                    Snackbar.LENGTH_LONG)
            // The action opens DisclosureActivity with the request's disclosureRes.
            snack.setAction(GpsResources.Strings.learn_more_text) {
                showDisclosure(it)
            }
            snack.show()
            // The callback gets false right away, without waiting for the snackbar.
            callback(false)
        }

        private fun showDisclosure(view: View) {
            DisclosureActivity.start(activity, request.disclosureRes)
        }


        fun checkAndRequest() {
            if (request.isGranted(activity)) {
                callback(true)
                return
            }

            // Show the explanation first; the permissions are requested once the dialog returns a result.
            if(request.contentRes != 0) {
                val fragmentFactory = activity.supportFragmentManager.fragmentFactory
                // The dialog is built through the fragment factory, and its arguments carry the
                // title and content ids.
                val fragment = fragmentFactory.instantiate(HtmlDialogFragment::class.java.classLoader!!, HtmlDialogFragment::class.qualifiedName!!)
                val args = Bundle()
                args.putInt("titleRes", request.titleRes)
                args.putInt("contentRes", request.contentRes)
                fragment.arguments = args
                activity.supportFragmentManager.beginTransaction().add(fragment, alertKey).commit()
                // Any result from the dialog, whatever its contents, starts the permission
                // request.
                fragment.setFragmentResultListener(HtmlDialogFragment.tagFor(fragment)) { _, _ ->
                    launchPermissions()
                }
            } else {
                launcher.launch(request.permissions.toTypedArray())
            }
        }
    }

    /**
     * A [Use] from an instance of [Fragment].
     */
    private class FragmentUse(
        val fragment: Fragment,
        callback: (Boolean) -> Unit,
        request: Request
    ) : Use(fragment, callback, request) {

        /**
         * This is resolved on every access, and requireActivity throws if the fragment is not
         * attached.
         */
        override val activity: FragmentActivity
            get() = fragment.requireActivity()

    }

    private class ActivityUse(activity: FragmentActivity,
                              callback: (Boolean) -> Unit,
                              request: Request)
        : Use(activity, callback, request) {
        override val activity: FragmentActivity = activity
    }

}

/**
 * Fine and coarse location.
 */
object PermissionChecker : Permissions.Request(
    listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    GpsResources.Raw.location_disclosure,
    GpsResources.Strings.location_permission_short,
    GpsResources.Raw.explainer_location_permission)

/**
 * Location in the background, asked for once location is granted; known from API 29 on.
 */
object GpsPermissionChecker : Permissions.Request(
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION) else emptyList(),
    GpsResources.Raw.background_location_disclosure,
    GpsResources.Strings.background_location_permission_short)

/**
 * Notifications, which recording shows; known from API 33 on.
 */
object RecordPermissionChecker : Permissions.Request(
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.POST_NOTIFICATIONS) else emptyList(),
    GpsResources.Raw.notification_disclosure,
    GpsResources.Strings.notification_permission_short,
    GpsResources.Raw.explainer_notification_permission)

/**
 * Has no contentRes, so no explainer dialog appears; the camera explainer is shown only through
 * "learn more".
 */
object CameraPermission : Permissions.Request(
    listOf(Manifest.permission.CAMERA),
    GpsResources.Raw.explainer_camera_permission,
    GpsResources.Strings.camera_permission_short)
