/*
 * Hosts the picture gallery screen: the pick action returns the gallery fragment's current picture
 * as the activity result, and a picked URI opens the picture viewer with the toolbar as a shared
 * element. Each resume checks that the storage path is writable and reapplies the immersive mode.
 */
package com.dranoria.pictures

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.view.View
import android.view.WindowManager
import androidx.core.util.Pair
import com.dranoria.BaseActivity2
import com.dranoria.R
import com.dranoria.UriListener
import com.dranoria.util.ActivityLauncher
import com.dranoria.util.StoragePath
import com.lanlenex.util.ActionIntents

class PictureGalleryActivity : BaseActivity2(), UriListener {

    companion object {

        /**
         * With no current picture, no result is set and the activity stays open.
         */
        private fun returnPickedPicture(activity: PictureGalleryActivity) {
            activity.supportFragmentManager.findFragmentById(R.id.gallery).let {
                val picture = (it as PictureGalleryFragment).currentPicture
                if (picture != null) {
                    activity.setResult(Activity.RESULT_OK, Intent(Intent.ACTION_PICK, picture.uri))
                    activity.finish()
                }
            }

        }

    }

    init {
        runWithPermission(R.id.pick) { returnPickedPicture(this) }
    }

    //
    // UriListener Implementation
    //
    override fun onUriPicked(uri: Uri) {
        val intent = ActionIntents.intentFor(this, ViewPictureActivity::class.java).setData(uri)
        // Pairs the toolbar with its transition name so the viewer starts with a shared-element
        // transition.
        with(ActivityLauncher) { startWithSharedElements(intent, Pair<View, String>(findViewById(R.id.toolbar), getString(R.string.toolbar_transition_name))) }
    }

    override fun onImmersiveModeEnabled() {
        // Slides the image view in as the enter transition while immersive mode is on.
        val slide = Slide()
        slide.addTarget(R.id.image)
        window.enterTransition = slide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = R.raw.pictures
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.picture_gallery_activity)
    }

    override fun onResume() {
        super.onResume()
        StoragePath.fromPreferences().ensureWritable(this)
        applyImmersiveMode(getImmersiveMode())
    }

}
