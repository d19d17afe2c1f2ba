/*
 * Looks up converters by exact Java class and hands binding and loading to them, walking up a
 * parent chain when a class has no local entry. The shared DEFAULT map holds the built-in
 * converters and has no parent, so a miss there ends in IllegalArgumentException; maps made with
 * the no-argument constructor fall back to DEFAULT. Classes are HashMap keys, so a subclass does
 * not match an entry for its supertype.
 */
package com.lanlenex.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A converter map is a collection of builtin and programmer-defined converters.
 * Converters are usually used for special field types that are not supported by
 * the database directly.
 */
class ConverterMap {
	/**
	 * The anonymous subclass's initializer block runs after the ConverterMap constructor, so the
	 * map field already exists when these entries are added. Both primitive and boxed keys are
	 * listed because load and bind look types up differently.
	 */
	public static final ConverterMap DEFAULT = new ConverterMap(null) {
		{
			put(String.class, new TextConverter());
			put(short.class, new ShortConverter());
			put(Short.class, new ShortConverter());
			put(int.class, new IntegerConverter());
			put(Integer.class, new IntegerConverter());
			put(long.class, new LongConverter());
			put(Long.class, new LongConverter());
			put(Date.class, new DateConverter());
			put(float.class, new FloatConverter());
			put(Float.class, new FloatConverter());
			put(double.class, new DoubleConverter());
			put(Double.class, new DoubleConverter());
			put(boolean.class, new BooleanConverter());
			put(Boolean.class, new BooleanConverter());
			put(byte[].class, new BlobConverter());
		}
	};

	private final Map<Class<?>, Converter> map = new HashMap<Class<?>, Converter>();
	/**
	 * Null only for a root map; every lookup miss is retried here.
	 */
	private final ConverterMap parent;

	public ConverterMap(final ConverterMap parent) {
		this.parent = parent;
	}

	public ConverterMap() {
		this(DEFAULT);
	}

	/**
	 * A later put for the same class replaces the earlier converter, and local entries shadow the
	 * parent's.
	 */
	public void put(final Class<?> type, final Converter converter) {
		map.put(type, converter);
	}

	/**
	 * Example: a map built with the no-argument constructor and no entries resolves Long.class
	 * through DEFAULT, while an unknown class reaches DEFAULT's null parent and throws.
	 */
	public Converter get(final Class<?> type) {
		Converter converter = map.get(type);
		if (converter == null) {
			if (parent == null) {
				throw new IllegalArgumentException(type + ": No converter found");
			}
			converter = parent.get(type);
		}
		return converter;
	}

	public void bind(final SQLiteStatement stm, final int column, final Object value) {
		// Null values are bound as SQL NULL before any converter is consulted, since there is no
		// runtime class to look up.
		if (value == null) {
			stm.bindNull(column);
		}
		else {
			// Autoboxing means a primitive field's value arrives as its wrapper, e.g. 5 as
			// Integer, so primitive keys never match here.
			final Converter converter = map.get(value.getClass());
			if (converter == null) {
				if (parent == null) {
					throw new IllegalArgumentException(value.getClass() + ": No converter found");
				}
				parent.bind(stm, column, value);
			}
			else {
				converter.bind(stm, column, value);
			}
		}
	}

	public Object load(final Cursor cur, final int column, final Class<?> type) {
		Object value;
		// Uses the caller's declared type, not a value's class, so primitive keys such as
		// int.class are matched here.
		final Converter converter = map.get(type);
		if (converter == null) {
			if (parent == null) {
				throw new IllegalArgumentException(type + ": Don't know how to convert");
			}
			value = parent.load(cur, column, type);
		}
		else {
			value = converter.load(cur, column, type);
		}
		return value;
	}

	private static final class BlobConverter implements Converter {
		@Override
		public SqlType getType() {
			return SqlType.BLOB;
		}

		@Override
		public void bind(final SQLiteStatement stm, final int column, final Object value) {
			stm.bindBlob(column, (byte[]) value);
		}

