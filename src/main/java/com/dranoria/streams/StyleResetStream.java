/*
 * Base for stream types whose nodes must not carry their own style: each insert strips the node's
 * style and then hands the node to StreamNode.insert.
 */
package com.dranoria.streams;

import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;

public abstract class StyleResetStream extends StreamNode {

    public StyleResetStream(DomainModel.Stream stream, String alias, int i) {
        super(stream, alias, i);
    }


    @Override
    public void insert(DomainModel.Node node) throws DataUnavailableException {
        node.removeStyle();
        super.insert(node);
    }
}
