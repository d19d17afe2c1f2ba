package compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.d0_2;
import androidx.core.content.ContextCompat;

/**
 * Static helpers only. The lint suppression covers the restricted call to d0_2.
 */
@SuppressLint("RestrictedAPI")
public final class ContextResources {
    private ContextResources() {
    }

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static @Nullable Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        // Goes through d0_2 rather than ContextCompat. The result may be null.
        return d0_2.h().j(context, id);
    }
}
