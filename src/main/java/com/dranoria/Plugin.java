/*
 * Describes an installable add-on: identity, name, icon, description, version, paid and enabled
 * flags, sort order, status text and intents to install or uninstall it.
 */
package com.dranoria;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public interface Plugin {

	public static final CharSequence STATUS_AVAILABLE = "available";
	public static final CharSequence STATUS_INSTALLED = "installed";

	int getSortOrder();

	String getVersionName();

	boolean isPaid();

	String getId();

	Intent getUninstallIntent();

	Intent getInstallIntent();

	boolean isEnabled();

	CharSequence getDescription();

	Drawable getIcon();

	CharSequence getName();

	CharSequence getStatus();
}
