/*
 * Binds R.id.icon through the Icon class, which passes it to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasIconId extends IdHolder {

    class Icon extends IdBinding {
        public Icon() {
            id(R.id.icon);
        }
    }

}
