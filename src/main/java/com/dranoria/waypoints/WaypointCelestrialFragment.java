/*
 * Shows sunrise, sunset, moonrise and moonset times for a waypoint's location. onCreate loads the
 * node from the URI in the fragment arguments and leaves it null if loading fails. onCreateView
 * inflates the layout, binds the four TextViews through their ViewSpec classes, then fills them;
 * the binding must come first because updateTexts writes to those fields. With no node all four
 * texts are cleared.
 */
package com.dranoria.waypoints;

import android.app.Fragment;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.ArgumentUris;
import com.dranoria.DataAccess;
import com.dranoria.DranoRia;
import com.dranoria.format.TextViewTarget;
import com.dranoria.format.TimeTextFormatter;
import com.dranoria.res.ids.LayoutIds;
import com.dranoria.res.ids.ViewIds;
import com.fenbeno.model.DomainModel;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.ViewSpec;
import com.lanlenex.datastore.DatastoreException;
import com.lanlenex.datastore.EntityNotFoundException;
import com.lanlenex.util.DateUtil;
import com.lanlenex.util.astro.Horizon;
import com.lanlenex.util.astro.Moon;
import com.lanlenex.util.astro.Sun;

import java.util.Date;

public class WaypointCelestrialFragment extends Fragment {

    private interface ElementIds {

        class Sunrise extends ViewSpec {

            public Sunrise() {
                id(ViewIds.sunrise);
            }

        }

        class Sunset extends ViewSpec {

            public Sunset() {
                id(ViewIds.sunset);
            }

        }

        class Moonrise extends ViewSpec {

            public Moonrise() {
                id(ViewIds.moonrise);
            }

        }

        class Moonset extends ViewSpec {

            public Moonset() {
                id(ViewIds.moonset);
            }

        }

    }

    @Bind(ElementIds.Sunrise.class)
    TextView sunrise;

    @Bind(ElementIds.Sunset.class)
    TextView sunset;

    @Bind(ElementIds.Moonrise.class)
    TextView moonrise;

    @Bind(ElementIds.Moonset.class)
    TextView moonset;

    /**
     * Null when the argument URI could not be loaded; updateTexts treats that as nothing to show.
     */
    private DomainModel.Node node;

    private void updateTexts() {
        if (node == null) {
            sunrise.setText(null);
            sunset.setText(null);
            moonrise.setText(null);
            moonset.setText(null);
        } else {

            final Location location = node.getLocation();

            // Both Dates are passed into Sun.riseAndSet and read afterwards: date is used as the
            // sunrise time and now as the sunset time.
            final Date date = new Date();
            final Date now = new Date();

            Sun.riseAndSet(location, DateUtil.day(new Date()), date, now, Horizon.STANDARD);


            final Date sunSetDate = now;
            final Date sunRiseDate = date;

            final TimeTextFormatter timeTextFormatter = DranoRia.getInstance().getTimeFormatter();
            // Times are formatted straight into the bound TextViews through the shared application
            // formatter.
            timeTextFormatter.format(new TextViewTarget(sunrise), sunRiseDate.getTime(), 1);
            timeTextFormatter.format(new TextViewTarget(sunset), sunSetDate.getTime(), 1);

            // Passed into Moon.riseAndSet in the same way, in rise then set order.
            final Date moonRiseDate = new Date();
            final Date moontSetDate = new Date();

            Moon.riseAndSet(location, DateUtil.day(new Date()), moonRiseDate, moontSetDate, ((Moon) null).horizon);

            timeTextFormatter.format(new TextViewTarget(moonrise), moonRiseDate.getTime(), 1);
            timeTextFormatter.format(new TextViewTarget(moonset), moontSetDate.getTime(), 1);

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        try {
            // Loads before super.onCreate; a missing entity or datastore failure is swallowed and
            // leaves node null.
            final Uri waypointId = ArgumentUris.getUri(this);
            node = DataAccess.load(waypointId, DomainModel.Node.class);
        } catch (EntityNotFoundException ignored) {
        } catch (DatastoreException ignored) {}
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.waypoint_celestrial, container, false);
        // Must run before updateTexts, which writes to the bound TextView fields.
        Binder.bind(this, view);
        updateTexts();
        return view;
    }

}
