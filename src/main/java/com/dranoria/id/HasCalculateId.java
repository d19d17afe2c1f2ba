/*
 * Binds R.id.calculate through the final Calculate class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasCalculateId extends IdHolder {

    final class Calculate extends IdBinding {
        public Calculate() {
            this.id(R.id.calculate);
        }
    }
}
