package com.dranoria.dashboard;

import org.jetbrains.annotations.NotNull;

import com.dranoria.format.Output;

/**
 * A widget definition that accepts an {@link Output}.
 */
public interface WidgetVisitor extends WidgetDefinition2 {

	/**
	 * Adds one callback to WidgetDefinition2, taking an Output.
	 */
	void visit(@NotNull Output output);

}
