/*
 * Builds, at construction, a map of plugin entries keyed by id in registration order. When the
 * store's id is 1 a donation entry is registered first; then every other package sharing this
 * app's user id is wrapped as InstalledPluginInfo, on top of any entry already registered under
 * that package name or an unknown-plugin placeholder, and its APK path joins a colon-separated
 * list that getClassLoader later loads from.
 */
package com.dranoria;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.lanlenex.util.GpsLog;

import dalvik.system.PathClassLoader;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {

	final private StringBuilder sourceDirs;
	private final PackageManager packageManager;
	/**
	 * LinkedHashMap keeps insertion order, and putting an existing key replaces the value in its
	 * original position.
	 */
	final private Map<String, Plugin> plugins;
	private ClassLoader classLoader;

	public PluginManager(Context context) {
		plugins = new LinkedHashMap<>();
		packageManager = context.getPackageManager();
		sourceDirs = new StringBuilder();
		if (StoreHelper.getStore(context).getId() == 1) {
			register(new PluginInfoBase(context, "com.lanlenex.dranoria.plugin.donation", R.string.donations_plugin_name, R.string.donations_plugin_description, true, 1));
		}
		try {
			final String packageName = context.getPackageName();
			final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			final String[] packages = packageManager.getPackagesForUid(applicationInfo.uid);
			// Every package installed under the same uid includes this app itself, hence the skip
			// below.
			for (String pkg : packages) {
				if (!packageName.equals(pkg)) {
					final ApplicationInfo pluginInfo = packageManager.getApplicationInfo(pkg, 0);
					final PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
					addSourceDir(pluginInfo.sourceDir);
					Plugin info = plugins.get(pkg);
					if (info == null) {
						info = new PluginInfoBase(context, pkg, R.string.unknown_plugin_name, R.string.unknown_plugin_description, false, 0);
					}
					register(new InstalledPluginInfo(info, this, pluginInfo, packageInfo));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure ends the scan; entries registered before it stay.
			GpsLog.errorWithTrace("Failed to build plugin manager", e);
		}
	}

	private void register(Plugin plugin) {
		plugins.put(plugin.getId(), plugin);
	}

	/**
	 * Joins paths with ':', so a.apk then b.apk gives a.apk:b.apk.
	 */
	private void addSourceDir(String sourceDir) {
		if (sourceDirs.length() > 0) {
			sourceDirs.append(':');
		}
		sourceDirs.append(sourceDir);
	}

	public static Intent createViewIntent(Context context, String pkg) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(StoreHelper.getStore(context).marketUri(pkg));
		return intent;
	}

	public static Uri packageUri(String packageName) {
		return Uri.parse("package:" + packageName);
	}

	public static Intent createUninstallIntent(String packageName) {
		return new Intent(Intent.ACTION_DELETE, packageUri(packageName));
	}

	public ClassLoader getClassLoader() {
		if (classLoader == null) {
			// Built once on the first call from the paths gathered in the constructor, then
			// reused.
			classLoader = new PathClassLoader(sourceDirs.toString(), ClassLoader.getSystemClassLoader());
		}
		return classLoader;
	}

	public Plugin getPlugin(String pkg) {
		return plugins.get(pkg);
	}

	Drawable loadIcon(ApplicationInfo applicationInfo) {
		return packageManager.getApplicationIcon(applicationInfo);
	}

	CharSequence loadLabel(ApplicationInfo applicationInfo) {
		return packageManager.getApplicationLabel(applicationInfo);
	}

	public Collection<Plugin> getPlugins() {
		return plugins.values();
	}

	public boolean isPluginEnabled(String pluginId) {
		final Plugin plugin = plugins.get(pluginId);
		// Unknown ids yield false.
		return plugin != null && plugin.isEnabled();
	}
}
