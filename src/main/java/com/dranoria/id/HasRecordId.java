/*
 * Binds R.id.record through the Record class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasRecordId extends IdHolder {

    class Record extends IdBinding {
        public Record() {
            id(R.id.record);
        }
    }

}
