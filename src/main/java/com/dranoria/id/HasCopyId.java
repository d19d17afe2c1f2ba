package com.dranoria.id;

import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

/**
 * Groups the clipboard-style bindings: Copy, Move, Mark and Paste. Each maps to its own view id.
 */
public interface HasCopyId extends IdHolder {

    final class Copy extends IdBinding {
        public Copy() {
            id(AppResources.ResourceIds.copy);
        }
    }

    final class Move extends IdBinding {
        public Move() {
            id(AppResources.ResourceIds.move);
        }
    }

    final class Mark extends IdBinding {
        public Mark() {
            id(AppResources.ResourceIds.mark);
        }
    }

    final class Paste extends IdBinding {
        public Paste() {
            id(AppResources.ResourceIds.paste);
        }
    }

}
