/*
 * Holds two bindings for marking items: MarkRead passes R.id.mark_read and MarkUnread passes
 * R.id.mark_unread to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasMarkIds extends IdHolder {

    class MarkRead extends IdBinding {

        public MarkRead() {
            id(R.id.mark_read);
        }
    }

    class MarkUnread extends IdBinding {

        public MarkUnread() {
            id(R.id.mark_unread);
        }
    }


}
