package it.feio.android.omninoteslib;

/**
 * Holds resource identifiers as int constants, grouped by resource kind in nested classes. Every
 * field is a static final int with a literal initializer, so it is a compile-time constant. The
 * compiler copies the value into any code that reads it. If a value here changes, every class that
 * reads it must be recompiled or it keeps the old number.
 */
public final class R2 {
    /**
     * Layout identifiers take one unbroken run, 2327 through 2460: 2460 - 2327 + 1 = 134 entries.
     * Each name is one above the one before, in alphabetical order. Adding or removing a name in
     * the middle shifts every later value and can run into the menu range that starts at 2461.
     */
    public static final class layout {
        /**
         * The lowest identifier in this class. The next kind's range begins right after this block
         * ends.
         */
        public static final int abc_action_bar_title_item = 2327;
        public static final int abc_action_bar_up_container = 2328;
        public static final int abc_action_bar_view_list_nav_layout = 2329;
        public static final int abc_action_menu_item_layout = 2330;
        public static final int abc_action_menu_layout = 2331;
        public static final int abc_action_mode_bar = 2332;
        public static final int abc_action_mode_close_item_material = 2333;
        public static final int abc_activity_chooser_view = 2334;
        public static final int abc_activity_chooser_view_list_item = 2335;
        public static final int abc_alert_dialog_button_bar_material = 2336;
        public static final int abc_alert_dialog_material = 2337;
        public static final int abc_alert_dialog_title_material = 2338;
        public static final int abc_cascading_menu_item_layout = 2339;
        public static final int abc_dialog_title_material = 2340;
        public static final int abc_expanded_menu_layout = 2341;
        public static final int abc_list_menu_item_checkbox = 2342;
        public static final int abc_list_menu_item_icon = 2343;
        public static final int abc_list_menu_item_layout = 2344;
        public static final int abc_list_menu_item_radio = 2345;
        public static final int abc_popup_menu_header_item_layout = 2346;
        public static final int abc_popup_menu_item_layout = 2347;
        public static final int abc_screen_content_include = 2348;
        public static final int abc_screen_simple = 2349;
        public static final int abc_screen_simple_overlay_action_mode = 2350;
        public static final int abc_screen_toolbar = 2351;
        public static final int abc_search_dropdown_item_icons_2line = 2352;
        public static final int abc_search_view = 2353;
        public static final int abc_select_dialog_material = 2354;
        public static final int abc_tooltip = 2355;
        public static final int activity_gallery = 2356;
        public static final int attachment_dialog = 2357;
        public static final int checklistview_item = 2358;
        public static final int custom_dialog = 2359;
        public static final int design_bottom_navigation_item = 2360;
        public static final int design_bottom_sheet_dialog = 2361;
        public static final int design_layout_snackbar = 2362;
        public static final int design_layout_snackbar_include = 2363;
        public static final int design_layout_tab_icon = 2364;
        public static final int design_layout_tab_text = 2365;
        public static final int design_menu_item_action_area = 2366;
        public static final int design_navigation_item = 2367;
        public static final int design_navigation_item_header = 2368;
        public static final int design_navigation_item_separator = 2369;
        public static final int design_navigation_item_subheader = 2370;
        public static final int design_navigation_menu = 2371;
        public static final int design_navigation_menu_item = 2372;
        public static final int design_text_input_end_icon = 2373;
        public static final int design_text_input_password_icon = 2374;
        public static final int design_text_input_start_icon = 2375;
        public static final int dialog_location = 2376;
        public static final int dialog_remove_checklist_layout = 2377;
        public static final int fragment_attachment_menu = 2378;
        public static final int fragment_detail = 2379;
        public static final int fragment_detail_attachments = 2380;
        public static final int fragment_detail_content = 2381;
        public static final int fragment_detail_scrollable = 2382;
        public static final int fragment_screen_slide_page = 2383;
        public static final int fragment_sketch = 2384;
        public static final int gridview_item = 2385;
        public static final int leku_activity_location_picker = 2386;
        public static final int leku_layout_address = 2387;
        public static final int leku_layout_coordinates = 2388;
        public static final int leku_toolbar_search = 2389;
        public static final int mtrl_alert_dialog = 2390;
        public static final int mtrl_alert_dialog_actions = 2391;
        public static final int mtrl_alert_dialog_title = 2392;
        public static final int mtrl_alert_select_dialog_item = 2393;
        public static final int mtrl_alert_select_dialog_multichoice = 2394;
        public static final int mtrl_alert_select_dialog_singlechoice = 2395;
        public static final int mtrl_calendar_day = 2396;
        public static final int mtrl_calendar_day_of_week = 2397;
        public static final int mtrl_calendar_days_of_week = 2398;
        public static final int mtrl_calendar_horizontal = 2399;
        public static final int mtrl_calendar_month = 2400;
        public static final int mtrl_calendar_month_labeled = 2401;
        public static final int mtrl_calendar_month_navigation = 2402;
        public static final int mtrl_calendar_vertical = 2403;
        public static final int mtrl_calendar_viewpager = 2404;
        public static final int mtrl_calendar_year = 2405;
        public static final int mtrl_layout_snackbar = 2406;
        public static final int mtrl_layout_snackbar_include = 2407;
        public static final int mtrl_picker_actions = 2408;
        public static final int mtrl_picker_dialog = 2409;
        public static final int mtrl_picker_fullscreen = 2410;
        public static final int mtrl_picker_header_dialog = 2411;
        public static final int mtrl_picker_header_fullscreen = 2412;
        public static final int mtrl_picker_header_selection_text = 2413;
        public static final int mtrl_picker_header_title_text = 2414;
        public static final int mtrl_picker_header_toggle = 2415;
        public static final int mtrl_picker_text_input_date = 2416;
        public static final int mtrl_picker_text_input_date_range = 2417;
        public static final int notification_action = 2418;
        public static final int notification_action_tombstone = 2419;
        public static final int notification_media_action = 2420;
        public static final int notification_media_cancel_action = 2421;
        public static final int notification_template_big_media = 2422;
        public static final int notification_template_big_media_narrow = 2423;
        public static final int notification_template_custom_big = 2424;
        public static final int notification_template_icon_group = 2425;
        public static final int notification_template_lines = 2426;
        public static final int notification_template_media = 2427;
        public static final int notification_template_part_chronometer = 2428;
        public static final int notification_template_part_time = 2429;
        public static final int omni_toolbar = 2430;
        public static final int place_autocomplete_fragment = 2431;
        public static final int place_autocomplete_item_powered_by_google = 2432;
        public static final int place_autocomplete_item_prediction = 2433;
        public static final int place_autocomplete_progress = 2434;
        public static final int places_autocomplete_error_text = 2435;
        public static final int places_autocomplete_fragment = 2436;
        public static final int places_autocomplete_item_powered_by_google = 2437;
        public static final int places_autocomplete_item_prediction = 2438;
        public static final int places_autocomplete_main_fullscreen = 2439;
        public static final int places_autocomplete_main_overlay = 2440;
        public static final int places_autocomplete_progress = 2441;
        public static final int places_autocomplete_search_bar = 2442;
        public static final int popup_sketch_eraser = 2443;
        public static final int popup_sketch_stroke = 2444;
        public static final int select_dialog_item_material = 2445;
        public static final int select_dialog_multichoice_material = 2446;
        public static final int select_dialog_singlechoice_material = 2447;
        public static final int simple_text_layout = 2448;
        public static final int support_simple_spinner_dropdown_item = 2449;
        public static final int test_action_chip = 2450;
        public static final int test_reflow_chipgroup = 2451;
        public static final int test_toolbar = 2452;
        public static final int test_toolbar_custom_background = 2453;
        public static final int test_toolbar_elevation = 2454;
        public static final int test_toolbar_surface = 2455;
        public static final int text_view_with_line_height_from_appearance = 2456;
        public static final int text_view_with_line_height_from_layout = 2457;
        public static final int text_view_with_line_height_from_style = 2458;
        public static final int text_view_with_theme_line_height = 2459;
        /**
         * The last layout value. The menu block continues at 2461, with no gap.
         */
        public static final int text_view_without_line_height = 2460;
    }
    /**
     * The plurals block has one entry, 2465. It sits between the menu block (2461–2464) and the
     * string block (2466 onward), so the shown ranges never share a number.
     */
    public static final class plurals {
        /**
         * This identifier names a quantity resource, not a plain string. Looking it up as an
         * ordinary string resource would look up the wrong kind.
         */
        public static final int mtrl_badge_content_description=2465;
    }
    /**
     * String identifiers run from 2466 through 2696: 2696 - 2466 + 1 = 231 entries, each one above
     * the one before. The range begins right after the plurals entry 2465. The next block shown
     * starts at 3384, so 2697 through 3383 are not used by any constant in this class.
     */
    public static final class string {
        /**
         * Because these are constant expressions, they can serve as annotation arguments and
         * switch case labels. Two fields with the same value would make such a switch fail to
         * compile with a duplicate case label. This is one reason the ranges here never overlap.
         */
        public static final int abc_action_bar_home_description = 2466;
        public static final int abc_action_bar_home_description_format = 2467;
        public static final int abc_action_bar_home_subtitle_description_format = 2468;
        public static final int abc_action_bar_up_description = 2469;
        public static final int abc_action_menu_overflow_description = 2470;
        public static final int abc_action_mode_done = 2471;
        public static final int abc_activity_chooser_view_see_all = 2472;
        public static final int abc_activitychooserview_choose_application = 2473;
        public static final int abc_capital_off = 2474;
        public static final int abc_capital_on = 2475;
        public static final int abc_font_family_body_1_material = 2476;
        public static final int abc_font_family_body_2_material = 2477;
        public static final int abc_font_family_button_material = 2478;
        public static final int abc_font_family_caption_material = 2479;
        public static final int abc_font_family_display_1_material = 2480;
        public static final int abc_font_family_display_2_material = 2481;
        public static final int abc_font_family_display_3_material = 2482;
        public static final int abc_font_family_display_4_material = 2483;
        public static final int abc_font_family_headline_material = 2484;
        public static final int abc_font_family_menu_material = 2485;
        public static final int abc_font_family_subhead_material = 2486;
        public static final int abc_font_family_title_material = 2487;
        public static final int abc_menu_alt_shortcut_label = 2488;
        public static final int abc_menu_ctrl_shortcut_label = 2489;
        public static final int abc_menu_delete_shortcut_label = 2490;
        public static final int abc_menu_enter_shortcut_label = 2491;
        public static final int abc_menu_function_shortcut_label = 2492;
        public static final int abc_menu_meta_shortcut_label = 2493;
        public static final int abc_menu_shift_shortcut_label = 2494;
        public static final int abc_menu_space_shortcut_label = 2495;
        public static final int abc_menu_sym_shortcut_label = 2496;
        public static final int abc_prepend_shortcut_label = 2497;
        public static final int abc_search_hint = 2498;
        public static final int abc_searchview_description_clear = 2499;
        public static final int abc_searchview_description_query = 2500;
        public static final int abc_searchview_description_search = 2501;
        public static final int abc_searchview_description_submit = 2502;
        public static final int abc_searchview_description_voice = 2503;
        public static final int abc_shareactionprovider_share_with = 2504;
        public static final int abc_shareactionprovider_share_with_application = 2505;
        public static final int abc_toolbar_collapse_description = 2506;
        public static final int action_settings = 2507;
        public static final int app_name = 2508;
        public static final int appbar_scrolling_view_behavior = 2509;
        public static final int attachment = 2510;
        public static final int bottom_sheet_behavior = 2511;
        public static final int btn_ok = 2512;
        public static final int camera = 2513;
        public static final int character_counter_content_description = 2514;
        public static final int character_counter_overflowed_content_description = 2515;
        public static final int character_counter_pattern = 2516;
        public static final int checklist_item_hint = 2517;
        public static final int checklist_keep_checked = 2518;
        public static final int checklist_keep_symbols = 2519;
        public static final int checklist_off = 2520;
        public static final int checklist_on = 2521;
        public static final int chip_text = 2522;
        public static final int clear_text_end_icon_content_description = 2523;
        public static final int colors = 2524;
        public static final int common_google_play_services_api_unavailable_text = 2525;
        public static final int common_google_play_services_enable_button = 2526;
        public static final int common_google_play_services_enable_text = 2527;
        public static final int common_google_play_services_enable_title = 2528;
        public static final int common_google_play_services_install_button = 2529;
        public static final int common_google_play_services_install_text = 2530;
        public static final int common_google_play_services_install_text_phone = 2531;
        public static final int common_google_play_services_install_text_tablet = 2532;
        public static final int common_google_play_services_install_title = 2533;
        public static final int common_google_play_services_invalid_account_text = 2534;
        public static final int common_google_play_services_invalid_account_title = 2535;
        public static final int common_google_play_services_network_error_text = 2536;
        public static final int common_google_play_services_network_error_title = 2537;
        public static final int common_google_play_services_notification_channel_name = 2538;
        public static final int common_google_play_services_notification_ticker = 2539;
        public static final int common_google_play_services_resolution_required_text = 2540;
        public static final int common_google_play_services_resolution_required_title = 2541;
        public static final int common_google_play_services_restricted_profile_text = 2542;
        public static final int common_google_play_services_restricted_profile_title = 2543;
        public static final int common_google_play_services_sign_in_failed_text = 2544;
        public static final int common_google_play_services_sign_in_failed_title = 2545;
        public static final int common_google_play_services_unknown_issue = 2546;
        public static final int common_google_play_services_unsupported_text = 2547;
        public static final int common_google_play_services_unsupported_title = 2548;
        public static final int common_google_play_services_update_button = 2549;
        public static final int common_google_play_services_update_text = 2550;
        public static final int common_google_play_services_update_title = 2551;
        public static final int common_google_play_services_updating_text = 2552;
        public static final int common_google_play_services_updating_title = 2553;
        public static final int common_google_play_services_wear_update_text = 2554;
        public static final int common_open_on_phone = 2555;
        public static final int common_signin_button_text = 2556;
        public static final int common_signin_button_text_long = 2557;
        public static final int confirm = 2558;
        public static final int copy = 2559;
        public static final int creation = 2560;
        public static final int delete = 2561;
        public static final int delete_all_attachments = 2562;
        public static final int delete_note_confirmation = 2563;
        public static final int delete_selected_image = 2564;
        public static final int discard_changes = 2565;
        public static final int dummy_button = 2566;
        public static final int dummy_content = 2567;
        public static final int erase_sketch = 2568;
        public static final int eraser = 2569;
        public static final int error = 2570;
        public static final int error_icon_content_description = 2571;
        public static final int error_saving_attachments = 2572;
        public static final int exposed_dropdown_menu_content_description = 2573;
        public static final int fab_transformation_scrim_behavior = 2574;
        public static final int fab_transformation_sheet_behavior = 2575;
        public static final int feature_not_available_on_this_device = 2576;
        public static final int files = 2577;
        /**
         * This name only marks a string resource. It holds no tracking value itself, and the text
         * is looked up through this identifier.
         */
        public static final int ga_trackingId = 2578;
        public static final int gallery = 2579;
        public static final int hello_world = 2580;
        public static final int hide_bottom_view_on_scroll_behavior = 2581;
        public static final int icon_content_description = 2582;
        public static final int image = 2583;
        public static final int item_deleted = 2584;
        public static final int last_update = 2585;
        public static final int leku_app_name = 2586;
        public static final int leku_coordinates = 2587;
        public static final int leku_latitude = 2588;
        public static final int leku_load_location_error = 2589;
        public static final int leku_longitude = 2590;
        public static final int leku_network_resource = 2591;
        public static final int leku_no_geocoder_available = 2592;
        public static final int leku_no_search_results = 2593;
        public static final int leku_search_hint = 2594;
        public static final int leku_title_activity_location_picker = 2595;
        public static final int leku_toolbar_action_voice_title = 2596;
        public static final int leku_unknown_location = 2597;
        public static final int leku_voice_search_extra_language = 2598;
        public static final int leku_voice_search_promp = 2599;
        public static final int location = 2600;
        public static final int location_not_found = 2601;
        public static final int mtrl_badge_numberless_content_description = 2602;
        public static final int mtrl_chip_close_icon_content_description = 2603;
        public static final int mtrl_exceed_max_badge_number_suffix = 2604;
        public static final int mtrl_picker_cancel = 2605;
        public static final int mtrl_picker_confirm = 2606;
        public static final int mtrl_picker_date_format = 2607;
        public static final int mtrl_picker_date_format_without_year = 2608;
        public static final int mtrl_picker_date_header_selected = 2609;
        public static final int mtrl_picker_date_header_title = 2610;
        public static final int mtrl_picker_date_header_unselected = 2611;
        public static final int mtrl_picker_invalid_format = 2612;
        public static final int mtrl_picker_invalid_range = 2613;
        public static final int mtrl_picker_out_of_range = 2614;
        public static final int mtrl_picker_range_header_only_end_selected = 2615;
        public static final int mtrl_picker_range_header_only_start_selected = 2616;
        public static final int mtrl_picker_range_header_selected = 2617;
        public static final int mtrl_picker_range_header_title = 2618;
        public static final int mtrl_picker_range_header_unselected = 2619;
        public static final int mtrl_picker_save = 2620;
        public static final int mtrl_picker_text_input_date_format = 2621;
        public static final int mtrl_picker_text_input_date_hint = 2622;
        public static final int mtrl_picker_text_input_date_range_end_hint = 2623;
        public static final int mtrl_picker_text_input_date_range_start_hint = 2624;
        public static final int no_application_can_perform_this_action = 2625;
        public static final int note_deleted = 2626;
        public static final int note_updated = 2627;
        public static final int ok = 2628;
        public static final int opacity = 2629;
        public static final int open = 2630;
        public static final int password_toggle_content_description = 2631;
        public static final int path_password_eye = 2632;
        public static final int path_password_eye_mask_strike_through = 2633;
        public static final int path_password_eye_mask_visible = 2634;
        public static final int path_password_strike_through = 2635;
        public static final int permission_audio_recording = 2636;
        public static final int permission_coarse_location = 2637;
        public static final int permission_external_storage_detail_attachment = 2638;
        public static final int permission_not_granted = 2639;
        public static final int place_autocomplete_clear_button = 2640;
        public static final int place_autocomplete_search_hint = 2641;
        public static final int places_autocomplete_clear_button = 2642;
        public static final int places_autocomplete_label = 2643;
        public static final int places_autocomplete_no_results_for_query = 2644;
        public static final int places_autocomplete_search_hint = 2645;
        public static final int places_cancel = 2646;
        public static final int places_powered_by_google = 2647;
        public static final int places_search_error = 2648;
        public static final int places_try_again = 2649;
        public static final int record = 2650;
        public static final int redo = 2651;
        public static final int remove_location = 2652;
        public static final int saturation = 2653;
        public static final int search_location = 2654;
        public static final int search_menu_title = 2655;
        public static final int share = 2656;
        public static final int share_message_chooser = 2657;
        public static final int sketch = 2658;
        public static final int stats_active_notes = 2659;
        public static final int stats_archived_notes = 2660;
        public static final int stats_attachments = 2661;
        public static final int stats_audio_recordings = 2662;
        public static final int stats_avg_characters = 2663;
        public static final int stats_avg_words = 2664;
        public static final int stats_categories = 2665;
        public static final int stats_characters = 2666;
        public static final int stats_checklists = 2667;
        public static final int stats_files = 2668;
        public static final int stats_future_reminders = 2669;
        public static final int stats_images = 2670;
        public static final int stats_locations = 2671;
        public static final int stats_locked_notes = 2672;
        public static final int stats_max_characters = 2673;
        public static final int stats_max_words = 2674;
        public static final int stats_reminders = 2675;
        public static final int stats_sketches = 2676;
        public static final int stats_tags = 2677;
        public static final int stats_total_notes = 2678;
        public static final int stats_trashed_notes = 2679;
        public static final int stats_videos = 2680;
        public static final int stats_words = 2681;
        public static final int status_bar_notification_info_overflow = 2682;
        public static final int stop = 2683;
        public static final int storage_not_available = 2684;
        public static final int stroke = 2685;
        public static final int stroke_size = 2686;
        public static final int tag_checkbox = 2687;
        public static final int tag_deleteicon = 2688;
        public static final int tag_draghandle = 2689;
        public static final int tag_edittext = 2690;
        public static final int textnotehint = 2691;
        public static final int timestamp = 2692;
        public static final int title_activity_sketch = 2693;
        public static final int undo = 2694;
        public static final int use_current_location = 2695;
        public static final int video = 2696;
    }
    /**
     * Style identifiers 3384 through 3415 make 32 entries. Style names in resources use dots; in
     * these field names each dot is an underscore. So Widget_MaterialComponents_Toolbar_Primary
     * stands for the dotted style name with the same parts.
     */
    public static final class style {
        /**
         * Unlike the layout and string blocks, these fields are written with no spaces around the
         * equals sign. The value still follows the one-per-name, ascending pattern.
         */
        public static final int Widget_MaterialComponents_PopupMenu=3384;
        public static final int Widget_MaterialComponents_PopupMenu_ContextMenu=3385;
        public static final int Widget_MaterialComponents_PopupMenu_ContextMenu_Dark=3386;
        public static final int Widget_MaterialComponents_PopupMenu_Dark=3387;
        public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow=3388;
        public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow_Dark=3389;
        public static final int Widget_MaterialComponents_PopupMenu_Overflow=3390;
        public static final int Widget_MaterialComponents_PopupMenu_Overflow_Dark=3391;
        public static final int Widget_MaterialComponents_Snackbar=3392;
        public static final int Widget_MaterialComponents_Snackbar_FullWidth=3393;
        public static final int Widget_MaterialComponents_TabLayout=3394;
        public static final int Widget_MaterialComponents_TabLayout_Colored=3395;
        public static final int Widget_MaterialComponents_TabLayout_PrimarySurface=3396;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox=3397;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense=3398;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox=3399;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense=3400;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox=3401;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense=3402;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu=3403;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu=3404;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox=3405;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense=3406;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu=3407;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu=3408;
        public static final int Widget_MaterialComponents_TextView=3409;
        public static final int Widget_MaterialComponents_Toolbar=3410;
        public static final int Widget_MaterialComponents_Toolbar_Primary=3411;
        public static final int Widget_MaterialComponents_Toolbar_PrimarySurface=3412;
        public static final int Widget_MaterialComponents_Toolbar_Surface=3413;
        public static final int Widget_Support_CoordinatorLayout=3414;
        /**
         * The only style here without the Widget prefix. It still gets the next number after 3414,
         * so ordering inside the block is alphabetical with uppercase names first.
         */
        public static final int crouton_text=3415;
    }
    /**
     * The menu block comes last in this file, but its values 2461–2464 fall numerically between
     * the layout and plurals ranges. The order of the nested classes has no bearing on the
     * numbers.
     */
    public static final class menu {
        /**
         * The lowest menu identifier, one above the last layout value 2460.
         */
        public static final int leku_toolbar_menu=2461;
        /**
         * The name is short and generic. Code that reads menu identifiers must qualify it as
         * menu.main, so it is not confused with a field of the same name in another nested class.
         */
        public static final int main=2462;
        public static final int menu_detail=2463;
        public static final int menu_gallery=2464;
    }
}
