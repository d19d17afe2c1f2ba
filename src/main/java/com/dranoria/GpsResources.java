/*
 * Maps names to integer resource identifiers, with each kind of resource in its own nested holder
 * class. Every holder has a private constructor, so values are read only as static fields such as
 * GpsResources.Id.map. The holders carry plain numbers and no logic: nothing is computed, no
 * method runs and no call order applies. Leaving Styleable aside, the groups' values climb in
 * declaration order, from Anim at 2130772010 up to Xml at 2132082730, and no two groups' ranges
 * overlap. Styleable is built differently: it pairs int arrays, made of Attr values and lower
 * numbers, with small index fields that give each attribute's position in its array.
 */
package com.dranoria;

/**
 * Resource identifiers of the application, grouped by resource type.
 */
public final class GpsResources {
    /**
     * Every member is static, so no instance is ever needed; the private constructor keeps code
     * outside the class from calling new GpsResources().
     */
    private GpsResources() {

    }

    /**
     * Ten identifiers that run from 2130772010 to 2130772019 with no gap, one step apart in
     * declaration order, so slide_out_right is exactly nine above rotate_in_left. Most other
     * groups have gaps, so this one-step spacing cannot be relied on outside this holder.
     */
    public static final class Anim {
        /**
         * Blocks instantiation; every nested holder below uses the same empty private constructor
         * for the same reason.
         */
        private Anim() {
        }

        /**
         * Like every field in these holders, this is static but not final. An assignment anywhere
         * changes it for every reader in the process. It is read at run time rather than inlined
         * into calling classes, and it cannot be used as a switch case label.
         */
        public static int rotate_in_left = 2130772010;
        public static int rotate_in_right = 2130772011;
        public static int rotate_out_left = 2130772012;
        public static int rotate_out_right = 2130772013;
        public static int slide_in_left = 2130772014;
        public static int slide_in_right = 2130772015;
        public static int slide_in_up = 2130772016;
        public static int slide_out_down = 2130772017;
        public static int slide_out_left = 2130772018;
        public static int slide_out_right = 2130772019;
    }

    /**
     * Forty-eight identifiers running without a gap from 2130903040 to 2130903087. Many come in
     * pairs or triples that share a name stem, such as theme_codes and theme_names, but nothing in
     * this class links the members of a pair except that stem.
     */
    public static final class Array2 {
        private Array2() {
        }

        /**
         * Starts the group at 2130903040; its partner, altitude_modes, is one above it and has no
         * _codes suffix, so lookups must use these exact names.
         */
        public static int altitude_mode_names = 2130903040;
        public static int altitude_modes = 2130903041;
        public static int angular_unit_codes = 2130903042;
        public static int angular_unit_names = 2130903043;
        public static int azimuth_names = 2130903044;
        public static int bearing_codes = 2130903045;
        public static int bearing_names = 2130903046;
        public static int bugreport_codes = 2130903047;
        public static int bugreport_names = 2130903048;
        public static int clamp_heading_codes = 2130903049;
        public static int clamp_heading_names = 2130903050;
        public static int geocoder_codes = 2130903051;
        /**
         * Starts a triple of consecutive values (2130903052 to 2130903054) with the _descriptions
         * and _names entries that follow. The same codes/descriptions/names triple recurs for
         * route_type, terrain_type and travel_mode.
         */
        public static int google_dir_avoid_codes = 2130903052;
        public static int google_dir_avoid_descriptions = 2130903053;
        public static int google_dir_avoid_names = 2130903054;
        /**
         * Pairs with gps_interval_values (2130903056) through a _names/_values stem instead of
         * _codes; track_interval_names and track_interval_values (2130903076 and 2130903077)
         * follow the same pattern.
         */
        public static int gps_interval_names = 2130903055;
        public static int gps_interval_values = 2130903056;
        public static int keep_screen_on_codes = 2130903057;
        public static int keep_screen_on_names = 2130903058;
        public static int map_codes = 2130903059;
        public static int map_names = 2130903060;
        public static int my_location_codes = 2130903061;
        public static int my_location_names = 2130903062;
        public static int position_codes = 2130903063;
        public static int position_names = 2130903064;
        /**
         * Sits between position_names and route_type_codes because of its name; its stem differs
         * from geocoder_codes (2130903051), so the two are not adjacent.
         */
        public static int pref_geocoder_names = 2130903065;
        public static int route_type_codes = 2130903066;
        public static int route_type_descriptions = 2130903067;
        public static int route_type_names = 2130903068;
        public static int temperature_codes = 2130903069;
        public static int temperature_names = 2130903070;
        public static int terrain_type_codes = 2130903071;
        public static int terrain_type_descriptions = 2130903072;
        public static int terrain_type_names = 2130903073;
        public static int theme_codes = 2130903074;
        public static int theme_names = 2130903075;
        public static int track_interval_names = 2130903076;
        public static int track_interval_values = 2130903077;
        public static int travel_mode_codes = 2130903078;
        public static int travel_mode_descriptions = 2130903079;
        public static int travel_mode_names = 2130903080;
        /**
         * Has no _codes or _values partner anywhere in this group.
         */
        public static int type_names = 2130903081;
        public static int unit_codes = 2130903082;
        public static int unit_names = 2130903083;
        public static int widget_renderer_codes = 2130903084;
        public static int widget_renderer_names = 2130903085;
        public static int widget_size_codes = 2130903086;
        /**
         * Ends the group at 2130903087, forty-seven steps above altitude_mode_names, which
         * confirms there is no gap in this holder.
         */
        public static int widget_size_names = 2130903087;
    }

    /**
     * Values rise from 2130968614 to 2130969873 with gaps; for example, activityButtonStyle is
     * 2130968614 and activityClass is 2130968616. Many of these numbers reappear as entries of the
     * Styleable arrays. If one changes here and its array entry does not, the position an index
     * field names no longer holds that attribute.
     */
    public static final class Attr {
        private Attr() {
        }

        /**
         * Lowest value in the group; it appears in no Styleable array, so only code that names
         * this field refers to it.
         */
        public static int activityButtonStyle = 2130968614;
        /**
         * Appears as ActivityButton[2], the slot named by Styleable.ActivityButton_activityClass.
         */
        public static int activityClass = 2130968616;
        public static int activityIcon = 2130968617;
        public static int alienStyle = 2130968626;
        public static int alphaSlider = 2130968629;
        /**
         * Appears as ActivityButton[4] (Styleable.ActivityButton_animate = 4).
         */
        public static int animate = 2130968633;
        public static int aspectViewStyle = 2130968644;
        /**
         * Used twice: DialMenu[2] and PopupDialog[0]. The same attribute therefore has a different
         * index in each array.
         */
        public static int backgroundColor = 2130968656;
        public static int cardStyle = 2130968741;
        public static int chartStyle = 2130968756;
        public static int classicStyle = 2130968800;
        public static int collapsed_height = 2130968821;
        /**
         * Appears as TrashView[2], the last slot of that three-element array.
         */
        public static int colorAccent = 2130968828;
        public static int compassFrameStyle = 2130968871;
        /**
         * This is the group's own attribute, 2130968881; CompassButton[0] holds this value, not
         * one of the lower numbers used for android_-prefixed index fields.
         */
        public static int contentDescription = 2130968881;
        public static int counterClass = 2130968911;
        public static int dashboardTheme = 2130968931;
        public static int dialMenuStyle = 2130968944;
        /**
         * The only entry of ImageFlingView, so Styleable.ImageFlingView_direction is 0.
         */
        public static int direction = 2130968948;
        public static int drag_enabled = 2130968961;
        public static int drag_scroll_start = 2130968962;
        public static int dropLockProximitySquare = 2130968977;
        public static int drop_animation_duration = 2130968978;
        public static int emptyMessage = 2130968990;
        public static int errorColor = 2130969005;
        public static int falseText = 2130969042;
        public static int float_alpha = 2130969049;
        public static int float_background_color = 2130969050;
        public static int gpsColor = 2130969104;
        public static int gridColor = 2130969105;
        public static int hairlineWidth = 2130969107;
        public static int hexValue = 2130969116;
        public static int highlightColor = 2130969122;
        public static int hlineStyle = 2130969127;
        public static int hotspotX = 2130969132;
        public static int hotspotY = 2130969133;
        public static int iconBackground = 2130969136;
        public static int iconOff = 2130969139;
        public static int iconOn = 2130969140;
        public static int iconPrimary = 2130969142;
        public static int iconSecondary = 2130969143;
        public static int infoColor = 2130969166;
        public static int intentFactory = 2130969169;
        public static int labelStyle = 2130969208;
        public static int ledStyle = 2130969289;
        public static int legStyle = 2130969290;
        public static int marqueeHeaderStyle = 2130969325;
        public static int marqueeLayoutStyle = 2130969326;
        public static int maxAspect = 2130969374;
        public static int maxSnrRadius = 2130969380;
        /**
         * Shared by NumberSpinner (slot 0) and SeekBarPreference (slot 5). Because 2130969381 is
         * lower than minValue's 2130969394, maxValue comes first in both arrays.
         */
        public static int maxValue = 2130969381;
        public static int max_drag_scroll_speed = 2130969384;
        /**
         * Slot 1 in NumberSpinner and slot 6 in SeekBarPreference, always one past maxValue, since
         * it is the next-higher value in both arrays.
         */
        public static int minValue = 2130969394;
        public static int modernStyle = 2130969402;
        public static int networkColor = 2130969459;
        public static int openMode = 2130969469;
        /**
         * The only entry of SplitView, so Styleable.SplitView_orientation is 0.
         */
        public static int orientation = 2130969470;
        public static int plainStyle = 2130969501;
        public static int popupDialogStyle = 2130969503;
        public static int primarySrc = 2130969513;
        public static int publicUrl = 2130969516;
        public static int quickNavigationStyle = 2130969523;
        public static int satTextSize = 2130969544;
        public static int satelliteViewStyle = 2130969545;
        /**
         * Shares its name with Drawable2.scale (2131231199) but not its value. This one is
         * Icon[4], the last slot of that array.
         */
        public static int scale = 2130969547;
        public static int scrollIncrement = 2130969554;
        public static int scrollMargin = 2130969555;
        public static int secondarySrc = 2130969560;
        public static int sectionColor = 2130969561;
        public static int selectionColor = 2130969565;
        /**
         * Appears as CardFragmentContainerView[1]; shadowColor, one value higher at 2130969570, is
         * a separate attribute used only by DialMenu.
         */
        public static int shadow = 2130969569;
        public static int shadowColor = 2130969570;
        public static int slide_shuffle_speed = 2130969603;
        public static int slotColor = 2130969605;
        public static int sort_enabled = 2130969609;
        /**
         * Used by DialMenu (slot 5) and PopupDialog (slot 1). Id.strokeColor is a different number
         * (2131296978), so the holder name must be kept when referring to either.
         */
        public static int strokeColor = 2130969642;
        /**
         * The highest entry in ActivityButton, so it takes the last slot of that eight-element
         * array, index 7.
         */
        public static int text = 2130969696;
        public static int track_drag_sort = 2130969825;
        /**
         * The last slot of WidgetGridView, index 8. Id.trash (2131297061) is a different
         * identifier with the same name.
         */
        public static int trash = 2130969832;
        public static int trueText = 2130969836;
        public static int typeface = 2130969838;
        public static int use_default_controller = 2130969852;
        public static int valueBackground = 2130969853;
        public static int vlineStyle = 2130969863;
        public static int warnColor = 2130969866;
        /**
         * The highest value in the group; it appears in no Styleable array.
         */
        public static int widgetGridStyle = 2130969873;
    }

    /**
     * Values rise from 2131099673 to 2131100343 with gaps of very different sizes:
     * android_hilite_blue skips two values after accent, and primary (2131100310) is 523 above
     * icon_light (2131099787).
     */
    public static final class Color2 {
        private Color2() {
        }

        /**
         * Lowest value in the group; the next field, android_hilite_blue, is 2131099676, three
         * above it.
         */
        public static int accent = 2131099673;
        public static int android_hilite_blue = 2131099676;
        public static int android_hilite_dark_grey = 2131099677;
        public static int android_hilite_green = 2131099678;
        public static int android_hilite_light_grey = 2131099679;
        public static int android_hilite_orange = 2131099680;
        public static int android_hilite_pink = 2131099681;
        public static int android_hilite_red = 2131099682;
        public static int android_hilite_yellow = 2131099683;
        public static int background_transparent = 2131099690;
        public static int bar_background = 2131099691;
        public static int black = 2131099692;
        public static int buttons_background = 2131099705;
        public static int color_blue = 2131099712;
        public static int color_expired = 2131099713;
        public static int color_non_purgeable = 2131099714;
        public static int color_purgeable = 2131099715;
        public static int color_yellow = 2131099716;
        public static int dark_primary_transparent = 2131099728;
        public static int dark_text = 2131099729;
        public static int default_my_location = 2131099730;
        public static int default_route = 2131099731;
        public static int default_running_route = 2131099732;
        public static int default_track = 2131099733;
        public static int default_utility = 2131099734;
        public static int holo_blue_light = 2131099783;
        public static int holo_light_selected = 2131099784;
        public static int icon_background = 2131099785;
        public static int icon_dark = 2131099786;
        public static int icon_light = 2131099787;
        /**
         * Shows the largest gap in this group, 523 above icon_light, so neighbouring fields are
         * not close in value.
         */
        public static int primary = 2131100310;
        public static int primary_dark = 2131100311;
        public static int primary_semi_transparent = 2131100316;
        public static int primary_transparent = 2131100321;
        public static int starred = 2131100328;
        public static int text_hilite = 2131100335;
        public static int tool = 2131100336;
        public static int tracking = 2131100339;
        public static int trash_color = 2131100340;
        /**
         * Highest value in the group, and still below Dimen's lowest value, 2131165265.
         */
        public static int white = 2131100343;
    }

    /**
     * Values rise from 2131165265 to 2131165911. hairline_width (2131165348) is followed by
     * map_target_text_size (2131165653), so fields declared next to each other can be hundreds
     * apart.
     */
    public static final class Dimen {
        private Dimen() {
        }

        public static int actionbar_icon_size = 2131165265;
        public static int app_defaultsize_h = 2131165266;
        public static int app_defaultsize_w = 2131165267;
        public static int app_minimumsize_h = 2131165268;
        public static int app_minimumsize_w = 2131165269;
        public static int bar_height = 2131165271;
        public static int buttons_bar_padding = 2131165274;
        public static int buttons_padding = 2131165275;
        public static int camera_text = 2131165276;
        public static int embedded_main_drawer_margin = 2131165339;
        public static int embedded_main_drawer_shadow_width = 2131165340;
        public static int embedded_main_drawer_width = 2131165341;
        public static int gallery_item = 2131165345;
        public static int gallery_min = 2131165346;
        public static int gallery_padding = 2131165347;
        /**
         * Has a namesake in Attr (hairlineWidth, 2130969107) in a different case and with a
         * different value.
         */
        public static int hairline_width = 2131165348;
        public static int map_target_text_size = 2131165653;
        public static int miniview_label = 2131165691;
        public static int sliding_main_drawer_width = 2131165902;
        public static int value_min_height = 2131165911;
    }

    /**
     * Values rise from 2131230780 to 2131231268 with gaps. Many names also appear in Xml with an
     * _icon suffix, for example airplane (2131230845) here and Xml.airplane_icon (2132082689); the
     * shared stem is the only visible link between them.
     */
    public static final class Drawable2 {
        private Drawable2() {
        }

