/*
 * Supplies two bindings to types mixing in this IdHolder: ToolbarSpinner assigns
 * R.id.toolbarSpinner and Toolbar assigns R.id.toolbar, each in its constructor.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for toolbar.
 */
public interface HasToolbarId extends IdHolder {

    class ToolbarSpinner extends IdBinding {
        public ToolbarSpinner() {
            id(R.id.toolbarSpinner);
        }
    }

    class Toolbar extends IdBinding {
        public Toolbar() {
            id(R.id.toolbar);
        }
    }
}
