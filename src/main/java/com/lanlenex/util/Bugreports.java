package com.lanlenex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranoria.R;
import com.dranoria.util.HttpClient;
import com.fenbeno.http.HttpRequest;
import com.fenbeno.http.HttpResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Utility class for bug reports processing. It tracks formal information on
 * the device and the state of the Android that is helpful for further
 * resolution of bug reports.
 *
 */
public final class Bugreports {

	/**
	 * A bundle of strings used by this class.
	 *
	 */
	public static class BugreportStrings {

		/**
		 * TypedArray.getText returns null for an attribute absent from the style, so any field may
		 * be null.
		 */
		private final CharSequence title;

		private final CharSequence message;
		private final CharSequence dontAskText;

		private final CharSequence sendButtonText;
		private final CharSequence deferButtonText;
		private final CharSequence cancelButtonText;

		private final CharSequence uploadingMessage;
		private final String strategyPreferenceKey;

		/**
		 * Creates a new instance based on the attributes laid out in the {@code Bugreport} set.
		 *
		 * @param context The context of the instance.
		 */
		public BugreportStrings(Context context, int defStyle) {
			TypedArray array = context.obtainStyledAttributes(defStyle, R.styleable.Bugreport);
			try {
				title = array.getText(R.styleable.Bugreport_android_title);
				message = array.getText(R.styleable.Bugreport_message);
				dontAskText = array.getText(R.styleable.Bugreport_dontAsk);
				sendButtonText = array.getText(R.styleable.Bugreport_sendButton);
				deferButtonText = array.getText(R.styleable.Bugreport_deferButton);
				cancelButtonText = array.getText(R.styleable.Bugreport_cancelButton);
				uploadingMessage = array.getText(R.styleable.Bugreport_uploadingMessage);
				// SharedPreferences key under which the SendStrategy name is stored.
				strategyPreferenceKey = array.getString(R.styleable.Bugreport_strategyPreference);
			} finally {
				// Recycled in finally so the TypedArray goes back to the pool even if a read
				// throws.
				array.recycle();
			}
		}
	}

    /**
     * The recommendation (only a user-interface hint) how to process accumulated bug reports.
     *
     */
    public static enum SendStrategy {
        /**
         * Persisted by name(). Renaming a constant makes valueOf throw for a previously saved
         * value.
         */
        NEVER,
        ALWAYS,
        ASK
    }

	/**
	 * Both are set by collectDeviceInfo, which must run before reports are written or listed.
	 * listReportFiles dereferences bugreportDir directly.
	 */
	private static File bugreportDir;
	private static String deviceInfo;

	private Bugreports() {
		super();
	}

