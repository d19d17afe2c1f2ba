/*
 * Binds R.id.hintView through the final Hint class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasHintId extends IdHolder {

    final class Hint extends IdBinding {
        public Hint() {
            this.id(R.id.hintView);
        }
    }
}
