/*
 * Spinner adapter that lists the sharing choices for a stream. forStream fills it according to
 * whether the stream is already shared. positionOf and positionOfAccess turn an entry or an Access
 * value back into a spinner position. Both the closed and the open spinner show each entry's label
 * in one layout.
 */
package com.dranoria.streams;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dranoria.R;
import com.fenbeno.client.Access;
import com.fenbeno.model.DomainModel;

public class AccessAdapter extends ArrayAdapter {

    /**
     * Spinner entries. The first three carry a null access and stand for sharing actions or
     * states; the last three map to an Access level.
     */
    public enum Item {
        UNSHARE(null, R.string.access_unshare, R.string.access_unshare_description),
        REMOVE(null, R.string.access_remove, R.string.access_remove_description),
        NOT_SHARED(null, R.string.access_not_shared, R.string.access_not_shared_description),
        PUBLIC(Access.PUBLIC, R.string.access_public, R.string.access_public_description),
        PROTECTED(Access.PROTECTED, R.string.access_protected, R.string.access_protected_description),
        PRIVATE(Access.PRIVATE, R.string.access_private, R.string.access_private_description);

        public final int textId;
        public final int descriptionId;
        public final Access access;

        Item(Access access, int textId, int descriptionId) {
            this.access = access;
            this.textId = textId;
            this.descriptionId = descriptionId;
        }
    }

    private LayoutInflater inflater;

    /**
     * The resource id of -1 is never used for inflating, because bindView is always given its own
     * layout.
     */
    private AccessAdapter(Context context) {
        super(context, -1);
        inflater = LayoutInflater.from(context);
    }

    static AccessAdapter forStream(Context context, DomainModel.Stream stream) {
        final AccessAdapter adapter = new AccessAdapter(context);
        // A stream with a token path counts as shared and offers UNSHARE and
        // REMOVE. A null or unshared stream offers NOT_SHARED instead. The access levels always
        // follow in the order PRIVATE, PROTECTED, PUBLIC.
        if (stream != null && stream.getTokenPath() != null) {
            adapter.add(Item.UNSHARE);
            adapter.add(Item.REMOVE);
        } else {
            adapter.add(Item.NOT_SHARED);
        }
        adapter.add(Item.PRIVATE);
        adapter.add(Item.PROTECTED);
        adapter.add(Item.PUBLIC);
        return adapter;
    }

    /**
     * Compares entries by identity and returns -1 when the entry is missing, for example UNSHARE
     * on a stream that isn't shared.
     */
    public int positionOf(Item accessItem) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) == accessItem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For a null access this returns the first entry whose access is null: UNSHARE for a shared
     * stream and NOT_SHARED otherwise.
     */
    public int positionOfAccess(Access access) {
        for (int i = 0; i < getCount(); i++) {
            if (((Item) getItem(i)).access == access) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reuses convertView as a TextView when one is given, and shows only the entry's label;
     * descriptionId is not used here.
     */
    public View bindView(int resource, int position, View convertView,
                          ViewGroup parent) {
        final TextView text;
        if (convertView == null) {
            text = (TextView) inflater.inflate(resource, parent, false);
        } else {
            text = (TextView) convertView;
        }
        final Item item = (Item) getItem(position);
        text.setText(getContext().getString(item.textId));
        return text;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    @Override
    public int getPosition(Object item) {
        // Positions follow positionOf, so an argument that isn't an Item fails the cast.
        return positionOf((AccessAdapter.Item) item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses the same dropdown layout as the open list.
        return bindView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

}
