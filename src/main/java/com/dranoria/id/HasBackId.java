/*
 * Id binding for the back view: constructing the nested Back latch assigns R.id.back.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasBackId extends HasId {
    class Back extends Latch {
        public Back() {
            id(R.id.back);
        }
    }
}
