/*
 * Binds R.id.camera through the Camera class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasCameraId extends IdHolder {

    class Camera extends IdBinding {
        public Camera() {
            id(R.id.camera);
        }
    }

}