        /**
         * Lowest value in the group; address, the next field, is 60 above it at 2131230840.
         */
        public static int abc_dialog_material_background_dark = 2131230780;
        public static int address = 2131230840;
        public static int advice_background = 2131230844;
        public static int airplane = 2131230845;
        public static int align_icon = 2131230846;
        public static int appicon = 2131230847;
        public static int appicon_background = 2131230848;
        public static int appicon_foreground = 2131230849;
        public static int as_altitude = 2131230850;
        public static int as_length = 2131230851;
        public static int as_location = 2131230852;
        public static int as_name = 2131230853;
        public static int as_target = 2131230854;
        public static int as_time = 2131230855;
        public static int badge = 2131230858;
        public static int binoculars = 2131230859;
        public static int butterfly = 2131230868;
        public static int button = 2131230869;
        public static int button_down = 2131230870;
        public static int button_light = 2131230871;
        public static int button_up = 2131230872;
        public static int calibration = 2131230873;
        public static int calibration_adviced = 2131230874;
        public static int calibration_error = 2131230875;
        public static int calibration_ok = 2131230876;
        public static int calibration_required = 2131230877;
        public static int camera = 2131230878;
        public static int camera_shutter = 2131230879;
        public static int car = 2131230880;
        public static int chart = 2131230881;
        public static int circle = 2131230882;
        public static int circle_blue = 2131230883;
        public static int circle_green = 2131230884;
        public static int circle_red = 2131230885;
        public static int classical_frame = 2131230886;
        public static int classical_frame_light = 2131230887;
        /**
         * One of four different identifiers named compass: this one (2131230907), Id.compass
         * (2131296431), Layout2.compass (2131492921) and Menu2.compass (2131623938). The holder
         * class decides which one a reference means.
         */
        public static int compass = 2131230907;
        public static int compass_back = 2131230908;
        public static int compass_bottom = 2131230909;
        public static int compass_bug = 2131230910;
        public static int compass_chassis = 2131230911;
        public static int compass_marine_disc = 2131230912;
        public static int compass_marine_vessel = 2131230913;
        public static int compass_mils_disc = 2131230914;
        public static int compass_mils_scale = 2131230915;
        public static int compass_needle = 2131230916;
        public static int compass_scale = 2131230917;
        public static int compass_std_disc = 2131230918;
        public static int compass_std_vessel = 2131230919;
        public static int cross = 2131230920;
        public static int cross_blue = 2131230921;
        public static int cross_green = 2131230922;
        public static int cross_red = 2131230923;
        public static int cycle_map_preview = 2131230924;
        public static int dashboard = 2131230925;
        public static int dialog_background = 2131230931;
        public static int donate = 2131230932;
        public static int drop = 2131230933;
        public static int drop_shadow_dark = 2131230934;
        public static int drop_shadow_light = 2131230935;
        public static int fab_add = 2131230936;
        public static int fading_background = 2131230937;
        public static int finish = 2131230938;
        public static int fish = 2131230939;
        public static int gallery_background = 2131230940;
        public static int gallery_background_checked = 2131230941;
        public static int gallery_background_normal = 2131230942;
        public static int gallery_background_pressed = 2131230943;
        public static int hemisphere_e = 2131230946;
        public static int hemisphere_n = 2131230947;
        public static int hemisphere_s = 2131230948;
        public static int hemisphere_w = 2131230949;
        public static int hikebike_preview = 2131230950;
        public static int home = 2131230951;
        public static int home_background = 2131230952;
        public static int home_background_selected = 2131230953;
        public static int horz_frame = 2131230954;
        public static int horz_mils_scale = 2131230955;
        public static int horz_scale = 2131230956;
        public static int ic_add_circle_outline_24 = 2131230957;
        public static int ic_alarm_24px = 2131230958;
        public static int ic_arrow_back_24 = 2131230959;
        public static int ic_arrow_forward_24 = 2131230961;
        public static int ic_aspect_ratio_24 = 2131230962;
        public static int ic_baseline_keyboard_arrow_down_24 = 2131230963;
        public static int ic_baseline_keyboard_arrow_up_24 = 2131230964;
        public static int ic_btn_add = 2131230965;
        public static int ic_btn_cancel = 2131230966;
        public static int ic_btn_check = 2131230967;
        public static int ic_btn_down = 2131230968;
        public static int ic_btn_left = 2131230969;
        public static int ic_btn_pause = 2131230970;
        public static int ic_btn_record = 2131230971;
        public static int ic_btn_remove = 2131230972;
        public static int ic_btn_right = 2131230973;
        public static int ic_btn_send = 2131230974;
        public static int ic_btn_stop = 2131230975;
        public static int ic_btn_up = 2131230976;
        public static int ic_bug_report_24 = 2131230977;
        public static int ic_call_split_24 = 2131230984;
        public static int ic_camera_alt_24 = 2131230985;
        public static int ic_cancel_24 = 2131230986;
        public static int ic_check_box_24 = 2131230987;
        public static int ic_close = 2131230990;
        public static int ic_cloud_24 = 2131230991;
        public static int ic_cloud_queue_24 = 2131230992;
        public static int ic_compass = 2131230993;
        public static int ic_content_paste_24 = 2131230994;
        public static int ic_delete_24 = 2131230995;
        public static int ic_dialog_file = 2131230996;
        public static int ic_dialog_folder = 2131230997;
        public static int ic_dialog_gpx = 2131230998;
        public static int ic_dialog_kml = 2131230999;
        public static int ic_email_24 = 2131231000;
        public static int ic_file_download_24 = 2131231001;
        public static int ic_file_upload_24 = 2131231002;
        public static int ic_gauge = 2131231003;
        public static int ic_help_24 = 2131231004;
        public static int ic_info_24 = 2131231005;
        public static int ic_layers_24 = 2131231007;
        public static int ic_lock_24 = 2131231008;
        public static int ic_lock_open_24 = 2131231009;
        public static int ic_lock_outline_24 = 2131231010;
        public static int ic_map_24 = 2131231014;
        public static int ic_memory_24 = 2131231015;
        public static int ic_menu_duplicate = 2131231016;
        public static int ic_menu_import = 2131231017;
        public static int ic_menu_leg = 2131231018;
        public static int ic_mic_24 = 2131231019;
        public static int ic_mode_edit_24 = 2131231020;
        public static int ic_mode_has_routes = 2131231021;
        public static int ic_mode_has_tracks = 2131231022;
        public static int ic_mode_shape = 2131231023;
        public static int ic_mode_stream = 2131231024;
        public static int ic_mode_trash = 2131231025;
        public static int ic_my_location_24 = 2131231030;
        public static int ic_navigation_24 = 2131231031;
        public static int ic_notification_attention = 2131231032;
        public static int ic_notification_pictures = 2131231033;
        public static int ic_notification_routes = 2131231034;
        public static int ic_notification_synch = 2131231035;
        public static int ic_notification_tracks = 2131231036;
        public static int ic_open_with_24 = 2131231037;
        public static int ic_pause_24 = 2131231038;
        public static int ic_perm_contact_cal_24 = 2131231039;
        public static int ic_person_24 = 2131231040;
        public static int ic_phone_android_24 = 2131231041;
        public static int ic_place_24 = 2131231042;
        public static int ic_play_arrow_24 = 2131231043;
        public static int ic_play_circle_outline_24 = 2131231044;
        public static int ic_public_24 = 2131231045;
        public static int ic_record_24 = 2131231046;
        public static int ic_reorder = 2131231047;
        public static int ic_reverse = 2131231048;
        public static int ic_rotate_right_24 = 2131231049;
        public static int ic_route = 2131231050;
        public static int ic_sd_storage_24 = 2131231051;
        public static int ic_search_24 = 2131231052;
        public static int ic_settings_24 = 2131231054;
        public static int ic_share_24 = 2131231055;
        public static int ic_skip_next_24 = 2131231056;
        public static int ic_skip_previous_24 = 2131231057;
        public static int ic_sort_24 = 2131231058;
        public static int ic_star_24 = 2131231059;
        public static int ic_stop_24 = 2131231060;
        public static int ic_stop_navigate_24 = 2131231061;
        public static int ic_stream = 2131231062;
        public static int ic_style_24 = 2131231063;
        public static int ic_sync_24 = 2131231064;
        public static int ic_tag_24 = 2131231065;
        public static int ic_tag_add = 2131231066;
        public static int ic_tag_remove = 2131231067;
        public static int ic_track_24 = 2131231068;
        /**
         * The _42 suffix differs from the _24 suffix of its neighbours; the name stands as written
         * and must be used exactly.
         */
        public static int ic_trash_42 = 2131231069;
        public static int ic_view_augment_off = 2131231070;
        public static int ic_view_augment_on = 2131231071;
        public static int ic_view_exposure = 2131231072;
        public static int ic_view_flash_auto = 2131231073;
        public static int ic_view_flash_fill_in = 2131231074;
        public static int ic_view_flash_off = 2131231075;
        public static int ic_view_flash_on = 2131231076;
        public static int ic_view_flash_red_eye = 2131231077;
        public static int ic_view_flash_torch = 2131231078;
        public static int ic_view_gps_network = 2131231079;
        public static int ic_view_gps_none = 2131231080;
        public static int ic_view_gps_ok = 2131231081;
        public static int ic_view_size = 2131231082;
        public static int ic_visibility_24 = 2131231083;
        public static int land_shading_preview = 2131231084;
        public static int landscape_preview = 2131231085;
        public static int leg_background = 2131231086;
        public static int leg_background_light = 2131231087;
        public static int loupe = 2131231088;
        public static int loupe_locked = 2131231089;
        public static int map = 2131231101;
        public static int mapnik_preview = 2131231102;
        public static int mapquest_preview = 2131231103;
        public static int marquee_background = 2131231104;
        public static int marquee_background_tab = 2131231105;
        public static int menu_center = 2131231116;
        public static int message = 2131231117;
        public static int message_icon = 2131231118;
        public static int moon = 2131231119;
        public static int my_location_arrow = 2131231157;
        public static int my_location_boat = 2131231158;
        public static int my_location_crosshair = 2131231159;
        public static int my_location_small_aircraft = 2131231160;
        public static int open_aereal_preview = 2131231177;
        public static int opentopomap_preview = 2131231178;
        public static int paypal_btn_donate = 2131231179;
        public static int pictures = 2131231180;
        public static int pin_blue = 2131231181;
        public static int pin_green = 2131231182;
        public static int pin_red = 2131231183;
        public static int pin_yellow = 2131231184;
        public static int plain_frame = 2131231185;
        public static int plain_frame_dark = 2131231186;
        public static int plain_frame_light = 2131231187;
        public static int plugin = 2131231188;
        public static int plugin_paid = 2131231189;
        public static int pmf = 2131231190;
        public static int pmf_icon = 2131231191;
        public static int pointer = 2131231192;
        public static int routes = 2131231193;
        public static int routes_icon = 2131231194;
        public static int satellite = 2131231195;
        public static int satellite_fix = 2131231196;
        public static int satellite_nofix = 2131231197;
        public static int satellite_off = 2131231198;
        /**
         * Not the same as Attr.scale (2130969547) or the Styleable index Icon_scale (4), even
         * though all three use the word scale.
         */
        public static int scale = 2131231199;
        public static int script = 2131231200;
        public static int sdcard = 2131231201;
        public static int seamark_preview = 2131231202;
        public static int search_pin = 2131231203;
        public static int selected = 2131231204;
        public static int settings_icon = 2131231205;
        public static int sign_forbidden = 2131231206;
        public static int sign_warning = 2131231207;
        public static int slice_element_background = 2131231208;
        public static int small_progress = 2131231209;
        public static int speaker_off_icon = 2131231210;
        public static int speaker_on_icon = 2131231211;
        public static int splitter_handle_horz = 2131231212;
        public static int splitter_handle_vert = 2131231213;
        public static int stamen_terrain_preview = 2131231214;
        public static int stamen_toner_preview = 2131231215;
        public static int stamen_watercolor_preview = 2131231216;
        public static int star = 2131231217;
        public static int star_blue = 2131231218;
        public static int star_green = 2131231219;
        public static int star_red = 2131231220;
        public static int start = 2131231221;
        public static int tags = 2131231222;
        public static int tb_add = 2131231223;
        public static int tb_arrow_left = 2131231224;
        public static int tb_arrow_right = 2131231225;
        public static int tb_bulk = 2131231226;
        public static int tb_camera = 2131231227;
        public static int tb_chart = 2131231228;
        public static int tb_check = 2131231229;
        public static int tb_contact = 2131231230;
        public static int tb_edit = 2131231231;
        public static int tb_export = 2131231232;
        public static int tb_help = 2131231233;
        public static int tb_map = 2131231234;
        public static int tb_more = 2131231235;
        public static int tb_move = 2131231236;
        public static int tb_mylocation = 2131231237;
        public static int tb_navigate = 2131231238;
        public static int tb_pause = 2131231239;
        public static int tb_play = 2131231240;
        public static int tb_remove = 2131231241;
        public static int tb_search = 2131231242;
        public static int tb_settings = 2131231243;
        public static int tb_share = 2131231244;
        public static int tb_view = 2131231245;
        public static int tb_zoom_all = 2131231246;
        public static int tb_zoom_in = 2131231247;
        public static int tb_zoom_leg = 2131231248;
        public static int tb_zoom_out = 2131231249;
        public static int tools = 2131231251;
        public static int tracks = 2131231254;
        public static int tracks_icon = 2131231255;
        public static int transport_preview = 2131231256;
        public static int triangle = 2131231257;
        public static int triangle_blue = 2131231258;
        public static int triangle_green = 2131231259;
        public static int triangle_red = 2131231260;
        public static int turn = 2131231261;
        public static int unread = 2131231262;
        public static int unselected = 2131231263;
        public static int waypoints = 2131231264;
        public static int widget_frame = 2131231265;
        public static int widget_frame_light = 2131231266;
        public static int widget_window = 2131231267;
        /**
         * Highest value in the group, and below Id's lowest value, 2131296271.
         */
        public static int widget_window_light = 2131231268;
    }

    /**
     * Values rise from 2131296271 to 2131297110 with frequent gaps; for example, add_waypoint is
     * 2131296332 and adjust_horizon is 2131296334. One identifier cannot be reached from another
     * by adding an offset.
     */
    public static final class Id {
        private Id() {
        }

