/*
 * Holds four final bindings, Copy, Move, Mark and Paste, which pass R.id.copy, R.id.move,
 * R.id.mark and R.id.paste to id(), so one interface covers a screen's whole clipboard button set.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasCopyId extends IdHolder {

    final class Copy extends IdBinding {
        public Copy() {
            id(R.id.copy);
        }
    }

    final class Move extends IdBinding {
        public Move() {
            id(R.id.move);
        }
    }

    final class Mark extends IdBinding {
        public Mark() {
            id(R.id.mark);
        }
    }

    final class Paste extends IdBinding {
        public Paste() {
            id(R.id.paste);
        }
    }

}
