package com.dranoria.billing;

import I3.k_2;

public interface PurchaseListener {

    /**
     * Each callback gets the screen, so the listener can update its buttons or dismiss it.
     */
    void onStart(@k_2 final PurchaseScreen screen);

    int getId();

    void onPurchased(@k_2 final PurchaseScreen screen);

    void onCancelled(@k_2 final PurchaseScreen screen);

    void onFailed(@k_2 final PurchaseScreen screen);

}