        /**
         * Lowest value in the group; account, the next field, is 34 above it at 2131296305.
         */
        public static int access = 2131296271;
        public static int account = 2131296305;
        public static int action = 2131296306;
        public static int adSpace = 2131296329;
        public static int add = 2131296330;
        public static int add_folder = 2131296331;
        public static int add_waypoint = 2131296332;
        public static int adjust_horizon = 2131296334;
        public static int age = 2131296336;
        public static int agree = 2131296337;
        public static int alien = 2131296339;
        public static int align = 2131296340;
        public static int already_cached_tiles = 2131296344;
        public static int altitudes = 2131296345;
        public static int angleUnit = 2131296348;
        public static int area = 2131296354;
        public static int augment_button = 2131296357;
        public static int auto = 2131296358;
        public static int avgSpeed = 2131296362;
        public static int avoids = 2131296363;
        public static int azimuth_angle = 2131296364;
        public static int azimuth_name = 2131296365;
        public static int back = 2131296366;
        public static int bar = 2131296367;
        public static int body = 2131296374;
        public static int bold = 2131296375;
        public static int bootom_tools = 2131296376;
        public static int border = 2131296377;
        public static int bug = 2131296388;
        public static int bullet = 2131296389;
        public static int busy_message = 2131296390;
        public static int buttons = 2131296392;
        public static int calibrate = 2131296394;
        /**
         * Differs from Drawable2.camera (2131230878) and Layout2.camera (2131492909) despite the
         * shared name.
         */
        public static int camera = 2131296396;
        public static int cameraView = 2131296397;
        public static int cancel = 2131296398;
        public static int canvas = 2131296400;
        public static int capture = 2131296401;
        public static int category_description = 2131296403;
        public static int category_name = 2131296404;
        public static int chart = 2131296413;
        public static int clear = 2131296418;
        public static int clear_cache = 2131296419;
        public static int close = 2131296424;
        public static int cloud = 2131296426;
        public static int color = 2131296428;
        public static int color_none = 2131296429;
        public static int color_picker_view = 2131296430;
        public static int compass = 2131296431;
        public static int compass_container = 2131296432;
        public static int compass_settings = 2131296433;
        public static int configuration = 2131296437;
        public static int configure = 2131296438;
        public static int container = 2131296442;
        public static int content = 2131296443;
        public static int converter = 2131296447;
        public static int coordinates = 2131296448;
        public static int coordinatorLayout = 2131296450;
        public static int copy = 2131296451;
        public static int count = 2131296453;
        public static int create = 2131296456;
        public static int created = 2131296457;
        public static int dashboard = 2131296463;
        public static int days = 2131296465;
        public static int decimal = 2131296468;
        public static int default_color_panel = 2131296471;
        public static int delete = 2131296472;
        public static int description = 2131296475;
        public static int divider = 2131296489;
        public static int donation = 2131296490;
        public static int done = 2131296491;
        public static int down = 2131296492;
        public static int drawerLayout = 2131296501;
        public static int duplicate = 2131296503;
        public static int duration = 2131296504;
        public static int edit = 2131296509;
        public static int elapsed = 2131296512;
        public static int element = 2131296514;
        public static int elevation = 2131296515;
        public static int elevation_unit = 2131296516;
        public static int email = 2131296517;
        public static int empty = 2131296519;
        public static int end = 2131296520;
        public static int errors = 2131296524;
        public static int event_view_key = 2131296525;
        public static int ew = 2131296526;
        public static int explain = 2131296530;
        public static int explainer = 2131296531;
        public static int export = 2131296532;
        public static int exposure_button = 2131296533;
        public static int fillIn = 2131296538;
        public static int fill_elevation = 2131296540;
        public static int find_contact = 2131296544;
        public static int flash_button = 2131296551;
        public static int format = 2131296556;
        public static int formatSpinner = 2131296557;
        public static int forward = 2131296558;
        public static int fraction = 2131296559;
        public static int free = 2131296561;
        public static int gallery = 2131296564;
        public static int geocode = 2131296565;
        public static int get_elevation = 2131296566;
        public static int google_maps = 2131296570;
        public static int got_it = 2131296571;
        public static int gps_button = 2131296572;
        public static int gps_status_line_1 = 2131296573;
        public static int gps_status_line_2 = 2131296574;
        public static int help = 2131296581;
        public static int hex_val = 2131296582;
        public static int hintView = 2131296586;
        public static int hint_layout = 2131296587;
        public static int hint_text = 2131296588;
        public static int hline = 2131296589;
        public static int home = 2131296590;
        public static int horizontal = 2131296593;
        public static int hours = 2131296595;
        public static int howto = 2131296596;
        public static int icon = 2131296598;
        public static int icon_border = 2131296599;
        public static int icon_container = 2131296600;
        public static int icons = 2131296603;
        /**
         * A field literally named id, value 2131296604; it is read as GpsResources.Id.id.
         */
        public static int id = 2131296604;
        public static int image = 2131296608;
        public static int indent = 2131296611;
        public static int indicator = 2131296613;
        public static int info = 2131296614;
        public static int input = 2131296615;
        public static int install = 2131296617;
        public static int integer = 2131296618;
        public static int intro = 2131296619;
        public static int last_picture = 2131296628;
        public static int latitude = 2131296629;
        public static int layout = 2131296630;
        public static int led = 2131296631;
        public static int left = 2131296632;
        public static int leftDrawer = 2131296633;
        public static int leg = 2131296635;
        public static int length = 2131296637;
        public static int limit = 2131296639;
        public static int limit_value = 2131296640;
        public static int line = 2131296641;
        public static int list = 2131296645;
        public static int loaded_locations = 2131296648;
        public static int loaded_tiles = 2131296649;
        public static int loading = 2131296650;
        public static int location = 2131296651;
        public static int location_icon = 2131296652;
        public static int lock = 2131296653;
        public static int locked = 2131296654;
        public static int longitude = 2131296655;
        public static int main = 2131296657;
        public static int main_drawer = 2131296658;
        public static int main_drawer_fragment = 2131296659;
        /**
         * Layout2 has no field named map, but Drawable2.map (2131231101) and Id.map share the name
         * with different values.
         */
        public static int map = 2131296660;
        public static int map_type_hybrid = 2131296661;
        public static int map_type_normal = 2131296662;
        public static int map_type_satellite = 2131296663;
        public static int map_type_terrain = 2131296664;
        public static int map_view_buildings = 2131296665;
        public static int map_view_compass = 2131296666;
        public static int map_view_indoor = 2131296667;
        public static int map_view_traffic = 2131296668;
        public static int mark = 2131296669;
        public static int mark_read = 2131296670;
        public static int mark_unread = 2131296671;
        public static int marker = 2131296672;
        public static int marker_container = 2131296673;
        public static int marquee = 2131296674;
        public static int marqueeHeader = 2131296675;
        public static int menu = 2131296700;
        public static int menu_aspect = 2131296701;
        public static int menu_search = 2131296702;
        public static int message = 2131296703;
        public static int messageTitle = 2131296704;
        public static int messages = 2131296705;
        public static int minutes = 2131296708;
        public static int moonrise = 2131296715;
        public static int moonset = 2131296716;
        public static int more_info = 2131296717;
        public static int move = 2131296719;
        public static int my_location = 2131296744;
        public static int name = 2131296745;
        public static int name_label = 2131296746;
        public static int navigate = 2131296747;
        public static int negative = 2131296755;
        public static int new_color_panel = 2131296759;
        public static int normal = 2131296763;
        public static int ns = 2131296768;
        public static int off = 2131296769;
        public static int ok = 2131296773;
        public static int old_color_panel = 2131296774;
        public static int on = 2131296775;
        public static int open = 2131296777;
        public static int overlay = 2131296780;
        public static int pager = 2131296783;
        public static int paste = 2131296790;
        public static int path = 2131296791;
        public static int pause = 2131296793;
        public static int perimeter = 2131296797;
        public static int pick = 2131296798;
        public static int pictures = 2131296799;
        public static int play = 2131296801;
        public static int portable_maps = 2131296803;
        public static int position = 2131296804;
        public static int positive = 2131296805;
        public static int preview = 2131296808;
        public static int price = 2131296809;
        public static int privacy_policy = 2131296810;
        public static int processed = 2131296811;
        public static int product_info = 2131296812;
        public static int progress = 2131296813;
        public static int progress_bar = 2131296814;
        public static int progress_message = 2131296817;
        public static int properties = 2131296818;
        public static int public_key = 2131296819;
        public static int purchase_info = 2131296820;
        public static int qnh1 = 2131296821;
        public static int qnh2 = 2131296822;
        public static int quicknav = 2131296823;
        public static int record = 2131296826;
        public static int red_eye = 2131296828;
        public static int refresh = 2131296829;
        public static int remaining = 2131296830;
        public static int remove = 2131296831;
        public static int repair = 2131296832;
        public static int replace = 2131296833;
        public static int report = 2131296834;
        public static int reset = 2131296836;
        public static int resume = 2131296837;
        public static int reverse = 2131296838;
        public static int rewind = 2131296840;
        public static int right = 2131296841;
        public static int root = 2131296845;
        public static int rotate = 2131296846;
        public static int route = 2131296848;
        public static int route_type = 2131296849;
        public static int routes = 2131296850;
        public static int satellites = 2131296853;
        public static int save = 2131296854;
        public static int save_as = 2131296855;
        public static int scene_view = 2131296860;
        public static int sdCardBusy = 2131296867;
        public static int sd_card = 2131296868;
        public static int seconds = 2131296893;
        public static int seek_bar = 2131296894;
        public static int select = 2131296895;
        public static int select_after = 2131296896;
        public static int select_all = 2131296897;
        public static int select_before = 2131296898;
        public static int select_between = 2131296899;
        public static int select_others = 2131296901;
        public static int select_path = 2131296902;
        public static int separator = 2131296905;
        public static int separator1 = 2131296906;
        public static int separator2 = 2131296907;
        public static int settings = 2131296908;
        public static int share = 2131296909;
        public static int show = 2131296913;
        public static int showNeedle = 2131296916;
        public static int show_on_map = 2131296918;
        public static int shutter_button = 2131296919;
        public static int sidebar_camera = 2131296920;
        public static int sidebar_record = 2131296921;
        public static int silence = 2131296922;
        public static int size = 2131296924;
        public static int size_button = 2131296925;
        public static int size_on_disk = 2131296926;
        public static int sky = 2131296929;
        public static int sliceList = 2131296930;
        public static int sort = 2131296936;
        public static int sort_alpha = 2131296937;
        public static int sort_date = 2131296938;
        public static int sort_descending = 2131296939;
        public static int sort_distance = 2131296940;
        public static int sort_group = 2131296941;
        public static int sort_marker = 2131296942;
        public static int sort_name = 2131296943;
        public static int sort_rank = 2131296944;
        public static int sort_size = 2131296945;
        public static int sort_time = 2131296946;
        public static int soundSource = 2131296947;
        public static int speaker = 2131296950;
        public static int speed = 2131296952;
        public static int splitter = 2131296955;
        public static int standard = 2131296963;
        public static int starred = 2131296964;
        public static int start = 2131296965;
        public static int stat_container = 2131296969;
        public static int status = 2131296972;
        public static int stop = 2131296973;
        public static int storage = 2131296974;
        public static int stream_element = 2131296975;
        public static int streams = 2131296976;
        /**
         * Holds 2131296978 and sits next to strokeColorNone and strokeWidth (2131296979 and
         * 2131296980). Attr.strokeColor is unrelated apart from its name.
         */
        public static int strokeColor = 2131296978;
        public static int strokeColorNone = 2131296979;
        public static int strokeWidth = 2131296980;
        public static int submit = 2131296982;
        public static int subscribe = 2131296984;
        public static int subscriptions = 2131296985;
        public static int summary_message = 2131296986;
        public static int sunrise = 2131296987;
        public static int sunset = 2131296988;
        public static int switcher = 2131296990;
        public static int synchronize = 2131296991;
        public static int table = 2131296993;
        public static int tabs = 2131296994;
        public static int tabsWrapper = 2131296995;
        public static int tags = 2131297009;
        public static int target = 2131297010;
        public static int target_label = 2131297011;
        public static int terms_of_service = 2131297012;
        public static int text = 2131297014;
        public static int text_hex_wrapper = 2131297021;
        public static int texts = 2131297031;
        public static int theme = 2131297032;
        public static int title = 2131297034;
        public static int titleView = 2131297036;
        public static int toast_layout_root = 2131297038;
        public static int toggle = 2131297039;
        public static int token = 2131297040;
        public static int toolbar = 2131297041;
        public static int toolbarLayout = 2131297042;
        public static int toolbarSpinner = 2131297043;
        public static int toolbarWrapper = 2131297044;
        public static int tools = 2131297045;
        public static int top_speed = 2131297048;
        public static int torch = 2131297049;
        public static int total_tiles = 2131297050;
        public static int tracks = 2131297052;
        public static int transfer = 2131297053;
        /**
         * Differs from Attr.trash (2130969832), which is the attribute WidgetGridView[8] refers
         * to.
         */
        public static int trash = 2131297061;
        public static int type = 2131297063;
        public static int uninstall = 2131297066;
        public static int unit = 2131297067;
        public static int unitLine1 = 2131297068;
        public static int unitLine2 = 2131297069;
        public static int unread = 2131297071;
        public static int up = 2131297072;
        public static int uri = 2131297073;
        public static int used = 2131297075;
        public static int used_bar = 2131297076;
        public static int value = 2131297077;
        public static int values = 2131297078;
        public static int vertical = 2131297079;
        public static int viewDistance = 2131297081;
        public static int viewTime = 2131297082;
        public static int view_chart = 2131297083;
        public static int view_map = 2131297084;
        public static int view_pictures = 2131297086;
        public static int view_style = 2131297087;
        public static int waypoints = 2131297095;
        public static int web = 2131297096;
        public static int zero = 2131297108;
        public static int zone = 2131297109;
        /**
         * Highest value in the group.
         */
        public static int zoom_leg = 2131297110;
    }

    /**
     * Inside GpsResources and its nested classes, the simple name Integer now refers to this
     * holder, so any code there that needs java.lang.Integer must write it out in full. The
     * primitive int is not affected.
     */
    public static final class Integer {
        private Integer() {
        }

        /**
         * Lowest of three values. COLOR_GREEN follows at 2131361793, and the third field jumps to
         * 2131361825.
         */
        public static int COLOR_BLACK = 2131361792;
        public static int COLOR_GREEN = 2131361793;
        /**
         * Thirty-two above COLOR_GREEN, the largest gap in this three-field holder.
         */
        public static int fenbeno_tos_required_version = 2131361825;
    }

    /**
     * Values rise from 2131492892 to 2131493126 with gaps, for example from sdcard_busy
     * (2131493073) to select_map (2131493077).
     */
    public static final class Layout2 {
        private Layout2() {
        }

        public static int actionbar_dropdown_item2 = 2131492892;
        public static int actionbar_spinner_item = 2131492893;
        public static int add_card = 2131492894;
        public static int add_category = 2131492895;
        public static int add_element = 2131492896;
        public static int add_script_view = 2131492897;
        public static int alert_activity = 2131492899;
        public static int all_routes_header = 2131492900;
        public static int all_tracks_header = 2131492901;
        public static int altitude_config = 2131492902;
        public static int aspect_view = 2131492903;
        public static int big_toast = 2131492904;
        public static int browse_resource_activity = 2131492905;
        public static int bulk_progress = 2131492908;
        /**
         * The same name appears in Drawable2 and Id with other values; this one is 2131492909.
         */
        public static int camera = 2131492909;
        public static int camera_augment = 2131492910;
        public static int camera_flash = 2131492911;
        public static int camera_size = 2131492912;
        public static int camerax = 2131492913;
        public static int camerax_flash = 2131492914;
        public static int card_element = 2131492915;
        public static int chart_activity = 2131492916;
        public static int chart_card = 2131492917;
        public static int classic_home = 2131492918;
        public static int climb_config = 2131492919;
        public static int color_picker_dialog = 2131492920;
        public static int compass = 2131492921;
        public static int compass_settings = 2131492922;
        public static int compass_toast = 2131492923;
        public static int configurable = 2131492924;
        public static int configure_plugins_activity = 2131492925;
        public static int convert_database_fragment = 2131492926;
        public static int create_certificate = 2131492927;
        public static int create_google_dir_fragment = 2131492928;
        public static int create_mapquest_fragment = 2131492929;
        public static int create_route_buttons = 2131492930;
        public static int create_straight_line_fragment = 2131492931;
        public static int dashboard = 2131492933;
        public static int drawer_element = 2131492949;
        public static int drawer_first_header = 2131492950;
        public static int drawer_footer = 2131492951;
        public static int drawer_header = 2131492952;
        public static int drawer_side_bar = 2131492953;
        public static int edit_categories = 2131492954;
        public static int edit_location = 2131492955;
        public static int edit_node = 2131492956;
        public static int edit_script_activity = 2131492957;
        public static int edit_style = 2131492958;
        public static int export_activity = 2131492959;
        public static int exposure = 2131492960;
        public static int file_element = 2131492961;
        public static int fragment_scene = 2131492962;
        public static int generic_map = 2131492963;
        public static int gmap = 2131492964;
        public static int got_it_card_fragment = 2131492965;
        public static int hint = 2131492966;
        public static int home_loading = 2131492967;
        public static int import_activity = 2131492970;
        public static int import_fragment = 2131492971;
        public static int invalid_fragment = 2131492972;
        public static int list_map_element = 2131492973;
        public static int list_slices_edit = 2131492974;
        public static int list_slices_element = 2131492975;
        public static int list_slices_element_dropdown = 2131492976;
        public static int list_slices_element_header = 2131492977;
        public static int list_stream_element = 2131492978;
        public static int list_tag_element = 2131492979;
        public static int list_tag_group_element = 2131492980;
        public static int locatable_properties_element = 2131492981;
        public static int main_drawer_content = 2131492987;
        public static int main_drawer_part_embedded_add = 2131492988;
        public static int main_drawer_part_embedded_replace = 2131492989;
        public static int main_drawer_part_sliding_add = 2131492990;
        public static int main_drawer_part_sliding_replace = 2131492991;
        public static int menu_dialog = 2131493006;
        public static int menu_dialog_element = 2131493007;
        public static int meta_info_fragment = 2131493008;
        public static int multi_select_dialog = 2131493041;
        public static int name_description_item = 2131493042;
        public static int new_empty_stream = 2131493043;
        public static int new_remote_stream = 2131493044;
        public static int new_stream = 2131493045;
        public static int new_track = 2131493046;
        public static int new_waypoint = 2131493047;
        /**
         * Shares a name with Strings.not_configurable (2131886822) but is a separate identifier.
         */
        public static int not_configurable = 2131493048;
        public static int paste_dialog = 2131493056;
        public static int permission_activity = 2131493057;
        public static int pick_node_element = 2131493058;
        public static int picture_gallery_activity = 2131493059;
        public static int picture_gallery_fragment = 2131493060;
        public static int plugin_element = 2131493061;
        public static int position_config = 2131493062;
        public static int preferences = 2131493063;
        public static int progress = 2131493064;
        public static int purchase_activity = 2131493065;
        public static int qnh_config = 2131493066;
        public static int rename_dialog = 2131493067;
        public static int report_bug = 2131493068;
        public static int resettable_config = 2131493069;
        public static int route_info = 2131493070;
        public static int route_widget = 2131493071;
        public static int satellites = 2131493072;
        public static int sdcard_busy = 2131493073;
        public static int select_map = 2131493077;
        public static int select_storage_activity = 2131493078;
        public static int select_storage_fragment = 2131493079;
        public static int selectable_element = 2131493080;
        public static int setup_storage = 2131493081;
        public static int share_element = 2131493082;
        public static int show_error_activity = 2131493083;
        public static int simple_dropdown_item2 = 2131493084;
        public static int simple_dropdown_item_1line = 2131493085;
        public static int start_menu = 2131493086;
        public static int start_menu_camera = 2131493087;
        public static int start_menu_compass = 2131493088;
        public static int start_menu_dashboard = 2131493089;
        public static int start_menu_donations = 2131493090;
        public static int start_menu_google_maps = 2131493091;
        public static int start_menu_messages = 2131493092;
        public static int start_menu_pictures = 2131493093;
        public static int start_menu_portable_maps = 2131493094;
        public static int start_menu_routes = 2131493095;
        public static int start_menu_satellites = 2131493096;
        public static int start_menu_settings = 2131493097;
        public static int start_menu_streams = 2131493098;
        public static int start_menu_tags = 2131493099;
        public static int start_menu_tracks = 2131493100;
        public static int start_menu_waypoints = 2131493101;
        public static int stop_watch = 2131493102;
        public static int storage_alloc_view = 2131493103;
        public static int storage_location_element = 2131493104;
        public static int stream_description = 2131493105;
        public static int stream_element = 2131493106;
        public static int stream_info = 2131493107;
        public static int stream_list_activity = 2131493108;
        public static int stream_properties = 2131493109;
        public static int subscription_element = 2131493110;
        public static int subscription_fragment = 2131493111;
        public static int tag_list = 2131493113;
        public static int target_config = 2131493114;
        public static int terms_of_service = 2131493115;
        public static int time_config = 2131493116;
        public static int toolbar_spinner = 2131493117;
        public static int track_info_fragment = 2131493118;
        public static int trash_fragment = 2131493119;
        public static int view_message = 2131493120;
        public static int view_picture_activity = 2131493121;
        public static int view_pmf = 2131493122;
        public static int view_stream = 2131493123;
        public static int waypoint_celestial = 2131493124;
        public static int waypoint_overview = 2131493125;
        public static int waypoint_properties = 2131493126;
    }

