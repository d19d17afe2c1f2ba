/*
 * Carries a picture's file path together with its capture location, optional orientation, slice
 * URI and grid flag across Android component boundaries as a Parcelable. writeToParcel and
 * Creator.createFromParcel must use the same field order: string, location, serializable
 * orientation, URI, then an int flag.
 */
package com.dranoria.pictures

import android.location.Location
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.lanlenex.util.Orientation

class PictureRef(
    val picturePath: String,
    val location: Location,
    val orientation: Orientation?,
    val slice: Uri,
    val addOrientationGrid: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(picturePath)
        dest.writeParcelable(location, flags)
        dest.writeSerializable(orientation)
        dest.writeParcelable(slice, flags)
        // The boolean is written as 1 or 0 and read back as non-zero.
        dest.writeInt(if (addOrientationGrid) 1 else 0)
    }

    class Creator : Parcelable.Creator<PictureRef> {
        /**
         * Reads fields in the order they were written; only the orientation may be null, and the
         * non-null assertions throw if any other value is missing.
         */
        override fun createFromParcel(parcel: Parcel) = PictureRef(
            parcel.readString()!!,
            parcel.readParcelable<Location>(PictureRef::class.java.classLoader)!!,
            parcel.readSerializable() as Orientation?,
            parcel.readParcelable(PictureRef::class.java.classLoader)!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<PictureRef>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PictureRef> = Creator()
    }

}
