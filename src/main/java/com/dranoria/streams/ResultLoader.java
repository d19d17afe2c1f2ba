package com.dranoria.streams;

import android.content.Context;

import androidx.loader.content.Loader;

/**
 * All four overrides make the same call, f(null), and keep no state.
 */
public class ResultLoader<T> extends Loader<T> {

    public ResultLoader(Context context) {
        super(context);
    }

    @Override
    protected void q() {
        f(null);
    }

    @Override
    protected void r() {
        f(null);
    }

    @Override
    protected void s() {
        f(null);
    }

    @Override
    protected void t() {
        f(null);
    }

}
