package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

/**
 * The SidebarCamera binding uses the sidebar_camera id, which is separate from the camera id in
 * HasCameraId.
 */
public interface HasSidebarCameraId extends IdHolder {

    /**
     * Used for the camera button in the side bar.
     */
    class SidebarCamera extends IdBinding {
        public SidebarCamera() {
            id(R.id.sidebar_camera);
        }
    }

}
