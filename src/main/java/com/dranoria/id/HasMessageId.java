/*
 * Binds R.id.message through the Message class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasMessageId extends IdHolder {

    class Message extends IdBinding {
        public Message() {
            id(R.id.message);
        }
    }

}
