/*
 * Binds R.id.help through the final Help class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasHelpId extends IdHolder {

    final class Help extends IdBinding {
        public Help() {
            this.id(R.id.help);
        }
    }
}
