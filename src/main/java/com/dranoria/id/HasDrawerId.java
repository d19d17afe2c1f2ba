package com.dranoria.id;

import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

/**
 * Implementing this interface exposes the final DrawerLayout binding for the drawerLayout view id.
 */
public interface HasDrawerId extends IdHolder {

    final class DrawerLayout extends IdBinding {
        public DrawerLayout() {
            this.id(AppResources.ResourceIds.drawerLayout);
        }
    }

}
