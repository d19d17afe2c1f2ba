/*
 * Hosts a three-page account wizard (terms of service, creating a certificate, viewing it), with
 * each page a WizardPage fragment shown inside a ViewFlipper. onCreate orders the page ids by
 * whether a certificate is already stored, then opens at the terms page only if that page still
 * needs showing. Pages move the wizard by calling goBack and goNext, which step through pageIds
 * and close the activity past either end. All pages share the left and right buttons, and each
 * page relabels them through configureButtons.
 */
package com.fenbeno.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.dranoria.BaseActivity;
import com.dranoria.HintView;
import com.dranoria.id.HasHintId;
import com.dranoria.id.HasToolbarId;
import com.dranoria.res.R;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.IdBinding;

public class AccountActivity extends BaseActivity implements WizardHost {

	public static final String HINT_EXTRA = "hint";
	public static int termsPage = R.id.terms_of_service;
	/**
	 * Fragment ids of the pages; they are the values stored in pageIds and are also matched
	 * against the flipper's child view ids.
	 */
	public static int createPage = R.id.create_certificate;
	public static int viewPage = R.id.view_certificate;

	@Bind(value = HasToolbarId.Toolbar.class)
	android.support.v7.widget.Toolbar toolbar;

	@Bind(value = HasHintId.Hint.class)
	HintView hint;

	@Bind(value = AccountActivityIds.Switcher.class)
	ViewFlipper switcher;

	@Bind(value = AccountActivityIds.Left.class)
	Button leftButton;

	@Bind(value = AccountActivityIds.Right.class)
	Button rightButton;

	/**
	 * Id of the page on screen; 0 means none has been shown yet, and showPage then skips choosing
	 * a slide animation.
	 */
	private int currentPage;
	/**
	 * Wizard order of page ids, fixed in onCreate before the first indexOf call.
	 */
	private int[] pageIds;

	/**
	 * Linear search for the position of pageId in pageIds; an id absent from the array raises
	 * AssertionError.
	 */
	private int indexOf(int pageId) {
		for (int i = 0; i < pageIds.length; i++) {
			if (pageId == pageIds[i]) {
				return i;
			}
		}

		throw new AssertionError();
	}

	private WizardPage findPage(int id) {
		return (WizardPage) getFragmentManager().findFragmentById(id);
	}

	private void showPage(int pageId) {
		final WizardPage page = findPage(pageId);
		final int index = indexOf(page.getId());
		// A lower index slides in from the left and an equal or higher one from the right, e.g.
		// going from index 2 back to 1 uses slide_in_left.
		if (currentPage != 0) {
			final int currentIndex = indexOf(currentPage);
			if (index < currentIndex) {
				switcher.setInAnimation(this, R.anim.slide_in_left);
				switcher.setOutAnimation(this, R.anim.slide_out_right);
			} else {
				switcher.setInAnimation(this, R.anim.slide_in_right);
				switcher.setOutAnimation(this, R.anim.slide_out_left);
			}
		}

		currentPage = page.getId();
		page.configureButtons(this);

		// Shows the flipper child whose view id equals the fragment id; if no child matches, the
		// displayed child stays as it was.
		for (int i = 0; i < switcher.getChildCount(); i++) {
			final View child = switcher.getChildAt(i);
			if (child.getId() == page.getId()) {
				switcher.setDisplayedChild(i);
			}
		}
	}

	/**
	 * 0 means the left button and 1 the right, the numbers pages pass in; any other value raises
	 * AssertionError.
	 */
	@Override
	public Button getButton(int buttonId) {		
		final Button button;
		switch (buttonId) {
		case 0:
			button = leftButton;
			break;
		case 1:
			button = rightButton;
			break;
		default:
			throw new AssertionError();
		
		}
		return button;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setHelpResource(R.raw.view_certificate);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);

		setSupportActionBar(toolbar);
		l().c(true);

		final Intent intent = getIntent();
		// An optional hint string supplied by the caller is shown in the hint view.
		if (intent.hasExtra(HINT_EXTRA)) {
			hint.showHint(intent.getStringExtra(HINT_EXTRA));
		}
		
		CertificateStore certificateStore = new CertificateStore(getApplicationContext());
		// With a certificate stored, the view page comes before the create page, so index 1 is the
		// view page; otherwise index 1 is the create page.
		boolean isRegistered = certificateStore.hasCertificate();
		if (isRegistered) {
			pageIds = new int[] { termsPage, viewPage, createPage };
		} else {
			pageIds = new int[] { termsPage, createPage, viewPage };			
		}

		// A terms page that was already agreed to is skipped, and the wizard opens directly at
		// index 1.
		if (findPage(termsPage).shouldShow()) {
			showPage(termsPage);
		} else {
			showPage(pageIds[1]);
		}
	}

	/**
	 * Delegates the click to the current page, which decides whether that means going back or
	 * finishing.
	 */
	@Bind(value = AccountActivityIds.Left.class)
	protected void onLeftClicked() {
		findPage(currentPage).onLeft(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean result;
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Bind(value = AccountActivityIds.Right.class)
	protected void onRightClicked() {
		findPage(currentPage).onRight(this);
	}

	/**
	 * From index 0, going back closes the activity; otherwise the previous id in pageIds is shown.
	 */
	@Override
	public void goBack() {
		final int index = indexOf(currentPage);
		if (index == 0) {
			finish();
		} else {
			final int newPage = pageIds[index - 1];
			showPage(newPage);
		}
	}

	@Override
	public void goNext() {
		final int index = indexOf(currentPage);
		// From the last page, e.g. index 2 of 3, the activity finishes instead of wrapping around.
		if (index >= pageIds.length - 1) {
			finish();
		} else {
			final int newPage = pageIds[index + 1];
			showPage(newPage);
		}
	}

	/**
	 * View id bindings for the flipper and the two buttons; the hint and toolbar ids come from the
	 * extended interfaces.
	 */
	private interface AccountActivityIds extends HasHintId, HasToolbarId {

		class Switcher extends IdBinding {
			public Switcher() {
				id(R.id.switcher);
			}
		}

		class Right extends IdBinding {
			public Right() {
				id(R.id.right);
			}
		}

		class Left extends IdBinding {
			public Left() {
				id(R.id.left);
			}
		}
	}
}
