/*
 * Binds R.id.share through the Share class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasShareId extends IdHolder {

    class Share extends IdBinding {
        public Share() {
            id(R.id.share);
        }
    }

}
