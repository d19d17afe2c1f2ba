/*
 * Shows task progress from ProgressListener callbacks: the time remaining, the number of locations
 * loaded, a message, and a progress bar. The views are bound through the ViewIds classes, and a
 * ViewSwitcher flips between its two children. Subclasses decide when to call showLoading.
 */
package com.dranoria.streams;

import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dranoria.core.R;
import com.dranoria.waypoints.Progress;
import com.dranoria.waypoints.ProgressListener;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.util.TimeSpan;

public abstract class ProgressFragment extends BaseFragment implements ProgressListener {

	public interface ViewIds {
		class Switcher extends IdBinding { public Switcher() { id(R.id.switcher); } }
		class Remaining extends IdBinding { public Remaining() { id(R.id.remaining); } }
		class LoadedLocations extends IdBinding { public LoadedLocations() { id(R.id.loaded_locations); } }
		class ProgressView extends IdBinding { public ProgressView() { id(R.id.progress_bar); } }
		class Message extends IdBinding { public Message() { id(R.id.message); } }
	}

    @Bind(ViewIds.Switcher.class)
    protected ViewSwitcher switcher;

    @Bind(ViewIds.Remaining.class)
    protected TextView remainingText;

	@Bind(ViewIds.LoadedLocations.class)
	protected TextView loadedLocationsText;

	@Bind(ViewIds.Message.class)
	protected TextView messageText;

	@Bind(ViewIds.ProgressView.class)
	protected ProgressBar progressBar;

	protected ProgressFragment() {
	}

	protected void showRemaining(final TimeSpan timeSpan) {
		remainingText.setText(timeSpan.format());
	}

	protected void showLoading(boolean loading) {
		if (loading) {
			// Child 1 of the switcher is shown while loading and child 0 otherwise, so the layout
			// must give the switcher at least two children in that order.
			switcher.setDisplayedChild(1);
		} else {
			switcher.setDisplayedChild(0);
		}
	}

	@Override
	public void onProgress(final Progress progress) {
		showRemaining(progress.getRemaining());
		// The count is formatted as a plain decimal integer through String.format with the %d
		// pattern.
		loadedLocationsText.setText(String.format("%d", progress.getLoadedLocations()));
		messageText.setText(progress.getMessage());
		final int currentProgress = progress.getProgress();
		// A negative progress value means the total is not known yet.
		if (currentProgress < 0) {
			progressBar.setIndeterminate(true);
		} else {
			progressBar.setIndeterminate(false);
			// The maximum is set before the value, so the bar measures the current progress
			// against this update's total.
			progressBar.setMax(progress.getMax());
			progressBar.setProgress(currentProgress);
		}
	}
}
