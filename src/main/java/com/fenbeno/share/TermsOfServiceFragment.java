/*
 * First wizard page, asking the user to accept the terms of service. Acceptance is stored in
 * Preferences as a version number and counts only when it reaches the version required by
 * resources. Raising that resource value therefore makes the page show again. The checkbox enables
 * the right button, and pressing that button records the required version, commits it and moves to
 * the next page.
 */
package com.fenbeno.share;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dranoria.Preferences;
import com.dranoria.res.R;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.codegen.AbsPreferenceContainer;

public class TermsOfServiceFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
		WizardPage {

	@Bind(value = TermsOfServiceIds.Agree.class)
	CheckBox agreeBox;

	/**
	 * Bundle key that keeps the checkbox state across recreation.
	 */
	private static final String ACK_KEY = "acknowledgementChecked";

	private Preferences preferences;

	/**
	 * Compares the stored version with the required one, e.g. stored 1 and required 2 gives false,
	 * so shouldShow returns true.
	 */
	private boolean isAgreed() {
		final int requiredVersion = getResources().getInteger(
				R.integer.fenbeno_tos_required_version);
		return preferences.getFenbenoTosAgreed() >= requiredVersion;
	}

	@Override
	public void configureButtons(WizardHost host) {
		host.getButton(0).setText(R.string.cancel_text);
		host.getButton(1).setText(R.string.next_text);
		// Next stays disabled until the box is ticked.
		host.getButton(1).setEnabled(agreeBox.isChecked());
	}

	@Override
	public boolean shouldShow() {
		return !isAgreed();
	}

	/**
	 * Cancel closes the whole wizard rather than stepping back.
	 */
	@Override
	public void onLeft(WizardHost host) {
		getActivity().finish();
	}

	@Override
	public void onRight(WizardHost host) {
		final int requiredVersion = getResources().getInteger(
				R.integer.fenbeno_tos_required_version);
		preferences.setFenbenoTosAgreed(requiredVersion);
		// Committed before goNext, so the agreement is persisted even when moving on finishes the
		// activity.
		preferences.commit();
		host.goNext();
	}

	/**
	 * Preferences are created on attach so isAgreed can run in onCreateView.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		preferences = AbsPreferenceContainer.newInstance(activity, Preferences.class);
	}

	/**
	 * Enables Next as the box toggles; the hosting activity must implement WizardHost for this
	 * cast.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((WizardHost) getActivity()).getButton(1).setEnabled(isChecked);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.terms_of_service, container, false);
		Binder.bind(this, view);

		// A fresh start mirrors the stored agreement; after recreation the user's unsaved tick is
		// restored instead.
		if (null == savedInstanceState) {
			agreeBox.setChecked(isAgreed());
		} else {
			agreeBox.setChecked(savedInstanceState.getBoolean(ACK_KEY));
		}
		// The listener is attached after the initial setChecked, so restoring the state does not
		// call back into the host.
		agreeBox.setOnCheckedChangeListener(this);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(ACK_KEY, agreeBox.isChecked());
	}

	private interface TermsOfServiceIds {

		class Agree extends IdBinding {
			public Agree() {
				id(R.id.agree);
			}
		}
	}
}
