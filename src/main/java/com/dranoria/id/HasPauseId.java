/*
 * Id binding for the pause view: constructing the nested Pause latch assigns R.id.pause.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasPauseId extends HasId {
    class Pause extends Latch {
        public Pause() {
            id(R.id.pause);
        }
    }
}
