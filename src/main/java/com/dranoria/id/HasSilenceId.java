/*
 * Binds R.id.silence through the Silence class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasSilenceId extends IdHolder {

    class Silence extends IdBinding {
        public Silence() {
            id(R.id.silence);
        }
    }

}
