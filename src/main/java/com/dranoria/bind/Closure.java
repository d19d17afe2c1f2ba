package com.dranoria.bind;

import java.lang.annotation.Annotation;

/**
 * A callable taking any number of arguments.
 */
public abstract class Closure {
	public static Builder with(final Class<?> type) {
		final Builder builder = new Builder();
		builder.type = type;
		return builder;
	}

	/**
	 * Starts a builder from an object instead of a type.
	 */
	public static Builder with(final Object target) {
		final Builder builder = new Builder();
		builder.target = target;
		return builder;
	}

	public static class Builder {
		private Object target;
		private Class<?> type;
		private Annotation annotation;
		private String name;

		/**
		 * Gibt die Annotation an, mit der die Methode dann aufgerufen wird. Z.B.
		 * {@code ClickHandler}.
		 *
		 * @param annotation The annotation to apply.
		 * @return The very same builder.
		 */
		public Builder annotatedWith(final Annotation annotation) {
			// Stored on the builder only; build does not read it.
			this.annotation = annotation;
			return this;
		}

		public Builder named(final String name) {
			this.name = name;
			return this;
		}

		/**
		 * Returns null.
		 */
		public Closure build() {
			return null;
		}
	}

	public abstract Object call(final Object... args);
}
