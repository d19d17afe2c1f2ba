/*
 * Map icon backed by a stored binary: fromBinary builds it from the binary's URI and its style's
 * scale and hotspots, with X defaulting to half screen and Y to zero. applyTo makes a node display
 * it by writing the binary's tag into the node's style.
 */
package com.fenbeno.model;

import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.ObjectUtils;

public class BinaryIcon extends MapIcon {

    private final DomainModel.Binary binary;

    private BinaryIcon(DomainModel.Binary binary, String icon, float scale, Dimension hotspotX,
                       Dimension hotspotY) {
        super(icon, scale, hotspotX, hotspotY);
        this.binary = binary;
    }

    public static MapIcon fromBinary(DomainModel.Binary binary) {
        Style style = binary.getStyleObj();
        return new BinaryIcon(binary, binary.getUri().toString(), style.getIconScale(),
                style.getHotspotX(Dimension.HALF_SCREEN),
                style.getHotspotY(Dimension.ZERO));
    }

    @Override
    public boolean applyTo(DomainModel.Node node) throws DataUnavailableException {
        // When the binary belongs to a different stream than the node, it is reassigned to the
        // node's stream under the .assets category and saved before the tag is written.
        if (binary.getStream() != node.getStream()) {
            binary.clone();
            binary.setCategory(".assets");
            binary.setStream(node.getStream());
            binary.save();
        }
        Style.StyleEditor editor = node.getStyleObj().edit();
        boolean changed;
        try {
            editor.setIconTag(binary.getTag());
        } finally {
            changed = editor.commit();
        }
        return changed;
    }

    @Override
    public void writeTo(Style.StyleEditor editor) {
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BinaryIcon) {
            return ObjectUtils.equal(((BinaryIcon) o).binary.getKey(), binary.getKey());
        }
        return false;
    }

    @Override
    public boolean matches(Style style) {
        return false;
    }

    @Override
    public int hashCode() {
        return binary.hashCode();
    }
}