    /**
     * Thirty identifiers with no gap, from 2131623936 to 2131623965, one per field in declaration
     * order.
     */
    public static final class Menu2 {
        private Menu2() {
        }

        public static int alt_chart = 2131623936;
        public static int camera_options = 2131623937;
        public static int compass = 2131623938;
        public static int configure_plugins = 2131623939;
        public static int create_certificate = 2131623940;
        public static int dashboard = 2131623941;
        public static int dashboard_mode = 2131623942;
        public static int edit_categories = 2131623943;
        public static int edit_categories_context = 2131623944;
        public static int edit_node = 2131623945;
        public static int edit_script = 2131623946;
        public static int edit_style = 2131623947;
        public static int export = 2131623948;
        public static int gmap = 2131623949;
        public static int help = 2131623950;
        public static int home = 2131623951;
        public static int pick_file = 2131623952;
        public static int picture_gallery = 2131623953;
        public static int select_storage = 2131623954;
        public static int share = 2131623955;
        public static int show_error = 2131623956;
        public static int stream_list = 2131623957;
        public static int stream_list_context_many = 2131623958;
        public static int stream_list_context_one = 2131623959;
        public static int view_chart = 2131623960;
        public static int view_message = 2131623961;
        public static int view_picture = 2131623962;
        public static int view_pmf = 2131623963;
        public static int view_stream = 2131623964;
        public static int view_stream_context = 2131623965;
    }

    /**
     * A single identifier, 2131689472.
     */
    public static final class Mipmap {
        private Mipmap() {
        }

        public static int ic_launcher = 2131689472;
    }

    /**
     * Five identifiers from 2131755008 to 2131755013. The value 2131755012 is skipped between
     * exporting_tagged_message and selected_message, so the five are not consecutive.
     */
    public static final class Plurals {
        private Plurals() {
        }

        public static int elements_marked_quantity = 2131755008;
        public static int elements_quantity = 2131755009;
        public static int exporting_elements_message = 2131755010;
        public static int exporting_tagged_message = 2131755011;
        /**
         * Two above exporting_tagged_message (2131755011), because of the skipped value.
         */
        public static int selected_message = 2131755013;

    }

    /**
     * Values rise from 2131820544 to 2131820618 with gaps. For example,
     * color_texture_fragment_shader (2131820553) is followed by compass_calibrate (2131820556),
     * and export (2131820576) by geo_uri (2131820578).
     */
    public static final class Raw {
        private Raw() {
        }

        /**
         * Shares its name with Layout2.add_card (2131492894) but is a different identifier.
         */
        public static int add_card = 2131820544;
        public static int alpha_texture_fragment_shader = 2131820545;
        public static int apache_2_0 = 2131820546;
        public static int avoid_drain_bat = 2131820547;
        public static int background_location_disclosure = 2131820548;
        public static int camera_focus_beep_01 = 2131820549;
        public static int camera_view = 2131820550;
        public static int certificate = 2131820551;
        public static int chart_view = 2131820552;
        public static int color_texture_fragment_shader = 2131820553;
        public static int compass_calibrate = 2131820556;
        public static int compass_view = 2131820557;
        public static int convert_info = 2131820558;
        public static int copy_fragment_shader = 2131820559;
        public static int copyright = 2131820560;
        public static int create_certificate = 2131820561;
        public static int create_waypoint = 2131820562;
        public static int create_waypoint_here = 2131820563;
        public static int cursor_vertex_shader = 2131820564;
        public static int dashboard_view = 2131820565;
        public static int data_model = 2131820566;
        public static int direction_vertex_shader = 2131820567;
        public static int draw_vertex_shader = 2131820568;
        public static int edit_node = 2131820569;
        public static int edit_scripts = 2131820570;
        public static int edit_style = 2131820571;
        public static int edit_tags = 2131820572;
        public static int explainer_camera_permission = 2131820573;
        public static int explainer_location_permission = 2131820574;
        public static int explainer_notification_permission = 2131820575;
        public static int export = 2131820576;
        public static int geo_uri = 2131820578;
        public static int get_a_fix = 2131820579;
        public static int help_css = 2131820580;
        public static int help_home = 2131820581;
        public static int howto_report = 2131820582;
        public static int howtos = 2131820583;
        public static int import_file = 2131820584;
        public static int import_google_maps = 2131820585;
        public static int label_vertex_shader = 2131820586;
        public static int list_view = 2131820587;
        public static int location_disclosure = 2131820588;
        public static int main_menu = 2131820589;
        public static int map_view = 2131820590;
        public static int my_loc_vertex_shader = 2131820591;
        public static int notification_disclosure = 2131820592;
        public static int pictures = 2131820593;
        public static int pictures_oom = 2131820594;
        public static int preferences_view = 2131820595;
        public static int privacy = 2131820596;
        public static int release_notes = 2131820597;
        public static int satellites_view = 2131820598;
        public static int setup_storage = 2131820599;
        public static int sharing = 2131820600;
        public static int show_error = 2131820601;
        public static int slippy_map_vertex_shader = 2131820602;
        public static int sm_copy_vertex_shader = 2131820603;
        public static int sprite_vertex_shader = 2131820604;
        public static int stream_list = 2131820605;
        public static int tag_list = 2131820606;
        public static int terms = 2131820607;
        public static int text_vertex_shader = 2131820608;
        public static int tile_fragment_shader = 2131820609;
        public static int tile_vertex_shader = 2131820610;
        public static int track_info_card = 2131820611;
        public static int tracks = 2131820612;
        public static int view_certificate = 2131820613;
        public static int view_message = 2131820614;
        public static int view_picture = 2131820615;
        public static int view_pmf = 2131820616;
        public static int view_route = 2131820617;
        public static int view_stream = 2131820618;
    }

    /**
     * The largest holder, with values from 2131886107 to 2131887396. Each field is only an int, so
     * no wording is stored in this class, and changing a field value changes which entry is looked
     * up, not the wording of any entry.
     */
    public static final class Strings {
        private Strings() {
        }

