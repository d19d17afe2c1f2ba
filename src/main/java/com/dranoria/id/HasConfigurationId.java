/*
 * Binds R.id.configuration through the Configuration class, which passes that id to id() in its
 * constructor.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasConfigurationId extends IdHolder {

    class Configuration extends IdBinding {
        public Configuration() {
            id(R.id.configuration);
        }
    }
}
