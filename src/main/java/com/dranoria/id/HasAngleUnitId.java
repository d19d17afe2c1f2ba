/*
 * Binds R.id.angleUnit through the AngleUnit class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasAngleUnitId extends IdHolder {

    class AngleUnit extends IdBinding {
        public AngleUnit() {
            id(R.id.angleUnit);
        }
    }

}
