/*
 * Answers whether the Play Store package is installed. It asks the package manager on the first
 * call only and serves the cached answer from static fields for the rest of the process.
 */
package com.dranoria;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;

public class PlayStoreDetector {

    private static boolean checked = false;
    private static boolean installed = false;

    private PlayStoreDetector() {
    }

    private static void queryInstalledPackages(Context context) {
        if (!checked) {
            final HashSet<String> packageNames = new HashSet<>();
            final PackageManager packageManager = context.getPackageManager();
            final List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            for (final PackageInfo packageInfo : packages) {
                packageNames.add(packageInfo.packageName);
            }
            installed = packageNames.contains("com.android.vending");
            // Set after installed, so later calls return the first answer even if packages are
            // installed or removed afterwards.
            checked = true;
        }
    }

    public static boolean isPlayStoreInstalled(Context context) {
        queryInstalledPackages(context);
        return installed;
    }
}
