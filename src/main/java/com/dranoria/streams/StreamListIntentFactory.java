/*
 * Builds intents that open StreamListActivity with a starting filter and a show-ads flag, both set
 * fluently before newIntent. The static matches checks whether an activity is already a stream
 * list able to select a given filter.
 */
package com.dranoria.streams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dranoria.util.IntentFactory;
import com.lanlenex.util.ActionIntents;

public class StreamListIntentFactory implements IntentFactory {

    public static final String EXTRA_SHOW_ADS = "showAds";

    public static final String INITAL_FILTER_ID = "initialFilterId";

    private boolean showAds = false;

    /**
     * Defaults to StreamFilter.ALL, which is also the filter the instance matches(Activity)
     * checks.
     */
    private StreamFilter filter = StreamFilter.ALL;

    public static boolean matches(Activity activity, StreamFilter filter) {
        if (activity instanceof StreamListActivity) {
            // Defers to the activity to decide whether the filter can be selected; any activity
            // that is not a StreamListActivity never matches.
            return ((StreamListActivity) activity).canSelectItem(filter);
        }
        else {
            return false;
        }
    }

    @Override
    public Intent newIntent(Context context) {
        final Intent intent = ActionIntents.intentFor(context, StreamListActivity.class);
        // Only the filter's id goes into the extra, so the receiving activity must map the id back
        // to a filter.
        intent.putExtra(INITAL_FILTER_ID, filter.getId());
        // With CLEAR_TOP, if a StreamListActivity is already in the task, the activities above it
        // are finished and it receives this intent instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_SHOW_ADS, showAds);
        return intent;
    }

    public StreamListIntentFactory setFilter(StreamFilter filter) {
        this.filter = filter;
        return this;
    }

    public StreamListIntentFactory showAds(boolean showAds) {
        this.showAds = showAds;
        return this;
    }

    /**
     * Checks whether the given activity is a stream list matching the default filter.
     *
     * @param activity currently active activity.
     */
    @Override
    public boolean matches(Activity activity) {
        return matches(activity, StreamFilter.ALL);
    }
}
