/*
 * Supplies a Latch preset with the now view id for HasId types.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasNowId extends HasId {
    class Now extends Latch {
        public Now() {
            id(R.id.now);
        }
    }
}
