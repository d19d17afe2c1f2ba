/*
 * Binds R.id.image through the Image class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasImageId extends IdHolder {

    class Image extends IdBinding {
        public Image() {
            id(R.id.image);
        }
    }

}
