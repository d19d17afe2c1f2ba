/*
 * Watch dashboard that shows a grid of widgets described by a config from the peer. On resume it
 * sends FETCH_DASHBOARD with the window Rect from its arguments. DASHBOARD_CHANGED triggers
 * another fetch, and DASHBOARD_CONFIG rebuilds the grid: the unit and position codes go into
 * formatSettings, and widgets are recreated with formatters that reach back to this fragment
 * through measureFormatter. Widgets pause in onPause and resume only after a config has been
 * applied. In ambient mode the AmbientLayout blocks touches and the grid switches to the ambient
 * theme. The fragment registers with its MainActivity host on attach and unregisters on detach.
 */
package com.dranoria.wear;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranoria.R;
import com.dranoria.dashboard.DashboardConfig;
import com.dranoria.dashboard.DashboardFormatters;
import com.dranoria.dashboard.DashboardWidgetTheme;
import com.dranoria.dashboard.ValueManager;
import com.dranoria.dashboard.Widget;
import com.dranoria.dashboard.WidgetEntry;
import com.dranoria.dashboard.WidgetGrid.Position;
import com.dranoria.dashboard.WidgetGridView;
import com.dranoria.dashboard.WidgetHost;
import com.dranoria.dashboard.WidgetSize;
import com.dranoria.dashboard.WidgetTheme;
import com.dranoria.dashboard.WidgetThemes;
import com.dranoria.format.FormatSettings;
import com.dranoria.format.MeasureFormatter;
import com.dranoria.format.MeasureFormatterProvider;
import com.dranoria.id.HasAddId;
import com.dranoria.id.HasAmbientId;
import com.dranoria.id.HasBackId;
import com.dranoria.id.HasCancelId;
import com.dranoria.id.HasGridId;
import com.dranoria.id.HasNowId;
import com.dranoria.id.HasSecondaryId;
import com.dranoria.id.HasWaypointMessageId;
import com.lanlenex.bind.Bindery;
import com.lanlenex.bind.Latched;
import com.lanlenex.util.Logger;

public final class DashboardFragment extends ClientFragment implements MeasureFormatterProvider, WidgetHost, HasAmbientEvents {

    private interface L extends HasAddId, HasNowId, HasCancelId, HasBackId, HasWaypointMessageId, HasSecondaryId, HasGridId, HasAmbientId {
    }

    /**
     * Argument key for the window Rect, written in instantiate and read in fetchDashboard.
     */
    private static final String WINDOW = "window";
    private static final String TAG = DashboardFragment.class.getSimpleName();

    @Latched(HasGridId.Grid.class)
    private WidgetGridView grid;

    @Latched(HasAmbientId.Ambient.class)
    private AmbientLayout ambient;

    /**
     * Replaced with a new set each time a config arrives.
     */
    private ValueManager values;

    /**
     * Kept for the fragment's lifetime so each config's codes are compared with the previous ones.
     */
    private FormatSettings formatSettings = new FormatSettings();

    /**
     * Use this instead of a constructor: fetchDashboard reads the window argument set here, on
     * every resume.
     */
    public static DashboardFragment instantiate(Context context, Rect window) {

        Bundle args = new Bundle();
        args.putParcelable(WINDOW, window);

        DashboardFragment fragment = (DashboardFragment) Fragment.instantiate(context, DashboardFragment.class.getName());
        fragment.setArguments(args);
        return fragment;
    }

    private void fetchDashboard() {
        Rect window = getArguments().getParcelable(WINDOW);
        Messages.FETCH_DASHBOARD.buildUpon().setContent(window).build().send(client);
    }

    @Override
    protected void onMessageReceived(Message message) {
        if (message.is(Messages.DASHBOARD_CHANGED)) {
            fetchDashboard();
        } else if (message.is(Messages.DASHBOARD_CONFIG)) {

            DashboardConfig config = DashboardConfig.Companion.parse((String) message.getContent());

            // The codes are set before the widgets below are created, so formatters obtained from
            // now on match this config. The settings rebuild only if a code changed.
            formatSettings.setUnitCode(config.getUnit());
            formatSettings.setCoordinateFormat(config.getPositionFormat());

            // Clearing first keeps repeated configs from stacking duplicate widgets.
            grid.removeAllWidgets();
            grid.setEmptyMessage(R.string.dashboard_empty);

            // Built after the codes are set, with this fragment as the provider of formatters.
            values = new DashboardFormatters().buildFormatters(getActivity().getApplicationContext(), this);

            // Widget positions are shifted by this scroll origin: a widget at column 5, row 3 with
            // scroll column 2, row 1 lands at column 3, row 2.
            Position scroll = config.getPosition();

            for (WidgetEntry widget :  config) {
                String widgetName = widget.getName();
                Position pos = widget.getPosition();
                Widget widgetInstance = grid.addWidget(values, widgetName, pos.getCol() - scroll.getCol(), pos.getRow() - scroll.getRow());
                // State is restored after the widget is added to the grid.
                widgetInstance.restoreState(widget.getState());
            }

            grid.requestLayout();
            // The only resume of widgets; onResume just fetches, so widgets stay paused until this
            // config has been applied.
            grid.resumeWidgets();
        }
    }

    @Override
    public WidgetTheme getTheme() {
        // Builds a new theme object on every call.
        return new DashboardWidgetTheme(getActivity(), R.style.DashboardWidgetStyle_Modern);
    }

    @Override
    public MeasureFormatter measureFormatter() {
        // Uses the application context, so the result doesn't keep this activity.
        return formatSettings.getFormatter(getActivity().getApplicationContext());
    }

    @Override
    public void onAttach(Activity activity) {
        // After the base class creates the client, the host is cast to MainActivity to register
        // this fragment, so any other host fails here.
        super.onAttach(activity);
        ((MainActivity)activity).onFragmentAdded(this);
    }

    /**
     * Unregisters before the base detach, while getActivity still returns the host.
     */
    @Override
    public void onDetach() {
        ((MainActivity)getActivity()).onFragmentRemoved(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dashboard_fragment, container, false);
        Bindery.bind(this, view);

        // Fixed tiny widget size and dark theme suit the watch screen; ambient mode swaps the
        // theme later.
        grid.setWidgetSize(WidgetSize.TINY);
        grid.setWidgetTheme(WidgetThemes.resolve(grid.getContext(), "dark"));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Widgets pause here and resume only after the next config has been applied.
        grid.pauseWidgets();
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchDashboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Widgets are destroyed once the fragment itself is being destroyed.
        grid.destroyWidgetsNow();
    }

    /**
     * Relayout so the widgets pick up the new theme.
     */
    private void setTheme(String theme) {
        grid.setWidgetTheme(WidgetThemes.resolve(grid.getContext(), theme));
        grid.requestLayout();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        Logger.d("Dashboard entering ambient mode");
        // The layout is told first so touches are blocked before the theme changes.
        ambient.onEnterAmbient(ambientDetails);
        setTheme("ambient");
    }

    @Override
    public void onExitAmbient() {
        Logger.d("Dashboard leaving ambient mode");
        ambient.onExitAmbient();
        // Restores the same dark theme set in onCreateView.
        setTheme("dark");
    }
}
