/*
 * Full-screen error screen that shows the message passed in its intent and offers to open the
 * account wizard or to start a new synchronization. A LifecycleHelper created in onCreate tracks
 * the sync menu item and is paused and resumed along with the activity. For that reason
 * onCreateOptionsMenu, onPause and onResume all depend on onCreate having run first.
 */
package com.fenbeno.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.TextView;

import com.dranoria.BaseActivity;
import com.dranoria.HintView;
import com.dranoria.id.HasAccountId;
import com.dranoria.id.HasHintId;
import com.dranoria.res.R;
import com.dranoria.streams.LifecycleHelper;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.util.Intents;

public class ShowErrorActivity extends BaseActivity {

	/**
	 * Intent extra key written by createIntent and read back by showMessage.
	 */
	private static final String MESSAGE_EXTRA = "message";

	@Bind(value = ShowErrorIds.Message.class)
	TextView messageView;

	/**
	 * Created in onCreate; it holds the sync menu item and shows sync progress on it.
	 */
	private LifecycleHelper syncHandler;

	@Bind(value = HasHintId.Hint.class)
	HintView hint;

	public ShowErrorActivity() {
		setHelpResource(R.raw.show_error);
	}

	/**
	 * The one place that puts the message into the intent, so showMessage can find it under
	 * MESSAGE_EXTRA.
	 */
	public static Intent createIntent(Context context, String message) {
		final Intent intent = Intents.create(context, ShowErrorActivity.class);
		// Show the error in a new, cleared task
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(MESSAGE_EXTRA, message);
		return intent;
	}

	/**
	 * Reads the message from getIntent() at the time of the call.
	 */
	private void showMessage() {
		final String message = getIntent().getStringExtra(MESSAGE_EXTRA);
		messageView.setText(message);
	}

	@Bind(value = HasAccountId.Account.class)
	public void onAccountClicked() {
		startActivity(Intents.create(this, AccountActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncHandler = new LifecycleHelper(this);
		setContentView(R.layout.show_error_activity);
		Binder.bind(this);
		showMessage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.show_error, menu);
		syncHandler.setSyncItem(menu.findItem(R.id.synchronize));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showMessage();
	}

	@Override
	protected void onPause() {
		syncHandler.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		syncHandler.resume();
		super.onResume();
	}

	@Bind(value = ShowErrorIds.Synchronize.class)
	public void synchronize() {
		// Progress starts before the service is started, so the sync item shows activity
		// immediately.
		syncHandler.startProgress();
		SynchronizationService.start(this);
	}

	/**
	 * Id bindings for the sync item and message view; the account and hint ids come from the
	 * extended interfaces.
	 */
	private interface ShowErrorIds extends HasAccountId, HasHintId {

		class Synchronize extends IdBinding {
			public Synchronize() {
				id(R.id.synchronize);
			}
		}

		class Message extends IdBinding {
			public Message() {
				id(R.id.message);
			}
		}
	}
}