        /**
         * Lowest value in the group.
         */
        public static int aborted_text = 2131886107;
        public static int access_not_shared = 2131886108;
        public static int access_not_shared_description = 2131886109;
        public static int access_private = 2131886110;
        public static int access_private_description = 2131886111;
        public static int access_protected = 2131886112;
        public static int access_protected_description = 2131886113;
        public static int access_public = 2131886114;
        public static int access_public_description = 2131886115;
        public static int access_remove = 2131886116;
        public static int access_remove_description = 2131886117;
        public static int access_text = 2131886118;
        public static int access_unshare = 2131886119;
        public static int access_unshare_description = 2131886120;
        public static int account_text = 2131886121;
        public static int accuracy_channel_name = 2131886122;
        public static int accuracy_description = 2131886123;
        public static int accuracy_name = 2131886124;
        public static int accuracy_title = 2131886125;
        public static int acknowledge_tos = 2131886126;
        public static int action_failed = 2131886127;
        public static int action_failed_title = 2131886128;
        public static int ad_add = 2131886129;
        public static int ad_auto_pan = 2131886130;
        public static int ad_bulk = 2131886131;
        public static int ad_chart = 2131886132;
        public static int ad_contacts = 2131886133;
        public static int ad_edit = 2131886134;
        public static int ad_edit_details = 2131886135;
        public static int ad_etc = 2131886136;
        public static int ad_export = 2131886137;
        public static int ad_help = 2131886138;
        public static int ad_map = 2131886139;
        public static int ad_mark = 2131886140;
        public static int ad_navigate = 2131886141;
        public static int ad_pause = 2131886142;
        public static int ad_play = 2131886143;
        public static int ad_playback = 2131886144;
        public static int ad_remove = 2131886145;
        public static int ad_route_forward_description = 2131886146;
        public static int ad_route_pause_description = 2131886147;
        public static int ad_route_rewind_description = 2131886148;
        public static int ad_route_start_description = 2131886149;
        public static int ad_settings = 2131886150;
        public static int ad_transition_name = 2131886151;
        public static int ad_view = 2131886152;
        public static int ad_zoom_all = 2131886153;
        public static int ad_zoom_in = 2131886154;
        public static int ad_zoom_leg = 2131886155;
        public static int ad_zoom_out = 2131886156;
        public static int add_card_description = 2131886157;
        public static int add_card_title = 2131886158;
        public static int add_category_description = 2131886159;
        public static int add_category_title = 2131886160;
        public static int add_coordinates = 2131886161;
        public static int add_description_text = 2131886162;
        public static int add_directions_title = 2131886163;
        public static int add_elements_title = 2131886164;
        public static int add_empty_title = 2131886165;
        public static int add_folder = 2131886166;
        public static int add_folder_message = 2131886167;
        public static int add_import_title = 2131886168;
        public static int add_location_title = 2131886169;
        public static int add_remote_title = 2131886170;
        public static int add_straight_line_title = 2131886171;
        public static int add_terrain_demo_title = 2131886172;
        public static int add_terrain_title = 2131886173;
        public static int add_text = 2131886174;
        public static int add_to_stream_description = 2131886175;
        public static int add_track_title = 2131886176;
        public static int add_waypoint_text = 2131886177;
        public static int add_waypoint_title = 2131886178;
        public static int address_lookup_failed = 2131886179;
        public static int adjust_horizon_text = 2131886180;
        public static int already_cached = 2131886181;
        public static int altitude_channel_name = 2131886182;
        public static int altitude_description = 2131886183;
        public static int altitude_name = 2131886184;
        public static int altitude_title = 2131886185;
        public static int altitudes_text = 2131886186;
        public static int ambient_temperature_description = 2131886187;
        public static int ambient_temperature_name = 2131886188;
        public static int amg_description = 2131886189;
        public static int amg_name = 2131886190;
        public static int area_channel_name = 2131886193;
        public static int area_text = 2131886194;
        public static int arrow_down = 2131886195;
        public static int arrow_right = 2131886196;
        public static int ask_clear = 2131886197;
        public static int ask_clear_title = 2131886198;
        public static int ask_contacts_plugin = 2131886199;
        public static int ask_contacts_plugin_title = 2131886200;
        public static int at_least = 2131886201;
        public static int at_most = 2131886202;
        public static int atg_description = 2131886203;
        public static int atg_name = 2131886204;
        public static int auto_pan_enabled = 2131886205;
        public static int average_speed_text = 2131886206;
        public static int avg_speed_description = 2131886207;
        public static int avg_speed_name = 2131886208;
        public static int avoid_label = 2131886209;
        public static int azimuth_title = 2131886210;
        public static int back_text = 2131886211;
        public static int background_location_permission_short = 2131886212;
        public static int bad_header = 2131886213;
        public static int bad_server_title = 2131886214;
        public static int basemap_name = 2131886215;
        public static int bat_level_description = 2131886216;
        public static int bat_level_name = 2131886217;
        public static int bat_temp_description = 2131886218;
        public static int bat_temp_name = 2131886219;
        public static int bat_voltage_description = 2131886220;
        public static int bat_voltage_name = 2131886221;
        public static int bearing_description = 2131886222;
        public static int bearing_from_description = 2131886223;
        public static int bearing_from_name = 2131886224;
        public static int bearing_name = 2131886225;
        public static int bearing_title = 2131886226;
        public static int browse_text = 2131886233;
        public static int bug_report_hint = 2131886234;
        public static int bug_report_invalid_email = 2131886235;
        public static int bug_report_no_message = 2131886236;
        public static int bugreport_howto = 2131886237;
        public static int bugreport_thanks = 2131886238;
        public static int bulk_download_failed = 2131886239;
        public static int bulk_download_unsupported = 2131886240;
        public static int bulk_downloading_title = 2131886241;
        public static int bulk_speed = 2131886242;
        public static int bullet = 2131886243;
        public static int by_date_text = 2131886244;
        public static int by_name_text = 2131886245;
        public static int by_size_text = 2131886246;
        public static int cache_limit_title = 2131886247;
        public static int calculate_text = 2131886248;
        public static int calibrate_text = 2131886249;
        public static int camera_permission_short = 2131886257;
        public static int camera_title = 2131886258;
        public static int cancel_label = 2131886259;
        public static int cancel_text = 2131886260;
        public static int cancelled_text = 2131886261;
        public static int cannot_start_empty_route = 2131886262;
        public static int card_area_description = 2131886263;
        public static int card_area_title = 2131886264;
        public static int card_chart_description = 2131886265;
        public static int card_chart_title = 2131886266;
        public static int card_info_description = 2131886267;
        public static int card_info_title = 2131886268;
        public static int card_map_description = 2131886269;
        public static int card_map_title = 2131886270;
        public static int card_post_description = 2131886271;
        public static int card_post_title = 2131886272;
        public static int card_route_description = 2131886273;
        public static int card_route_title = 2131886274;
        public static int card_track_description = 2131886275;
        public static int card_track_title = 2131886276;
        public static int card_trash_description = 2131886277;
        public static int card_trash_title = 2131886278;
        public static int category_polygon_description = 2131886279;
        public static int category_polygon_title = 2131886280;
        public static int category_polyline_description = 2131886281;
        public static int category_polyline_title = 2131886282;
        public static int category_route_description = 2131886283;
        public static int category_route_title = 2131886284;
        public static int category_sequence_description = 2131886285;
        public static int category_sequence_title = 2131886286;
        public static int category_title = 2131886287;
        public static int category_track_description = 2131886288;
        public static int category_track_title = 2131886289;
        public static int celestial_title = 2131886290;
        public static int certificate_generation_failed = 2131886291;
        public static int certificate_period_title = 2131886292;
        public static int certificate_status_title = 2131886293;
        public static int chart_title = 2131886297;
        public static int chart_transition_name = 2131886298;
        public static int check_max_constraint = 2131886299;
        public static int check_min_constraint = 2131886300;
        public static int clear_category_text = 2131886301;
        public static int clear_category_title = 2131886302;
        public static int clear_database = 2131886303;
        public static int clear_database_finished = 2131886304;
        public static int clear_now_text = 2131886305;
        public static int clear_root_text = 2131886306;
        public static int clear_root_title = 2131886307;
        public static int clear_target = 2131886308;
        public static int clear_text = 2131886309;
        public static int clear_trash_text = 2131886311;
        public static int clear_trash_title = 2131886312;
        public static int climb_channel_name = 2131886313;
        public static int climb_description = 2131886314;
        public static int climb_name = 2131886315;
        public static int close_text = 2131886318;
        public static int color_description = 2131886319;
        public static int color_title = 2131886320;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886321;
        public static int compass_title = 2131886340;
        public static int configs_stream_name = 2131886341;
        public static int configure = 2131886342;
        public static int confirmation_text = 2131886343;
        public static int confirmation_title = 2131886344;
        public static int connection_error_message = 2131886345;
        public static int connection_error_title = 2131886346;
        public static int contacting_server = 2131886347;
        public static int contacts_layer = 2131886348;
        public static int contacts_layer_desc = 2131886349;
        public static int content_hash_title = 2131886350;
        public static int content_transition_name = 2131886351;
        public static int content_type_title = 2131886352;
        public static int continue_text = 2131886353;
        public static int conversion_failed_message = 2131886354;
        public static int convert_database_explain = 2131886355;
        public static int convert_database_title = 2131886356;
        public static int convert_explanation = 2131886357;
        public static int copy_here = 2131886358;
        public static int copy_here_text = 2131886359;
        public static int copy_text = 2131886360;
        public static int course_description = 2131886362;
        public static int course_from_description = 2131886363;
        public static int course_from_name = 2131886364;
        public static int course_name = 2131886365;
        public static int create_here = 2131886366;
        public static int create_label = 2131886367;
        public static int create_road_description = 2131886368;
        public static int create_straight_line_description = 2131886369;
        public static int create_stream_title = 2131886370;
        public static int create_terrain_demo_description = 2131886371;
        public static int create_terrain_licensed_description = 2131886372;
        public static int create_text = 2131886373;
        public static int create_waypoint_title = 2131886374;
        public static int cross_bearing_hint = 2131886375;
        public static int cycle_map_description = 2131886376;
        public static int cycle_map_name = 2131886377;
        public static int dashboard_empty = 2131886378;
        public static int dashboard_title = 2131886379;
        public static int dashboards_name = 2131886380;
        public static int data_exported_when = 2131886381;
        public static int date_description = 2131886382;
        public static int date_name = 2131886383;
        public static int day_label = 2131886384;
        public static int dd_description = 2131886385;
        public static int dd_name = 2131886386;
        public static int declination_description = 2131886387;
        public static int declination_name = 2131886388;
        public static int default_web_client_id = 2131886391;
        public static int deg_angle_text = 2131886392;
        public static int delete_cert_message = 2131886393;
        public static int delete_many_nodes_confirmation_message = 2131886394;
        public static int delete_one_node_confirmation_message = 2131886395;
        public static int delete_text = 2131886396;
        public static int description_hint = 2131886397;
        public static int description_title = 2131886398;
        public static int description_transition_name = 2131886399;
        public static int details_text = 2131886400;
        public static int dialog_color_picker = 2131886401;
        public static int directory_exists_message = 2131886402;
        public static int disclosure = 2131886403;
        public static int disk_usage = 2131886404;
        public static int distance_channel_name = 2131886405;
        public static int distance_covered_description = 2131886406;
        public static int distance_covered_name = 2131886407;
        public static int distance_description = 2131886408;
        public static int distance_name = 2131886409;
        public static int distance_title = 2131886410;
        public static int distance_to_description = 2131886411;
        public static int distance_to_name = 2131886412;
        public static int distance_trip1_name = 2131886413;
        public static int distance_trip2_name = 2131886414;
        public static int distance_trip_description = 2131886415;
        public static int dmm_description = 2131886416;
        public static int dmm_name = 2131886417;
        public static int dms_description = 2131886418;
        public static int dms_name = 2131886419;
        public static int donation_sideload = 2131886420;
        public static int donation_sideload_title = 2131886421;
        public static int donations_plugin_description = 2131886422;
        public static int donations_plugin_name = 2131886423;
        public static int done = 2131886424;
        public static int done_text = 2131886425;
        public static int down_description = 2131886426;
        public static int downloading = 2131886427;
        public static int drawer_close = 2131886428;
        public static int drawer_open = 2131886429;
        public static int duplicate_name = 2131886431;
        public static int duplicate_text = 2131886432;
        public static int duration_text = 2131886433;
        public static int edit_details_text = 2131886434;
        public static int edit_ellipsis = 2131886435;
        public static int edit_location_title = 2131886436;
        public static int edit_scripts = 2131886437;
        public static int edit_scripts_summary = 2131886438;
        public static int edit_stream_description_title = 2131886439;
        public static int edit_text = 2131886440;
        public static int edit_waypoint_title = 2131886441;
        public static int elapsed = 2131886442;
        public static int email_hint = 2131886443;
        public static int empty_safe_waypoint_name = 2131886444;
        public static int empty_text = 2131886445;
        public static int end_time_text = 2131886446;
        public static int error_bad_folder = 2131886448;
        public static int error_delete_file = 2131886449;
        public static int error_empty_folder = 2131886450;
        public static int error_invalid_token = 2131886452;
        public static int error_no_network = 2131886453;
        public static int error_rename_file = 2131886454;
        public static int error_text = 2131886455;
        public static int eta_description = 2131886456;
        public static int eta_name = 2131886457;
        public static int exactly = 2131886458;
        public static int expected_dot = 2131886459;
        public static int expired_title = 2131886460;
        public static int expires_title = 2131886461;
        public static int export_text = 2131886462;
        public static int export_title = 2131886463;
        public static int failed_move_without_rank = 2131886467;
        public static int failed_open_url = 2131886468;
        public static int file_exists_message = 2131886472;
        public static int file_exists_title = 2131886473;
        public static int file_icon_description = 2131886474;
        public static int file_name_hint = 2131886475;
        public static int file_or_url_hint = 2131886476;
        public static int fill_elevation = 2131886477;
        public static int fingerprint_title = 2131886478;
        public static int finished_repairing = 2131886479;
        public static int format_prompt = 2131886480;
        public static int forward_route_description = 2131886481;
        public static int gain_title = 2131886482;
        public static int gcm_defaultSenderId = 2131886483;
        public static int generating_certificate = 2131886484;
        public static int generating_certificate_success = 2131886485;
        public static int generating_title = 2131886486;
        public static int geocode_text = 2131886487;
        public static int get_elevation_text = 2131886488;
        public static int gmap_add_widget = 2131886489;
        public static int gmap_clear_target = 2131886490;
        public static int gmap_find_contact = 2131886491;
        public static int gmap_map_type = 2131886492;
        public static int gmap_my_location = 2131886493;
        public static int gmap_view_buildings = 2131886494;
        public static int gmap_view_compass = 2131886495;
        public static int gmap_view_indoor = 2131886496;
        public static int gmap_view_traffic = 2131886497;
        public static int gmap_zoom_leg = 2131886498;
        public static int google_api_key = 2131886499;
        public static int google_app_id = 2131886500;
        public static int google_crash_reporting_api_key = 2131886501;
        public static int google_maps_title = 2131886502;
        public static int google_storage_bucket = 2131886503;
        public static int got_it_card = 2131886504;
        public static int got_it_text = 2131886505;
        public static int gps_disabled = 2131886506;
        public static int gps_essentials = 2131886507;
        public static int gps_essentials_export = 2131886508;
        public static int gps_essentials_help = 2131886509;
        public static int gps_missing_permission = 2131886510;
        public static int gps_status_line_1 = 2131886511;
        public static int gps_status_line_2 = 2131886512;
        public static int gpse_description = 2131886513;
        public static int gpse_name = 2131886514;
        public static int gpse_pro_google_play = 2131886515;
        public static int gpse_pro_google_play_title = 2131886516;
        public static int gpx_1_0_description = 2131886517;
        public static int gpx_1_1_description = 2131886518;
        public static int grant = 2131886519;
        public static int has_pending_data = 2131886520;
        public static int has_scripting_errors = 2131886521;
        public static int help_text = 2131886522;
        public static int help_title = 2131886523;
        public static int hex_text = 2131886524;
        public static int hikebike_description = 2131886526;
        public static int hikebike_name = 2131886527;
        public static int home = 2131886528;
        public static int hour_label = 2131886529;
        public static int humidity_description = 2131886530;
        public static int humidity_name = 2131886531;
        public static int illuminance_description = 2131886533;
        public static int illuminance_name = 2131886534;
        public static int image_transition_name = 2131886535;
        public static int import_description = 2131886536;
        public static int import_no_handler = 2131886537;
        public static int import_no_uri = 2131886538;
        public static int input_text = 2131886541;
        public static int install_text = 2131886542;
        public static int invalid_card = 2131886543;
        public static int invalid_email_address = 2131886544;
        public static int invalid_url = 2131886545;
        public static int invalid_url_title = 2131886546;
        public static int is_locked = 2131886547;
        public static int key_title = 2131886549;
        public static int kml_ge_description = 2131886550;
        public static int kml_gm_description = 2131886551;
        public static int kmz_description = 2131886552;
        public static int land_shading_description = 2131886553;
        public static int land_shading_name = 2131886554;
        public static int landscape_map_description = 2131886555;
        public static int landscape_map_name = 2131886556;
        public static int last_sync_never = 2131886557;
        public static int last_sync_title = 2131886558;
        public static int latitude_description = 2131886559;
        public static int latitude_name = 2131886560;
        public static int latitude_title = 2131886561;
        public static int learn_more_text = 2131886562;
        public static int length_text = 2131886563;
        public static int list_tags_title = 2131886564;
        public static int list_waypoints_title = 2131886565;
        public static int loaded = 2131886566;
        public static int loading_limit = 2131886567;
        public static int loading_message = 2131886568;
        public static int loading_stream_hint = 2131886569;
        public static int loc_1_0_description = 2131886570;
        public static int location_disclosure_title = 2131886571;
        public static int location_permission_short = 2131886572;
        public static int location_provider_description = 2131886573;
        public static int location_provider_name = 2131886574;
        public static int location_provider_status_available = 2131886575;
        public static int location_provider_status_out_of_service = 2131886576;
        public static int location_provider_status_temporary_unavailable = 2131886577;
        public static int location_provider_status_unknown = 2131886578;
        public static int location_status = 2131886579;
        public static int lock_text = 2131886580;
        public static int longitude_description = 2131886581;
        public static int longitude_name = 2131886582;
        public static int longitude_title = 2131886583;
        public static int lost_and_found_stream_name = 2131886584;
        /**
         * Sixty-eight above lost_and_found_stream_name (2131886584), one of the larger gaps in
         * this group.
         */
        public static int magnetic_north_hint = 2131886652;
        public static int magnetic_north_text = 2131886653;
        public static int map_add_toast = 2131886654;
        public static int map_name = 2131886655;
        public static int map_title = 2131886656;
        public static int map_transition_name = 2131886657;
        public static int map_type_hybrid = 2131886658;
        public static int map_type_normal = 2131886659;
        public static int map_type_satellite = 2131886660;
        public static int map_type_terrain = 2131886661;
        /**
         * These three fenbeno_ entries continue the sequence straight from map_type_terrain
         * (2131886661), taking 2131886662 to 2131886664. mapnik_description resumes at 2131886665,
         * so the values stay in ascending order.
         */
        public static int fenbeno_existing_cert_hint = 2131886662;
        public static int fenbeno_new_cert_hint = 2131886663;
        public static int fenbeno_tos = 2131886664;
        public static int mapnik_description = 2131886665;
        public static int mapnik_name = 2131886666;
        public static int mapquest_description = 2131886667;
        public static int mapquest_name = 2131886668;
        public static int marine_text = 2131886669;
        public static int mark_read = 2131886670;
        public static int mark_text = 2131886671;
        public static int mark_unread = 2131886672;
        public static int marker_transition_name = 2131886673;
        public static int max_altitude_description = 2131886696;
        public static int max_altitude_name = 2131886697;
        public static int max_demo_length = 2131886698;
        public static int max_speed_description = 2131886699;
        public static int max_speed_name = 2131886700;
        public static int message_deleted_title = 2131886701;
        public static int message_hint = 2131886702;
        public static int message_title = 2131886703;
        public static int messages_name = 2131886704;
        public static int messages_stream_name = 2131886705;
        public static int mft_description = 2131886706;
        public static int mgrs_description = 2131886707;
        public static int mgrs_name = 2131886708;
        public static int mils_angle_text = 2131886709;
        public static int mils_deg_description = 2131886710;
        public static int min_altitude_description = 2131886711;
        public static int min_altitude_name = 2131886712;
        public static int min_speed_description = 2131886713;
        public static int min_speed_name = 2131886714;
        public static int minute_label = 2131886715;
        public static int minutes_too_large = 2131886716;
        public static int mixed_name = 2131886717;
        public static int moon_phase = 2131886718;
        public static int moon_phase_description = 2131886719;
        public static int moonrise_description = 2131886720;
        public static int moonrise_literal = 2131886721;
        public static int moonrise_name = 2131886722;
        public static int moonset_description = 2131886723;
        public static int moonset_literal = 2131886724;
        public static int moonset_name = 2131886725;
        public static int move_here_text = 2131886726;
        public static int move_text = 2131886727;
        public static int my_provider_location = 2131886790;
        public static int my_streams_text = 2131886791;
        public static int my_track_name = 2131886792;
        public static int n_a = 2131886793;
        public static int name_hint = 2131886794;
        public static int name_title = 2131886795;
        public static int name_transition_name = 2131886796;
        public static int navigate = 2131886800;
        public static int new_folder = 2131886802;
        public static int new_geometry = 2131886803;
        public static int new_stream_explain = 2131886804;
        public static int new_stream_template = 2131886805;
        public static int new_track_explain = 2131886806;
        public static int next_text = 2131886807;
        public static int no_address_information_found = 2131886808;
        public static int no_certificate_text = 2131886809;
        public static int no_certificate_title = 2131886810;
        public static int no_color = 2131886811;
        public static int no_data_available = 2131886812;
        public static int no_fix = 2131886813;
        public static int no_position = 2131886814;
        public static int no_route_found = 2131886815;
        public static int no_target = 2131886816;
        public static int no_visible_map = 2131886817;
        public static int nodes_text = 2131886818;
        public static int non_purgeable_title = 2131886819;
        public static int none_text = 2131886820;
        public static int not_a_waypoint = 2131886821;
        public static int not_configurable = 2131886822;
        public static int not_now_text = 2131886823;
        public static int not_registered_message = 2131886824;
        public static int not_registered_title = 2131886825;
        public static int nothing_selected = 2131886827;
        public static int nothing_selected_file = 2131886828;
        public static int nothing_to_lock = 2131886829;
        public static int notification_permission_short = 2131886830;
        public static int num_sat_description = 2131886834;
        public static int num_sat_name = 2131886835;
        public static int ok = 2131886845;
        public static int oops = 2131886847;
        public static int open_aerial_description = 2131886848;
        public static int open_aerial_name = 2131886849;
        public static int open_stream_explain = 2131886850;
        public static int open_text = 2131886851;
        public static int opening_existing_stream = 2131886852;
        public static int opentopomap_description = 2131886853;
        public static int opentopomap_name = 2131886854;
        public static int osgb_description = 2131886855;
        public static int osgb_name = 2131886856;
        public static int other_track_name = 2131886857;
        public static int outdoors_map_description = 2131886858;
        public static int outdoors_map_name = 2131886859;
        public static int overlay_name = 2131886860;
        public static int overview_title = 2131886861;
        public static int pace_channel_name = 2131886862;
        public static int pace_description = 2131886863;
        public static int pace_name = 2131886864;
        public static int parsing_document = 2131886865;
        public static int paste_message = 2131886867;
        public static int paste_text = 2131886868;
        public static int pause_description = 2131886873;
        public static int perimeter_text = 2131886874;
        public static int pick_file_free = 2131886875;
        public static int pick_file_used = 2131886876;
        public static int pick_text = 2131886877;
        public static int picture_list_no_data = 2131886878;
        public static int picture_size = 2131886879;
        public static int pictures_oom = 2131886880;
        public static int pictures_oom_title = 2131886881;
        public static int pictures_stream_name = 2131886882;
        public static int pictures_title = 2131886883;
        public static int pitch_title = 2131886884;
        public static int playback_boost = 2131886885;
        public static int playback_start = 2131886886;
        public static int playback_started = 2131886887;
        public static int playback_stop = 2131886888;
        public static int playback_stopped = 2131886889;
        public static int plugins_title = 2131886890;
        public static int polygon_name = 2131886891;
        public static int polyline_name = 2131886892;
        public static int portable_maps_title = 2131886893;
        public static int position_description = 2131886894;
        public static int position_format = 2131886895;
        public static int position_name = 2131886896;
        public static int position_title = 2131886897;
        public static int pref_altitude_mode = 2131886898;
        public static int pref_altitude_mode_summary = 2131886899;
        public static int pref_angular_unit = 2131886900;
        public static int pref_angular_unit_summary = 2131886901;
        public static int pref_announcement_proximity = 2131886902;
        public static int pref_announcement_proximity_summary = 2131886903;
        public static int pref_auto_skip = 2131886904;
        public static int pref_auto_skip_distance = 2131886905;
        public static int pref_auto_skip_distance_message = 2131886906;
        public static int pref_auto_skip_distance_summary = 2131886907;
        public static int pref_auto_skip_summary = 2131886908;
        public static int pref_auto_sync = 2131886909;
        public static int pref_auto_sync_summary = 2131886910;
        public static int pref_bearing = 2131886911;
        public static int pref_bearing_summary = 2131886912;
        public static int pref_capture_usage_statistics = 2131886913;
        public static int pref_capture_usage_statistics_summary = 2131886914;
        public static int pref_category_debug = 2131886915;
        public static int pref_category_image = 2131886916;
        public static int pref_category_maps = 2131886917;
        public static int pref_category_miscellaneous = 2131886918;
        public static int pref_category_routes = 2131886919;
        public static int pref_clamp_heading = 2131886920;
        public static int pref_clamp_heading_summary = 2131886921;
        public static int pref_datum = 2131886922;
        public static int pref_datum_summary = 2131886923;
        public static int pref_debug_log = 2131886924;
        public static int pref_debug_log_summary = 2131886925;
        public static int pref_debug_map = 2131886926;
        public static int pref_debug_map_summary = 2131886927;
        public static int pref_default_map = 2131886928;
        public static int pref_default_map_summary = 2131886929;
        public static int pref_device_id = 2131886930;
        public static int pref_device_id_summary = 2131886931;
        public static int pref_error_reporting = 2131886932;
        public static int pref_error_reporting_summary = 2131886933;
        public static int pref_geocoder = 2131886934;
        public static int pref_geocoder_summary = 2131886935;
        public static int pref_gps_only = 2131886936;
        public static int pref_gps_only_summary = 2131886937;
        public static int pref_gps_readout = 2131886938;
        public static int pref_gps_update_interval = 2131886939;
        public static int pref_gps_update_interval_summary = 2131886940;
        public static int pref_keep_screen_on = 2131886941;
        public static int pref_keep_screen_on_summary = 2131886942;
        public static int pref_location = 2131886943;
        public static int pref_location_summary = 2131886944;
        public static int pref_map_scale = 2131886945;
        public static int pref_map_scale_summary = 2131886946;
        public static int pref_my_location = 2131886947;
        public static int pref_my_location_color = 2131886948;
        public static int pref_my_location_color_summary = 2131886949;
        public static int pref_my_location_summary = 2131886950;
        public static int pref_overwrite_distance = 2131886951;
        public static int pref_overwrite_distance_message = 2131886952;
        public static int pref_overwrite_distance_summary = 2131886953;
        public static int pref_plugins = 2131886954;
        public static int pref_plugins_summary = 2131886955;
        public static int pref_position_format = 2131886956;
        public static int pref_position_format_summary = 2131886957;
        public static int pref_presentation = 2131886958;
        public static int pref_profile_database = 2131886959;
        public static int pref_profile_database_summary = 2131886960;
        public static int pref_proximity_alert = 2131886961;
        public static int pref_proximity_alert_summary = 2131886962;
        public static int pref_route_color = 2131886963;
        public static int pref_route_color_summary = 2131886964;
        public static int pref_running_route_color = 2131886965;
        public static int pref_running_route_color_summary = 2131886966;
        public static int pref_speak_route_info = 2131886967;
        public static int pref_speak_route_info_summary = 2131886968;
        public static int pref_storeage_location = 2131886969;
        public static int pref_storeage_location_summary = 2131886970;
        public static int pref_storeage_setup = 2131886971;
        public static int pref_storeage_setup_summary = 2131886972;
        public static int pref_temperature_unit = 2131886973;
        public static int pref_temperature_unit_summary = 2131886974;
        public static int pref_theme = 2131886975;
        public static int pref_theme_summary = 2131886976;
        public static int pref_track_color = 2131886977;
        public static int pref_track_color_summary = 2131886978;
        public static int pref_tracking_drop_stationary = 2131886979;
        public static int pref_tracking_drop_stationary_summary = 2131886980;
        public static int pref_tracking_update_interval = 2131886981;
        public static int pref_tracking_update_interval_summary = 2131886982;
        public static int pref_units = 2131886983;
        public static int pref_units_summary = 2131886984;
        public static int pref_use_fused = 2131886985;
        public static int pref_use_fused_summary = 2131886986;
        public static int pref_utility_color = 2131886987;
        public static int pref_utility_color_summary = 2131886988;
        public static int pref_widget_size = 2131886989;
        public static int pref_widget_size_summary = 2131886990;
        public static int pref_widget_theme = 2131886991;
        public static int pref_widget_theme_summary = 2131886992;
        public static int press_color_to_apply = 2131886993;
        public static int pressure_altitude_description = 2131886994;
        public static int pressure_altitude_name = 2131886995;
        public static int pressure_description = 2131886996;
        public static int pressure_name = 2131886997;
        public static int preview_text = 2131886998;
        public static int primordial_demo_distance_error = 2131886999;
        public static int privacy_policy_text = 2131887000;
        public static int pro_product_info = 2131887001;
        public static int pro_purchase_info = 2131887002;
        public static int processed = 2131887003;
        public static int processing_message = 2131887004;
        public static int progress_summary = 2131887005;
        public static int project_id = 2131887006;
        public static int properties_text = 2131887007;
        public static int properties_title = 2131887008;
        public static int provider_disabled = 2131887009;
        public static int provider_enabled = 2131887010;
        public static int proximity_description = 2131887011;
        public static int proximity_name = 2131887012;
        public static int public_key_hint = 2131887013;
        public static int public_key_title = 2131887014;
        public static int purchase_button_text = 2131887015;
        public static int purgeable_title = 2131887016;
        public static int quota_message = 2131887017;
        public static int quota_title = 2131887018;
        public static int quota_unknown = 2131887019;
        public static int rank_title = 2131887022;
        public static int recording_resumed = 2131887023;
        public static int recording_resumed_title = 2131887024;
        public static int recording_started = 2131887025;
        public static int recording_started_title = 2131887026;
        public static int recording_stopped = 2131887027;
        public static int recording_stopped_title = 2131887028;
        public static int recording_track_title = 2131887029;
        public static int refresh_text = 2131887030;
        public static int register_text = 2131887031;
        public static int remaining = 2131887032;
        public static int remove_all_text = 2131887033;
        public static int rename_file_message = 2131887034;
        public static int rename_text = 2131887035;
        public static int reorder_requires_rank = 2131887036;
        public static int repair_text = 2131887037;
        public static int repaired_message = 2131887038;
        public static int repairing_message = 2131887039;
        public static int replace_text = 2131887040;
        public static int report_bug_title = 2131887041;
        public static int request_text = 2131887042;
        public static int required_locations_error = 2131887043;
        public static int reroute_route_description = 2131887044;
        public static int reset_all_message = 2131887045;
        public static int reset_text = 2131887046;
        public static int resume_text = 2131887047;
        public static int retry_text = 2131887048;
        public static int reverse_route_description = 2131887049;
        public static int rewind_route_description = 2131887050;
        public static int roll_title = 2131887051;
        public static int rotate_text = 2131887052;
        public static int route_control = 2131887053;
        public static int route_control_description = 2131887054;
        public static int route_deleted = 2131887055;
        public static int route_deleted_title = 2131887056;
        public static int route_name = 2131887057;
        public static int route_type_label = 2131887058;
        public static int routes_title = 2131887059;
        public static int routing_channel_description = 2131887060;
        public static int routing_channel_name = 2131887061;
        public static int routing_stopped_no_route = 2131887062;
        public static int routing_target_announce = 2131887063;
        public static int routing_title = 2131887064;
        public static int routing_to_name = 2131887065;
        public static int routing_to_stopped = 2131887066;
        public static int running_action_message = 2131887067;
        public static int running_route_title = 2131887068;
        public static int safe_waypoint_name = 2131887076;
        public static int satellite_layer = 2131887077;
        public static int satellite_layer_desc = 2131887078;
        public static int satellite_status = 2131887079;
        public static int satellites_title = 2131887080;
        public static int save_as = 2131887081;
        public static int save_label = 2131887082;
        public static int scale_layer = 2131887083;
        public static int scale_layer_desc = 2131887084;
        public static int sd_card_not_ready = 2131887085;
        public static int sd_card_text = 2131887086;
        public static int seamark_description = 2131887087;
        public static int seamark_name = 2131887088;
        public static int search_failed_generic_error = 2131887089;
        public static int search_layer = 2131887090;
        public static int search_layer_desc = 2131887091;
        public static int search_summary = 2131887093;
        public static int search_title = 2131887094;
        public static int searching_error = 2131887096;
        public static int searching_text = 2131887097;
        public static int second_label = 2131887100;
        public static int seconds_too_large = 2131887101;
        public static int select_after_text = 2131887102;
        public static int select_all_text = 2131887103;
        public static int select_before_text = 2131887104;
        public static int select_between_text = 2131887105;
        public static int select_description_external = 2131887106;
        public static int select_description_external_erased = 2131887107;
        public static int select_description_internal = 2131887108;
        public static int select_location_description = 2131887109;
        public static int select_location_description_home = 2131887110;
        public static int select_name_external = 2131887111;
        public static int select_name_external_erased = 2131887112;
        public static int select_name_internal = 2131887113;
        public static int select_others_text = 2131887114;
        public static int select_text = 2131887115;
        public static int select_values_description = 2131887116;
        public static int selection_text = 2131887118;
        public static int send_file_chooser_title = 2131887119;
        public static int send_file_subject = 2131887120;
        public static int send_text = 2131887121;
        public static int sequence_name = 2131887122;
        public static int server_error_text = 2131887123;
        public static int set_as_target_text = 2131887124;
        public static int settings_text = 2131887125;
        public static int settings_title = 2131887126;
        public static int share_failed = 2131887127;
        public static int share_subject = 2131887128;
        public static int share_text = 2131887129;
        public static int share_title = 2131887130;
        public static int shared_title = 2131887131;
        public static int short_date_description = 2131887132;
        public static int short_date_name = 2131887133;
        public static int short_time_description = 2131887134;
        public static int short_time_name = 2131887135;
        public static int show_needle_desc = 2131887136;
        public static int show_on_map_text = 2131887137;
        public static int show_sd_card = 2131887138;
        public static int size = 2131887141;
        public static int size_text = 2131887142;
        public static int some_minutes = 2131887143;
        public static int sort_descending = 2131887144;
        public static int sort_distance_text = 2131887145;
        public static int sort_marker_text = 2131887146;
        public static int sort_name_text = 2131887147;
        public static int sort_natural_text = 2131887148;
        public static int sort_text = 2131887149;
        public static int sort_time_text = 2131887150;
        public static int sound_source_description = 2131887151;
        public static int sound_source_target = 2131887152;
        public static int sound_source_tracking_abgle = 2131887153;
        public static int speech_not_recognized = 2131887154;
        public static int speed = 2131887155;
        public static int speed_channel_name = 2131887156;
        public static int speed_description = 2131887157;
        public static int speed_name = 2131887158;
        public static int speed_title = 2131887159;
        public static int stamen_terrain_description = 2131887160;
        public static int stamen_terrain_name = 2131887161;
        public static int stamen_toner_description = 2131887162;
        public static int stamen_toner_name = 2131887163;
        public static int stamen_watercolor_description = 2131887164;
        public static int stamen_watercolor_name = 2131887165;
        public static int standard_name = 2131887166;
        public static int start_label = 2131887167;
        public static int start_point_label = 2131887168;
        public static int start_time_text = 2131887169;
        public static int status_title = 2131887171;
        public static int stop_description = 2131887172;
        public static int stop_route_description = 2131887173;
        public static int stop_text = 2131887174;
        public static int stop_watch_1_name = 2131887175;
        public static int stop_watch_2_name = 2131887176;
        public static int stop_watch_description = 2131887177;
        public static int stopped_battery_low = 2131887178;
        public static int stopped_deleted = 2131887179;
        public static int stopped_script = 2131887180;
        public static int stopped_service_stopped = 2131887181;
        public static int stopped_unknown = 2131887182;
        public static int stopped_user_interactive = 2131887183;
        public static int straight_line_description = 2131887184;
        public static int stream_deleted = 2131887185;
        public static int stream_deleted_title = 2131887186;
        public static int stream_filter_all = 2131887187;
        public static int stream_filter_maps = 2131887188;
        public static int stream_filter_routes = 2131887189;
        public static int stream_filter_shared = 2131887190;
        public static int stream_filter_starred = 2131887191;
        public static int stream_filter_tracks = 2131887192;
        public static int stream_list_no_data = 2131887193;
        public static int stream_list_title = 2131887194;
        public static int stream_name = 2131887195;
        public static int streams_name = 2131887196;
        public static int stroke_color_description = 2131887197;
        public static int stroke_color_title = 2131887198;
        public static int stroke_width_title = 2131887199;
        public static int style_text = 2131887200;
        public static int subscription_trial = 2131887201;
        public static int sunrise_description = 2131887202;
        public static int sunrise_literal = 2131887203;
        public static int sunrise_name = 2131887204;
        public static int sunset_description = 2131887205;
        public static int sunset_literal = 2131887206;
        public static int sunset_name = 2131887207;
        public static int synchronize_text = 2131887209;
        public static int synchronizing_text = 2131887210;
        public static int synchronizing_title = 2131887211;
        public static int tag_list_no_data = 2131887213;
        public static int tag_title = 2131887214;
        public static int take_picture = 2131887215;
        public static int tap_to_move = 2131887216;
        public static int target_alt_description = 2131887217;
        public static int target_alt_name = 2131887218;
        public static int target_arrow_description = 2131887219;
        public static int target_arrow_name = 2131887220;
        public static int target_description = 2131887221;
        public static int target_easting_description = 2131887222;
        public static int target_easting_name = 2131887223;
        public static int target_label = 2131887224;
        public static int target_name = 2131887225;
        public static int target_name_description = 2131887226;
        public static int target_name_name = 2131887227;
        public static int target_northing_description = 2131887228;
        public static int target_northing_name = 2131887229;
        public static int target_slope_description = 2131887230;
        public static int target_slope_name = 2131887231;
        public static int terms_of_service_text = 2131887233;
        public static int theme_text = 2131887234;
        public static int ticks_title = 2131887235;
        public static int time_channel_name = 2131887236;
        public static int time_description = 2131887237;
        public static int time_format = 2131887238;
        public static int time_gps_description = 2131887239;
        public static int time_gps_name = 2131887240;
        public static int time_name = 2131887241;
        public static int time_title = 2131887242;
        public static int time_utc_description = 2131887243;
        public static int time_utc_name = 2131887244;
        public static int to_prefix = 2131887245;
        public static int toolbar_transition_name = 2131887246;
        public static int top_speed_text = 2131887249;
        public static int total = 2131887250;
        public static int total_distance = 2131887251;
        public static int total_distance_description = 2131887252;
        public static int total_distance_name = 2131887253;
        public static int total_driving_time = 2131887254;
        public static int total_eta_description = 2131887255;
        public static int total_eta_name = 2131887256;
        public static int total_ttg_description = 2131887257;
        public static int total_ttg_name = 2131887258;
        public static int track_deleted = 2131887259;
        public static int track_deleted_title = 2131887260;
        public static int track_description = 2131887261;
        public static int track_info_empty = 2131887262;
        public static int track_info_existing = 2131887263;
        public static int track_info_new = 2131887264;
        public static int track_info_tracking = 2131887265;
        public static int track_name = 2131887266;
        public static int track_playback_name = 2131887267;
        public static int tracking_angle_description = 2131887268;
        public static int tracking_angle_name = 2131887269;
        public static int tracking_angle_text = 2131887270;
        public static int tracking_category_description = 2131887271;
        public static int tracking_category_title = 2131887272;
        public static int tracking_channel_description = 2131887273;
        public static int tracking_channel_name = 2131887274;
        public static int tracking_speed_description = 2131887275;
        public static int tracking_speed_name = 2131887276;
        public static int tracking_title = 2131887277;
        public static int tracking_to = 2131887278;
        public static int tracks_title = 2131887279;
        public static int traffic_layer = 2131887280;
        public static int traffic_layer_desc = 2131887281;
        public static int transport_map_description = 2131887282;
        public static int transport_map_name = 2131887283;
        public static int trash_name = 2131887284;
        public static int trekking_text = 2131887285;
        public static int true_north_text = 2131887286;
        public static int true_speed_description = 2131887287;
        public static int true_speed_name = 2131887288;
        public static int ttg_description = 2131887289;
        public static int ttg_name = 2131887290;
        public static int turn_description = 2131887291;
        public static int turn_name = 2131887292;
        public static int txt_description = 2131887293;
        public static int type_title = 2131887294;
        public static int uninstall_text = 2131887295;
        public static int unit_ac = 2131887296;
        public static int unit_ac_long = 2131887297;
        public static int unit_ft = 2131887298;
        public static int unit_ft_long = 2131887299;
        public static int unit_ftmin = 2131887300;
        public static int unit_ftmin_long = 2131887301;
        public static int unit_ha = 2131887302;
        public static int unit_ha_long = 2131887303;
        public static int unit_km = 2131887304;
        public static int unit_km_long = 2131887305;
        public static int unit_kmh = 2131887306;
        public static int unit_kmh_long = 2131887307;
        public static int unit_kn = 2131887308;
        public static int unit_kn_long = 2131887309;
        public static int unit_m = 2131887310;
        public static int unit_m_long = 2131887311;
        public static int unit_mi = 2131887312;
        public static int unit_mi_long = 2131887313;
        public static int unit_minkm = 2131887314;
        public static int unit_minkm_long = 2131887315;
        public static int unit_minmi = 2131887316;
        public static int unit_minmi_long = 2131887317;
        public static int unit_minnm = 2131887318;
        public static int unit_minnm_long = 2131887319;
        public static int unit_mmin = 2131887320;
        public static int unit_mmin_long = 2131887321;
        public static int unit_mph = 2131887322;
        public static int unit_mph_long = 2131887323;
        public static int unit_ms = 2131887324;
        public static int unit_ms_long = 2131887325;
        public static int unit_nm = 2131887326;
        public static int unit_nm_long = 2131887327;
        public static int unit_px = 2131887328;
        public static int unit_px_long = 2131887329;
        public static int unit_s = 2131887330;
        public static int unit_s_long = 2131887331;
        public static int unit_skm = 2131887332;
        public static int unit_skm_long = 2131887333;
        public static int unit_sm = 2131887334;
        public static int unit_sm_long = 2131887335;
        public static int unit_smi = 2131887336;
        public static int unit_smi_long = 2131887337;
        public static int unit_snm = 2131887338;
        public static int unit_snm_long = 2131887339;
        public static int unit_sqare_meters = 2131887340;
        public static int unit_sqare_meters_long = 2131887341;
        public static int unit_square_feet = 2131887342;
        public static int unit_square_feet_long = 2131887343;
        public static int unit_square_km = 2131887344;
        public static int unit_square_km_long = 2131887345;
        public static int unit_square_mi = 2131887346;
        public static int unit_square_mi_long = 2131887347;
        public static int unit_square_nm = 2131887348;
        public static int unit_square_nm_long = 2131887349;
        public static int unit_yd = 2131887350;
        public static int unit_yd_long = 2131887351;
        public static int unknown_plugin_description = 2131887352;
        public static int unknown_plugin_name = 2131887353;
        public static int unnamed_location = 2131887354;
        public static int until_moonrise_description = 2131887355;
        public static int until_moonrise_name = 2131887356;
        public static int until_moonset_description = 2131887357;
        public static int until_moonset_name = 2131887358;
        public static int until_sunrise_description = 2131887359;
        public static int until_sunrise_name = 2131887360;
        public static int until_sunset_description = 2131887361;
        public static int until_sunset_name = 2131887362;
        public static int up_description = 2131887363;
        public static int update_broken = 2131887364;
        public static int update_broken_title = 2131887365;
        public static int upgraded_to_title = 2131887366;
        public static int uploading = 2131887367;
        public static int usage_stats_opt_out_text = 2131887368;
        public static int usage_stats_opt_out_title = 2131887369;
        public static int utm_description = 2131887370;
        public static int utm_name = 2131887371;
        public static int validation_pending_text = 2131887372;
        public static int validation_pending_title = 2131887373;
        public static int view = 2131887374;
        public static int view_by_distance = 2131887375;
        public static int view_by_time = 2131887376;
        public static int view_message_title = 2131887377;
        public static int view_stream_title = 2131887378;
        public static int view_text = 2131887379;
        public static int waiting_for_location_postfix = 2131887380;
        public static int waypoint_map_address_1 = 2131887382;
        public static int waypoint_map_address_more = 2131887383;
        public static int waypoint_no_address_in_contact = 2131887384;
        public static int waypoint_no_hit_for_term = 2131887385;
        public static int waypoints_stream_name = 2131887386;
        public static int waypoints_title = 2131887387;
        public static int welcomeRecent = 2131887388;
        public static int where_am_I = 2131887389;
        public static int where_is_my_data = 2131887390;
        public static int write_storage_permission_short = 2131887391;
        public static int writing_message = 2131887392;
        public static int written_failed_message = 2131887393;
        public static int written_ok_message = 2131887394;
        public static int xtd_description = 2131887395;
        /**
         * Highest value in the group.
         */
        public static int xtd_name = 2131887396;

    }

