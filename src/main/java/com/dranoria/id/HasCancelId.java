/*
 * Binds R.id.cancel through the final Cancel class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasCancelId extends IdHolder {

    final class Cancel extends IdBinding {
        public Cancel() {
            this.id(R.id.cancel);
        }
    }

}
