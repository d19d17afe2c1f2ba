/*
 * Binds R.id.showNeedle through the ShowNeedle class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasShowNeedleId extends IdHolder {

    class ShowNeedle extends IdBinding {
        public ShowNeedle() {
            id(R.id.showNeedle);
        }
    }

}
