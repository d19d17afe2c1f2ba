/*
 * Each CardSlot ties one card type and one view id to a fragment hosted in a ViewStreamActivity.
 * The tag, built from the id and the card's key, is how every method finds that fragment in the
 * FragmentManager. The show, hide, replace, remove and attach methods only record steps on a
 * FragmentTransaction that the caller supplies and commits. A SwipeCardLayout is added to the
 * header group as the card's view. The slot is Parcelable, written as the card's JSON text
 * followed by the id.
 */
package com.dranoria.streams

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dranoria.util.FragmentFactory
import com.dranoria.util.ValueSink
import com.lanlenex.jsonite.JsonElement

class CardSlot(var card: CardType, val id: Int) :
    Parcelable {
    /**
     * For example, id 3 with card key "map" gives "card:3:map". The key is part of the tag, so
     * changing card makes the tag name a different fragment.
     */
    val tag: String
        get() = buildString {
            append("card:")
            append(id)
            append(":")
            append(card.key)
        }

    private fun addCardView(activity: ViewStreamActivity, group: ViewGroup) {
        // A layout is added only when no view with this id exists yet, so calling show, remove or
        // attach again does not stack layouts in the group.
        if (activity.findViewById<View?>(id) == null) {
            val swipeLayout = SwipeCardLayout(activity, this)
            swipeLayout.setOnRemoveListener(activity)
            group.addView(swipeLayout)
        }
    }

    private fun findFragment(fm: FragmentManager): Fragment? {
        return fm.findFragmentByTag(tag)
    }

    private fun findOrCreateFragment(activity: ViewStreamActivity, fm: FragmentManager): Fragment {
        return findFragment(fm)
            ?: FragmentFactory.instantiate(activity, card.fragmentClass)
    }

    private fun requireFragment(fm: FragmentManager): Fragment {
        // Only finds fragments already added under the current tag, so hide, remove, attach and
        // updateValue need an earlier show or replace with the same card.
        return findFragment(fm) ?: throw NullPointerException("No such fragment: " + tag)
    }

    fun show(
        fm: FragmentManager,
        txn: FragmentTransaction,
        activity: ViewStreamActivity,
        header: ViewGroup
    ) {
        addCardView(activity, header)
        // A fragment already registered under the tag is reused; otherwise a new instance of
        // card.fragmentClass is created.
        val fragment = findOrCreateFragment(activity, fm)
        txn.add(id, fragment, tag)
    }

    fun hide(fm: FragmentManager, txn: FragmentTransaction, header: ViewGroup) {
        val view = header.findViewById<View?>(id)
        view?.let {
            // The view carrying the id is nested inside the layout that was added to header, so
            // its parent is the one removed.
            val parent = it.getParent() as View
            header.removeView(parent)
        }
        txn.remove(requireFragment(fm))
    }

    fun replace(
        fm: FragmentManager,
        txn: FragmentTransaction,
        activity: ViewStreamActivity,
        newCard: CardType
    ) {
        // The card is assigned before the lookup, so the fragment is looked up and registered
        // under the new card's tag.
        card = newCard
        val fragment = findOrCreateFragment(activity, fm)
        txn.replace(id, fragment, tag)
    }

    fun remove(
        fm: FragmentManager,
        txn: FragmentTransaction,
        activity: ViewStreamActivity,
        header: ViewGroup
    ) {
        addCardView(activity, header)
        // The fragment is only hidden here and stays registered in the manager, so a later
        // requireFragment still finds it.
        txn.hide(requireFragment(fm))
    }

    fun attach(
        fm: FragmentManager,
        txn: FragmentTransaction,
        activity: ViewStreamActivity,
        header: ViewGroup
    ) {
        addCardView(activity, header)
        txn.attach(requireFragment(fm))
    }

    fun setFragmentValue(fragment: Fragment?, value: StreamNode?) {
        // Fragments that do not implement ValueSink ignore the value. The cast cannot check the
        // type argument.
        if (fragment is ValueSink<*>) {
            @Suppress("UNCHECKED_CAST")
            (fragment as ValueSink<StreamNode?>).setValue(value)
        }
    }

    fun updateValue(fm: FragmentManager, value: StreamNode?) {
        setFragmentValue(requireFragment(fm), value)
    }

    override fun toString(): String {
        return "{" +
                card +
                ", id=" + id +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel must read the fields in this same order: card JSON string first, then
        // id.
        dest.writeString(card.toValue().toString())
        dest.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<CardSlot> {
        override fun createFromParcel(parcel: Parcel): CardSlot {
            // Parses the string back through CardType.fromJson, and the !! throws if that yields
            // null.
            val card = CardType.fromJson(JsonElement.parse(parcel.readString()))!!
            val id = parcel.readInt()
            return CardSlot(card, id)
        }

        override fun newArray(size: Int): Array<CardSlot?> {
            return arrayOfNulls(size)
        }
    }

}
