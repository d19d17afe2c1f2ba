package com.dranoria.io;

import android.content.Context;
import android.os.Parcelable;

import com.dranoria.Cancellation;
import com.lanlenex.datastore.DataStoreException;

/**
 * Parcelable, so a filter can travel in intents and bundles. Implementations need a CREATOR that
 * mirrors writeToParcel.
 */
public interface Filter extends Parcelable {

    CharSequence getTitle();

    CharSequence describe(Context context) throws DataStoreException;

    /**
     * Feeds the visitor with the desired content.
     *
     * @throws DataStoreException if the content cannot be read
     */
    void export(ExportVisitor v, Cancellation state) throws DataStoreException;

}
