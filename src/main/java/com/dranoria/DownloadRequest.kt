/*
 * Parcelable pair of a target URI and a source URI, passed as the input of a download job.
 */
package com.dranoria

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class DownloadRequest(val target: Uri, val source: Uri) : Parcelable {
  companion object {
    @JvmField
    val CREATOR : Parcelable.Creator<DownloadRequest> = object : Parcelable.Creator<DownloadRequest> {
      override fun createFromParcel(parcel: Parcel): DownloadRequest {
        // Reads target and then source, the same order writeToParcel writes them; a null in either
        // slot throws.
        return DownloadRequest(parcel.readParcelable<Uri>(DownloadRequest::class.java.classLoader)!!,
            parcel.readParcelable<Uri>(DownloadRequest::class.java.classLoader)!!)
      }

      override fun newArray(size: Int): Array<DownloadRequest?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(target, flags)
    dest.writeParcelable(source, flags)
  }

}
