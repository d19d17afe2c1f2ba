/*
 * Produces intents that open AccountActivity, through the class-based factory base.
 */
package com.fenbeno.share;

import com.dranoria.util.ActivityIntentFactory;

public class AccountActivityIntentFactory extends ActivityIntentFactory.ByClass {

	public AccountActivityIntentFactory() {
		super(AccountActivity.class);
	}

}
