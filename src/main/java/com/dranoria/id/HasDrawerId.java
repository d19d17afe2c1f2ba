/*
 * Binds R.id.drawerLayout through the final DrawerLayout class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasDrawerId extends IdHolder {

    final class DrawerLayout extends IdBinding {
        public DrawerLayout() {
            this.id(R.id.drawerLayout);
        }
    }

}
