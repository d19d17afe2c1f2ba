/*
 * Binds R.id.settings through the Settings class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasSettingsId extends IdHolder {

    class Settings extends IdBinding {
        public Settings() {
            id(R.id.settings);
        }
    }

}