    /**
     * Sets up an uncaught exception handler that will process otherwise unprocessed
     * exceptions and will write bug reports about them.
     */
	public static void installUncaughtHandler() {
		// The previous handler is captured so normal crash handling still runs after the report is
		// written.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				GpsLog.errorWithTrace("Processing top-level exception", e);
				// The report is saved before delegating, because the delegated handler may end the
				// process.
				saveReport(t, e);
				// A plain JVM (the test host) has no previous handler; the crash is logged above.
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(t, e);
				}
			}
		};
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

    /**
     * Initializes the file system and collects the info on device and the OS.
     *
     * @param context The context of the application to extract all necessary
     *      information from.
     */
	public static void collectDeviceInfo(Context context) {
		bugreportDir = new File(context.getFilesDir(), "bugreports");
		// The result is ignored. If the directory is missing, createNewFile later throws, and the
		// save methods swallow that.
		bugreportDir.mkdirs();

		StringWriter info = new StringWriter();
		PrintWriter writer = new PrintWriter(info);

		PackageManager packageManager = context.getPackageManager();
		String packageName;
		String packageVersion;
		try {
			PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
			packageName = pi.packageName;
			// For example, versionName 2.1 and versionCode 42 give "2.1(42)".
			packageVersion = pi.versionName + "(" + pi.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			packageName = "Not found: " + e.getMessage();
			packageVersion = "Not found";
		}
		writer.printf("%s, version %s\n\n", packageName, packageVersion);

		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		writer.printf("By: %s\n", androidId);

		writer.printf("Device: %s\n", Build.DEVICE);
		writer.printf("Fingerprint: %s\n", Build.FINGERPRINT);
		writer.printf("Build: %s\n", Build.DISPLAY);
		writer.printf("Model: %s\n", Build.MODEL);
		writer.printf("Product: %s\n", Build.PRODUCT);
		writer.printf("Android Version: %s\n", Build.VERSION.RELEASE);
		writer.println();

		Configuration configuration = context.getResources().getConfiguration();
		writer.printf("Font scale: %s\n", configuration.fontScale);
		writer.printf("Keyboard: %s\n", configuration.keyboard);
		writer.printf("Locale: %s\n", configuration.locale);
		writer.printf("MCC: %s\n", configuration.mcc);
		writer.printf("MNC: %s\n", configuration.mnc);
		writer.printf("Navigation: %s\n", configuration.navigation);
		writer.println();

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		writer.printf("Display\n");
		writer.printf("  Density: %s (%s x %s dpi)\n", displayMetrics.density, displayMetrics.xdpi, displayMetrics.ydpi);
		writer.printf("  Size: %s x %s px\n", displayMetrics.widthPixels, displayMetrics.heightPixels);
		writer.println();
		// Device info is built once here and reused verbatim in every later report.
		writer.close();
		deviceInfo = info.toString();
	}

	/**
	 * Only this part is gathered at report time: clock, storage, memory and threads.
	 */
	private static void writeEnvironment(PrintWriter writer) throws IOException {
		writer.printf("Created: %s\n", new Date().toString());

		writer.print(deviceInfo);

		// Environment
		String externalStorageState = Environment.getExternalStorageState();
		writer.printf("External Storage: %s\n", externalStorageState);
		writer.println();
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			String path = Environment.getExternalStorageDirectory().getPath();
			writer.printf("SD-Card Path: %s\n", path);
			StatFs stat = new StatFs(path);
			// Cast to long before multiplying to avoid int overflow. 4096-byte blocks × 2,000,000
			// blocks = 8,192,000,000 bytes.
			long total = (long) stat.getBlockSize() * stat.getBlockCount();
			long available = (long) stat.getBlockSize() * stat.getAvailableBlocks();
			// Integer division truncates. 8,192,000,000 / 1024 / 1024 = 7812 MB.
			writer.printf("  Total: %sMB (%s)\n", total / 1024 / 1024, total);
			writer.printf("  Available: %sMB (%s)\n", available / 1024 / 1024, available);
			writer.println();
		}

		String path = Environment.getDataDirectory().getPath();
		writer.printf("Data Path: %s\n", path);
		StatFs stat = new StatFs(path);
		long total = (long) stat.getBlockSize() * stat.getBlockCount();
		long available = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		writer.printf("  Total: %sMB (%s)\n", total / 1024 / 1024, total);
		writer.printf("  Available: %sMB (%s)\n", available / 1024 / 1024, available);
		writer.println();

		Runtime runtime = Runtime.getRuntime();
		writer.printf("Free memory: %s\n", runtime.freeMemory());
		writer.printf("Max memory: %s\n", runtime.maxMemory());
		writer.printf("Total memory: %s\n", runtime.totalMemory());
		writer.println();

		int count = Thread.activeCount();
		writer.printf("Number of active threads: %s\n", count);
		// activeCount is only an estimate. If threads start in between, enumerate silently drops
		// those that don't fit.
		Thread[] threads = new Thread[count];
		Thread.enumerate(threads);
		for (Thread thread : threads) {
			// Threads may end between counting and enumerating, leaving empty slots
			if (thread == null) {
				continue;
			}
			writer.printf("Thread %s='%s', %s (priority=%s)\n",
					thread.getId(),
					thread.getName(),
					thread.getState(),
					thread.getPriority());
		}
	}

    /**
     * Writes a custom bug-report.
     *
     * @param text The content of the bug report.
     */
    public static void saveCustomReport(String text) {
        try {
            // The user text comes before the environment. Any failure is swallowed, so callers
            // never learn whether the file was written.
            File bugfile = createReportFile();
            PrintWriter writer = new PrintWriter(bugfile);
            try {
                writer.printf("Custom bugreport sent by user\n");
                writer.print(text);
                writer.println();
                writeEnvironment(writer);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // Ignore, it is a mess anyway
        }

    }

    /**
     * Stores an exception report in the file system.
     *
     * @param thread The thread the {@code throwable} happened in.
     * @param throwable The throwable that needs to be reported.
     */
	public static void saveReport(Thread thread, Throwable throwable) {
		// Everything is caught so that writing a report from inside the crash handler can never
		// throw.
		try {
			File bugfile = createReportFile();
			PrintWriter writer = new PrintWriter(bugfile);
			try {
				writeEnvironment(writer);

				// A null thread is printed with id -1.
				writer.printf("An exception in thread %s (%s)\n", thread, (thread == null ? -1 : thread.getId()));
				writer.println();

				writer.printf("A top-level exception %s\n", throwable.getClass().getName());
				throwable.printStackTrace(writer);
				writer.println();
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			// Ignore, it is a mess anyway
		}
	}

    /**
     * Stores an exception report in the file system taking the context information
     * from the current thread.
     *
     * @param throwable The throwable that needs to cause the report.
     */
    public static void saveCurrentThreadReport(Throwable throwable) {
		saveReport(Thread.currentThread(), throwable);
	}

    /**
     * Sends bugreports to the server. The bugreports can be automatically or programmatically
     * sent at this point depending on the context and user preferences.
     *
     * @param context The context used to send the report from.
     * @param strings The strings required to handle the bugreport.
     * @param url Upload URL.
     */
    public static boolean sendPendingReports(final Context context, final BugreportStrings strings, final String url) {
		// Returns true when reports existed and a strategy was applied. That includes a deferred
		// dialog or deletion, not only a successful upload.
		File[] files = listReportFiles();
		if (files != null && files.length > 0) {
			applySendStrategy(context, files, strings, url);
			return true;
		}
		return false;
	}

    /**
     * Sends available bugreports to the server (in any case, regardless the
     * preferences).
     *
     * @param context The context used to send the report from.
     * @param strings The strings required to handle the bugreport.
     * @param url Upload URL.
     */
	public static void sendReports(final Context context, final BugreportStrings strings, final String url) {
		File[] files = listReportFiles();
		if (files != null && files.length > 0) {
			uploadReports(context, files, strings, url);
		}
	}

	/**
	 * Must be called on a thread that can show the progress UI. The uploads themselves run on a
	 * new background thread.
	 */
	private static void uploadReports(final Context context, final File[] files, final BugreportStrings strings, final String url) {
        final HttpClient request = new HttpClient(context);
        final ProgressController progress = new ProgressController(context);
        progress.setMessage(strings.uploadingMessage);
        progress.setMax(files.length);
        progress.show();
        new Thread() {
            @Override
            public void run() {
                int done = 0;
                for (File file : files) {
                    // A file is deleted only after a successful upload, so failed reports stay for
                    // the next attempt. Files removed meanwhile are skipped.
                    if (file.exists() && uploadFile(request, file, url)) {
                        file.delete();
                    }
                    // Progress advances for failed files too, so it always reaches files.length.
                    progress.setProgress(++done);
                }
                progress.dismiss(null);
            }
        }.start();
    }

    private static void saveSendStrategy(SharedPreferences preferences, String key, SendStrategy strategy) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, strategy.name());
        // apply() persists asynchronously, but the in-memory value is visible immediately.
        edit.apply();
    }

    private static void deleteFiles(File[] files) {
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Only HTTP 200 counts as success. Any other status or I/O error leaves the file in place.
     */
    private static boolean uploadFile(HttpClient request, File file, String url) {
        try {
            HttpRequest post = request.open(Uri.parse(url));
            post.setPost();
            post.setContentType("text/plain");
            InputStream inputStream;
            try {
                inputStream = new FileInputStream(file);
                try {
                    post.sendStream(inputStream);
                    HttpResponse httpResponse = post.getResponse();
                    return httpResponse.getResponseCode() == 200;
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            } catch (IOException e) {
                // Cannot upload the content, tomorrow is a new day
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private static File[] listReportFiles() {
		// listFiles returns null if the directory is missing or unreadable. That case becomes an
		// empty array.
		File[] files = bugreportDir.listFiles();
		if (files == null) {
			files = new File[0];
		}
		return files;
	}

	/**
	 * Locked on the class so concurrent reports never claim the same name. createNewFile is
	 * atomic, and the loop retries until a free name exists.
	 */
	private static File createReportFile() throws IOException {
		synchronized (Bugreports.class) {
			for (;;) {
				// The name has one-second resolution with hours 1-24 ("kk"). A second report in
				// the same second spins until the clock moves on.
				CharSequence timestamp = DateFormat.format("'bugreport-'yyyyMMddkkmmss", new Date());
				File bugfile = new File(bugreportDir, timestamp.toString());
				if (bugfile.createNewFile()) {
					return bugfile;
				}
			}
		}
	}

	private static void applySendStrategy(Context context, final File[] files, final BugreportStrings strings, final String url) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// ASK is the default when no choice has been saved yet.
		String strategyName = preferences.getString(strings.strategyPreferenceKey, SendStrategy.ASK.name());
		// An unknown stored name makes valueOf throw IllegalArgumentException.
		SendStrategy strategy = SendStrategy.valueOf(SendStrategy.class, strategyName);
		switch (strategy) {
		case NEVER:
			// NEVER discards pending reports without uploading them.
			deleteFiles(files);
			break;
		case ALWAYS:
			uploadReports(context, files, strings, url);
			break;
		case ASK:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(strings.title);
            LayoutInflater inflater = LayoutInflater.from(context);
            View bugreportBody = inflater.inflate(R.layout.bugreport_body, null);
            TextView messageText = (TextView) bugreportBody.findViewById(R.id.message);
            messageText.setText(strings.message);
            final CheckBox dontAsk = (CheckBox) bugreportBody.findViewById(R.id.dont_ask);
            dontAsk.setText(strings.dontAskText);
            builder.setView(bugreportBody);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton(strings.sendButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // A checked box makes "send" permanent (ALWAYS). Otherwise the strategy is
                    // reset to ASK.
                    SendStrategy strategy = dontAsk.isChecked() ? SendStrategy.ALWAYS : SendStrategy.ASK;
                    saveSendStrategy(preferences, strings.strategyPreferenceKey, strategy);
                    uploadReports(context, files, strings, url);
                }
            });
            // Deferring keeps the files, so the dialog appears again on the next call.
            builder.setNeutralButton(strings.deferButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // No operation
                }
            });
			builder.setNegativeButton(strings.cancelButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // A checked box makes "cancel" permanent (NEVER). In both cases the current
                    // files are deleted.
                    SendStrategy strategy = dontAsk.isChecked() ? SendStrategy.NEVER : SendStrategy.ASK;
                    saveSendStrategy(preferences, strings.strategyPreferenceKey, strategy);
                    deleteFiles(files);
                }
            });
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		default:
			break;
		}
	}

}
