/*
 * Declares callbacks that receive a PurchaseScreen when a purchase starts, is purchased, is
 * cancelled or fails, plus an integer identifier.
 */
package com.dranoria.billing;

import org.jetbrains.annotations.NotNull;

public interface PurchaseListener {

    void onStart(@NotNull final PurchaseScreen screen);

    int getId();

    void onPurchased(@NotNull final PurchaseScreen screen);

    void onCancelled(@NotNull final PurchaseScreen screen);

    void onFailed(@NotNull final PurchaseScreen screen);

}
