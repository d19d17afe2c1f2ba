/*
 * Builds the derived parts of Preferences on top of the raw stored values from
 * AbsPreferenceContainer. These are the storage path's writability, "got it" flags kept as one
 * string with one character per code, mode enums decoded from stored codes, and the location
 * marker drawable chosen from a stored name.
 */
package com.dranoria;

import android.content.Context;

import com.lanlenex.codegen.AbsPreferenceContainer;

import java.io.File;

public abstract class PreferencesSupport extends AbsPreferenceContainer implements Preferences {

    @Override
    public boolean canWriteStoragePath() {
        String path = getStoragePath();
        // A null path gives false without touching the file system.
        return path != null && new File(path).canWrite();
    }

    @Override
    public boolean checkGotIt(int code) {
        String gotIt = getGotItStatus();
        // A code past the end of the string counts as 's'. For example, with status "sx", code 1
        // reads 'x' and gives false, while code 5 gives true.
        return code >= gotIt.length() || gotIt.charAt(code) == 's';
    }

    @Override
    public ClampMode getClampMode() {
        return ClampMode.fromCode(getClampHeading());
    }

    @Override
    public KeepScreenOnMode getScreenOnMode() {
        return KeepScreenOnMode.fromCode(getKeepScreenOnMode());
    }

    @Override
    public void setGotItState(int code, char value) {
        final String tipsSeen = getGotItStatus();
        final StringBuilder buf = new StringBuilder(tipsSeen);
        // Pads with 's', the same value checkGotIt assumes for absent codes, until index code
        // exists. For example, "" with code 2 and value 'x' becomes "ssx".
        while (buf.length() < code+1) {
            buf.append('s');
        }
        buf.setCharAt(code, value);
        setGotItStatus(buf.toString());
    }

    public static int getMyLocation(Context context) {
        // Maps the stored marker name to a drawable; any name not listed, including an empty one,
        // falls back to the arrow.
        switch (newInstance(context).getMyLocation()) {
            case "small_aircraft":
                return GpsResources.Drawable2.my_location_small_aircraft;
            case "boat":
                return GpsResources.Drawable2.my_location_boat;
            case "crosshairs":
                return GpsResources.Drawable2.my_location_crosshair;
            default:
                return GpsResources.Drawable2.my_location_arrow;
        }
    }
}
