/*
 * Supplies a URI for the implementing object.
 */
package com.fenbeno.model;

import android.net.Uri;

public interface UriProvider {
    Uri getUri();
}
