package com.lanlenex.sqlite;

import android.content.Context;

/**
 * Holds one process-wide connection for the whole app.
 */
public final class Persistence {
	private static DatabaseConnection connection;

	/**
	 * Initialize the persistence layer using the given persistence unit.
	 *
	 * @param context A context.
	 * @param unitType The persistence unit.
	 */
	public static void initialize(final Context context, final Class<? extends PersistenceUnit> unitType) {
		final PersistenceUnit pu = PersistenceUnit.newInstance(unitType, context);
		// Replaces any connection stored by an earlier call.
		connection = pu.openConnection();
	}

	public static DatabaseConnection get() {
		// Fails until initialize has run.
		if (connection == null)
			throw new IllegalStateException("Not initialized");
		return connection;
	}
}
