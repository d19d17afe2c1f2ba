/*
 * Resolves ids with findViewById over a window's whole view hierarchy, which is how activities and
 * dialogs are bound.
 */
package com.lanlenex.bind;

import android.view.View;
import android.view.Window;

final class WindowViewProvider implements Provider<View> {
	
	private final Window window;
	
	public WindowViewProvider(Window window) {
		this.window = window;
	}
	
	@Override
	public View get(int id) {
		return window.findViewById(id);
	}

}
