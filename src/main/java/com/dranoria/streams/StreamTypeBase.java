/*
 * Shared base of the concrete stream types: it forwards stream, category and n unchanged to
 * StreamNode and adjusts nodes before they are inserted.
 */
package com.dranoria.streams;

import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StockIconDef;
import com.fenbeno.model.Style;
import com.lanlenex.datastore.DataUnavailableException;

public abstract class StreamTypeBase extends StreamNode {

    public StreamTypeBase(DomainModel.Stream stream, String category, int n) {
        super(stream, category, n);
    }

    // Nodes without an icon get a green pin before insertion.
    @Override
    public void insert(DomainModel.Node node) throws DataUnavailableException {
        if (node.getIcon() == null) {
            Style.StyleEditor eds = node.getStyleObj().edit();
            try {
                eds.setIcon(StockIconDef.PIN_GREEN);
            } finally {
                eds.commit();
            }
        }
        super.insert(node);
    }

}
