package com.dranoria.streams;

import android.content.Context;

import androidx.loader.content.Loader;

/**
 * All four overrides make the same call, deliverResult(null), and keep no state.
 */
public class ResultLoader<T> extends Loader<T> {

    public ResultLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        deliverResult(null);
    }

    @Override
    protected void onStopLoading() {
        deliverResult(null);
    }

    @Override
    protected void onForceLoad() {
        deliverResult(null);
    }

    @Override
    protected void onReset() {
        deliverResult(null);
    }

}
