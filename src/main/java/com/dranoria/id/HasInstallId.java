/*
 * Holds two bindings: Install passes R.id.install and Uninstall passes R.id.uninstall to id() in
 * their constructors.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasInstallId extends IdHolder {

    class Install extends IdBinding {

        public Install() {
            id(R.id.install);
        }
    }

    class Uninstall extends IdBinding {

        public Uninstall() {
            id(R.id.uninstall);
        }

    }

}
