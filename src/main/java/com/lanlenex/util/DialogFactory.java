/*
 * Creates dialogs for callers that hold them as plain Dialog.
 */
package com.lanlenex.util;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog factory.
 */
public class DialogFactory
{
    /**
     * Each call returns a new AppCompatDialog bound to the given context.
     */
    public static Dialog create(Context context)
    {
        return new AppCompatDialog(context);
    }
}
