package com.dranoria.routes;

import com.dranoria.common.R;
import com.dranoria.id.HasAddId;
import com.dranoria.id.HasCopyId;
import com.dranoria.id.HasStartId;
import com.dranoria.id.HasStopId;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.id.HasListId;

/**
 * Id bindings of the routes package.
 */
interface Latches extends HasAddId, HasCopyId, HasStartId, HasStopId, HasListId {

    class Buttons extends IdBinding {
        public Buttons() {
            id(R.ResourceIds.buttons);
        }
    }

    class Close extends IdBinding {
        public Close() {
            id(R.ResourceIds.close);
        }
    }

    class Open extends IdBinding {
        public Open() {
            id(R.ResourceIds.open);
        }
    }

    class Add extends IdBinding {
        public Add() {
            id(R.ResourceIds.add);
        }
    }
}
