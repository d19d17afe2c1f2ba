/*
 * Connects a fragment to the shared binding logic: proxy calls go to the inherited invoke, and ids
 * resolve through the fragment's activity, with views found under a given root view, else in the
 * activity.
 */
package com.dranoria.bind;

import android.app.Fragment;
import android.view.View;

import java.lang.reflect.Method;

class FragmentInvocationHandler extends AbsInvocationHandler {
	private final Fragment fragment;
	
	FragmentInvocationHandler(final Class<? extends Binder> binderType, final Fragment fragment) {
		super(binderType, fragment);
		this.fragment = fragment;
	}
	
	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		return invoke(method, args);
	}

	@Override
	protected void bind(final View view) {
		super.bind(fragment.getActivity(), view);
	}
}
