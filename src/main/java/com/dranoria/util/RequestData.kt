package com.dranoria.util

import android.os.Parcelable
import androidx.work.Data

/**
 * Puts a Parcelable into WorkManager input data, as the encoded parcel under [KEY].
 */
object RequestData {

    const val KEY = "request"

    @JvmStatic
    fun toData(request: Parcelable): Data =
        Data.Builder().putString(KEY, request.encode()).build()
}
