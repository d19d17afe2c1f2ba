/*
 * Gathers the view and menu id bindings used by this package into one interface by extending the
 * shared Has*Id interfaces and adding package-specific ones. Each nested class is an IdBinding
 * whose constructor registers one resource id from com.dranoria.R through id(). These classes
 * carry no other state; @Bind annotations, as in the activity and fragment here, name a binding
 * class to tie a field or handler method to the view or menu item with that id. Code that needs
 * both the shared ids and these local ones can refer to them all through this single type.
 */
package com.dranoria.streams;

import com.dranoria.R;
import com.dranoria.id.HasAccountId;
import com.dranoria.id.HasAddId;
import com.dranoria.id.HasCancelId;
import com.dranoria.id.HasClearId;
import com.dranoria.id.HasCopyId;
import com.dranoria.id.HasDeleteId;
import com.dranoria.id.HasDescriptionId;
import com.dranoria.id.HasExportId;
import com.dranoria.id.HasHelpId;
import com.dranoria.id.HasHintId;
import com.dranoria.id.HasListId;
import com.dranoria.id.HasMarkIds;
import com.dranoria.id.HasNameId;
import com.dranoria.id.HasPagerId;
import com.dranoria.id.HasPositionId;
import com.dranoria.id.HasRefreshId;
import com.dranoria.id.HasSdCardBusyId;
import com.dranoria.id.HasSelectId;
import com.dranoria.id.HasShowOnMapId;
import com.dranoria.id.HasStarredId;
import com.dranoria.id.HasTabsId;
import com.dranoria.id.HasViewMapId;
import com.lanlenex.bind.IdBinding;

/**
 * Declared without public, so only code in this package can refer to the interface and reach its
 * nested bindings through it.
 */
interface Latches extends HasAccountId, HasAddId, HasCancelId, HasClearId, HasCopyId, HasDeleteId,
        HasDescriptionId, HasExportId, HasHelpId, HasHintId, HasListId, HasMarkIds,
        HasNameId, HasPagerId, HasPositionId, HasRefreshId, HasSdCardBusyId, HasSelectId,
        HasShowOnMapId, HasStarredId, HasTabsId, HasViewMapId {

    /**
     * Only this first group is marked final, which keeps these bindings from being subclassed;
     * otherwise they behave like the rest.
     */
    public final static class Elevation extends IdBinding { public Elevation() { id(R.id.elevation); } }
    public final static class FillElevation extends IdBinding { public FillElevation() { id(R.id.fill_elevation); } }
    public final static class GpsStatusLine1 extends IdBinding { public GpsStatusLine1() { id(R.id.gps_status_line_1); } }
    public final static class GpsStatusLine2 extends IdBinding { public GpsStatusLine2() { id(R.id.gps_status_line_2); } }
    public final static class Marker extends IdBinding { public Marker() { id(R.id.marker); } }
    public final static class Location extends IdBinding { public Location() { id(R.id.location); } }
    public final static class Coordinates extends IdBinding { public Coordinates() { id(R.id.coordinates); } }
    public final static class Area extends IdBinding { public Area() { id(R.id.area); } }
    public final static class Navigate extends IdBinding { public Navigate() { id(R.id.navigate); } }

    /**
     * Classes declared inside an interface are implicitly public and static, so these bare
     * declarations are as accessible as the public static ones below.
     */
    class Details extends IdBinding { public Details() { id(R.id.description); } }
    class Save extends IdBinding { public Save() { id(R.id.save); } }
    class PublicKey extends IdBinding { public PublicKey() { id(R.id.public_key); } }
    class Type extends IdBinding { public Type() { id(R.id.type); } }
    class Open extends IdBinding { public Open() { id(R.id.open); } }

    public static class Text extends IdBinding { public Text() { id(R.id.text); } }
    public static class Capture extends IdBinding { public Capture() { id(R.id.capture); } }

    public static class Properties extends IdBinding { public Properties() { id(R.id.properties); } }
    public static class Duplicate extends IdBinding { public Duplicate() { id(R.id.duplicate); } }
    public static class Pause extends IdBinding { public Pause() { id(R.id.pause); } }
    public static class Resume extends IdBinding { public Resume() { id(R.id.resume); } }
    public static class Record extends IdBinding { public Record() { id(R.id.record); } }
    public static class Repair extends IdBinding { public Repair() { id(R.id.repair); } }
    public static class ViewStyle extends IdBinding { public ViewStyle() { id(R.id.view_style); } }
    public static class ViewPictures extends IdBinding { public ViewPictures() { id(R.id.view_pictures); } }
    public static class ViewChart extends IdBinding { public ViewChart() { id(R.id.view_chart); } }
    public static class Reset extends IdBinding { public Reset() { id(R.id.reset); } }

    /**
     * Each colour and stroke binding points at its own resource id, so a field bound to Color and
     * one bound to StrokeColor resolve to different views.
     */
    class StrokeColor extends IdBinding { public StrokeColor() { id(R.id.strokeColor); } }
    class Color extends IdBinding { public Color() { id(R.id.color); } }
    class ColorNone extends IdBinding { public ColorNone() { id(R.id.color_none); } }
    class StrokeColorNone extends IdBinding { public StrokeColorNone() { id(R.id.strokeColorNone); } }
    class StrokeWidth extends IdBinding { public StrokeWidth() { id(R.id.strokeWidth); } }

    class Submit extends IdBinding { public Submit() { id(R.id.submit); } }

}
