/*
 * Binds R.id.content through the Content class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasContentId extends IdHolder {

    class Content extends IdBinding {
        public Content() {
            id(R.id.content);
        }
    }
}
