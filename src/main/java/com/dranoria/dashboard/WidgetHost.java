/*
 * Declares a host that supplies the WidgetTheme used for drawing.
 */
package com.dranoria.dashboard;

public interface WidgetHost {

    WidgetTheme getTheme();

}
