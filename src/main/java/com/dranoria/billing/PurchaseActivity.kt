/*
 * Runs a purchase flow as a row of fragment parts, shown one at a time in a view switcher. partIds
 * sets the order: show() steps back and dismiss() steps forward, and either one finishes the
 * activity when it passes an end. The observed "pro" purchase state jumps straight to the purchase
 * or product info part. Each switch calls onFailed on the outgoing part and onStart on the
 * incoming one, then reapplies the stored button builders.
 */
package com.dranoria.billing

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.annotation.IdRes
import com.dranoria.BaseActivity2
import com.dranoria.R.anim as Anim
import com.dranoria.GpsResources.Id as Id
import app.binding.PurchaseActivityBinding

class PurchaseActivity : BaseActivity2(), PurchaseScreen {
    private lateinit var binding: PurchaseActivityBinding

    /**
     * Zero means no part has been shown yet, so the first showPart skips the old-part callback and
     * the animation setup.
     */
    private var currentPartId = 0

    private fun findPart(@IdRes id: Int): PurchaseListener {
        return supportFragmentManager.findFragmentById(id) as PurchaseListener
    }

    /**
     * Returns the first matching index, so an id listed twice always resolves to its earliest
     * position.
     */
    private fun indexOfPart(@IdRes id: Int): Int {
        for (i in partIds.indices) {
            if (id == partIds[i]) {
                return i
            }
        }
        throw AssertionError()
    }

    private fun onPurchaseChanged(purchase: Boolean) {
        showPart(if (purchase) purchaseInfoId else productInfoId)
    }

    private fun showPart(@IdRes id: Int) {
        val newPart = findPart(id)
        val newIndex = indexOfPart(newPart.id)

        val oldId = currentPartId
        if (oldId != 0) {
            findPart(oldId).onFailed(this)
            // Moving to a lower index slides in from the left, for example going from index 1 to
            // index 0.
            if (newIndex < indexOfPart(currentPartId)) {
                binding.switcher.setInAnimation(this, Anim.slide_in_left)
                binding.switcher.setOutAnimation(this, Anim.slide_out_right)
            } else {
                binding.switcher.setInAnimation(this, Anim.slide_in_right)
                binding.switcher.setOutAnimation(this, Anim.slide_out_left)
            }
        }

        currentPartId = newPart.id

        for (i in 0 until binding.switcher.childCount) {
            if (binding.switcher.getChildAt(i).id == newPart.id) {
                binding.switcher.displayedChild = i
            }
        }

        newPart.onStart(this)

        // Key 0 is the left button, key 1 the right one
        buttonActions.forEach { (id, unit) ->
            val button = when (id) {
                0 -> binding.left
                1 -> binding.right
                else -> throw AssertionError()
            }
            unit(button)
        }
    }

    override fun show() {
        // Example: while productInfoId (index 1) is current, this shows partIds[0]; at index 0 it
        // finishes instead.
        val newIndex = indexOfPart(currentPartId) - 1

        if (newIndex < 0) {
            this.finish()
        } else {
            showPart(partIds[newIndex])
        }
    }

    private val partIds: MutableList<Int> = mutableListOf(purchaseInfoId, productInfoId)

    /**
     * Keys are 0 and 1 for the left and right buttons. A builder stored here only takes effect at
     * the next showPart.
     */
    private val buttonActions: MutableMap<Int, Button.() -> Unit> = mutableMapOf()

    override fun updateButton(id: Int, builder: Button.() -> Unit) {
        buttonActions[id] = builder
    }

    init {
        // These handlers look up currentPartId when they run, so they always act on whichever part
        // is shown at that moment.
        runWithPermission(Id.left) { findPart(currentPartId).onCancelled(this) }
        runWithPermission(Id.right) { findPart(currentPartId).onPurchased(this) }
    }

    private val viewModel by viewModels<ProductInfoViewModel> { ProductInfoViewModel.factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PurchaseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // After this call, partIds holds three entries, and dismiss() from index 1 moves to index
        // 2 instead of finishing.
        partIds.add(purchaseInfoId)

        viewModel.observePurchased("pro").observe(this, ::onPurchaseChanged)
        onBackPressedDispatcher.addCallback(this) { show() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun dismiss() {
        val newIndex = indexOfPart(currentPartId) + 1

        if (newIndex >= partIds.size) {
            this.finish()
        } else {
            showPart(partIds[newIndex])
        }
    }

    companion object {
        /**
         * These are mutable and shared by every instance, and partIds copies their values when
         * each activity is constructed.
         */
        var purchaseInfoId = Id.purchase_info

        var productInfoId = Id.product_info
    }

}