    /**
     * Values rise from 2131951616 to 2131952779 with large gaps. Declaration order does not always
     * follow numeric order, as the DialogButtonImage and DialogButton_Image pair shows.
     */
    public static final class Style2 {
        private Style2() {
        }

        public static int ActionBar_Transparent = 2131951616;
        public static int ActivityButtonStyle = 2131951617;
        public static int AgendaItemStyle = 2131951618;
        public static int AppToolbarStyle = 2131951628;
        public static int AspectViewStyle = 2131951629;
        public static int BaseWidgetGridViewStyle = 2131951902;
        public static int BigCounter = 2131951903;
        public static int BigPlus = 2131951904;
        public static int CardStyle = 2131951905;
        public static int ChartStyle = 2131951909;
        public static int ChartStyle_Light = 2131951910;
        public static int DashboardTheme = 2131951911;
        public static int DashboardWidgetStyle = 2131951912;
        public static int DashboardWidgetStyle_Alien = 2131951913;
        public static int DashboardWidgetStyle_Classic = 2131951914;
        public static int DashboardWidgetStyle_LED = 2131951915;
        public static int DashboardWidgetStyle_Modern = 2131951916;
        public static int DashboardWidgetStyle_Plain = 2131951917;
        public static int DialMenuStyle = 2131951918;
        public static int DialogBorder = 2131951919;
        public static int DialogButton = 2131951920;
        /**
         * Its value, 2131951922, is one above that of DialogButton_Image on the next line
         * (2131951921); the two are distinct identifiers whose names differ only by an underscore.
         */
        public static int DialogButtonImage = 2131951922;
        /**
         * Declared after DialogButtonImage but one lower in value, so code must not assume that
         * field order matches numeric order.
         */
        public static int DialogButton_Image = 2131951921;
        public static int DialogWindowTitle = 2131951924;
        public static int FrameStyle = 2131951927;
        public static int Leg = 2131951928;
        public static int Leg_Light = 2131951929;
        public static int LineStyle = 2131951930;
        public static int LineStyle_Horizontal = 2131951931;
        public static int LineStyle_Light = 2131951932;
        public static int LineStyle_Light_Horizontal = 2131951933;
        public static int LineStyle_Light_Vertical = 2131951934;
        public static int LineStyle_Vertical = 2131951935;
        public static int MainDrawerStyle = 2131951936;
        public static int MarqueeHeaderStyle = 2131951937;
        public static int MarqueeLayoutStyle = 2131951938;
        public static int MenuDialog = 2131951959;
        public static int PickListView = 2131951960;
        public static int PopupDialogStyle = 2131951975;
        public static int PopupTheme = 2131951976;
        public static int QuickNavigationViewStyle = 2131951977;
        public static int SatelliteViewStyle = 2131951995;
        public static int SatelliteViewStyle_Light = 2131951996;
        public static int StreamListView = 2131952050;
        public static int TagGroupTitle = 2131952051;
        public static int TextAppearance = 2131952052;
        public static int TextAppearance_Description = 2131952106;
        public static int TextAppearance_DialogLabel = 2131952118;
        public static int TextAppearance_DialogLabel_Info = 2131952119;
        public static int TextAppearance_DialogLabel_Section = 2131952120;
        public static int TextAppearance_Dropdown_Emphasised = 2131952121;
        public static int TextAppearance_Dropdown_Normal = 2131952122;
        public static int TextAppearance_ScriptEditor = 2131952176;
        public static int TextAppearance_ScriptEditor_Error = 2131952177;
        public static int TextAppearance_Title = 2131952178;
        public static int Theme_Default = 2131952204;
        public static int Theme_Default_Dialog = 2131952205;
        /**
         * The double underscore is part of the name. Its value, 2131952287, is 82 above
         * Theme_Default_Dialog (2131952205).
         */
        public static int Theme__Default_DayNight = 2131952287;
        public static int Theme__Default_DayNight_Dialog = 2131952288;
        public static int ThemedButtonStyle = 2131952400;
        public static int ThemedImageButtonStyle = 2131952401;
        public static int ThemedImageViewStyle = 2131952402;
        public static int ThemedImageViewStyle_Inverse = 2131952403;
        public static int ToolButton = 2131952404;
        public static int TrashViewStyle = 2131952405;
        public static int WidgetGridViewStyle = 2131952778;
        /**
         * The leading underscore is part of the name; its value is one above
         * WidgetGridViewStyle's.
         */
        public static int _WidgetGridViewStyle = 2131952779;
    }

