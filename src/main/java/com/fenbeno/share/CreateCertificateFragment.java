/*
 * Wizard page where the user enters an email address and requests a certificate. The field is
 * prefilled from the stored certificate, or from saved state after recreation, and the address is
 * validated before a CreateCertificateTask runs with the activity, the store and the address. The
 * options menu adds help and settings entries, and the left button steps back through the host.
 */
package com.fenbeno.share;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.BrowseResourceActivity;
import com.dranoria.PreferenceActivity;
import com.dranoria.TaskRunner;
import com.dranoria.res.R;
import com.fenbeno.client.Certificate2;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.util.Intents;
import com.lanlenex.util.Strings;

public class CreateCertificateFragment extends Fragment implements WizardPage {

	@Bind(value = CreateCertificateIds.Email.class)
	TextView emailField;

	/**
	 * Certificate store created in onAttach, which runs before onCreateView reads its email to
	 * prefill the field.
	 */
	private Certificate2 certificate;

	private static final String EMAIL_KEY = "email";

	@Override
	public void configureButtons(WizardHost host) {
		host.getButton(0).setText(R.string.back_text);
		host.getButton(1).setText(R.string.create_label);
		host.getButton(1).setEnabled(true);
		// Clears an error left from an earlier invalid attempt whenever the page is shown again.
		emailField.setError(null);
	}

	/**
	 * Always offered; its place in the wizard order is decided by the host.
	 */
	@Override
	public boolean shouldShow() {
		return true;
	}

	@Override
	public void onLeft(WizardHost host) {
		host.goBack();
	}

	@Override
	public void onRight(WizardHost host) {
		final String email = emailField.getText().toString();
		// Only an address that passes the check starts the task; otherwise the field shows an
		// error and nothing is submitted.
		if (Strings.isEmailAddress(email)) {
			TaskRunner.execute(new CreateCertificateTask(getActivity(), certificate, email));
		} else {
			emailField.setError(getString(R.string.invalid_email_address));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		certificate = new CertificateStore(activity);
		super.onAttach(activity);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.create_certificate, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.create_certificate, container, false);
		Binder.bind(this, view);

		// Text saved from the previous instance takes precedence over the stored email, so the
		// user's edits survive recreation.
		if (savedInstanceState != null) {
			emailField.setText(savedInstanceState.getString(EMAIL_KEY));
		} else {
			emailField.setText(certificate.getEmail());
		}

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean result;
		final int itemId = item.getItemId();
		if (itemId == R.id.help) {
			BrowseResourceActivity.start(getActivity(), R.raw.view_certificate);
			result = true;
		} else if (itemId == R.id.settings) {
			startActivity(Intents.create(getActivity(), PreferenceActivity.class));
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * The typed text is saved under EMAIL_KEY and restored in onCreateView.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EMAIL_KEY, emailField.getText().toString());
	}

	private interface CreateCertificateIds {

		class Email extends IdBinding {
			public Email() {
				id(R.id.email);
			}
		}
	}
}
