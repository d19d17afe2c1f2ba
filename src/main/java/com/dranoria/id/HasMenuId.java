/*
 * Binds R.id.menu through the Menu class, which passes it to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasMenuId extends IdHolder {

    class Menu extends IdBinding {
        public Menu() {
            id(R.id.menu);
        }
    }

}
