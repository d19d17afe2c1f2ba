package com.dranoria.bind;

import android.app.Activity;
import android.content.res.Resources;
import androidx.annotation.Nullable;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the logic behind the annotations. This class access both framework
 * classes such as {@link android.app.Activity} and proxy classes as well as the
 * reflection API.
 */
abstract class AbsInvocationHandler implements InvocationHandler {
	/**
	 * Menu handlers keyed by resource id; filled during bind and read by dispatch.
	 */
	private final SparseArray<CommandHandler> handlers = new SparseArray<CommandHandler>();

	/**
	 * Values returned for binder members by name: the found View, or the boxed id for int members.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final Class<? extends Binder> binderType;
	private final Object target;
	/**
	 * Set only after bind returns, so a bind that throws is retried on the next call.
	 */
	private boolean bindCalled = false;

	protected AbsInvocationHandler(final Class<? extends Binder> binderType, final Object target) {
		this.binderType = binderType;
		this.target = target;
	}

	/**
	 * Returns {@code true} if the given method is part of the {@link Binder} interface.
	 * @param method The method.
	 * @return True or false.
	 */
	private boolean isBinderMethod(final Method method) {
		return method.getDeclaringClass().equals(Binder.class);
	}

	/**
	 * Called before anything else happens to check if the binder "bind" method
	 * has been called or not. The binding is done lazily on first use.
	 * @param view The view we are using for the binding, may be null.
	 */
	private void checkBindCalled(final View view) {
		if (!bindCalled) {
			bind(view);
			bindCalled = true;
		}
	}

	/**
	 * Binder methods bind or dispatch; any other method returns the value stored under its name,
	 * binding first if needed.
	 */
	protected Object invoke(final Method method, final Object[] args) {
		Object result = null;

		final String name = method.getName();

		if (isBinderMethod(method)) {
			if ("bind".equals(name)) {
				// bind(View) looks views up below that view; bind() looks them up in the activity.
				if (method.getParameterTypes().length == 1) {
					checkBindCalled((View) args[0]);
				}
				else {
					checkBindCalled(null);
				}
			}
			else if ("dispatch".equals(name)) {
				// Dispatching before any bind triggers a bind against the activity.
				checkBindCalled(null);
				result = dispatch((MenuItem) args[0]);
			}
			else {
				// Unreachable for the current Binder interface; guards against methods added to it
				// later.
				throw new BindException("This is not a binder method: '" + name + "'");
			}
		}
		else {
			checkBindCalled(null);
			// Null when the name was never bound, or when a @Nullable view was not found.
			result = values.get(name);
		}

		return result;
	}

	/**
	 * Resolves a name to an "id" resource of the app's package, e.g. "ok" to R.id.ok.
	 */
	protected int getId(final Activity activity, final String name) {
		final Resources resources = activity.getResources();
		final String packageName = activity.getPackageName();
		final int id = resources.getIdentifier(name, "id", packageName);
        // getIdentifier returns 0 when no such resource exists.
        if (id == 0)
			throw new BindException("The identifier '" + name + "' is not valid");
		return id;
	}

	/**
	 * Returns true only when a handler is registered for the item's id; the handler's own result
	 * is ignored.
	 */
	protected boolean dispatch(final MenuItem item) {
		final boolean result;

		final int id = item.getItemId();

		final CommandHandler handler = handlers.get(id);
		if (handler == null) {
			result = false;
		}
		else {
			handler.invoke(item);
			result = true;
		}

		return result;
	}

	/**
	 * Binds the target in the context of the given activity. Side effect: The state of this
	 * handler will be changed.
	 * @param activity The activity.
	 * @param view The view, can be null; the views are then looked up in the activity.
	 */
	protected void bind(final Activity activity, final View view) {
		// Every non-Binder method of the binder type must be named after an existing id resource
		// and return a View type or int.
		for (final Method method : binderType.getMethods()) {
			if (isBinderMethod(method))
				continue;

			final ClickHandler clickHandler = method.getAnnotation(ClickHandler.class);
			final SelectHandler commandHandler = method.getAnnotation(SelectHandler.class);
			final Nullable nullable = method.getAnnotation(Nullable.class);

			final String name = method.getName();
			final int id = getId(activity, name);
			final View control;

			final Class<View> viewClass = View.class;
			final Class<?> returnType = method.getReturnType();

			if (viewClass.isAssignableFrom(returnType)) {
				if (view != null) {
					control = view.findViewById(id);
				}
				else {
					control = activity.findViewById(id);
				}
				values.put(name, control);
				// The null is stored before the check, so a @Nullable member reads back as null.
				if (control == null && nullable == null) {
					throw new BindException(name + " (0x" + Integer.toHexString(id) + ") must not be null");
				}
			}
			else if (int.class.isAssignableFrom(returnType)) {
				control = null;
				values.put(name, id);
			}
			else {
				throw new BindException("Unsupported return type '" + returnType + "' in method '" + name + "'");
			}

			if (clickHandler != null && control != null) {
				control.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						try {
							// Calls the first method that getMethods returns for the annotation's
							// class, on the bound target.
							final Method targetMethod = clickHandler.value().getMethods()[0];
							final Class<?>[] parameterTypes = targetMethod.getParameterTypes();
							final Object[] args = new Object[parameterTypes.length];
							for (int i = 0; i < parameterTypes.length; i++) {
								// Every parameter of the click method must accept a View; it
								// receives the clicked view.
								if (viewClass.isAssignableFrom(parameterTypes[i])) {
									args[i] = v;
								}
								else {
									throw new BindException("Don't know how to handle parameter #" + i);
								}
							}
							targetMethod.invoke(target, args);
						}
						catch (final IllegalAccessException e) {
							throw new BindException(e);
						}
						catch (final InvocationTargetException e) {
							throw new BindException(e);
						}
					}
				});
			}

			if (commandHandler != null) {
				final Method targetMethod = commandHandler.value().getMethods()[0];
				// A later member with the same id replaces the earlier handler.
				handlers.put(id, new CommandHandler(targetMethod, target));
			}
		}
	}

	protected abstract void bind(final View view);

	private static class CommandHandler {
		private final Method method;
		private final Object target;

		CommandHandler(final Method method, final Object target) {
			this.method = method;
			this.target = target;
		}

		public Object invoke(final MenuItem item) {
			try {
				// A one-parameter method receives the MenuItem; any other arity is called with no
				// arguments.
				return method.getParameterTypes().length == 1 ? method.invoke(target, item) : method.invoke(target);
			}
			catch (final IllegalAccessException e) {
				throw new BindException(e);
			}
			catch (final InvocationTargetException e) {
				throw new BindException(e);
			}
		}
	}
}
