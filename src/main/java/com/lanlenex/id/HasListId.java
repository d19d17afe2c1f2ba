package com.lanlenex.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Holder whose List binding targets the view with id R.id.list.
 */
public interface HasListId extends IdHolder {

    /**
     * Binding to the view with the list id.
     */
    public static class List extends IdBinding {
        public List() {
            id(R.id.list);
        }
    }
}
