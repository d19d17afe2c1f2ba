/*
 * Holds six selection bindings, each passing one id to id() in its constructor: Select, SelectAll,
 * SelectOthers, SelectAfter, SelectBefore and SelectBetween map to R.id.select, select_all,
 * select_others, select_after, select_before and select_between. A screen that implements this
 * interface gets the whole set at once.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasSelectId extends IdHolder {

    class Select extends IdBinding {
        public Select() {
            id(R.id.select);
        }
    }

    class SelectAll extends IdBinding {
        public SelectAll() {
            id(R.id.select_all);
        }
    }

    class SelectOthers extends IdBinding {
        public SelectOthers() {
            id(R.id.select_others);
        }
    }

    class SelectAfter extends IdBinding {
        public SelectAfter() {
            id(R.id.select_after);
        }
    }

    class SelectBefore extends IdBinding {
        public SelectBefore() {
            id(R.id.select_before);
        }
    }

    class SelectBetween extends IdBinding {
        public SelectBetween() {
            id(R.id.select_between);
        }
    }

}
