package com.dranoria.dashboard;

import I3.k_2;

import android.content.Context;
import android.view.View;

import com.lanlenex.jsonite.JsonObject;

public interface Widget {

    @k_2
    View getView();

    void resize(float density, float width, @k_2 Context context, boolean label);

    @k_2
    String getName();

    @k_2
    CharSequence getText();

    /**
     * readState and writeState use the same JsonObject; keep the keys they read and write in step.
     */
    void readState(@k_2 JsonObject object);

    void writeState(@k_2 JsonObject object);

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

}