    /**
     * Holds two kinds of members. Index fields such as ActivityButton_activityClass hold small
     * positions, not identifiers. Arrays such as ActivityButton hold identifiers in ascending
     * order. Each index field's name is an array name, an underscore and an attribute name, and
     * its value is the slot where that attribute sits in the array. Every array entry at or above
     * 2130968614 matches a field in Attr. Inserting an entry shifts the indices of all later
     * slots: adding a value between 2130968616 and 2130968617 in ActivityButton would move
     * activityIcon from 3 to 4, so each array and its index fields must change together.
     */
    public static final class Styleable {
        private Styleable() {
        }

        /**
         * Declared before textSize but indexes slot 1, which holds 16842904; index values follow
         * array position, not declaration order.
         */
        public static int ActivityButton_android_textColor = 1;
        /**
         * Slot 0 holds 16842901, the smallest entry of ActivityButton, which is why it comes
         * first.
         */
        public static int ActivityButton_android_textSize = 0;
        /**
         * ActivityButton[2] is 2130968616, equal to Attr.activityClass, the first entry at or
         * above the Attr range in this array.
         */
        public static int ActivityButton_activityClass = 2;
        /**
         * ActivityButton[3] is 2130968617, one above the previous slot, matching
         * Attr.activityIcon.
         */
        public static int ActivityButton_activityIcon = 3;
        /**
         * ActivityButton[4] is 2130968633, matching Attr.animate.
         */
        public static int ActivityButton_animate = 4;
        /**
         * ActivityButton[5] is 2130968911, matching Attr.counterClass.
         */
        public static int ActivityButton_counterClass = 5;
        /**
         * ActivityButton[6] is 2130969169, matching Attr.intentFactory.
         */
        public static int ActivityButton_intentFactory = 6;
        /**
         * ActivityButton[7] is 2130969696 (Attr.text), the last slot of the eight-element array.
         */
        public static int ActivityButton_text = 7;
        /**
         * AspectView holds {16842901, 16842904}, so textColor is slot 1, the same index as in
         * ActivityButton and ChartView.
         */
        public static int AspectView_android_textColor = 1;
        /**
         * Slot 0 of AspectView holds 16842901, the lower of its two entries.
         */
        public static int AspectView_android_textSize = 0;
        /**
         * BooleanChoiceView[0] is 2130969042 (Attr.falseText). It precedes trueText only because
         * its value is lower.
         */
        public static int BooleanChoiceView_falseText = 0;
        /**
         * BooleanChoiceView[1] is 2130969836 (Attr.trueText).
         */
        public static int BooleanChoiceView_trueText = 1;
        /**
         * Slot 0 holds 16842964. DashboardWidget keeps the same value at slot 1, so the index of
         * one attribute varies between arrays.
         */
        public static int CardFragmentContainerView_android_background = 0;
        /**
         * CardFragmentContainerView[1] is 2130969569, Attr.shadow, not Attr.shadowColor
         * (2130969570).
         */
        public static int CardFragmentContainerView_shadow = 1;
        /**
         * ChartView holds the same two values as AspectView, so its indices match: textColor is 1.
         */
        public static int ChartView_android_textColor = 1;
        /**
         * Slot 0 of ChartView holds 16842901.
         */
        public static int ChartView_android_textSize = 0;
        /**
         * ColorPickerPreference[0] is 2130968629 (Attr.alphaSlider).
         */
        public static int ColorPickerPreference_alphaSlider = 0;
        /**
         * ColorPickerPreference[1] is 2130969116 (Attr.hexValue).
         */
        public static int ColorPickerPreference_hexValue = 1;
        /**
         * CompassButton[0] is 2130968881, Attr.contentDescription. There is no android_ prefix
         * here, so the group's own attribute is used.
         */
        public static int CompassButton_contentDescription = 0;
        /**
         * CompassButton[1] is 2130969139 (Attr.iconOff). Off comes before on because its value is
         * one lower.
         */
        public static int CompassButton_iconOff = 1;
        /**
         * CompassButton[2] is 2130969140 (Attr.iconOn), the last slot.
         */
        public static int CompassButton_iconOn = 2;
        /**
         * DashboardTheme[0] is 2130968626 (Attr.alienStyle), the lowest of its five entries.
         */
        public static int DashboardTheme_alienStyle = 0;
        /**
         * DashboardTheme[1] is 2130968800 (Attr.classicStyle).
         */
        public static int DashboardTheme_classicStyle = 1;
        /**
         * DashboardTheme[2] is 2130969289 (Attr.ledStyle).
         */
        public static int DashboardTheme_ledStyle = 2;
        /**
         * DashboardTheme[3] is 2130969402 (Attr.modernStyle).
         */
        public static int DashboardTheme_modernStyle = 3;
        /**
         * DashboardTheme[4] is 2130969501 (Attr.plainStyle), the last slot.
         */
        public static int DashboardTheme_plainStyle = 4;
        /**
         * DashboardWidget[1] is 16842964, the value CardFragmentContainerView keeps at slot 0.
         */
        public static int DashboardWidget_android_background = 1;
        /**
         * Here textColor is slot 0, not 1, because DashboardWidget has no 16842901 entry: its
         * lowest value, 16842904, comes first.
         */
        public static int DashboardWidget_android_textColor = 0;
        /**
         * DashboardWidget[2] is 2130969005 (Attr.errorColor).
         */
        public static int DashboardWidget_errorColor = 2;
        /**
         * DashboardWidget[3] is 2130969166 (Attr.infoColor).
         */
        public static int DashboardWidget_infoColor = 3;
        /**
         * DashboardWidget[4] is 2130969838 (Attr.typeface).
         */
        public static int DashboardWidget_typeface = 4;
        /**
         * DashboardWidget[5] is 2130969853 (Attr.valueBackground).
         */
        public static int DashboardWidget_valueBackground = 5;
        /**
         * DashboardWidget[6] is 2130969866 (Attr.warnColor), the last of seven slots.
         */
        public static int DashboardWidget_warnColor = 6;
        /**
         * DialMenu begins with 16842901 and 16842904, so textColor is slot 1, as in
         * ActivityButton.
         */
        public static int DialMenu_android_textColor = 1;
        /**
         * Slot 0 of DialMenu holds 16842901.
         */
        public static int DialMenu_android_textSize = 0;
        /**
         * DialMenu[2] is 2130968656 (Attr.backgroundColor); PopupDialog keeps the same value at
         * slot 0.
         */
        public static int DialMenu_backgroundColor = 2;
        /**
         * DialMenu[3] is 2130969565 (Attr.selectionColor).
         */
        public static int DialMenu_selectionColor = 3;
        /**
         * DialMenu[4] is 2130969570 (Attr.shadowColor), one above Attr.shadow.
         */
        public static int DialMenu_shadowColor = 4;
        /**
         * DialMenu[5] is 2130969642 (Attr.strokeColor); PopupDialog keeps it at slot 1.
         */
        public static int DialMenu_strokeColor = 5;
        /**
         * DragSortListView[0] is 2130968821 (Attr.collapsed_height), the lowest of its eleven
         * entries.
         */
        public static int DragSortListView_collapsed_height = 0;
        /**
         * DragSortListView[1] is 2130968961 (Attr.drag_enabled).
         */
        public static int DragSortListView_drag_enabled = 1;
        /**
         * DragSortListView[2] is 2130968962 (Attr.drag_scroll_start), one above drag_enabled.
         */
        public static int DragSortListView_drag_scroll_start = 2;
        /**
         * DragSortListView[3] is 2130968978 (Attr.drop_animation_duration).
         */
        public static int DragSortListView_drop_animation_duration = 3;
        /**
         * DragSortListView[4] is 2130969049 (Attr.float_alpha).
         */
        public static int DragSortListView_float_alpha = 4;
        /**
         * DragSortListView[5] is 2130969050 (Attr.float_background_color).
         */
        public static int DragSortListView_float_background_color = 5;
        /**
         * DragSortListView[6] is 2130969384 (Attr.max_drag_scroll_speed).
         */
        public static int DragSortListView_max_drag_scroll_speed = 6;
        /**
         * DragSortListView[7] is 2130969603 (Attr.slide_shuffle_speed).
         */
        public static int DragSortListView_slide_shuffle_speed = 7;
        /**
         * DragSortListView[8] is 2130969609 (Attr.sort_enabled).
         */
        public static int DragSortListView_sort_enabled = 8;
        /**
         * DragSortListView[9] is 2130969825 (Attr.track_drag_sort).
         */
        public static int DragSortListView_track_drag_sort = 9;
        /**
         * DragSortListView[10] is 2130969852 (Attr.use_default_controller), the last slot, so the
         * array length is 11.
         */
        public static int DragSortListView_use_default_controller = 10;
        /**
         * FrameView has one entry, 16843033, so the index is 0; QuickNavigationView and ToolButton
         * keep the same value at slot 0.
         */
        public static int FrameView_android_src = 0;
        /**
         * HemisphereButton[0] is 2130969513 (Attr.primarySrc).
         */
        public static int HemisphereButton_primarySrc = 0;
        /**
         * HemisphereButton[1] is 2130969560 (Attr.secondarySrc).
         */
        public static int HemisphereButton_secondarySrc = 1;
        /**
         * Icon[0] holds 16843161, the only entry below the Attr range in that array.
         */
        public static int Icon_android_drawable = 0;
        /**
         * Icon[1] is 2130969132 (Attr.hotspotX).
         */
        public static int Icon_hotspotX = 1;
        /**
         * Icon[2] is 2130969133 (Attr.hotspotY), one above hotspotX.
         */
        public static int Icon_hotspotY = 2;
        /**
         * Icon[3] is 2130969516 (Attr.publicUrl).
         */
        public static int Icon_publicUrl = 3;
        /**
         * Icon[4] is 2130969547 (Attr.scale), the last slot.
         */
        public static int Icon_scale = 4;
        /**
         * ImageFlingView holds only 2130968948 (Attr.direction).
         */
        public static int ImageFlingView_direction = 0;
        /**
         * MainDrawerFragment holds only 2130969469 (Attr.openMode).
         */
        public static int MainDrawerFragment_openMode = 0;
        /**
         * MessageStyle[1] is 16842904, the same value that is textColor in the other arrays.
         */
        public static int MessageStyle_android_textColor = 1;
        /**
         * MessageStyle[2] is 16842907, the highest of its three entries.
         */
        public static int MessageStyle_android_textColorLink = 2;
        /**
         * Declared last but slot 0, because 16842903 is the lowest value in MessageStyle.
         */
        public static int MessageStyle_android_textStyle = 0;
        /**
         * NumberSpinner[0] is 2130969381 (Attr.maxValue); maximum comes before minimum because its
         * value is lower.
         */
        public static int NumberSpinner_maxValue = 0;
        /**
         * NumberSpinner[1] is 2130969394 (Attr.minValue). The same attribute is slot 6 in
         * SeekBarPreference.
         */
        public static int NumberSpinner_minValue = 1;
        /**
         * PopupDialog[0] is 2130968656, the value DialMenu keeps at slot 2.
         */
        public static int PopupDialog_backgroundColor = 0;
        /**
         * PopupDialog[1] is 2130969642, the value DialMenu keeps at slot 5.
         */
        public static int PopupDialog_strokeColor = 1;
        /**
         * QuickNavigationView[0] is 16843033, the same entry FrameView and ToolButton have.
         */
        public static int QuickNavigationView_android_src = 0;
        /**
         * QuickNavigationView[1] is 2130969104 (Attr.gpsColor).
         */
        public static int QuickNavigationView_gpsColor = 1;
        /**
         * QuickNavigationView[2] is 2130969459 (Attr.networkColor).
         */
        public static int QuickNavigationView_networkColor = 2;
        /**
         * QuickNavigationView[3] is 2130969523 (Attr.quickNavigationStyle), the last slot.
         */
        public static int QuickNavigationView_quickNavigationStyle = 3;
        /**
         * SatelliteSkyView begins with 16842901 and 16842904, so textColor is slot 1.
         */
        public static int SatelliteSkyView_android_textColor = 1;
        /**
         * Slot 0 of SatelliteSkyView holds 16842901.
         */
        public static int SatelliteSkyView_android_textSize = 0;
        /**
         * SatelliteSkyView[2] is 2130969105 (Attr.gridColor).
         */
        public static int SatelliteSkyView_gridColor = 2;
        /**
         * SatelliteSkyView[3] is 2130969380 (Attr.maxSnrRadius).
         */
        public static int SatelliteSkyView_maxSnrRadius = 3;
        /**
         * SatelliteSkyView[4] is 2130969544 (Attr.satTextSize), the last slot.
         */
        public static int SatelliteSkyView_satTextSize = 4;
        /**
         * SeekBarPreference[3] is 16843245. The five entries below the Attr range fill slots 0 to
         * 4 in ascending order.
         */
        public static int SeekBarPreference_android_defaultValue = 3;
        /**
         * SeekBarPreference[4] is 16843251, the highest value below the Attr range in this array.
         */
        public static int SeekBarPreference_android_dialogMessage = 4;
        /**
         * SeekBarPreference[1] is 16843240.
         */
        public static int SeekBarPreference_android_key = 1;
        /**
         * SeekBarPreference[2] is 16843241, one above the key slot.
         */
        public static int SeekBarPreference_android_summary = 2;
        /**
         * Declared fifth among this array's index fields but slot 0, since 16843233 is its lowest
         * entry.
         */
        public static int SeekBarPreference_android_title = 0;
        /**
         * SeekBarPreference[5] is 2130969381 (Attr.maxValue), the first entry at or above the Attr
         * range; in NumberSpinner the same value is slot 0.
         */
        public static int SeekBarPreference_maxValue = 5;
        /**
         * SeekBarPreference[6] is 2130969394 (Attr.minValue), the last of seven slots.
         */
        public static int SeekBarPreference_minValue = 6;
        /**
         * SplitView holds only 2130969470 (Attr.orientation).
         */
        public static int SplitView_orientation = 0;
        /**
         * TagEditText holds only 16843088.
         */
        public static int TagEditText_android_hint = 0;
        /**
         * ThemedButton, ThemedImageButton and ThemedImageView each hold only 16843173, so all
         * three indices are 0.
         */
        public static int ThemedButton_android_color = 0;
        public static int ThemedImageButton_android_color = 0;
        public static int ThemedImageView_android_color = 0;
        /**
         * ToolButton holds only 16843033, the same single entry as FrameView.
         */
        public static int ToolButton_android_src = 0;
        /**
         * The same value as the Themed* arrays (16843173), but slot 1 here, because TrashView's
         * 16842754 is lower and takes slot 0.
         */
        public static int TrashView_android_color = 1;
        /**
         * TrashView[0] is 16842754, the smallest number in any Styleable array.
         */
        public static int TrashView_android_icon = 0;
        /**
         * TrashView[2] is 2130968828 (Attr.colorAccent).
         */
        public static int TrashView_colorAccent = 2;
        /**
         * WidgetGridView begins with 16842901 and 16842904, so textColor is slot 1.
         */
        public static int WidgetGridView_android_textColor = 1;
        /**
         * Slot 0 of WidgetGridView holds 16842901.
         */
        public static int WidgetGridView_android_textSize = 0;
        /**
         * WidgetGridView[2] is 2130968977 (Attr.dropLockProximitySquare).
         */
        public static int WidgetGridView_dropLockProximitySquare = 2;
        /**
         * WidgetGridView[3] is 2130968990 (Attr.emptyMessage).
         */
        public static int WidgetGridView_emptyMessage = 3;
        /**
         * WidgetGridView[4] is 2130969374 (Attr.maxAspect).
         */
        public static int WidgetGridView_maxAspect = 4;
        /**
         * WidgetGridView[5] is 2130969554 (Attr.scrollIncrement).
         */
        public static int WidgetGridView_scrollIncrement = 5;
        /**
         * WidgetGridView[6] is 2130969555 (Attr.scrollMargin), one above scrollIncrement.
         */
        public static int WidgetGridView_scrollMargin = 6;
        /**
         * WidgetGridView[7] is 2130969605 (Attr.slotColor).
         */
        public static int WidgetGridView_slotColor = 7;
        /**
         * WidgetGridView[8] is 2130969832 (Attr.trash), the last of nine slots.
         */
        public static int WidgetGridView_trash = 8;
        /**
         * Eight ascending entries. The first two lie below every Attr value, and the other six
         * equal Attr fields. Each array is one shared object, so a write to one element through
         * any reference is seen by every reader.
         */
        public static int[] ActivityButton = new int[]{16842901, 16842904, 2130968616, 2130968617, 2130968633, 2130968911, 2130969169, 2130969696};
        /**
         * Same contents as ChartView, but each new int[] creates its own object, so the two arrays
         * are equal element by element and not the same reference.
         */
        public static int[] AspectView = new int[]{16842901, 16842904};
        /**
         * Two entries, both Attr values, in ascending order.
         */
        public static int[] BooleanChoiceView = new int[]{2130969042, 2130969836};
        /**
         * One entry below the Attr range (16842964), then Attr.shadow.
         */
        public static int[] CardFragmentContainerView = new int[]{16842964, 2130969569};
        /**
         * Holds the same {16842901, 16842904} as AspectView, in the same order.
         */
        public static int[] ChartView = new int[]{16842901, 16842904};
        /**
         * Two Attr values: alphaSlider, then hexValue.
         */
        public static int[] ColorPickerPreference = new int[]{2130968629, 2130969116};
        /**
         * Three consecutive-looking slots for the group's own contentDescription, iconOff and
         * iconOn, all at or above the Attr range.
         */
        public static int[] CompassButton = new int[]{2130968881, 2130969139, 2130969140};
        /**
         * Five Attr style values in ascending order; the index fields from 0 to 4 follow this
         * order.
         */
        public static int[] DashboardTheme = new int[]{2130968626, 2130968800, 2130969289, 2130969402, 2130969501};
        /**
         * Seven entries. Unlike most arrays with a text color, it does not start with 16842901,
         * which is why DashboardWidget_android_textColor is 0.
         */
        public static int[] DashboardWidget = new int[]{16842904, 16842964, 2130969005, 2130969166, 2130969838, 2130969853, 2130969866};
        /**
         * Six entries: two below the Attr range, then backgroundColor, selectionColor, shadowColor
         * and strokeColor.
         */
        public static int[] DialMenu = new int[]{16842901, 16842904, 2130968656, 2130969565, 2130969570, 2130969642};
        /**
         * Eleven Attr values, all at or above the Attr range, which is the longest array here; its
         * index fields run from 0 to 10 without a gap.
         */
        public static int[] DragSortListView = new int[]{2130968821, 2130968961, 2130968962, 2130968978, 2130969049, 2130969050, 2130969384, 2130969603, 2130969609, 2130969825, 2130969852};
        /**
         * A single entry, shared in value with QuickNavigationView[0] and ToolButton[0].
         */
        public static int[] FrameView = new int[]{16843033};
        /**
         * Two Attr values, primarySrc then secondarySrc.
         */
        public static int[] HemisphereButton = new int[]{2130969513, 2130969560};
        /**
         * One entry below the Attr range, then four Attr values from hotspotX to scale.
         */
        public static int[] Icon = new int[]{16843161, 2130969132, 2130969133, 2130969516, 2130969547};
        /**
         * A single Attr value, 2130968948.
         */
        public static int[] ImageFlingView = new int[]{2130968948};
        /**
         * A single Attr value, 2130969469.
         */
        public static int[] MainDrawerFragment = new int[]{2130969469};
        /**
         * Three ascending entries, all below the Attr range, with no Attr values at all.
         */
        public static int[] MessageStyle = new int[]{16842903, 16842904, 16842907};
        /**
         * maxValue's 2130969381 comes before minValue's 2130969394.
         */
        public static int[] NumberSpinner = new int[]{2130969381, 2130969394};
        /**
         * The same two Attr values that DialMenu uses, at slots 0 and 1 instead of 2 and 5.
         */
        public static int[] PopupDialog = new int[]{2130968656, 2130969642};
        /**
         * One entry below the Attr range, then gpsColor, networkColor and quickNavigationStyle.
         */
        public static int[] QuickNavigationView = new int[]{16843033, 2130969104, 2130969459, 2130969523};
        /**
         * Two entries below the Attr range, then gridColor, maxSnrRadius and satTextSize.
         */
        public static int[] SatelliteSkyView = new int[]{16842901, 16842904, 2130969105, 2130969380, 2130969544};
        /**
         * Five entries below the Attr range, then maxValue and minValue; the index fields from 0
         * to 6 follow this order.
         */
        public static int[] SeekBarPreference = new int[]{16843233, 16843240, 16843241, 16843245, 16843251, 2130969381, 2130969394};
        /**
         * A single Attr value, 2130969470.
         */
        public static int[] SplitView = new int[]{2130969470};
        /**
         * A single entry, 16843088, below the Attr range.
         */
        public static int[] TagEditText = new int[]{16843088};
        /**
         * Identical contents to ThemedImageButton and ThemedImageView, as three distinct array
         * objects.
         */
        public static int[] ThemedButton = new int[]{16843173};
        public static int[] ThemedImageButton = new int[]{16843173};
        public static int[] ThemedImageView = new int[]{16843173};
        /**
         * Same single value as FrameView, as a separate array object.
         */
        public static int[] ToolButton = new int[]{16843033};
        /**
         * Three ascending entries; 16843173 sits at slot 1 here, not slot 0 as in the Themed*
         * arrays.
         */
        public static int[] TrashView = new int[]{16842754, 16843173, 2130968828};
        /**
         * Nine entries: two below the Attr range, then seven Attr values ending with trash at slot
         * 8.
         */
        public static int[] WidgetGridView = new int[]{16842901, 16842904, 2130968977, 2130968990, 2130969374, 2130969554, 2130969555, 2130969605, 2130969832};

    }