		@Override
		public Object load(final Cursor cur, final int column, final Class<?> type) {
			return cur.getBlob(column);
		}
	}

	private static final class BooleanConverter implements Converter {
		@Override
		public SqlType getType() {
			return SqlType.INTEGER;
		}

		@Override
		public void bind(final SQLiteStatement stm, final int column, final Object value) {
			stm.bindLong(column, ((Boolean) value) ? 1 : 0);
		}

		@Override
		public Object load(final Cursor cur, final int column, final Class<?> type) {
			// Only a stored 1 reads as true; 0, 2 or -1 all load as false.
			return cur.getLong(column) == 1;
		}
	}

	private static final class DoubleConverter implements Converter {
		@Override
		public SqlType getType() {
			return SqlType.REAL;
		}

		@Override
		public void bind(final SQLiteStatement stm, final int column, final Object value) {
			if (value == null) {
				stm.bindNull(column);
			}
			else {
				stm.bindDouble(column, (Double) value);
			}
		}

		@Override
		public Object load(final Cursor cur, final int column, final Class<?> type) {
			// A NULL column loads as NaN rather than null, so the boxed result is never null.
			return cur.isNull(column) ? Double.NaN : cur.getDouble(column);
		}
	}

	private static final class FloatConverter implements Converter {
		@Override
		public SqlType getType() {
			return SqlType.REAL;
		}

		@Override
		public void bind(final SQLiteStatement stm, final int column, final Object value) {
			if (value == null) {
				stm.bindNull(column);
			}
			else {
				// The float is widened to double for binding; getFloat narrows it back on load.
				stm.bindDouble(column, (Float) value);
			}
		}

		@Override
		public Object load(final Cursor cur, final int column, final Class<?> type) {
			return cur.isNull(column) ? Float.NaN : cur.getFloat(column);
		}
	}

	private static final class DateConverter implements Converter {
		@Override
		public SqlType getType() {
			return SqlType.INTEGER;
		}

		@Override
		public void bind(final SQLiteStatement stm, final int column, final Object value) {
			// Stored as milliseconds since the epoch; load reverses this and returns null for NULL
			// columns.
			stm.bindLong(column, ((Date) value).getTime());
		}

		@Override
		public Object load(final Cursor cur, final int column, final Class<?> type) {
			return cur.isNull(column) ? null : new Date(cur.getLong(column));
		}
	}

	private static final class LongConverter implements Converter {
		@Override
		public SqlType getType() {
			return SqlType.INTEGER;
		}

		@Override
		public void bind(final SQLiteStatement stm, final int column, final Object value) {
			stm.bindLong(column, (Long) value);
		}

		@Override
		public Object load(final Cursor cur, final int column, final Class<?> type) {
			return cur.getLong(column);
		}

	}

	private static final class IntegerConverter implements Converter {
		@Override
		public SqlType getType() {
			return SqlType.INTEGER;
		}

		@Override
		public void bind(final SQLiteStatement stm, final int column, final Object value) {
			stm.bindLong(column, (Integer) value);
		}

		@Override
		public Object load(final Cursor cur, final int column, final Class<?> type) {
			return cur.getInt(column);
		}
	}

	private static final class ShortConverter implements Converter {
		@Override
		public SqlType getType() {
			return SqlType.INTEGER;
		}

		@Override
		public void bind(final SQLiteStatement stm, final int column, final Object value) {
			// Short values are widened to long; load narrows them again with getShort.
			stm.bindLong(column, (Short) value);
		}

		@Override
		public Object load(final Cursor cur, final int column, final Class<?> type) {
			return cur.getShort(column);
		}
	}

	private static final class TextConverter implements Converter {
		@Override
		public SqlType getType() {
			return SqlType.TEXT;
		}

		@Override
		public void bind(final SQLiteStatement stm, final int column, final Object value) {
			stm.bindString(column, (String) value);
		}

		@Override
		public Object load(final Cursor cur, final int column, final Class<?> type) {
			return cur.getString(column);
		}
	}
}
