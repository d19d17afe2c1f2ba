/*
 * Supplies a Latch preset with the add view id for HasId types.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasAddId extends HasId {
    class Add extends Latch {
        public Add() {
            id(R.id.add);
        }
    }
}
