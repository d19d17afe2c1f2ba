/*
 * Declares a purchase screen that can be shown and dismissed, and can change a button, chosen by
 * id, through a Kotlin callback that receives the Button. The idle and busy values exist both as
 * interface constants and in a nested holder, and CONSTANTS exposes that holder's single instance.
 */
package com.dranoria.billing;

import org.jetbrains.annotations.NotNull;

import android.widget.Button;

import kotlin.Unit;

public interface PurchaseScreen {

    @SuppressWarnings("unused")
    final class PurchaseScreenConstants {

        public static final int STATE_IDLE = 0;
        public static final int STATE_BUSY = 1;

        static final PurchaseScreenConstants INSTANCE = new PurchaseScreenConstants();

        private PurchaseScreenConstants() {
        }
    }

    /**
     * These match PurchaseScreenConstants, with 0 for idle and 1 for busy, so change both places
     * together.
     */
    int STATE_IDLE = 0;
    int STATE_BUSY = 1;

    @NotNull
    PurchaseScreenConstants CONSTANTS = PurchaseScreenConstants.INSTANCE;

    void show();

    void updateButton(final int btnId, @NotNull final kotlin.jvm.functions.Function1<? super Button, Unit> function);

    void dismiss();
}
