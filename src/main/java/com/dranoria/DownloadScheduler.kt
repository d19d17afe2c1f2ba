package com.dranoria

import android.content.Context
import android.net.Uri
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dranoria.util.RequestData
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.EntityKey

/**
 * Queues one-off download jobs and reports whether a download is still pending. Each job is tagged
 * with the entity key, so isDownloading can find it by that same key.
 */
class DownloadScheduler(var context: Context) {

  private val workManager = WorkManager.getInstance(context)

  fun enqueue(binary: DomainModel.Binary, url: Uri) {
    val request = DownloadRequest(binary.uri, url)
    val builder = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
        .setInputData(RequestData.toData(request))
    val workRequest = builder.addTag(tagFor(binary.key)).build()
    workManager.enqueue(workRequest)
  }

  fun isDownloading(key: EntityKey): Boolean {
    // get() blocks until WorkManager answers.
    val workInfos = workManager.getWorkInfosByTag(tagFor(key)).get()
    // Only the first job with the tag counts, even when several share it.
    val first = workInfos.firstOrNull()
    return first != null &&
        (first.state == WorkInfo.State.ENQUEUED || first.state == WorkInfo.State.RUNNING)
  }

  /**
   * A key whose string is "42" gives the tag "download::42".
   */
  private fun tagFor(key: EntityKey) = "download::$key"
}
