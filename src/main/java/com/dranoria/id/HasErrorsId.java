/*
 * Binds R.id.errors through the Errors class; this interface does not extend IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;

public interface HasErrorsId {

    class Errors extends IdBinding {
        public Errors() {
            this.id(R.id.errors);
        }
    }

}
