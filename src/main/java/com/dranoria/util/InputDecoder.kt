package com.dranoria.util

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import androidx.work.Data

/**
 * Reads back the Parcelable that [RequestData.toData] put into WorkManager data.
 */
object InputDecoder {

    @JvmStatic
    fun decode(data: Data): Parcelable {
        val encoded = data.getString(RequestData.KEY) ?: throw IllegalArgumentException("No request in $data")
        val parcel = Parcel.obtain()
        try {
            // The flags match encode(), which writes URL_SAFE without line breaks.
            val bytes = Base64.decode(encoded, Base64.URL_SAFE)
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return parcel.readParcelable(InputDecoder::class.java.classLoader)!!
        } finally {
            parcel.recycle()
        }
    }
}
