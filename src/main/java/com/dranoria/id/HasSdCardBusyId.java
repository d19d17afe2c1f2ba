/*
 * Binds R.id.sdCardBusy through the SdCardBusy class; this interface does not extend IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;

public interface HasSdCardBusyId {

    class SdCardBusy extends IdBinding {

        public SdCardBusy() {
            id(R.id.sdCardBusy);
        }
    }

}