    /**
     * Values rise from 2132082688 to 2132082730, the highest range of any holder. Values are
     * skipped after circle_red_icon (2132082697), finish_icon (2132082706) and home_icon
     * (2132082708).
     */
    public static final class Xml {
        private Xml() {
        }

        /**
         * Lowest value in the group. Drawable2.address (2131230840) shares the stem but not the
         * value.
         */
        public static int address_icon = 2132082688;
        public static int airplane_icon = 2132082689;
        public static int badge_icon = 2132082690;
        public static int camera_icon = 2132082691;
        public static int car_icon = 2132082692;
        public static int circle_blue_icon = 2132082693;
        public static int circle_green_icon = 2132082694;
        public static int circle_icon = 2132082695;
        public static int circle_red_icon = 2132082696;
        public static int cross_blue_icon = 2132082698;
        public static int cross_green_icon = 2132082699;
        public static int cross_icon = 2132082700;
        public static int cross_red_icon = 2132082701;
        public static int drop_icon = 2132082702;
        /**
         * Breaks the _icon naming pattern of its neighbours, but its value, 2132082703, continues
         * the ascending sequence.
         */
        public static int file_paths = 2132082703;
        public static int finish_icon = 2132082704;
        public static int fish_icon = 2132082705;
        public static int home_icon = 2132082707;
        public static int message_icon = 2132082709;
        /**
         * Keeps the ascending order at 2132082710, one above message_icon.
         */
        public static int network_security_config = 2132082710;
        public static int pin_blue_icon = 2132082711;
        public static int pin_green_icon = 2132082712;
        public static int pin_red_icon = 2132082713;
        public static int pin_yellow_icon = 2132082714;
        public static int pmf_icon = 2132082715;
        /**
         * Shares its name with Layout2.preferences (2131493063) but is a different identifier.
         */
        public static int preferences = 2132082716;
        public static int routes_icon = 2132082717;
        public static int sign_forbidden_icon = 2132082718;
        public static int sign_warning_icon = 2132082719;
        public static int star_blue_icon = 2132082720;
        public static int star_green_icon = 2132082721;
        public static int star_icon = 2132082722;
        public static int star_red_icon = 2132082723;
        public static int start_icon = 2132082724;
        public static int tracks_icon = 2132082725;
        public static int triangle_blue_icon = 2132082726;
        public static int triangle_green_icon = 2132082727;
        public static int triangle_icon = 2132082728;
        public static int triangle_red_icon = 2132082729;
        /**
         * Highest value in this holder and in the whole class outside Styleable.
         */
        public static int turn_icon = 2132082730;
    }
}
