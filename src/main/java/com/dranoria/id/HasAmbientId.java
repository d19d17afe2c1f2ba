/*
 * Id binding for the ambient view: constructing the nested Ambient latch assigns R.id.ambient.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasAmbientId extends HasId {
    class Ambient extends Latch {
        public Ambient() {
            id(R.id.ambient);
        }
    }
}
