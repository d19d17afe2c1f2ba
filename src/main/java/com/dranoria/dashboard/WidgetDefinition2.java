package com.dranoria.dashboard;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.view.View;

import java.util.Observable;

/**
 * Creates {@link Widget widgets}.
 * 
 * 
 */
public interface WidgetDefinition2 {

	/**
	 * Get the tag.
	 */
	@NotNull
	String getTag();

	/**
	 * Create the widget.
	 * 
	 * @param context
	 *            the Android context to be passed into the widget
	 * @param widgetHost
	 *            the host
	 * @return the newly created widget
	 */
	@NotNull
	Widget createWidget(@NotNull Context context, @NotNull WidgetHost widgetHost);

	/**
	 * Get a description.
	 */
	@NotNull
	CharSequence getDescription();

	/**
	 * Get the title.
	 * 
	 * @return the title
	 */
	@NotNull
	CharSequence getTitle();

	/**
	 * Let the user configure the widget.
	 * 
	 * @param context
	 *            the context
	 */
	void configure(@NotNull Context context);

	/**
	 * Deserialize.
	 * 
	 * @param state
	 *            the object to deserialize from
	 */
	void deserialize(@NotNull DashboardData state);

	/**
	 * Serialize.
	 * 
	 * @param dashboardData
	 *            the object the state is written to
	 */
	void serialize(@NotNull DashboardData dashboardData);

    /**
     * Callers can register java.util.Observer instances on the returned Observable.
     */
    @NotNull Observable getObservable();

    void onTap(@NotNull View view);

}
