package com.dranoria.id;

import com.dranoria.common.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for splitter.
 */
public interface HasSplitterId extends IdHolder {

    class Splitter extends IdBinding {
        public Splitter() {
            id(R.ResourceIds.splitter);
        }
    }
}
