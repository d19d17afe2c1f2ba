/*
 * Badge counter that recounts unread messages each time it is attached, showing 0 when the
 * datastore is unavailable; parcelling keeps only the current value.
 */
package com.dranoria.messages

import android.os.Parcel
import android.os.Parcelable
import com.dranoria.home.CounterBadgeDrawable
import com.fenbeno.model.MessageSupport
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog

/**
 * Badge with the number of unread messages, for the messages button of the start menu.
 */
class UnreadMessagesCounter(value: Int = 0) : CounterBadgeDrawable(value), Parcelable {

    override fun onAttach() {
        value = try {
            // The unread count is narrowed to Int, so the badge shows whatever toInt yields for
            // the count.
            MessageSupport.countUnread().toInt()
        } catch (e: DataUnavailableException) {
            GpsLog.warn("Cannot count unread messages")
            0
        }
    }

    override fun onDetach() {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnreadMessagesCounter> {
            // Restores the parcelled value; the next onAttach replaces it with a fresh count.
            override fun createFromParcel(source: Parcel) = UnreadMessagesCounter(source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<UnreadMessagesCounter>(size)
        }
    }
}
