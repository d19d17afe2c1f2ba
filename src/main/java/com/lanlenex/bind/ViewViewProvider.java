/*
 * Resolves ids with findViewById within one view's subtree, returning null when nothing matches.
 */
package com.lanlenex.bind;

import android.view.View;

final class ViewViewProvider implements Provider<View> {
	
	private final View view;
	
	public ViewViewProvider(View view) {
		this.view = view;
	}
	
	@Override
	public View get(int id) {
		return view.findViewById(id);
	}

}
