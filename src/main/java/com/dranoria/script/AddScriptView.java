/*
 * A collapsible action-bar view with one text field and an OK button, used to enter the
 * description of a new script. Expanding the view clears the field, focuses it and asks for the
 * soft keyboard. Both the OK button and the keyboard's Done action pass the current text to the
 * listener registered through setAddListener, so a listener must be set before the user can
 * submit.
 */
package com.dranoria.script;

import android.content.Context;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranoria.GpsResources;

public class AddScriptView extends LinearLayout implements CollapsibleActionView, View.OnClickListener {

	public interface ScriptAddListener {

		void onScriptAdded(String description);

	}

	private ScriptAddListener listener;
	private final EditText input;

	/**
	 * Kept as a field so the same instance can be posted when the keyboard should appear and
	 * removed again with removeCallbacks when it should hide.
	 */
	private final Runnable showKeyboard = new Runnable() {
		@Override
		public void run() {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(input, 0);
			}
		}
	};

	public AddScriptView(Context context) {
		this(context, null);
	}

	public AddScriptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(GpsResources.Layout2.add_script_view, this, true);

		final ImageButton okButton = findViewById(GpsResources.Id.ok);

		this.input = findViewById(GpsResources.Id.name);
		okButton.setOnClickListener(this);

		// Labels the keyboard's Done key "Add", so that pressing it calls submit() just as the OK
		// button does.
		input.setImeActionLabel("Add", EditorInfo.IME_ACTION_DONE);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only for Done, which consumes the action; any other action returns
				// false and keeps the keyboard's default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submit();
					return true;
				}
				else {
					return false;
				}
			}
		});

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void submit() {
		// Passes the raw text, which may be empty, because nothing here checks it; the listener
		// field has no null check, so it must be set first.
		listener.onScriptAdded(input.getText().toString());
	}

	private void setImeVisibility(final boolean visible) {
		if (visible) {
			// Posted rather than run at once, so the keyboard request runs on a later pass of the
			// UI loop, after the focus requested in onActionViewExpanded.
			post(showKeyboard);
		}
		else {
			// Cancels a pending show first, so a show still queued cannot reopen the keyboard
			// after it has been hidden.
			removeCallbacks(showKeyboard);
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onActionViewExpanded() {
		// Clears any text left from an earlier expansion before focusing the field and showing the
		// keyboard.
		input.setText(null);
		input.requestFocus();
		setImeVisibility(true);
	}

	@Override
	public void onActionViewCollapsed() {
		// do nothing
	}

	@Override
	public void onClick(View v) {
		submit();
	}

	public void setAddListener(ScriptAddListener listener) {
		this.listener = listener;
	}
}
