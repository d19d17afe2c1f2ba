/*
 * Wizard page that displays the stored certificate's fingerprint, validity period, email and
 * status, together with the sync quota, and offers reset, reset-all, delete and synchronize
 * actions. refreshDisplay reads the certificate store and preferences each time it is called, and
 * it runs again whenever the last-sync preference changes. While the page is resumed, a one-thread
 * scheduler refreshes the last-sync line every ten seconds by posting to the UI thread. onPause
 * cancels that task and onDestroy shuts the scheduler down. onCreate has to run first because it
 * creates the scheduler, the preferences and the store.
 */
package com.fenbeno.share;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.Preferences;
import com.dranoria.res.R;
import com.fenbeno.client.Certificate2;
import com.fenbeno.client.Request;
import com.fenbeno.client.Validity;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.util.PreferenceListeners;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ViewCertificateFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, WizardPage {

	@Bind(value = ViewCertificateIds.Fingerprint.class)
	TextView fingerprintView;

	@Bind(value = ViewCertificateIds.Period.class)
	TextView periodView;

	@Bind(value = ViewCertificateIds.CertEmail.class)
	TextView emailView;

	@Bind(value = ViewCertificateIds.Status.class)
	TextView statusView;

	@Bind(value = ViewCertificateIds.Reset.class)
	TextView resetView;

	@Bind(value = ViewCertificateIds.Quota.class)
	TextView quotaView;

	@Bind(value = ViewCertificateIds.LastSync.class)
	TextView lastSyncView;

	private Preferences preferences;
	private Certificate2 certificate;

	/**
	 * One-thread executor created in onCreate; each onResume schedules a new repeating task on it.
	 */
	private ScheduledThreadPoolExecutor scheduler;
	/**
	 * Handle to the repeating refresh; null while the page is paused.
	 */
	private ScheduledFuture<?> refreshFuture;

	private final Runnable lastSyncUpdater = new Runnable() {
		@Override
		public void run() {
			// A negative time means no sync has happened; otherwise the time is shown relative to
			// now at second resolution, switching to a full date for times more than a week old.
			final long millis = preferences.getFenbenoLastSync();
			if (millis < 0L) {
				lastSyncView.setText(R.string.last_sync_never);
			} else {
				lastSyncView.setText(DateUtils.getRelativeDateTimeString(getActivity(),
						millis, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
			}
		}
	};

	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// Runs on the scheduler thread, which must not touch views, so the update is posted to
			// the UI thread.
			getActivity().runOnUiThread(lastSyncUpdater);
		}
	};

	private void refreshDisplay() {
		final Certificate2 store = new CertificateStore(getActivity());
		// Without a stored certificate, the views keep the text from the layout.
		if (store.hasCertificate()) {
			final String email = store.getEmail();
			final String fingerprint = store.getFingerprint(true);
			fingerprintView.setText(fingerprint);

			final String period = DateUtils.formatDateRange(getActivity(), store.getValidFrom()
					.getTime(), store.getValidTo().getTime(), DateUtils.FORMAT_ABBREV_ALL);
			periodView.setText(period);

			emailView.setText(email);

			final Validity validity = store.getValidity();
			statusView.setText(validity.getCode());
			// Reset is offered only while the certificate is pending or undefined.
			if (validity == Validity.PENDING || validity == Validity.UNDEFINED) {
				resetView.setVisibility(View.VISIBLE);
			} else {
				resetView.setVisibility(View.GONE);
			}

			final long maxQuota = preferences.getFenbenoMaxQuota();
			final long usedQuota = preferences.getFenbenoUsedQuota();
			// A maximum of 0 or less is treated as unknown; otherwise the used and maximum sizes
			// are each formatted as short file sizes into quota_message.
			if (maxQuota > 0L) {
				final String quotaMessage = getString(
						R.string.quota_message,
						Formatter.formatShortFileSize(getActivity(), usedQuota),
						Formatter.formatShortFileSize(getActivity(), maxQuota)
				);
				quotaView.setText(quotaMessage);
			} else {
				quotaView.setText(R.string.quota_unknown);
			}
		}
	}

	@Override
	public void configureButtons(WizardHost host) {
		host.getButton(0).setText(R.string.back_text);
		host.getButton(1).setText(R.string.create_label);
		host.getButton(1).setEnabled(true);
	}

	/**
	 * Offered only when a certificate is stored.
	 */
	@Override
	public boolean shouldShow() {
		return certificate.hasCertificate();
	}

	@Override
	public void onLeft(WizardHost host) {
		host.goBack();
	}

	/**
	 * Delegates to the host, which finishes the activity when this is the last page.
	 */
	@Override
	public void onRight(WizardHost host) {
		host.goNext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// A single thread is enough because the only task it runs is the last-sync refresh.
		scheduler = new ScheduledThreadPoolExecutor(1);
		preferences = AbsPreferenceContainer.newInstance(getActivity(), Preferences.class);
		// Registers for preference changes; onDestroy unregisters.
		PreferenceListeners.register(this);

		certificate = new CertificateStore(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.view_certificate, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.view_certificate, container, false);
		Binder.bind(this, view);
		// Fills the views as soon as they are bound.
		refreshDisplay();
		return view;
	}

	@Bind(value = ViewCertificateIds.DeleteCert.class)
	public void onDeleteCertificate() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.confirmation_title);
		builder.setMessage(R.string.delete_cert_message);
		builder.setPositiveButton(R.string.delete_text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final CertificateStore cs = new CertificateStore(getActivity());
				// Deletion is recorded by marking the stored certificate as revoked, after which
				// the wizard closes.
				cs.setValidity(Validity.REVOKED);
				getActivity().finish();
			}
		});
		builder.show();
	}

	/**
	 * Shuts the scheduler down and unregisters the listener, undoing the setup done in onCreate.
	 */
	@Override
	public void onDestroy() {
		scheduler.shutdown();
		PreferenceListeners.unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return Binder.dispatch(this, item.getItemId(), new Object[0]) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// The executor wraps scheduled runnables, so the task is stopped through its future
		if (refreshFuture != null) {
			// false lets a refresh that is already running finish instead of interrupting it.
			refreshFuture.cancel(false);
			// Cleared so that a later onPause does not cancel an already cancelled future.
			refreshFuture = null;
		}
		super.onPause();
	}

	@Bind(value = ViewCertificateIds.ResetAll.class)
	public void onResetAll() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.confirmation_title);
		builder.setMessage(R.string.reset_all_message);
		builder.setPositiveButton(R.string.remove_all_text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reset-all is submitted to the synchronization service only after the user
				// confirms.
				SynchronizationService.submit(getActivity(), Request.RESET_ALL);
			}
		});
		builder.show();
	}

	/**
	 * Unlike reset-all, a single reset is submitted without asking for confirmation.
	 */
	@Bind(value = ViewCertificateIds.Reset.class)
	public void onResetClicked() {
		SynchronizationService.submit(getActivity(), Request.RESET);
	}

	@Override
	public void onResume() {
		// The first run is immediate, and each later run starts 10 seconds after the previous one
		// ends.
		refreshFuture = scheduler.scheduleWithFixedDelay(refreshTask, 0L, 10L, TimeUnit.SECONDS);
		super.onResume();
	}

	/**
	 * Only a change to the last-sync key redraws the display; other preference changes are
	 * ignored.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("fenbeno_last_sync".equals(key)) {
			refreshDisplay();
		}
	}

	@Bind(value = ViewCertificateIds.Synchronize.class)
	public void synchronize() {
		SynchronizationService.start(getActivity());
	}

	private interface ViewCertificateIds {

		class Fingerprint extends IdBinding {
			public Fingerprint() {
				id(R.id.fingerprint);
			}
		}

		class Period extends IdBinding {
			public Period() {
				id(R.id.period);
			}
		}

		class CertEmail extends IdBinding {
			public CertEmail() {
				id(R.id.cert_email);
			}
		}

		class Status extends IdBinding {
			public Status() {
				id(R.id.status);
			}
		}

		class Reset extends IdBinding {
			public Reset() {
				id(R.id.reset);
			}
		}

		class ResetAll extends IdBinding {
			public ResetAll() {
				id(R.id.reset_all);
			}
		}

		class DeleteCert extends IdBinding {
			public DeleteCert() {
				id(R.id.delete_cert);
			}
		}

		class Quota extends IdBinding {
			public Quota() {
				id(R.id.quota);
			}
		}

		class LastSync extends IdBinding {
			public LastSync() {
				id(R.id.last_sync);
			}
		}

		class Synchronize extends IdBinding {
			public Synchronize() {
				id(R.id.synchronize);
			}
		}
	}
}
