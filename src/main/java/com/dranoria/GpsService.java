/*
 * Extends IBinder with an id, a notification to fetch or remove, intent handling and destruction.
 */
package com.dranoria;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

public interface GpsService extends IBinder {

	int getId();

	Notification getNotification();

	void removeNotification();

	void onDestroy();

	void handleIntent(Intent intent);
}
