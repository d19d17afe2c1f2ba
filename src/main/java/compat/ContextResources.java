package compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

/**
 * Static helpers only. The lint suppression covers the restricted call to ResourceManagerInternal.
 */
@SuppressLint("RestrictedAPI")
public final class ContextResources {
    private ContextResources() {
    }

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static @Nullable Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        // Goes through ResourceManagerInternal rather than ContextCompat. The result may be null.
        return ResourceManagerInternal.get().getDrawable(context, id);
    }
}
