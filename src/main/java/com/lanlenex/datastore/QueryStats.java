/*
 * Collects call counts and total times for each query and now and then dumps them to a log file.
 * record adds one timing while holding the lock on the stats map, trims the map when it grows too
 * large, and then lets writeLog decide whether a minute of uptime has passed since the last dump.
 * The dump runs while the lock is still held, so the map cannot change while it is being written.
 */
package com.lanlenex.datastore;

import android.os.Build;
import android.os.SystemClock;

import com.dranoria.DatastoreManager;
import com.dranoria.util.StoragePath;
import com.lanlenex.datastore.sql.RawExpr;
import com.lanlenex.util.GpsLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QueryStats {
    /**
     * The map may grow past MAX_STATS up to 110 entries before a trim cuts it back to 100, so
     * sorting does not run on every new key.
     */
    private static final int TRIM_SLACK = 10;
    private static final int MAX_STATS = 100;
    private static final long LOG_INTERVAL_MS = 1000 * 60;

    private final Map<String,Stat> stats = new HashMap<>();
    /**
     * Scratch list reused for sorting during trims; it is only touched while the stats lock is
     * held.
     */
    private final List<Stat> sortedStats = new ArrayList<>();

    /**
     * Starts at 0, so the first dump happens once uptime passes one minute.
     */
    private long lastLogTime;

    private static class Stat implements Comparable<Stat> {
        private final String key;
        private int callCount;
        private long totalTime;

        Stat(String key) {
            this.key = key;
        }

        static int getCallCount(Stat stat) {
            return stat.callCount;
        }

        static String getKey(Stat stat) {
            return stat.key;
        }

        static long getTotalTime(Stat stat) {
            return stat.totalTime;
        }

        static void setCallCount(Stat stat, int callCount) {
            stat.callCount = callCount;
        }

        static void setTotalTime(Stat stat, long totalTime) {
            stat.totalTime = totalTime;
        }

        /**
         * Integer average; callCount is at least 1 for each stored Stat because record increments
         * it before storing.
         */
        private long averageTime() {
            return totalTime / callCount;
        }

        @Override
        public boolean equals(Object o) {
            return averageTime() == ((Stat) o).averageTime();
        }

        @SuppressWarnings("cast")
        public int compareTo(Stat o) {
            return (int) (averageTime() - o.averageTime());
        }

        @Override
        public String toString() {
            return "{calls=" + callCount + ", avg=" + averageTime() + "}";
        }
    }

    private void writeLog() {
        final long now = SystemClock.uptimeMillis();
        if (lastLogTime + LOG_INTERVAL_MS < now) {
            this.lastLogTime = now;
            final Datastore datastore = DatastoreManager.requireDatastore();
            final File logFile = StoragePath.fromPreferences().fileFor(StoragePath.Type.LOG,
                    "perf.log");
            // FileWriter replaces the file, so perf.log holds only the latest dump.
            try (Writer writer = new FileWriter(logFile)) {
                writer.write("GPS Essentials database log written " + new Date());
                writer.write('\n');
                writer.write("Database version " + DatastoreManager.INSTANCE.sqliteVersion());
                writer.write('\n');
                writer.write(Build.FINGERPRINT);
                writer.write('\n');
                writer.write('\n');
                for (Map.Entry<String, Stat> entry : stats.entrySet()) {
                    final String key = entry.getKey();
                    writer.write("SQL: ");
                    writer.write(key);
                    writer.write('\n');

                    try {
                        // Each key is handed back to the datastore as raw SQL; if that fails, the
                        // error message is written in place of the result.
                        writer.write(datastore.queryString(RawExpr.raw(key)));
                    } catch (DatastoreException e) {
                        writer.write("Cannot explain: ");
                        writer.write(e.getMessage());
                    }

                    writer.write("calls ");
                    final Stat value = entry.getValue();
                    writer.write(String.valueOf(Stat.getCallCount(value)));
                    writer.write("\n");
                    writer.write("avg ");
                    // Integer division, so a total of 250 over 3 calls prints 83.
                    writer.write(String.valueOf(Stat.getTotalTime(value) /
                            Stat.getCallCount(value)));
                    writer.write("\n");
                    writer.write("--------------------------------------\n");
                }
                writer.close();
            } catch (IOException e) {
                GpsLog.errorWithTrace("Cannot write log", e);
            }
        }
    }

    public void record(String wanted, String sql, long dt) {
        synchronized (stats) {
            // Without a separate label the SQL text itself is the key, so identical statements
            // share one Stat.
            if (wanted == null) {
                wanted = sql;
            }
            Stat stat = stats.get(wanted);
            if (stat == null) {
                stat = new Stat(wanted);
            }
            Stat.setCallCount(stat, Stat.getCallCount(stat) + 1);
            Stat.setTotalTime(stat, Stat.getTotalTime(stat) + dt);
            stats.put(wanted, stat);
            stats.entrySet().iterator();
            // For example, 111 keys exceed 110, so the sorted loop removes 11 entries and leaves
            // 100.
            if (stats.size() > MAX_STATS + TRIM_SLACK) {
                sortedStats.clear();
                sortedStats.addAll(stats.values());
                Collections.sort(sortedStats);
                // Drop the entries with the lowest average time first
                int index = 0;
                while (stats.size() > MAX_STATS) {
                    final Stat cut = sortedStats.get(index++);
                    final Stat removed = stats.remove(Stat.getKey(cut));
                    if (removed == null) {
                        break;
                    }
                }
            }
            writeLog();
        }
    }
}
