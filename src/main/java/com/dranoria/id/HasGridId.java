/*
 * Id binding for the grid view: constructing the nested Grid latch assigns R.id.grid.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasGridId extends HasId {
    class Grid extends Latch {
        public Grid() {
            id(R.id.grid);
        }
    }
}
