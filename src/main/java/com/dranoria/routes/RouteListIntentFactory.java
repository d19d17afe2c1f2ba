/*
 * Route list intent factory: a StreamListIntentFactory fixed to the ROUTES filter, set in the
 * constructor and used again for the matches check.
 */
package com.dranoria.routes;

import android.app.Activity;

import com.dranoria.streams.StreamFilter;
import com.dranoria.streams.StreamListIntentFactory;

public class RouteListIntentFactory extends StreamListIntentFactory {

    public RouteListIntentFactory() {
        setFilter(StreamFilter.ROUTES);
    }

    @Override
    public boolean matches(Activity activity) {
        // Uses the same ROUTES filter as the constructor, so the check agrees with the intents
        // this factory builds.
        return StreamListIntentFactory.matches(activity, StreamFilter.ROUTES);
    }

}
