/*
 * Callback that receives each new Location through one method.
 */
package com.dranoria;

import android.location.Location;

public interface LocationUpdateListener {

    void onLocationChanged(Location location);

}
