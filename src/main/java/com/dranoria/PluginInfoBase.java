/*
 * Describes a plugin using a context, a package name, string resource ids, a paid flag and a sort
 * order. The package name serves as the id and drives the install and uninstall intents. By
 * default it reports not enabled, an empty version, status available and a faded generic icon.
 * InstalledPluginInfo overrides these with data from the installed package.
 */
package com.dranoria;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class PluginInfoBase implements com.dranoria.Plugin {

    private final Context context;
    private final String packageName;
    private final int nameResId;
    private final int descriptionResId;
    private final boolean paid;
    private final int sortOrder;

    /**
     * Copies all six fields, so a subclass can start from an existing description.
     */
    public PluginInfoBase(PluginInfoBase src) {
        this(src.context, src.packageName, src.nameResId, src.descriptionResId, src.paid, src.sortOrder);
    }

    /**
     * nameResId and descriptionResId must be string resources in context; they are resolved on
     * each call rather than cached.
     */
    public PluginInfoBase(Context context, String packageName, int nameResId, int descriptionResId, boolean paid, int sortOrder) {
        this.context = context;
        this.packageName = packageName;
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
        this.paid = paid;
        this.sortOrder = sortOrder;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public String getVersionName() {
        // No version is known here; InstalledPluginInfo returns the package's versionName instead.
        return "";
    }

    @Override
    public boolean isPaid() {
        return paid;
    }

    @Override
    public String getId() {
        // The package name doubles as the plugin id.
        return packageName;
    }

    @Override
    public Intent getUninstallIntent() {
        // Builds the intent from the package name alone, so it does not depend on the context.
        return PluginManager.createUninstallIntent(packageName);
    }

    @Override
    public Intent getInstallIntent() {
        return PluginManager.createViewIntent(context, packageName);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public CharSequence getDescription() {
        return context.getString(descriptionResId);
    }

    @Override
    public Drawable getIcon() {
        Drawable icon;
        // Paid plugins get a different generic icon from free ones.
        if (paid) {
            // mutate() gives this drawable its own state, so the alpha change below does not
            // spread to other drawables loaded from the same resource.
            icon = context.getResources().
                    getDrawable(GpsResources.Drawable2.plugin_paid).mutate()

            ;
        } else {
            icon = context.getResources().
                    getDrawable(GpsResources.Drawable2.plugin).mutate();
        }
        // 100 of 255 draws the icon at about 39% opacity.
        icon.setAlpha(100);
        return icon;
    }

    @Override
    public CharSequence getName() {
        return context.getString(nameResId);
    }

    @Override
    public CharSequence getStatus() {
        return Plugin.STATUS_AVAILABLE;
    }

}
