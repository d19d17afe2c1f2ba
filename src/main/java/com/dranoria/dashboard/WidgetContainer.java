/*
 * Contract for holders of widgets identified by tag: query, add through a ValueManager, remove by
 * tag, and list names.
 */
package com.dranoria.dashboard;

import java.util.Collection;

public interface WidgetContainer
{

	boolean contains(String tag);


	void removeAllWidgets(String tag);


	void addWidget(ValueManager vm, String tag);


	Collection<String> allWidgetNames();

}
