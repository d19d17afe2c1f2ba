/*
 * Holds the product id of the pro purchase as a compile-time constant.
 */
package com.dranoria.billing

class ProductIds {

    companion object {
        const val proSku = "pro"
    }
}
