package it.feio.android.omninoteslib;

/**
 * Holds only int constants, grouped by the nested classes below, with no methods or state. Every
 * field is static final and set from a literal, so each is a compile-time constant. Its value is
 * copied into every class that reads it when that class is compiled, so a changed number here has
 * no effect on classes that are not recompiled. Being constants, the fields are also valid as
 * switch case labels and annotation arguments, which a plain static int would not be.
 */
public final class R2 {

    /**
     * Values in this class run without gaps from 1929 to 2303, one per field in declaration order,
     * 375 fields in all. Every value is distinct, so two ids never compare equal. A new entry must
     * take a number used neither here nor in the integer class, which starts at 2304.
     */
    public static final class id {
        /**
         * Fields are in string order of their names. That puts the upper-case names, ALT through
         * TOP_START (1929 to 1938), ahead of every lower-case name.
         */
        public static final int ALT = 1929;
        public static final int BOTTOM_END = 1930;
        public static final int BOTTOM_START = 1931;
        public static final int CTRL = 1932;
        public static final int FUNCTION = 1933;
        public static final int META = 1934;
        public static final int SHIFT = 1935;
        public static final int SYM = 1936;
        public static final int TOP_END = 1937;
        public static final int TOP_START = 1938;
        public static final int accessibility_action_clickable_span = 1939;
        /**
         * The number in the suffix does not set the value. String order places _10 through _19
         * between _1 and _2, so _0 is 1940, _1 is 1941, _10 is 1942 and _2 is 1952. Code must
         * refer to each field by name rather than compute a base value plus an index.
         */
        public static final int accessibility_custom_action_0 = 1940;
        public static final int accessibility_custom_action_1 = 1941;
        public static final int accessibility_custom_action_10 = 1942;
        public static final int accessibility_custom_action_11 = 1943;
        public static final int accessibility_custom_action_12 = 1944;
        public static final int accessibility_custom_action_13 = 1945;
        public static final int accessibility_custom_action_14 = 1946;
        public static final int accessibility_custom_action_15 = 1947;
        public static final int accessibility_custom_action_16 = 1948;
        public static final int accessibility_custom_action_17 = 1949;
        public static final int accessibility_custom_action_18 = 1950;
        public static final int accessibility_custom_action_19 = 1951;
        /**
         * Continues the string order noted above: _2 follows _19 (1951), not _1 (1941).
         */
        public static final int accessibility_custom_action_2 = 1952;
        public static final int accessibility_custom_action_20 = 1953;
        public static final int accessibility_custom_action_21 = 1954;
        public static final int accessibility_custom_action_22 = 1955;
        public static final int accessibility_custom_action_23 = 1956;
        public static final int accessibility_custom_action_24 = 1957;
        public static final int accessibility_custom_action_25 = 1958;
        public static final int accessibility_custom_action_26 = 1959;
        public static final int accessibility_custom_action_27 = 1960;
        public static final int accessibility_custom_action_28 = 1961;
        public static final int accessibility_custom_action_29 = 1962;
        public static final int accessibility_custom_action_3 = 1963;
        public static final int accessibility_custom_action_30 = 1964;
        public static final int accessibility_custom_action_31 = 1965;
        public static final int accessibility_custom_action_4 = 1966;
        public static final int accessibility_custom_action_5 = 1967;
        public static final int accessibility_custom_action_6 = 1968;
        public static final int accessibility_custom_action_7 = 1969;
        public static final int accessibility_custom_action_8 = 1970;
        public static final int accessibility_custom_action_9 = 1971;
        /**
         * Lower-case names begin here with action0 and keep string order. An underscore (character
         * 95) sorts after digits but before lower-case letters, so action_bar follows action0 and
         * actions follows every action_ name.
         */
        public static final int action0 = 1972;
        public static final int action_bar = 1973;
        public static final int action_bar_activity_content = 1974;
        public static final int action_bar_container = 1975;
        public static final int action_bar_root = 1976;
        public static final int action_bar_spinner = 1977;
        public static final int action_bar_subtitle = 1978;
        public static final int action_bar_title = 1979;
        public static final int action_container = 1980;
        public static final int action_context_bar = 1981;
        public static final int action_divider = 1982;
        public static final int action_image = 1983;
        public static final int action_menu_divider = 1984;
        public static final int action_menu_presenter = 1985;
        public static final int action_mode_bar = 1986;
        public static final int action_mode_bar_stub = 1987;
        public static final int action_mode_close_button = 1988;
        public static final int action_settings = 1989;
        public static final int action_text = 1990;
        public static final int action_voice = 1991;
        public static final int actions = 1992;
        public static final int activity_chooser_view_content = 1993;
        public static final int add = 1994;
        public static final int adjust_height = 1995;
        public static final int adjust_width = 1996;
        public static final int alertTitle = 1997;
        public static final int all = 1998;
        public static final int always = 1999;
        public static final int async = 2000;
        public static final int attachmentMenu = 2001;
        public static final int attachment_dialog_root = 2002;
        public static final int attachment_menu = 2003;
        public static final int auto = 2004;
        public static final int auto_complete_location = 2005;
        public static final int beginning = 2006;
        public static final int blocking = 2007;
        public static final int bottom = 2008;
        public static final int btnAccept = 2009;
        public static final int btnFloatingAction = 2010;
        public static final int btnSatellite = 2011;
        public static final int btn_ok = 2012;
        public static final int buttonPanel = 2013;
        public static final int camera = 2014;
        public static final int cancel_action = 2015;
        public static final int cancel_button = 2016;
        public static final int center = 2017;
        public static final int center_horizontal = 2018;
        public static final int center_vertical = 2019;
        public static final int checkbox = 2020;
        public static final int checked = 2021;
        public static final int checklist_keep_checked = 2022;
        public static final int checklist_keep_checkmarks = 2023;
        public static final int chip = 2024;
        public static final int chip_group = 2025;
        public static final int chronometer = 2026;
        public static final int city = 2027;
        public static final int clear_text = 2028;
        public static final int clip_horizontal = 2029;
        public static final int clip_vertical = 2030;
        public static final int collapseActionView = 2031;
        public static final int confirm_button = 2032;
        public static final int container = 2033;
        public static final int content = 2034;
        public static final int contentPanel = 2035;
        public static final int coordinates = 2036;
        public static final int coordinator = 2037;
        public static final int custom = 2038;
        public static final int customPanel = 2039;
        public static final int cut = 2040;
        public static final int dark = 2041;
        public static final int date_picker_actions = 2042;
        public static final int decor_content_parent = 2043;
        public static final int default_activity_button = 2044;
        public static final int design_bottom_sheet = 2045;
        public static final int design_menu_item_action_area = 2046;
        public static final int design_menu_item_action_area_stub = 2047;
        public static final int design_menu_item_text = 2048;
        public static final int design_navigation_view = 2049;
        public static final int detail_attachments_above = 2050;
        public static final int detail_attachments_below = 2051;
        public static final int detail_content = 2052;
        public static final int detail_root = 2053;
        public static final int dialog_button = 2054;
        public static final int disableHome = 2055;
        public static final int drawing = 2056;
        public static final int drawing_question = 2057;
        public static final int dropdown_menu = 2058;
        public static final int edit_query = 2059;
        public static final int end = 2060;
        public static final int end_padder = 2061;
        public static final int enterAlways = 2062;
        public static final int enterAlwaysCollapsed = 2063;
        public static final int eraserView = 2064;
        public static final int exitUntilCollapsed = 2065;
        public static final int expand_activities_button = 2066;
        public static final int expanded_menu = 2067;
        public static final int fade = 2068;
        public static final int files = 2069;
        public static final int fill = 2070;
        public static final int fill_horizontal = 2071;
        public static final int fill_vertical = 2072;
        public static final int filled = 2073;
        public static final int filter_chip = 2074;
        public static final int fixed = 2075;
        public static final int forever = 2076;
        public static final int fullscreen_content = 2077;
        public static final int gallery_root = 2078;
        public static final int ghost_view = 2079;
        public static final int gridview = 2080;
        public static final int gridview_item_picture = 2081;
        public static final int gridview_item_text = 2082;
        public static final int group_divider = 2083;
        public static final int home = 2084;
        public static final int homeAsUp = 2085;
        public static final int hybrid = 2086;
        public static final int icon = 2087;
        public static final int icon_group = 2088;
        public static final int icon_only = 2089;
        public static final int ifRoom = 2090;
        public static final int image = 2091;
        public static final int info = 2092;
        public static final int italic = 2093;
        public static final int item_touch_helper_previous_elevation = 2094;
        public static final int labeled = 2095;
        public static final int largeLabel = 2096;
        public static final int latitude = 2097;
        public static final int layout_root = 2098;
        public static final int left = 2099;
        public static final int leku_clear_search_image = 2100;
        public static final int leku_search = 2101;
        public static final int leku_search_touch_zone = 2102;
        public static final int light = 2103;
        /**
         * There is no line2 field between line1 (2104) and line3 (2105), so neither value can be
         * worked out from the digit in the name.
         */
        public static final int line1 = 2104;
        public static final int line3 = 2105;
        public static final int listMode = 2106;
        public static final int list_item = 2107;
        public static final int loading_progress_bar = 2108;
        public static final int location = 2109;
        public static final int locationButton = 2110;
        public static final int locationContainer = 2111;
        public static final int locationText = 2112;
        public static final int location_info = 2113;
        public static final int longitude = 2114;
        public static final int map = 2115;
        public static final int map_search_toolbar = 2116;
        public static final int masked = 2117;
        public static final int media_actions = 2118;
        public static final int menu_checklist_off = 2119;
        public static final int menu_checklist_on = 2120;
        public static final int menu_gallery = 2121;
        public static final int menu_gallery_share = 2122;
        public static final int menu_share = 2123;
        public static final int message = 2124;
        public static final int middle = 2125;
        public static final int mini = 2126;
        public static final int month_grid = 2127;
        public static final int month_navigation_bar = 2128;
        public static final int month_navigation_fragment_toggle = 2129;
        public static final int month_navigation_next = 2130;
        public static final int month_navigation_previous = 2131;
        public static final int month_title = 2132;
        public static final int mtrl_calendar_day_selector_frame = 2133;
        public static final int mtrl_calendar_days_of_week = 2134;
        public static final int mtrl_calendar_frame = 2135;
        public static final int mtrl_calendar_selection_frame = 2136;
        public static final int mtrl_calendar_text_input_frame = 2137;
        public static final int mtrl_calendar_viewpager = 2138;
        public static final int mtrl_calendar_year_selector_frame = 2139;
        public static final int mtrl_card_checked_layer_id = 2140;
        public static final int mtrl_child_content_container = 2141;
        public static final int mtrl_internal_children_alpha_tag = 2142;
        public static final int mtrl_picker_fullscreen = 2143;
        public static final int mtrl_picker_header = 2144;
        public static final int mtrl_picker_header_selection_text = 2145;
        public static final int mtrl_picker_header_title_and_selection = 2146;
        public static final int mtrl_picker_header_toggle = 2147;
        public static final int mtrl_picker_text_input_date = 2148;
        public static final int mtrl_picker_text_input_range_end = 2149;
        public static final int mtrl_picker_text_input_range_start = 2150;
        public static final int mtrl_picker_title_text = 2151;
        public static final int multiply = 2152;
        public static final int navigation_header_container = 2153;
        public static final int never = 2154;
        public static final int none = 2155;
        public static final int normal = 2156;
        public static final int notification_background = 2157;
        public static final int notification_main_column = 2158;
        public static final int notification_main_column_container = 2159;
        public static final int off = 2160;
        public static final int on = 2161;
        public static final int opacitybar = 2162;
        public static final int outline = 2163;
        public static final int parallax = 2164;
        public static final int parentPanel = 2165;
        public static final int parent_matrix = 2166;
        public static final int password_toggle = 2167;
        public static final int pin = 2168;
        public static final int place_autocomplete_clear_button = 2169;
        public static final int place_autocomplete_powered_by_google = 2170;
        public static final int place_autocomplete_prediction_primary_text = 2171;
        public static final int place_autocomplete_prediction_secondary_text = 2172;
        public static final int place_autocomplete_progress = 2173;
        public static final int place_autocomplete_search_button = 2174;
        public static final int place_autocomplete_search_input = 2175;
        public static final int place_autocomplete_separator = 2176;
        public static final int places_autocomplete_action_bar = 2177;
        public static final int places_autocomplete_back_button = 2178;
        public static final int places_autocomplete_clear_button = 2179;
        public static final int places_autocomplete_edit_text = 2180;
        public static final int places_autocomplete_error = 2181;
        public static final int places_autocomplete_error_message = 2182;
        public static final int places_autocomplete_error_progress = 2183;
        public static final int places_autocomplete_list = 2184;
        public static final int places_autocomplete_overlay_content = 2185;
        public static final int places_autocomplete_overlay_root = 2186;
        public static final int places_autocomplete_powered_by_google = 2187;
        public static final int places_autocomplete_prediction_primary_text = 2188;
        public static final int places_autocomplete_prediction_secondary_text = 2189;
        public static final int places_autocomplete_progress = 2190;
        public static final int places_autocomplete_search_button = 2191;
        public static final int places_autocomplete_search_input = 2192;
        public static final int places_autocomplete_separator = 2193;
        public static final int places_autocomplete_try_again = 2194;
        public static final int progress_circular = 2195;
        public static final int progress_horizontal = 2196;
        public static final int radio = 2197;
        public static final int recording = 2198;
        public static final int resultlist = 2199;
        public static final int right = 2200;
        public static final int right_icon = 2201;
        public static final int right_side = 2202;
        public static final int rounded = 2203;
        public static final int satellite = 2204;
        public static final int save_image_matrix = 2205;
        public static final int save_non_transition_alpha = 2206;
        public static final int save_scale_type = 2207;
        public static final int scale = 2208;
        public static final int screen = 2209;
        public static final int scroll = 2210;
        public static final int scrollIndicatorDown = 2211;
        public static final int scrollIndicatorUp = 2212;
        public static final int scrollView = 2213;
        public static final int scrollable = 2214;
        public static final int search_badge = 2215;
        public static final int search_bar = 2216;
        public static final int search_button = 2217;
        public static final int search_close_btn = 2218;
        public static final int search_edit_frame = 2219;
        public static final int search_go_btn = 2220;
        public static final int search_mag_icon = 2221;
        public static final int search_plate = 2222;
        public static final int search_src_text = 2223;
        public static final int search_voice_btn = 2224;
        public static final int select_dialog_listview = 2225;
        public static final int selected = 2226;
        public static final int shortcut = 2227;
        public static final int showCustom = 2228;
        public static final int showHome = 2229;
        public static final int showTitle = 2230;
        public static final int sketch_erase = 2231;
        public static final int sketch_eraser = 2232;
        public static final int sketch_redo = 2233;
        public static final int sketch_stroke = 2234;
        public static final int sketch_undo = 2235;
        public static final int slide = 2236;
        public static final int smallLabel = 2237;
        public static final int snackbar_action = 2238;
        public static final int snackbar_text = 2239;
        public static final int snap = 2240;
        public static final int spacer = 2241;
        public static final int split_action_bar = 2242;
        public static final int src_atop = 2243;
        public static final int src_in = 2244;
        public static final int src_over = 2245;
        public static final int standard = 2246;
        public static final int start = 2247;
        public static final int status_bar_latest_event_content = 2248;
        public static final int street = 2249;
        public static final int stretch = 2250;
        public static final int stroke_circle = 2251;
        public static final int stroke_color_picker = 2252;
        public static final int stroke_seekbar = 2253;
        public static final int submenuarrow = 2254;
        public static final int submit_area = 2255;
        public static final int svbar = 2256;
        public static final int tabMode = 2257;
        public static final int tag_accessibility_actions = 2258;
        public static final int tag_accessibility_clickable_spans = 2259;
        public static final int tag_accessibility_heading = 2260;
        public static final int tag_accessibility_pane_title = 2261;
        public static final int tag_screen_reader_focusable = 2262;
        public static final int tag_transition_group = 2263;
        public static final int tag_unhandled_key_event_manager = 2264;
        public static final int tag_unhandled_key_listeners = 2265;
        public static final int terrain = 2266;
        public static final int text = 2267;
        /**
         * text is 2267 and text2 is 2268 only because the names sort next to each other; the digit
         * plays no part in the value.
         */
        public static final int text2 = 2268;
        public static final int textSpacerNoButtons = 2269;
        public static final int textSpacerNoTitle = 2270;
        public static final int text_input_end_icon = 2271;
        public static final int text_input_password_toggle = 2272;
        public static final int text_input_start_icon = 2273;
        public static final int textinput_counter = 2274;
        public static final int textinput_error = 2275;
        public static final int textinput_helper_text = 2276;
        public static final int textview = 2277;
        public static final int time = 2278;
        public static final int timestamp = 2279;
        public static final int title = 2280;
        public static final int titleDividerNoCustom = 2281;
        public static final int title_template = 2282;
        public static final int toolbar = 2283;
        public static final int top = 2284;
        public static final int topPanel = 2285;
        public static final int touch_outside = 2286;
        public static final int transition_current_scene = 2287;
        public static final int transition_layout_save = 2288;
        public static final int transition_position = 2289;
        public static final int transition_scene_layoutid_cache = 2290;
        public static final int transition_transform = 2291;
        public static final int unchecked = 2292;
        public static final int uniform = 2293;
        public static final int unlabeled = 2294;
        public static final int up = 2295;
        public static final int useLogo = 2296;
        public static final int video = 2297;
        public static final int view_offset_helper = 2298;
        public static final int visible = 2299;
        public static final int wide = 2300;
        public static final int withText = 2301;
        public static final int wrap_content = 2302;
        public static final int zipCode = 2303;
    }

