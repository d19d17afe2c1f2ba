package com.dranoria.bind;

import android.view.MenuItem;
import android.view.View;

/**
 * Out of context the interface has no meaning. In the context of a {@link android.app.Activity}
 * or a {@link android.app.Fragment}, the implementation of the interface give access to the
 * methods of the {@link Binder} instance.
 */
public interface Binder {
	/**
	 * Binds against the activity itself; only the first bind or dispatch call has any effect.
	 */
	void bind();

	/**
	 * Looks views up below the given view, for example a fragment's root view.
	 */
	void bind(final View view);
	
	/**
	 * Dispatches the given menu item to the method of the binder annotated as handler.
	 * @param item The menu item.
	 * @return False if no handler has been found or true if a handler has been called.
	 */
	boolean dispatch(final MenuItem item);
}
