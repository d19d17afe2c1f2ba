/*
 * Keeps one SQLite database per calling thread, opened lazily and registered both in a
 * thread-local and in a map keyed by thread id. Every entity operation goes through SqlUtils on
 * the caller's own database. Construction records each listed entity's ssp, which lets find(Uri)
 * turn a "urn" URI into a lookup by id. Each open also runs the persistence unit's version check,
 * and queries return QueryImpl objects that build entities through fetch.
 */
package com.lanlenex.sqlite;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lanlenex.sqlite.ast.Select;
import com.lanlenex.util.Bean;
import com.lanlenex.util.Beans;
import com.lanlenex.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * A {@link DatabaseConnection} implementation for Android's SQLite facility.
 * </p>
 * 
 * <h3>Thread-independent Querying</h3>
 * 
 * <p>
 * Every thread that uses this connection gets its own connection to the
 * database file. The bookkeeping of thread connections is done in a
 * thread-safe fashion. Internal connections of terminated threads are
 * closed the next time a connection is opened.
 * </p>
 */
public class SqliteConnection implements DatabaseConnection {

	/**
	 * Holds the current thread's database. It is null until open runs on that thread, and again
	 * after close.
	 */
	private final ThreadLocal<SQLiteDatabase> database
		= new ThreadLocal<SQLiteDatabase>();

	private final PersistenceUnit unit;

	private final File file;

	private final ConverterMap converters;

	/**
	 * Maps each entity's ssp to the class listed in the unit. A later entity with the same ssp
	 * replaces the earlier one.
	 */
	private final Map<String, Class<?>> ssps = new HashMap<String, Class<?>>();

	/**
	 * Holds every database opened by any thread, keyed by thread id. All access is synchronized on
	 * this map.
	 */
	private final Map<Long, ConnectionContext> openDatabases
		= new HashMap<Long, ConnectionContext>();

	SqliteConnection(final PersistenceUnit unit) {
		this.unit = unit;
		this.file = unit.open();
		this.converters = unit.getConverters();

		Logger.v("Scanning entities");
		for (final Class<?> clazz : unit.getEntities()) {
			Logger.v("Scanning " + clazz);
			Entity entity = clazz.getAnnotation(Entity.class);
			if (entity == null) {
				Logger.v("No annotation of class, trying interfaces");
				// Only directly implemented interfaces are scanned, matching findEntity, and the
				// first annotated one is used.
				for (final Class<?> intf : clazz.getInterfaces()) {
					Logger.v("Scanning " + intf);
					entity = intf.getAnnotation(Entity.class);
					if (entity != null) {
						Logger.v("Annotation found");
						break;
					}
				}
			}
			if (entity == null) {
				throw new IllegalArgumentException("No " + Entity.class
					+ " annotation found");
			}
			final String ssp = entity.ssp();
			ssps.put(ssp, clazz);
		}
		Logger.i("Finished scanning entities");
	}

	private boolean isOpen() {
		return database.get() != null;
	}

	private void cleanupConnections() {
		synchronized (openDatabases) {
			final Iterator<Map.Entry<Long, ConnectionContext>> i =
				openDatabases.entrySet().iterator();
			
			while (i.hasNext()) {
				final Map.Entry<Long, ConnectionContext> e = i.next();
				final ConnectionContext ctx = e.getValue();
				// Only databases of terminated threads are closed and removed. Databases of live
				// threads stay open even when idle.
				if (ctx.thread.getState() == Thread.State.TERMINATED) {
					final SQLiteDatabase db = ctx.db;
					Logger.d("Closing database " + db.getPath());
					db.close();
					i.remove();
				}
			}
			Logger.d("cleanup left " + openDatabases.size() + " connections");
		}
	}

