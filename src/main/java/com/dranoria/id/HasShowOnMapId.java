/*
 * Binds R.id.show_on_map through the ShowOnMap class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasShowOnMapId extends IdHolder {

    class ShowOnMap extends IdBinding {
        public ShowOnMap() {
            id(R.id.show_on_map);
        }
    }

}
