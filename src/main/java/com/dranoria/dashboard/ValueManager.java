/*
 * Registry of ValueProvider objects keyed by tag. Lookups ask the provider for a fresh Value on
 * each call. Widget creation and JSON serialization both go through those lookups, and flush
 * collects every value into one ValueConfig.
 */
package com.dranoria.dashboard;

import android.content.Context;

import com.dranoria.format.HasUnitFormatter;
import com.dranoria.format.UnitFormatter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ValueManager {

	private final Map<String, ValueProvider> values = new HashMap<String, ValueProvider>();
	private HasUnitFormatter formatterFactory;


    ValueManager(HasUnitFormatter formatterFactory) {
        this.formatterFactory = formatterFactory;
    }
	

	
	UnitFormatter getFormatter() {
		return formatterFactory.getUnitFormatter();
	}
	

	
	/**
	 * Returns the provider map itself, so callers can lock on the same object that holds the
	 * providers.
	 */
	Object synchRoot() {
		return values;
	}
	
	
	/**
	 * A provider with an existing tag replaces the earlier one.
	 */
	public void add(ValueProvider v) {
		values.put(v.getTag(), v);
	}
	
	
	/**
	 * Returns null for an unknown tag.
	 */
	public Value get(String tag) {
        ValueProvider provider = values.get(tag);
        return provider == null ? null : provider.get();
	}
	

	public Set<String> allNames() {
		return values.keySet();
	}

	
	public Widget createWidget(Context context, String tag, WidgetThemeProvider themeProvider) {
		Value value = get(tag);
		return value == null ? null : value.createWidget(context, themeProvider);
	}
	
	
	/**
	 * Each value serializes into a child config named by its tag, and the whole bag is returned as
	 * a JSON string.
	 */
	public String flush() {
        ValueConfig bag = new ValueConfig();
		for (String name : allNames()) {
			Value value = get(name);
			value.serialize(bag.getConfig(name));
		}
		
		return bag.toString();
	}
	
}