	private void open() throws DatabaseException {
		try {
			if (!isOpen()) {
				cleanupConnections();
				
				final SQLiteDatabase db;
				// Without a file, each thread gets its own new in-memory database, so rows written
				// on one thread are not seen on another.
				if (file == null) {
					// in-memory database
					Logger.d("Opening database from memory");
					db = SQLiteDatabase.create(null);
				} else {
					// file-based database
					Logger.d("Opening database from file: " + file);
					db = SQLiteDatabase.openOrCreateDatabase(file, null);
				}
				
				synchronized (openDatabases) {
					openDatabases.put(Thread.currentThread().getId(),
						new ConnectionContext(Thread.currentThread(), db));
				}
				// The thread-local is set before checkVersion, so onUpdate can call back into this
				// connection, for example through createTable, without isOpen reporting false and
				// a second database being opened.
				database.set(db);
				
				checkVersion(db);
			}
		} catch (final SQLException e) {
			throw new DatabaseException(e);
		}
	}

	private void checkVersion(final SQLiteDatabase db) throws DatabaseException {
		// onUpdate runs on every open with the stored and the unit's version, even when they are
		// equal. The new version is stored only after it returns.
		unit.onUpdate(this, db.getVersion(),
			unit.getVersion());
		db.setVersion(unit.getVersion());
	}

	@Override
	public void dropTable(final Class<?> entity) throws DatabaseException {
		SqlUtils.dropTable(getDatabase(), entity);
	}

	@Override
	public void createTable(final Class<?>... entity) throws DatabaseException {
		SqlUtils.createOrUpdateTable(getDatabase(), converters, entity);
	}

	@Override
	public void close() {
		// Closes only this thread's database and clears the thread-local, so a later call on this
		// thread opens a new one.
		if (database.get() != null) {
			database.get().close();
			database.set(null);
		}
	}

	@Override
	public void save(final Object obj) throws DatabaseException {
		open();
		SqlUtils.insertOrUpdate(this, obj);
	}

	@Override
	public void remove(final Object obj) throws DatabaseException {
		SqlUtils.delete(getDatabase(), converters, obj);
	}

	@Override
	public void removeAll(final Class<?> type, final String selection,
	        final Object... args)
	        throws DatabaseException {
		SqlUtils.deleteAll(getDatabase(), type, selection, converters, args);
	}

	@Override
	public <T> T find(final Object id, final Class<T> type)
			throws DatabaseException {
		open();
		
		// The id is passed as text (42 becomes "42") and matched against _id. The query is closed
		// whether a row is found or not.
		final Query<T> query =
			createQuery(type, SqlUtils.ID_FIELD_NAME + "=?", null, String.valueOf(id));
		
		try {
			return query.getSingleResult();
		} finally {
			query.close();
		}
	}

	@Override
	public Object find(final Uri uri) throws DatabaseException {
		if (uri == null) {
			throw new NullPointerException("uri");
		}
		// For example, "urn:item#7" gives ssp "item" and fragment "7", which loads id 7 of the
		// class registered for that ssp. Any other scheme returns null.
		if ("urn".equals(uri.getScheme())) {
			final String ssp = uri.getSchemeSpecificPart();
			final Class<?> entity = ssps.get(ssp);
			if (entity == null) {
				throw new IllegalArgumentException(ssp + " is an unknown SPP");
			}
			
			final Long id = Long.parseLong(uri.getFragment());

			return find(id, entity);
		} else {
			return null;
		}
	}

	@Override
	public Object find(final Intent intent) throws DatabaseException {
		if (intent == null)
			throw new NullPointerException("intent");
		final Uri uri = intent.getData();

		return uri != null ? find(uri) : null;
	}

	@Override
	public <T>  CursorIterator<T> iterate(final Cursor cursor,
			final Class<T> type) {
		return new CursorIterator<T>(cursor, this, type);
	}

