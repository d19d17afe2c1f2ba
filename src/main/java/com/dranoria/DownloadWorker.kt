/*
 * Downloads the URI of a decoded DownloadRequest over HTTP or HTTPS and stores the body as a blob
 * for the Binary entity named by the request target. Only a 200 response writes anything: the
 * content type and the blob's SHA-1 are set on the entity and it is saved with put. Every other
 * outcome returns failure, which WorkManager does not retry.
 */
package com.dranoria

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dranoria.util.HttpClient
import com.dranoria.util.InputDecoder
import com.fenbeno.model.BlobSupport
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.loadEntityFromUri
import com.lanlenex.util.GpsLog
import java.net.HttpURLConnection

class DownloadWorker(var appContext: Context, var workerParams: WorkerParameters) :
  Worker(appContext, workerParams) {

  override fun doWork(): Result {
    val request = InputDecoder.decode(workerParams.inputData) as DownloadRequest
    val uri = request.source
    if ("http" != uri.scheme && "https" != uri.scheme) {
      GpsLog.error("Unsupported scheme for download: " + uri.scheme)
      return Result.failure()
    }

    val client = HttpClient(DranoRia.getInstance())
    val httpRequest = client.createRequest(uri.toString())
    GpsLog.info("Downloading $uri")
    val response = httpRequest.response

    val responseCode = response.responseCode
    // Non-200 responses are closed up front since only the 200 branch reads the body.
    if (responseCode != HttpURLConnection.HTTP_OK) response.close()
    when {
      responseCode == HttpURLConnection.HTTP_OK -> {
        val contentType = response.contentType
        val binary = DatastoreManager.requireDatastore().loadEntityFromUri(request.target, DomainModel.Binary::class.java)
          ?: run {
            response.close()
            return Result.failure()
          }
        binary.contentType = contentType
        val datastore = binary.datastore
        // use closes the response once the body has been copied into the blob, even if the copy
        // throws.
        response.use {
          val blob = BlobSupport.newBlob(datastore, it.openBody())
          GpsLog.info("Downloaded ${blob.size} for hash ${blob.sha1}")
          binary.contentHash = blob.sha1
        }
        datastore.put(binary)
        return Result.success()
      }

      responseCode in 500..599 -> return Result.failure()
      else -> {
        GpsLog.warn("Failed to load with status $responseCode")
        return Result.failure()
      }
    }
  }

}
