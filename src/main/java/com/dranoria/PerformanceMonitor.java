/*
 * Logs frame rate and the share of wall time the calling thread spends running. start records
 * baselines; onFrame counts frames and calls report once more than intervalMillis has passed since
 * the last report, which logs totals since start and since the previous report and resets the
 * counters. create adds a Handler that also reports every interval even when no frames arrive.
 */
package com.dranoria;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

public class PerformanceMonitor {
	private static final int MSG_TICK = 1;

	protected final int intervalMillis;

	private long lastReportThreadTime;
	private long lastUptime;
	private long startThreadTime;
	private long startUptime;
	private int frames;

	public PerformanceMonitor(int intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public static PerformanceMonitor create(final int intervalMillis) {
		return new PerformanceMonitor(intervalMillis) {
			// The Handler binds to the looper of the thread calling create; each report
			// reschedules the next tick in finally, so ticks continue even if logging throws, and
			// removeMessages keeps at most one pending.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_TICK) {
						report();
					}
				}
			};

			@Override
			protected void report() {
				try {
					super.report();
				} finally {
					handler.removeMessages(MSG_TICK);
					handler.sendEmptyMessageDelayed(MSG_TICK, intervalMillis);
				}
			}

			@Override
			public void start() {
				super.start();
				handler.removeMessages(MSG_TICK);
				handler.sendEmptyMessageDelayed(MSG_TICK, intervalMillis);
			}
		};
	}

	public void onFrame() {
		if (lastUptime + intervalMillis < SystemClock.uptimeMillis()) {
			report();
			frames = 0;
		} else {
			frames++;
		}
	}

	protected void report() {
		long endThreadTime = SystemClock.currentThreadTimeMillis();
		long endUptime = SystemClock.uptimeMillis();

		long threadTime = endThreadTime - startThreadTime;
		long uptime = endUptime - startUptime;
		// Integer math happens before widening: 45 frames in 1500 ms gives 30.
		final float framesPerSecond = 1000 * frames / intervalMillis;

		// For example 250 ms of thread time over 1000 ms of uptime gives 25.
		long relTime = 100 * threadTime / uptime;
		long lastThreadTime = endThreadTime - lastReportThreadTime;
		long relTotal = (endThreadTime - lastReportThreadTime) * 100 / (endUptime - lastUptime);

		lastReportThreadTime = endThreadTime;
		lastUptime = endUptime;
		frames = 0;

		Log.i("Performance", "Elapsed Uptime: " + (uptime) + " :: Test Thread Time: " + threadTime + " " + relTime + "% :: Last Thread Time: "
				+ lastThreadTime + " " + relTotal + "% " + framesPerSecond + "fps");
	}

	public void start() {
		// startThreadTime and lastReportThreadTime take thread time; lastUptime and startUptime take uptime.
		lastReportThreadTime = startThreadTime = SystemClock.currentThreadTimeMillis();
		lastUptime = startUptime = SystemClock.uptimeMillis();
	}
}
