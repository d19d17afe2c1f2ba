/*
 * Lists the reasons a recording stopped, each with the string resource id of its message. Values
 * cross Parcels by constant name.
 */
package com.lanlenex.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranoria.GpsResources;

public enum StopReason implements Parcelable {
    UNSPECIFIED(GpsResources.Strings.stopped_unknown),
    BATTERY_LOW(GpsResources.Strings.stopped_battery_low),
    TRACK_DELETED(GpsResources.Strings.stopped_deleted),
    USER_INTERACTIVE(GpsResources.Strings.stopped_user_interactive),
    SCRIPT(GpsResources.Strings.stopped_script);

    public static final Creator<StopReason> CREATOR = new Creator<StopReason>() {
        @Override
        public StopReason createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException when the parcel holds a name that matches no
            // constant.
            return StopReason.valueOf(source.readString());
        }

        @Override
        public StopReason[] newArray(int size) {
            return new StopReason[size];
        }
    };
    private final int resId;

    StopReason(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the name rather than the ordinal means that reordering the constants does not
        // change how they are read back.
        dest.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
