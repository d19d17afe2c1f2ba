package com.lanlenex.sqlite;

import android.content.Context;

import com.lanlenex.util.ExternalStorage;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Used to include all the resources necessary for running the persistence layer with a
 * particular applications entities.
 */
public abstract class PersistenceUnit {
	/**
	 * Bit flags used by open: EX_SD and EX_PH mark an existing file on the SD card or phone, and
	 * AV_SD marks external storage present.
	 */
	private static final int EX_SD = 0x01;
	private static final int EX_PH = 0x02;
	private static final int AV_SD = 0x04;

	/**
	 * -1 until the subclass calls setVersion in onCreate.
	 */
	private int version = -1;
	private String databaseName;
	private Set<Class<?>> entities = new HashSet<Class<?>>();
	/**
	 * Child of ConverterMap.DEFAULT, so converters added with add override the built-in ones.
	 */
	private ConverterMap converters = new ConverterMap();
	private File phoneLocation;
	private File sdCardLocation;
	private boolean created;

	protected PersistenceUnit() {
	}

	ConverterMap getConverters() {
		return converters;
	}

	/**
	 * Locations are resolved before onCreate so the subclass sees them; created is set last, so
	 * open refuses a unit whose onCreate threw.
	 */
	protected void createInternal(final Context context) {
		phoneLocation = getLocation(context.getFilesDir());
		sdCardLocation = getLocation(ExternalStorage.getDataFolder(context));

		onCreate(context);

		created = true;
	}

	protected void setVersion(final int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Defines an "in memory" database for the persistence unit.
	 */
	public void setInMemoryDatabase() {
		// A null name makes open return null instead of a file.
		databaseName = null;
	}

	/**
	 * Sets the name of the database. This is just the file name of the database. The folders
	 * considered are the app-specific file folder and the external data folder. This decision
	 * is made depending on the existence of SD cards and exernal locations.
	 *
	 * @param databaseName The name of the database file.
	 */
	public void setDatabaseName(final String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void addEntity(final Class<?> type) {
		entities.add(type);
	}

	public void add(final Class<?> sourceType, final Converter converter) {
		converters.put(sourceType, converter);
	}

	public Set<Class<?>> getEntities() {
		return entities;
	}

	private static File getLocation(final File prefix) {
		final File dir = new File(prefix, "databases");
		if (!dir.isDirectory()) {
			// The mkdirs result is not checked; open still builds paths inside this folder.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Chooses the database file. With external storage present the SD file is used, unless only
	 * the phone file exists. Without it, the phone file is used.
	 */
	public File open() {
		if (!created) {
			throw new IllegalStateException("The persistence unit " + getClass().getSimpleName() + " is not initialized\n" +
					"Maybe you have created an instance directly without using PersistenceUnit.newInstance()?");
		}
		final int availability = ExternalStorage.isPresent() ? AV_SD : 0;
		File result;
		if (getDatabaseName() == null) {
			result = null;
		}
		else {
			// EX_SD is only set together with AV_SD, so the cases below cover every combination
			// that can occur.
			int existFlags = availability;
			File sd = null;
			if (availability != 0) {
				sd = new File(sdCardLocation, getDatabaseName());
				if (sd.exists()) {
					existFlags |= EX_SD;
				}
			}
			File ph = new File(phoneLocation, getDatabaseName());
			if (ph.exists()) {
				existFlags |= EX_PH;
			}

			switch (existFlags) {
			case 0:
				result = ph;
				break;
			case AV_SD:
				result = sd;
				break;
			case EX_SD | AV_SD:
				result = sd;
				break;
			case AV_SD | EX_PH:
				result = ph;
				break;
			case EX_SD | EX_PH | AV_SD:
				result = sd;
				break;
			case EX_PH:
				result = ph;
				break;
			default:
				throw new IllegalArgumentException();
			}
		}
		return result;
	}

	public static <T extends PersistenceUnit> T newInstance(final Class<T> unitType, final Context context) {
		try {
			// Needs an accessible no-argument constructor; otherwise this throws
			// IllegalArgumentException.
			T unit = unitType.newInstance();
			unit.createInternal(context);
			return unit;
		}
		catch (final IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
		catch (final InstantiationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public DatabaseConnection openConnection() {
		// Each call creates a new connection.
		return new SqliteConnection(this);
	}

	@Override
	public String toString() {
		return "{name=" + databaseName + ", version=" + version + "}";
	}

	/**
	 * Called once while the persistence unit is being created, before it is marked as
	 * initialized.
	 *
	 * @param context A context.
	 */
	protected abstract void onCreate(final Context context);

	/**
	 *
	 * Called if the database needs to be updated for the persistence unit.
	 *
	 * @param connection The connection to the database.
	 * @param oldVersion The old version as read from the database.
	 * @param newVersion The new version specified by this persistence unit.
	 */
	protected abstract void onUpdate(final DatabaseConnection connection, final int oldVersion, final int newVersion) throws DatabaseException;
}
