/*
 * Supplies an intent built against the given context.
 */
package com.fenbeno.model;

import android.content.Context;
import android.content.Intent;

public interface IntentProvider {
    Intent getIntent( Context context );
}
