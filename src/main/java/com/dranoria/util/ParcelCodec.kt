/*
 * Turns a Parcelable into URL-safe Base64 text and back by marshalling it through a Parcel. The
 * class name is written with it, so decode can rebuild it with T's class loader.
 */
package com.dranoria.util

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

inline fun <reified T: Parcelable> decode(encoded: String): T {
    val parcel = Parcel.obtain()
    val data = Base64.decode(encoded, Base64.URL_SAFE)
    parcel.unmarshall(data, 0, data.size)
    parcel.setDataPosition(0)
    val value = parcel.readParcelable<T>(T::class.java.classLoader)!!
    parcel.recycle()
    return value
}

fun Parcelable.encode(): String {
    val parcel = Parcel.obtain()
    parcel.writeParcelable(this, 0)
    val encoded = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP or Base64.URL_SAFE)
    parcel.recycle()
    return encoded
}
