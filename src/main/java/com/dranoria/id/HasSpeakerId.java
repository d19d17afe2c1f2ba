/*
 * Supplies a Speaker binding whose constructor assigns the R.id.speaker resource id to types
 * mixing in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for speaker.
 */
public interface HasSpeakerId extends IdHolder {

    class Speaker extends IdBinding {
        public Speaker() {
            id(R.id.speaker);
        }
    }
}
