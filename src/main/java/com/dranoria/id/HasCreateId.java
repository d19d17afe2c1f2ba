/*
 * Binds R.id.create through the final Create class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasCreateId extends IdHolder {

    final class Create extends IdBinding {
        public Create() {
            this.id(R.id.create);
        }
    }

}
