/*
 * An image view that toggles the starred flag of a bound DomainModel node when clicked. It is
 * tinted with the starred color while starred. The change is written to the datastore only when
 * the flag actually changes and the node has a key. bind must run before any click, since onClick
 * reads node.
 */
package com.dranoria;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;

public class StarView extends ImageView implements View.OnClickListener {

    private final int starredColor;
    private DomainModel.Node node;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        starredColor = context.getResources().getColor(GpsResources.Color2.starred);

        setOnClickListener(this);
    }

    /**
     * The tint is set first, so it already shows the new state even if the datastore write below
     * throws.
     */
    private void setStarred(boolean starred) throws DataUnavailableException {
        if (starred) {
            setColorFilter(starredColor);
        } else {
            clearColorFilter();
        }
        // Skipping unchanged flags lets bind apply the current state without writing anything.
        if (node.isStarred() != starred) {
            node.setStarred(starred);
            // Nodes without a key are changed only in memory.
            if (node.getKey() != null) {
                DatastoreManager.requireDatastore().put(node);
            }
        }
    }

    public void bind(DomainModel.Stream stream) throws DataUnavailableException {
        this.node = stream;
        // The icon comes from the row built for the stream's root node, not from the stream
        // itself.
        setImageResource(StreamNode.rootOf(stream).buildRow(getContext()).icon);
        setStarred(stream.isStarred());
    }

    @Override
    public void onClick(View view) {
        try {
            // Flips the stored flag; setStarred then updates the tint and persists the change.
            setStarred(!node.isStarred());
        } catch (DataUnavailableException e) {
            // Storage failures are reported to the user instead of propagating out of the click
            // handler.
            DranoRia.showStorageError(e);
        }
    }
}
