/*
 * Static helpers that turn entity classes and objects into SQLite statements. Table and column
 * names come from the bean view of the annotated entity type, and values are bound or read through
 * a ConverterMap. Each entry point resolves the annotated type with findEntity first, so an
 * implementing class maps to its annotated interface's table. Platform SQLException is wrapped in
 * DatabaseException. The _id column is the primary key and is filled from the row id on a first
 * insert.
 */
package com.lanlenex.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.lanlenex.sqlite.ast.Insert;
import com.lanlenex.util.Bean;
import com.lanlenex.util.Beans;
import com.lanlenex.util.Property;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

final class SqlUtils {

	/**
	 * Selector with a single placeholder; delete binds the id value to it at index 1.
	 */
	private static final String ID_FIELD_SELECTOR = BaseColumns._ID + "=?";

	public static final String ID_FIELD_NAME = BaseColumns._ID;

	// <editor-fold desc="Constructors" defaultstate="collapsed">
	// ////////////////////////////////////////////////////////////////////////////////////////////
	// Constructors
	//
	
	private SqlUtils() {
	}
	
	// </editor-fold>
	
	// <editor-fold desc="DDL operations" defaultstate="collapsed">
	// ////////////////////////////////////////////////////////////////////////////////////////////
	// DDL operations
	//
	
	static <T> Class<T> findEntity(final Class<?> impl) {
		// The class itself is checked first, then the interfaces it implements directly, as the
		// connection's scan does; superclasses are not checked. The first annotated one wins.
		if (impl.isAnnotationPresent(Entity.class)) {
			@SuppressWarnings("unchecked")
			final Class<T> type = (Class<T>) impl;
			return type;
		}
		for (final Class<?> intf : impl.getInterfaces()) {
			if (intf.isAnnotationPresent(Entity.class)) {
				@SuppressWarnings("unchecked")
				final Class<T> type = (Class<T>) intf;
				return type;
			}
		}
		// Reached when neither the class nor a directly implemented interface carries the
		// annotation. This exception is unchecked, so it passes through the callers' SQLException
		// wrappers.
		throw new IllegalArgumentException("No entity definition found for "
				+ impl);
	}

	/**
	 * The table name is the bean name of the resolved entity type, not of the passed class, so two
	 * classes implementing one annotated interface share a table.
	 */
	private static String getName(final Class<?> type) {
		final Bean bean = Beans.fromType(SqlUtils.findEntity(type));
		return bean.getName();
	}

	static void dropTable(final SQLiteDatabase db, final Class<?> type)
	        throws DatabaseException {
		try {
			final String name = getName(type);
			// "if exists" makes dropping a table that is not there a no-op instead of an
			// SQLException.
			final StringBuilder sb =
				new StringBuilder("drop table if exists " + name);
			db.execSQL(sb.toString());
		} catch (final SQLException e) {
			throw new DatabaseException(e);
		}
	}

	static void createOrUpdateTable(final SQLiteDatabase db,
	        final ConverterMap map, final Class<?>[] types)
	        throws DatabaseException {
		try {
			// The id column type comes only from the _id property of the first type. For example,
			// types A(_id, title) and B(title, done) give "create table if not exists A(_id <type
			// of A's _id> primary key,title,done)". The shared title appears once because the
			// LinkedHashSet drops duplicates and keeps first-seen order. Non-id columns get no
			// declared type.
			final Bean firstBean =
				Beans.fromType(SqlUtils.findEntity(types[0]));
			final Property idProperty = firstBean.getProperty(ID_FIELD_NAME);
			
			final Set<String> columns = new LinkedHashSet<String>();
			for (final Class<?> type : types) {
				final Bean bean = Beans.fromType(SqlUtils.findEntity(type));
				
				for (final Property property : bean.getProperties()) {
					final String n = property.getName();
					if (!ID_FIELD_NAME.equals(n)) {
						columns.add(n);
					}
				}
			}
			
			final SqlType sqlType =
				map.get(idProperty.getType()).getType();
			
			final String name = getName(types[0]);
			
			final StringBuilder sb =
				new StringBuilder("create table if not exists " + name +
					"(" + ID_FIELD_NAME + " " + sqlType.getName() +
					" primary key");
			
			for (final String column : columns) {
				sb.append(",");
				sb.append(column);
			}
			sb.append(")");
			db.execSQL(sb.toString());
		} catch (final SQLException e) {
			throw new DatabaseException(e);
		}
	}

