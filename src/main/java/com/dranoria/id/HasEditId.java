/*
 * Binds R.id.edit through the Edit class; this interface does not extend IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;

public interface HasEditId {

    class Edit extends IdBinding {
        public Edit() {
            id(R.id.edit);
        }
    }

}