    /**
     * Continues the numbering of id without a gap: id ends at 2303, and this class runs from 2304
     * to 2326, 23 fields in all. Each value is only a distinct number in that shared sequence,
     * never the duration, count, alpha or version its name mentions. For example,
     * abc_config_activityDefaultDur is 2304 and mtrl_badge_max_character_count is 2315.
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 2304;
        public static final int abc_config_activityShortDur = 2305;
        public static final int app_bar_elevation_anim_duration = 2306;
        public static final int bottom_sheet_slide_duration = 2307;
        public static final int cancel_button_image_alpha = 2308;
        public static final int config_tooltipAnimTime = 2309;
        public static final int design_snackbar_text_max_lines = 2310;
        public static final int design_tab_indicator_anim_duration_ms = 2311;
        /**
         * gms_version (2312) and google_play_services_version (2313) are separate fields with
         * different values, so they cannot be swapped for one another in a comparison.
         */
        public static final int gms_version = 2312;
        public static final int google_play_services_version = 2313;
        public static final int hide_password_duration = 2314;
        public static final int mtrl_badge_max_character_count = 2315;
        public static final int mtrl_btn_anim_delay_ms = 2316;
        public static final int mtrl_btn_anim_duration_ms = 2317;
        public static final int mtrl_calendar_header_orientation = 2318;
        public static final int mtrl_calendar_selection_text_lines = 2319;
        public static final int mtrl_calendar_year_selector_span = 2320;
        public static final int mtrl_card_anim_delay_ms = 2321;
        public static final int mtrl_card_anim_duration_ms = 2322;
        public static final int mtrl_chip_anim_duration = 2323;
        public static final int mtrl_tab_indicator_anim_duration_ms = 2324;
        public static final int show_password_duration = 2325;
        /**
         * 2326 is the highest value in this file. Any field added to either class needs a number
         * that neither class already uses, or two names would compare equal.
         */
        public static final int status_bar_notification_info_maxnum = 2326;
    }
}
