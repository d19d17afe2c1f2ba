/*
 * Shows the used and free space of the drive holding a folder. setFolder reads block counts
 * through StatFs, writes the formatted sizes into the inflated texts and stores the used share.
 * onLayout then sizes the used bar to that share of the width.
 */
package com.dranoria.util

import android.content.Context
import android.os.StatFs
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.StorageAllocViewBinding
import com.dranoria.GpsResources
import java.io.File

/**
 * Shows the used and free space of the drive holding a folder.
 *
 * @param attrs passed to the [View] constructor
 */
class StorageAllocView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = StorageAllocViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var usedFraction = 0f

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // With a width of 400 and a used share of 0.25, the bar is 100 px wide; its height follows
        // usedText.
        val usedWidth = Math.round(width * usedFraction)
        binding.usedBarText.layout(0, 0, usedWidth, binding.usedText.height)
    }

    fun setFolder(folder: File?) {
        this.folder = folder
        // A null or missing folder returns early and leaves the earlier texts and share in place.
        if (folder == null || !folder.exists()) {
            return
        }

        val context = context

        val stats = StatFs(folder.absolutePath)
        // Multiplying by 1L makes the product a Long, so large drives do not overflow Int:
        // 2,000,000 blocks of 4096 bytes come to about 8.2e9 bytes.
        val total = 1L * stats.blockCount * stats.blockSize
        val available = 1L * stats.availableBlocks * stats.blockSize
        val used = total - available

        val statContainer = findViewById<View>(GpsResources.Id.stat_container)!!
        // With a total of 0, the stats are hidden and the previous used share is kept.
        if (total == 0L) {
            statContainer.visibility = View.GONE
        } else {
            statContainer.visibility = View.VISIBLE

            binding.usedText.text = context.getString(GpsResources.Strings.pick_file_used, Formatter.formatShortFileSize(context, used))
            binding.freeText.text = context.getString(GpsResources.Strings.pick_file_free, Formatter.formatShortFileSize(context, available))
            usedFraction = used.toFloat() / total
        }
    }

    private var folder: File? = null

}
