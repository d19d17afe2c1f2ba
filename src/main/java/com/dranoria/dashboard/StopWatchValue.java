/*
 * Displays a stop watch expression as its elapsed time span, formatted by the manager's formatter.
 */
package com.dranoria.dashboard;

import android.content.Context;

import com.dranoria.common.R;
import com.dranoria.format.Formattable;
import com.lanlenex.ninja.Expression;
import com.lanlenex.ninja.StopWatch;
import com.lanlenex.util.TimeSpan;

public class StopWatchValue extends ExpressionValue<StopWatch> {

    private ValueManager mgr;

    public StopWatchValue(ValueManager mgr, Expression<StopWatch> ex, Context context, String id,
                          int nameId) {
        super(ex, context, id, nameId, R.string.stop_watch_description);
        this.mgr = mgr;
    }

    @Override
    protected void onFormatValue(Formattable fmt, StopWatch value) {
        final TimeSpan e = value.elapsed();
        mgr.getFormatter().formatTimeSpan(fmt, e);
        // Runs after formatting on every format call with the same span, so a subclass can react
        // to each time update by overriding onTimeChanged.
        onTimeChanged(e);
    }

    protected void onTimeChanged(TimeSpan ts) {
    }

}
