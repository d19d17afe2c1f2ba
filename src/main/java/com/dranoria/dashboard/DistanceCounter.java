/*
 * Adds up the distance travelled along the runtime's current-location expression and shows the
 * total through the manager's formatter. Only GPS fixes count: the first becomes the anchor, and
 * each later fix adds its distance from the anchor and becomes the new anchor only when
 * Locations.isMoving accepts the pair. reset clears both the total and the anchor, while serialize
 * and deserialize save and restore only the total.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.location.Location;

import com.dranoria.ExpressionNames;
import com.dranoria.format.Formattable;
import com.lanlenex.ninja.Expression;
import com.lanlenex.util.Locations;

public class DistanceCounter extends ResettableExpressionValue<Location> {

    private static final String DISTANCE = "distance";

    private ValueManager mgr;
    private float distance;
    private Location last;

    public DistanceCounter(ValueManager mgr, com.lanlenex.ninja.Runtime rt, Context context, String id, int titleId,
                           int descriptionId) {
        super(rt.find(ExpressionNames.CURRENT_LOCATION), context, id, titleId, descriptionId);
        this.mgr = mgr;
    }

    @Override
    public void onExpressionChanged(Expression<Location> ex) {
        final Location current = ex.evaluate();

        if (Locations.isGps(current)) {
            if (last == null) {
                last = current;
                super.onExpressionChanged(ex);
            } else {
                // A rejected fix leaves the anchor in place, so later fixes are measured from the
                // last accepted one.
                if (Locations.isMoving(last, current)) {
                    distance += last.distanceTo(current);
                    last = current;
                    super.onExpressionChanged(ex);
                }
            }
        }
    }

    @Override
    protected void onFormatValue(Formattable fmt, Location value) {
        mgr.getFormatter().formatDistance(fmt, distance);
    }

    @Override
    protected void reset() {
        distance = 0f;
        last = null;
    }

    @Override
    public void serialize(ValueConfig config) {
        config.put(DISTANCE, distance);
    }

    @Override
    public void deserialize(ValueConfig config) {
        distance = config.getDouble(DISTANCE, 0f);
    }

}
