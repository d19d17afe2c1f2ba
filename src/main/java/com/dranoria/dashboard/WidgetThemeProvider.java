/*
 * Supplies the WidgetTheme that ValueManager.createWidget passes on to each Value when it builds a
 * widget.
 */
package com.dranoria.dashboard;

public interface WidgetThemeProvider {
	WidgetTheme getTheme();
}
