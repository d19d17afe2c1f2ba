/*
 * Creates binder objects as dynamic proxies of the given interface, so each call on a returned
 * binder goes to a new invocation handler built from the activity or fragment.
 */
package com.dranoria.bind;

import android.app.Activity;
import android.app.Fragment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class BinderFactory {
	public static <T extends Binder> T create(final Class<T> binderType, final Activity activity) {
		final InvocationHandler handler = new ActivityIncovationHandler(binderType, activity);
		@SuppressWarnings("unchecked")
		final T binder = (T) Proxy.newProxyInstance(binderType.getClassLoader(), new Class[] {binderType}, handler);
		return binder;
	}

	public static <T extends Binder> T create(final Class<T> binderType, final Fragment fragment) {
		final InvocationHandler handler = new FragmentInvocationHandler(binderType, fragment);
		@SuppressWarnings("unchecked")
		final T binder = (T) Proxy.newProxyInstance(binderType.getClassLoader(), new Class[]{binderType}, handler);
		return binder;
	}
}
