/*
 * Binds R.id.my_location through the final MyLocation class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasMyLocationId extends IdHolder {

    final class MyLocation extends IdBinding {
        public MyLocation() {
            this.id(R.id.my_location);
        }
    }

}
