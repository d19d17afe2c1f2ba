package com.dranoria.camera;

import com.lanlenex.bind.IdBinding;
import com.lanlenex.dranoria.R;

public interface HasOverlayId {

    public class Overlay extends IdBinding {
        {
            id(R.id.overlay);
        }
    }

}
