/*
 * Binds R.id.chart through the Chart class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasChartId extends IdHolder {

    class Chart extends IdBinding {
        public Chart() {
            id(R.id.chart);
        }
    }

}
