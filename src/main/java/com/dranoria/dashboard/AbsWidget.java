/*
 * Implements Widget by returning the view, tag and title fixed at construction. Every tap,
 * lifecycle and state callback is empty, so a subclass overrides only the hooks it needs.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.view.View;

import com.lanlenex.jsonite.JsonObject;

public class AbsWidget implements Widget {

    private final View view;
    private final String tag;
    private final CharSequence title;

    public AbsWidget(View view, String tag, CharSequence title) {
        this.view = view;
        this.tag = tag;
        this.title = title;
    }

    @Override
    public String onGetTag() {
        return tag;
    }

    @Override
    public CharSequence onGetTitle() {
        return title;
    }

    /**
     * Ignores both the tap position and the configuring flag.
     */
    @Override
    public void onTap(float x, float y, Context context, boolean configuring) {
    }

    @Override
    public View onGetView() {
        return view;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Saves nothing; a widget that has state must override this and onRestoreState together.
     */
    @Override
    public void onSaveState(JsonObject obj) {
    }

    @Override
    public void onRestoreState(JsonObject obj) {
    }
}
