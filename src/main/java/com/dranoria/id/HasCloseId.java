/*
 * Binds R.id.close through the Close class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasCloseId extends IdHolder {

    class Close extends IdBinding {
        public Close() {
            id(R.id.close);
        }
    }
}
