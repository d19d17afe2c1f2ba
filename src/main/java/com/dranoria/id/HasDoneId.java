/*
 * Binds R.id.done through the final Done class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasDoneId extends IdHolder {

    final class Done extends IdBinding {
        public Done() {
            this.id(R.id.done);
        }
    }
}
