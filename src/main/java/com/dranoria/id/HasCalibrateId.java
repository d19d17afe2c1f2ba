/*
 * Binds R.id.calibrate through the Calibrate class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasCalibrateId extends IdHolder {

    class Calibrate extends IdBinding {
        public Calibrate() {
            id(R.id.calibrate);
        }
    }
}
