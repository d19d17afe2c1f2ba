/*
 * Binds R.id.overlay through the Overlay class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasOverlayId extends IdHolder {

    class Overlay extends IdBinding {
        public Overlay() {
            id(R.id.overlay);
        }
    }

}
