/*
 * Supplies intents that open EditScriptActivity, through the class-based factory base.
 */
package com.dranoria.script;

import com.dranoria.util.ActivityIntentFactory;

public class EditScriptActivityIntentFactory extends ActivityIntentFactory.ByClass {
	public EditScriptActivityIntentFactory() {
		super(EditScriptActivity.class);
	}
}
