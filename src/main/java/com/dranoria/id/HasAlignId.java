/*
 * Binds R.id.align through the Align class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasAlignId extends IdHolder {

    class Align extends IdBinding {
        public Align() {
            id(R.id.align);
        }
    }

}