	// </editor-fold>

	// <editor-fold desc="DML operations" defaultstate="collapsed">
	// ////////////////////////////////////////////////////////////////////////////////////////////
	// DML operations
	//
	
	static void delete(final SQLiteDatabase db, final ConverterMap map,
	        final Object obj)
	        throws DatabaseException {
		try {
			if (obj == null) {
				throw new NullPointerException();
			}
			final Bean bean = Beans.fromType(SqlUtils.findEntity(obj
				.getClass()));
			final String name = bean.getName();
			
			final SQLiteStatement stm =
					db.compileStatement("delete from " + name +
						" where " + ID_FIELD_SELECTOR);
			try {
				// The id is read from the object's _id property and bound through the converters.
				// The statement is closed in finally even if binding or execution fails.
				map.bind(stm, 1, bean.getProperty(ID_FIELD_NAME).getValue(obj));
				stm.execute();
			} finally {
				stm.close();
			}
		} catch (final SQLException e) {
			throw new DatabaseException(e);
		}
	}

	static void deleteAll(final SQLiteDatabase db, final Class<?> type,
	        final String selection, final ConverterMap map,
	        final Object... args)
	        throws DatabaseException {
		try {
			final Bean bean = Beans.fromType(SqlUtils.findEntity(type));
			final String name = bean.getName();
			
			final StringBuilder sb = new StringBuilder("delete from ");
			sb.append(name);
			// A null selection deletes every row of the table. Otherwise the selection's
			// placeholders are filled from args, with args[0] going to index 1.
			if (selection != null) {
				sb.append(" where ");
				sb.append(selection);
			}
			
			final SQLiteStatement stm = db.compileStatement(sb.toString());
			// bind indexes are 1-based
			for (int i = 1; i <= args.length; i ++) {
				map.bind(stm, i, args[i - 1]);
			}

			try {
				stm.execute();
			} finally {
				stm.close();
			}
		} catch (final SQLException e) {
			throw new DatabaseException(e);
		}
	}

	static void insertOrUpdate(final SqliteConnection connection, final Object obj)
			throws DatabaseException {
		try {
			if (obj == null) {
				throw new NullPointerException();
			}
			final Bean bean = Beans.fromType(SqlUtils.findEntity(obj.getClass()));
			final String name = bean.getName();
			final Object id = bean.getValue(obj, ID_FIELD_NAME);
			
			final Insert stm = new Insert();
			// An object without an id becomes a plain insert. One with an id is built as a
			// replace, so an existing row with that primary key is overwritten.
			stm.setReplace(id != null);
			stm.setTable(name);
			
			final Collection<Property> properties = bean.getProperties();
			// Every property, _id included, becomes a parameter carrying its current value on the
			// object.
			for (final Property prop : properties) {
				stm.addParameter(prop.getName(), bean.getValue(obj, prop.getName()));
			}
			
			final SQLiteStatement s = stm.build(connection);
			try {
				final Long rowid = s.executeInsert();
				
				// Only a new object gets its id written back. executeInsert returns the row id
				// SQLite assigned, for example 12, and that becomes the object's _id.
				if (id == null) {
					bean.setValue(obj, ID_FIELD_NAME, rowid);
				}
			} finally {
				s.close();
			}
		} catch (final SQLException e) {
			throw new DatabaseException(e);
		}
	}
	
	static void load(final ConverterMap converters, final Object obj,
	        final SQLiteDatabase db, final Cursor cur)
	        throws DatabaseException {
		try {
			if (obj == null) {
				throw new NullPointerException();
			}
			final Bean bean = Beans.fromType(SqlUtils.findEntity(obj.getClass()));
			
			// Columns are matched to properties by name, and a column without a matching property,
			// such as a computed count, is skipped. Values come from the cursor's current row, so
			// the cursor must already be positioned.
			for (int i = 0; i < cur.getColumnCount(); i ++) {
				final String col = cur.getColumnName(i);
				final Property prop = bean.getProperty(col);
				if (prop != null) {
					final Object v = converters.load(cur, i, prop.getType());
					bean.setValue(obj, prop.getName(), v);
				}
			}
		} catch (final SQLException e) {
			throw new DatabaseException(e);
		}
	}
	
	// </editor-fold>
	
}
