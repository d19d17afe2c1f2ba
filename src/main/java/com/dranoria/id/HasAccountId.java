/*
 * Binds R.id.account through the Account class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasAccountId extends IdHolder {

    class Account extends IdBinding {
        public Account() {
            id(R.id.account);
        }
    }

}
