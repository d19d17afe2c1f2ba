package com.dranoria.dashboard;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.view.View;

import com.lanlenex.jsonite.JsonObject;

public interface Widget {

    @NotNull
    View getView();

    void resize(float density, float width, @NotNull Context context, boolean label);

    @NotNull
    String getName();

    @NotNull
    CharSequence getText();

    /**
     * readState and writeState use the same JsonObject; keep the keys they read and write in step.
     */
    void readState(@NotNull JsonObject object);

    void writeState(@NotNull JsonObject object);

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

}
