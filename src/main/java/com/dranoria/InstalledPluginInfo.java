/*
 * Represents a plugin whose package is installed. It starts from a copy of the base plugin
 * description and replaces the version, enabled state, icon, name and status with data from the
 * installed package. The icon and label are loaded through the PluginManager, using the package's
 * ApplicationInfo.
 */
package com.dranoria;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class InstalledPluginInfo extends PluginInfoBase {

    private final PluginManager resolver;
    private final ApplicationInfo appInfo;
    private final PackageInfo packageInfo;

    InstalledPluginInfo(Plugin info,
                        PluginManager resolver,
                        ApplicationInfo appInfo, PackageInfo packageInfo) {
        // The Plugin passed in must really be a PluginInfoBase, or this cast throws
        // ClassCastException.
        super((PluginInfoBase) info);
        this.resolver = resolver;
        this.appInfo = appInfo;
        this.packageInfo = packageInfo;
    }

    @Override
    public String getVersionName() {
        return packageInfo.versionName;
    }

    @Override
    public boolean isEnabled() {
        // Any installed plugin counts as enabled, whatever the base description says.
        return true;
    }

    @Override
    public Drawable getIcon() {
        return resolver.loadIcon(appInfo);
    }

    @Override
    public CharSequence getName() {
        return resolver.loadLabel(appInfo);
    }

    @Override
    public CharSequence getStatus() {
        return Plugin.STATUS_INSTALLED;
    }
}
