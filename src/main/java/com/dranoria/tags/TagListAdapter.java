/*
 * Two-level list adapter for tags. Each group row comes from a cursor whose column 0 is the tag
 * name and column 1 its count, and expanding a group queries the objects carrying that tag. Each
 * child row resolves its Uri to a domain node and fills the name, description, id, position,
 * elevation and marker icon from it. Storage failures go to DranoRia.showStorageError. When a
 * tagged entity is not found, TagSupport.removeTags is called for its Uri.
 */
package com.dranoria.tags;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorTreeAdapter;
import android.widget.TextView;

import com.dranoria.DatastoreManager;
import com.dranoria.DescriptionText;
import com.dranoria.DranoRia;
import com.dranoria.GpsResources.Id;
import com.dranoria.GpsResources.Layout2;
import com.dranoria.format.TextViewOutput;
import com.dranoria.res.ImageViewCallback;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MapIcon;
import com.fenbeno.model.TagSupport;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.EntityNotFoundException;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.HasId;
import com.lanlenex.util.LocationUtils;

final class TagListAdapter extends ResourceCursorTreeAdapter {

    TagListAdapter(Context context, Cursor cursor) {
        super(context, cursor, Layout2.list_tag_group_element, Layout2.list_tag_element);
    }

    /**
     * Assumes viewId names a TextView in the row layout. A missing view or a view of another type
     * fails with an exception.
     */
    private void setTextOf(View view, int viewId, CharSequence value) {
        final TextView tv = (TextView) view.findViewById(viewId);
        tv.setText(value);
    }

    @Override
    protected void bindChildView(View view, Context ctx, Cursor cursor, boolean isLastChild) {
        final Uri tagged = TagSupport.fromCursor(cursor);
        try {
            try {
                final DomainModel.Node node = DatastoreManager.fromUri(tagged, DomainModel.Node.class);
                setTextOf(view, Id.name, node.getName());
                setTextOf(view, Id.description, DescriptionText.format(node.getDescription()));
                // Each field is written on both branches because list rows are reused; writing ""
                // keeps a previous node's values from showing.
                if (node instanceof HasId) {
                    setTextOf(view, Id.id, String.valueOf(((HasId) node).getId()));
                } else {
                    setTextOf(view, Id.id, "");
                }

                // Position needs both coordinates, so a node with only one of them gets an empty
                // position.
                if (node.hasLat() && node.hasLng()) {
                    final Location location = LocationUtils.createLocation(
                            node.getLat(),
                            node.getLng()
                    );
                    final DranoRia dranoRia = DranoRia.getInstance();
                    dranoRia
                            .measureFormatter()
                            .formatLocation(new TextViewOutput(view, Id.position), location, 5);
                } else {
                    setTextOf(view, Id.position, "");
                }

                if (node.hasAlt()) {
                    final DranoRia dranoRia = DranoRia.getInstance();
                    dranoRia
                            .measureFormatter()
                            .writeAltitude(new TextViewOutput(view, Id.elevation), node.getAlt(), 1);
                } else {
                    setTextOf(view, Id.elevation, "");
                }

                // A null icon clears the marker so that a reused row does not keep an old image.
                final ImageView marker = (ImageView) view.findViewById(Id.marker);
                final MapIcon mapIcon = node.getIcon();
                if (mapIcon == null) {
                    marker.setImageDrawable(null);
                } else {
                    DranoRia.getInstance().getResourceManager()
                            .loadFromUrl(mapIcon.getName(), new ImageViewCallback(marker));
                }
            } catch (EntityNotFoundException e) {
                // When the entity is missing, the row's views keep whatever they last showed,
                // because the exception is thrown before any text is set.
                GpsLog.errorWithTrace("Failed to load entity from " + tagged, e);
                TagSupport.removeTags(tagged);
            }
        } catch (DataUnavailableException e) {
            // Catches storage failures from loading the node or from removeTags; the row is left
            // as it stands.
            DranoRia.showStorageError(e);
        }
    }

    @Override
    protected void bindGroupView(View view, Context ctx, Cursor cursor, boolean isExpanded) {
        // Column 0 is the tag name and column 1 the count; getChildrenCursor reads the same column
        // 0.
        setTextOf(view, Id.name, cursor.getString(0));
        setTextOf(view, Id.count, String.valueOf(cursor.getInt(1)));
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        final String tag = groupCursor.getString(0);
        try {
            // Returning null on failure leaves the group with no children.
            return TagSupport.allObjects(tag);
        } catch (DataUnavailableException e) {
            DranoRia.showStorageError(e);
            return null;
        }
    }

}
