/*
 * Supplies a SoundSource binding whose constructor assigns the R.id.soundSource resource id to
 * types mixing in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for sound source.
 */
public interface HasSoundSourceId extends IdHolder {

    class SoundSource extends IdBinding {
        public SoundSource() {
            id(R.id.soundSource);
        }
    }
}
