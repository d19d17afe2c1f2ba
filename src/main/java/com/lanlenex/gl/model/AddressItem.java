/*
 * Wraps an address primitive as a map element that can register menu actions, draw labels and turn
 * the address into a saved node. The constructor is private, so instances come only from CREATOR.
 * onPrepare registers ids 1 and 2 with this object as handler, but handle acts only on id 2 and
 * returns false for any other id. Every label, getPoint and getAddressText read the address from
 * the primitive again on each call, so the item always reflects the primitive's current address.
 */
package com.lanlenex.gl.model;

import android.content.Context;
import android.location.Address;
import android.net.Uri;

import com.dranoria.DranoRia;
import com.dranoria.format.TextBuilder;
import com.fenbeno.map.viewer.Aspect;
import com.fenbeno.map.viewer.LabelRenderer;
import com.fenbeno.map.viewer.MapMenuController;
import com.fenbeno.map.viewer.ResultCallback;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.geo.Point3D;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GeoAddress;
import com.lanlenex.util.LocationUtils;

import java.util.EnumSet;
import java.util.Set;

public class AddressItem extends ElementModel implements MapMenuController.ActionHandler {

    /**
     * The only way to build an AddressItem, because the constructor below is private.
     */
    public static final ElementFactory<AddressPrimitive> CREATOR = new ElementFactory<AddressPrimitive>() {
        @Override
        public ElementModel create(final Scene scene, final AddressPrimitive primitive) {
            return new AddressItem(scene, primitive);
        }
    };

    private final AddressPrimitive primitive;
    /**
     * Reused for every LOCATION label; drawLabel clears it first so text from an earlier label
     * never carries over.
     */
    private final TextBuilder formatter = new TextBuilder();

    private AddressItem(final Scene scene, final AddressPrimitive primitive) {
        super(scene);
        this.primitive = primitive;
    }

    @Override
    public void onPrepare(final ResultCallback callback) {
        // Both ids are registered before the superclass adds its own entries; id 1 reaches handle
        // but falls to the default branch there.
        callback.deliver(1, this);
        callback.deliver(2, this);
        super.onPrepare(callback);
    }

    @Override
    public boolean handle(final Scene scene, final ElementModel item, final Context context, final int itemId)
            throws DataUnavailableException {
        switch (itemId) {
            case 2:
                final Address address = this.primitive.getAddress();
                // The node takes the primitive's name and the address lines joined by
                // getAddressText.
                final DomainModel.Node node = NodeSupport.newNode(address, primitive.getName(), getAddressText());
                // The node is saved before it is inserted into the model.
                node.save();
                insertNode(node);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void drawLabel(final LabelRenderer labelRenderer) {
        Address address = this.primitive.getAddress();
        formatter.clear();
        switch (labelRenderer.getAspect()) {
            case NAME:
                labelRenderer.drawText(GeoAddress.formatAddress(address));
                break;
            case LOCATION:
                // The formatted location is written into the shared formatter, which is then drawn
                // as one string.
                DranoRia.getInstance().measureFormatter().formatLocation(
                        formatter,
                        LocationUtils.createLocation(address.getLatitude(), address.getLongitude()),
                        4
                );
                labelRenderer.drawText(formatter.toString());
                break;
            default:
                // Any other aspect, including TARGET from getAspects, is drawn by the superclass.
                super.drawLabel(labelRenderer);
        }
    }

    @Override
    public Set<Aspect> getAspects() {
        return EnumSet.of(Aspect.NAME, Aspect.LOCATION, Aspect.TARGET);
    }

    @Override
    public Point3D getPoint() {
        final Address address = this.primitive.getAddress();
        // Longitude goes first as x and latitude second, and both are narrowed to float, which
        // keeps only about seven significant digits.
        return MercatorProjection.mercatorToLatLng((float) address.getLongitude(), (float) address.getLatitude());
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void onRelease() {
        // Highlight becomes the opposite of selectability: a selectable primitive is left
        // unhighlighted when released.
        this.primitive.setHighlighted(!primitive.isSelectable());
    }

    public String getAddressText() {
        final Address address = this.primitive.getAddress();
        final StringBuilder builder = new StringBuilder();
        // Android's getMaxAddressLineIndex returns -1 for an address with no lines, so the loop
        // never runs and the result is empty. Every line gets a trailing newline, so lines "A" and
        // "B" give "A\nB\n".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            builder.append(address.getAddressLine(i)).append('\n');
        }
        return builder.toString();
    }
}
