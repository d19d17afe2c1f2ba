package com.dranoria.dashboard;

import I3.k_2;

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
	@k_2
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
	@k_2
	Widget createWidget(@k_2 Context context, @k_2 WidgetHost widgetHost);

	/**
	 * Get a description.
	 */
	@k_2
	CharSequence getDescription();

	/**
	 * Get the title.
	 * 
	 * @return the title
	 */
	@k_2
	CharSequence getTitle();

	/**
	 * Let the user configure the widget.
	 * 
	 * @param context
	 *            the context
	 */
	void configure(@k_2 Context context);

	/**
	 * Deserialize.
	 * 
	 * @param state
	 *            the object to deserialize from
	 */
	void deserialize(@k_2 DashboardData state);

	/**
	 * Serialize.
	 * 
	 * @param dashboardData
	 *            the object the state is written to
	 */
	void serialize(@k_2 DashboardData dashboardData);

    /**
     * Callers can register java.util.Observer instances on the returned Observable.
     */
    @k_2 Observable getObservable();

    void onTap(@k_2 View view);

}