	@Override
	public <T> T fetch(final Cursor cur, final Class<T> type)
			throws DatabaseException {
		try {
			// The type needs an accessible no-argument constructor, and reflection failures are
			// wrapped in DatabaseException.
			final T t = type.newInstance();
			SqlUtils.load(converters, t, getDatabase(), cur);
			return t;
		} catch (final IllegalAccessException e) {
			throw new DatabaseException(e);
		} catch (final InstantiationException e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public <T> Query<T> createQuery(final Class<T> type,
			final String selection,
	        final String order, final String... args)
	        throws DatabaseException {
		final Bean bean = Beans.fromType(SqlUtils.findEntity(type));

		final Select select = new Select();
		select.setTable(bean.getName());
		select.setSelection(selection);
		select.setOrder(order);

		// The args go to rawQuery as plain strings, without the converters. The cursor stays open
		// until the returned query is closed.
		final Cursor cur = getDatabase().rawQuery(select.build(), args);

		return new QueryImpl<T>(this, cur, type);
	}

	@Override
	public <T> Query<T> rawQuery(final Class<T> type,
			final String sql, final String... args)
	        throws DatabaseException {
		final Cursor cur = getDatabase().rawQuery(sql, args);
		return new QueryImpl<T>(this, cur, type);
	}

	public SQLiteStatement compile(final String sql) throws DatabaseException {
		return getDatabase().compileStatement(sql);
	}

	public void bind(final SQLiteStatement stm, final int index,
	        final Object value) {
		converters.bind(stm, index, value);
	}

	@Override
	public long count(final Class<?> type, final String selection,
			final Object... args) throws DatabaseException {
		// For example, count(T, "done=?", 1) builds a count(*) select over T's table and binds 1
		// through the converters at index 1.
		return query(type, "count(*)", selection, args);
	}

	@Override
	public long max(final Class<?> type, final String field,
			final String selection) throws DatabaseException {
		return query(type, "max(" + field + ")", selection);
	}

	@Override
	public long query(final Class<?> type, final String projection,
	        final String selection,
	        final Object... args)
	        throws DatabaseException {
		open();
		
		final Bean bean = Beans.fromType(SqlUtils.findEntity(type));
		final Select select = new Select();
		select.setResult(projection);
		select.setTable(bean.getName());
		select.setSelection(selection);
		
		return query(select.build(), args);
	}

	@Override
	public long query(final String sql, final Object... args)
	        throws DatabaseException {
		// simpleQueryForLong reads the first column of the first row. Arguments are bound 1-based
		// through the converters, and the statement is closed in finally.
		final SQLiteStatement stm = getDatabase().compileStatement(sql);
		for (int i = 1; i <= args.length; i++) {
			bind(stm, i, args[i - 1]);
		}
		try {
			return stm.simpleQueryForLong();
		} finally {
			stm.close();
		}
	}

	@Override
	public SQLiteDatabase getDatabase() throws DatabaseException {
		// Opens the thread's database on first use, which also runs the version check, so callers
		// never see a null database.
		open();
		return database.get();
	}

	@Override
	public void executeSql(final String sql) throws DatabaseException {
		try {
			getDatabase().execSQL(sql);
		} catch (final SQLException e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public File getFile() {
		return file; 
	}
	
	@Override
	public void beginTransaction() throws DatabaseException {
		getDatabase().beginTransaction();
	}
	
	@Override
	public void commitTransaction() throws DatabaseException {
		// Only marks the transaction successful; it commits when endTransaction follows, and
		// ending without this mark rolls it back. Transactions are per thread, since each thread
		// has its own database.
		getDatabase().setTransactionSuccessful();
	}

	@Override
	public void endTransaction() throws DatabaseException {
		getDatabase().endTransaction();
	}

	/**
	 * Pairs a database with the thread that opened it, so cleanup can tell whether that thread has
	 * terminated.
	 */
	private static class ConnectionContext {

		private final Thread thread;

		private final SQLiteDatabase db;

		public ConnectionContext(final Thread thread, final SQLiteDatabase db) {
			this.thread = thread;
			this.db = db;
		}
	}

}
