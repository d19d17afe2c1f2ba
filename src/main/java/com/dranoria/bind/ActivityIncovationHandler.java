/*
 * Handles proxy calls for a binder bound to an activity: every call goes to the inherited
 * invoke(method, args), and each view is bound together with this activity.
 */
package com.dranoria.bind;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Binds an activity; resources and views are resolved through the activity itself.
 */
class ActivityIncovationHandler extends AbsInvocationHandler {
	private final Activity activity;

	ActivityIncovationHandler(final Class<? extends Binder> binderType, final Activity activity) {
		super(binderType, activity);
		this.activity = activity;
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		return invoke(method, args);
	}

	@Override
	protected void bind(final View view) {
		super.bind(activity, view);
	}
}
