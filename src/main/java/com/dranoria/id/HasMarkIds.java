package com.dranoria.id;

import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

/**
 * Pairs the MarkRead and MarkUnread bindings, which map to the mark_read and mark_unread view ids.
 */
public interface HasMarkIds extends IdHolder {

    class MarkRead extends IdBinding {

        public MarkRead() {
            id(AppResources.ResourceIds.mark_read);
        }
    }

    class MarkUnread extends IdBinding {

        public MarkUnread() {
            id(AppResources.ResourceIds.mark_unread);
        }
    }


}
