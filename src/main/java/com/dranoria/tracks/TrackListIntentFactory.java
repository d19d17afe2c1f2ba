/*
 * List intent factory limited to tracks: the constructor sets the TRACKS filter, and matches
 * checks an activity against that same filter through the static helper.
 */
package com.dranoria.tracks;

import android.app.Activity;

import com.dranoria.streams.StreamFilter;
import com.dranoria.streams.StreamListIntentFactory;

public class TrackListIntentFactory extends StreamListIntentFactory {
    public TrackListIntentFactory() {
        super();
        setFilter(StreamFilter.TRACKS);
    }

    @Override
    public boolean matches(Activity activity) {
        return StreamListIntentFactory.matches(activity, StreamFilter.TRACKS);
    }

}
