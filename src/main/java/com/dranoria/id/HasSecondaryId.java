/*
 * Id binding for the secondary view: constructing the nested Secondary latch assigns
 * R.id.secondary.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasSecondaryId extends HasId {
    class Secondary extends Latch {
        public Secondary() {
            id(R.id.secondary);
        }
    }
}
