/*
 * Lifecycle callbacks; LatchedClass.setField hands latched values implementing this to targets
 * that implement ProvidesLifecycle.
 */
package com.lanlenex.bind;

import android.content.res.Configuration;
import android.os.Bundle;

public interface HasLifecycle {

	void onConfigurationChanged(Configuration newConfig);
	
	void onCreate();
	
	void onPause();
	
	void onResume();
	
	void onPostCreate(Bundle savedInstanceState);
	
}
