/*
 * Callback that receives the single Uri a user picked.
 */
package com.dranoria;

import android.net.Uri;

public interface UriListener {

    void onUriPicked(Uri uri);

}
