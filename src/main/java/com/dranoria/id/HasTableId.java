/*
 * Supplies a Table binding whose constructor assigns the R.id.table resource id to types mixing in
 * this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for table.
 */
public interface HasTableId extends IdHolder {

    class Table extends IdBinding {
        public Table() {
            id(R.id.table);
        }
    }
}
