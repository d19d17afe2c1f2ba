/*
 * Adapts a Runnable to a Closure; call ignores its arguments and always returns null.
 */
package com.dranoria.bind;

class RunnableClosure extends Closure {
	private final Runnable runnable;

	RunnableClosure(final Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public Object call(final Object... args) {
		runnable.run();
		return null;
	}
}
