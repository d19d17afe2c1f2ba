/*
 * Ties one card position, identified by an integer view id, to the stream it currently shows, and
 * adds, attaches, replaces or removes that stream's fragment through a caller-supplied
 * FragmentTransaction. Fragments are found by a tag built from the id and the stream key, so each
 * operation first looks the fragment up by tag and, where needed, creates it from the stream's
 * fragment class. attachContainer adds a container view to the activity only when no view with
 * this id exists yet. The slot can be parcelled, writing the stream as a JSON string followed by
 * the id.
 */
package com.dranoria.streams;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.dranoria.util.ListenerFragment;
import com.lanlenex.json.Document;

/**
 * A simple data structure to hold references to associated stream and card.
 */
class CardSlot implements Parcelable {

    /**
     * Not final: replaceFragment swaps it, which also changes the tag used to find the fragment.
     */
    private StreamRef stream;

    /**
     * View id of the card container, reused as the fragment container id in add and replace and as
     * part of the tag.
     */
    private final int id;

    public static final Creator CREATOR = new Creator() {
        @Override
        public CardSlot createFromParcel(Parcel parcel) {
            // Reads fields in the order writeToParcel writes them: stream document string first,
            // then the id.
            final StreamRef stream = StreamRef.fromDocument(Document.parse(parcel.readString()));
            return new CardSlot(stream, parcel.readInt());
        }

        @Override
        public CardSlot[] newArray(int i) {
            return new CardSlot[i];
        }
    };

    CardSlot(StreamRef stream, int id) {
        this.stream = stream;
        this.id = id;
    }

    private Fragment findFragment(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(getTag());
    }

    /**
     * Reuses the fragment already registered under this slot's tag; otherwise instantiates a new
     * one from the class named by the current stream.
     */
    private Fragment findOrCreateFragment(Context context, FragmentManager fragmentManager) {
        final Fragment fragment = findFragment(fragmentManager);
        if (fragment == null) {
            return Fragment.instantiate(context, stream.getFragmentClass().getName());
        } else {
            return fragment;
        }
    }

    private void attachContainer(ViewStreamActivity activity, ViewGroup container) {
        // Skips adding when a view with this id is already in the activity, so repeated add or
        // attach calls do not stack containers.
        if (activity.findViewById(id) == null) {
            CardFragmentContainerView view = new CardFragmentContainerView(activity, this);
            view.setOnRemoveListener(activity);
            container.addView(view);
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Unlike findFragment, a missing fragment is an error here and throws NullPointerException
     * naming the tag.
     */
    private Fragment requireFragment(FragmentManager fragmentManager) {
        final Fragment fragment = findFragment(fragmentManager);
        if (fragment == null) {
            throw new NullPointerException("No such fragment: " + getTag());
        }
        return fragment;
    }

    public int getId() {
        return id;
    }

    /**
     * Fragments that are not ListenerFragment are left unchanged.
     */
    void notifyListener(Fragment fragment, SelectionListener listener) {
        if (fragment instanceof ListenerFragment) {
            ((ListenerFragment) fragment).setListener(listener);
        }
    }

    void removeFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, ViewGroup container) {
        // Removes the parent of the view carrying this id, not the view itself; if no such view is
        // found only the fragment is removed.
        final View container0 = container.findViewById(id);
        if (container0 != null) {
            container.removeView((View) container0.getParent());
        }

        // Throws if no fragment is registered under the tag, even after the view was removed.
        final Fragment fragment = requireFragment(fragmentManager);
        fragmentTransaction.remove(fragment);
    }

    void addFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction,
                     ViewStreamActivity activity, ViewGroup container) {

        // The container goes in first so a view with this id exists before the fragment is added
        // under it.
        attachContainer(activity, container);
        final Fragment fragment = findOrCreateFragment(activity, fragmentManager);
        fragmentTransaction.add(id, fragment, getTag());
    }

    void replaceFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction,
                         ViewStreamActivity activity, StreamRef newStream) {

        // Set before the lookup so both findOrCreateFragment and getTag use the new stream's class
        // and key.
        this.stream = newStream;
        final Fragment newFragment = findOrCreateFragment(activity, fragmentManager);
        fragmentTransaction.replace(id, newFragment, getTag());
    }

    void dispatchListener(FragmentManager fragmentManager, SelectionListener listener) {
        notifyListener(requireFragment(fragmentManager), listener);
    }

    public StreamRef getStream() {
        return stream;
    }

    void attachFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction,
                        ViewStreamActivity activity, ViewGroup container) {

        // Expects the fragment to exist already, for example after a detach; unlike addFragment it
        // never creates one.
        attachContainer(activity, container);
        final Fragment fragment = requireFragment(fragmentManager);
        fragmentTransaction.attach(fragment);
    }

    /**
     * For id 3 and stream key "abc" the tag is "card:3:abc", so the same id with a different
     * stream gives a different tag.
     */
    String getTag() {
        return "card:" + id + ":" + stream.getKey();
    }

    @Override
    public String toString() {
        return "{" + stream.toString() +
                ", id=" + id +
                '}';
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(stream.toDocument().toString());
        parcel.writeInt(id);
    }

}
