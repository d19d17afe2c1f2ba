package com.dranoria.dashboard;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.view.View;

import com.lanlenex.jsonite.JsonObject;

public interface Widget {

    @NotNull
    View getView();

    void onTap(float x, float y, @NotNull Context context, boolean editMode);

    @NotNull
    String getName();

    @NotNull
    CharSequence getTitle();

    /**
     * saveState and restoreState use the same JsonObject; keep the keys they write and read in step.
     */
    void saveState(@NotNull JsonObject object);

    void restoreState(@NotNull JsonObject object);

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

}
