/*
 * Binds R.id.export through the Export class; this interface does not extend IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;

public interface HasExportId {

    class Export extends IdBinding {
        public Export() {
            id(R.id.export);
        }
    }

}
