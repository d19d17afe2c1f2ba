package com.dranoria.billing;

import I3.k_2;

import android.widget.Button;

import kotlin.E0_2;

public interface PurchaseScreen {

    @SuppressWarnings("unused")
    final class PurchaseScreenConstants {

        public static final int STATE_IDLE = 0;
        public static final int STATE_BUSY = 1;

        /**
         * The single instance, exposed through CONSTANTS; the private constructor blocks any
         * other.
         */
        static final PurchaseScreenConstants INSTANCE = new PurchaseScreenConstants();

        private PurchaseScreenConstants() {
        }
    }

    /**
     * These repeat the values in PurchaseScreenConstants; keep both pairs equal.
     */
    int STATE_IDLE = 0;
    int STATE_BUSY = 1;

    @k_2
    PurchaseScreenConstants CONSTANTS = PurchaseScreenConstants.INSTANCE;

    void show();

    void updateButton(final int btnId, @k_2 final D2.l_2<? super Button, E0_2> function);

    void dismiss();
}
