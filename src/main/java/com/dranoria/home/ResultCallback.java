/*
 * Interface that receives a result intent, a rectangle and a flag.
 */
package com.dranoria.home;

import android.content.Intent;
import android.graphics.Rect;

public interface ResultCallback {
    void onResult(Intent result, Rect rect, boolean flag);
}
