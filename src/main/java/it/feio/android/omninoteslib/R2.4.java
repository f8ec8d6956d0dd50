package it.feio.android.omninoteslib;

/**
 * Holds integer constants grouped by resource type in nested classes. Every field is a
 * compile-time constant, so the value itself is copied into each class that reads it. Changing a
 * number therefore has no effect on those classes until they are recompiled. The constants can
 * also serve as switch case labels and annotation arguments, which a non-constant field could not.
 */
public final class R2 {
    /**
     * The lowercase nested class name keeps references in the form R2.color.name. Because the
     * class is static, its fields are read without any instance of the outer class.
     */
    public static final class color {
        /**
         * The values form one unbroken run from 701 to 1123, one per field: 423 fields with no
         * gaps and no repeats. Each value is one more than the value of the name that sorts just
         * before it. Adding a name in sorted position keeps this rule only if every later field is
         * renumbered. Renumbering in turn changes the inlined values of every later field for all
         * callers.
         */
        public final static int abc_background_cache_hint_selector_material_dark = 701;
        public final static int abc_background_cache_hint_selector_material_light = 702;
        public final static int abc_btn_colored_borderless_text_material = 703;
        public final static int abc_btn_colored_text_material = 704;
        public final static int abc_color_highlight_material = 705;
        public final static int abc_hint_foreground_material_dark = 706;
        public final static int abc_hint_foreground_material_light = 707;
        public final static int abc_input_method_navigation_guard = 708;
        public final static int abc_primary_text_disable_only_material_dark = 709;
        public final static int abc_primary_text_disable_only_material_light = 710;
        public final static int abc_primary_text_material_dark = 711;
        public final static int abc_primary_text_material_light = 712;
        public final static int abc_search_url_text = 713;
        public final static int abc_search_url_text_normal = 714;
        public final static int abc_search_url_text_pressed = 715;
        public final static int abc_search_url_text_selected = 716;
        public final static int abc_secondary_text_material_dark = 717;
        public final static int abc_secondary_text_material_light = 718;
        public final static int abc_tint_btn_checkable = 719;
        public final static int abc_tint_default = 720;
        public final static int abc_tint_edittext = 721;
        public final static int abc_tint_seek_thumb = 722;
        public final static int abc_tint_spinner = 723;
        public final static int abc_tint_switch_thumb = 724;
        public final static int abc_tint_switch_track = 725;
        /**
         * The ordering compares names character by character. "abc_tint_switch_track" (725) comes
         * before "about_bg" (726) because 'c' sorts before 'o' at the third character.
         */
        public final static int about_bg = 726;
        public final static int accent_material_dark = 727;
        public final static int accent_material_light = 728;
        public final static int alert = 729;
        public final static int background_floating_material_dark = 730;
        public final static int background_floating_material_light = 731;
        public final static int background_material_dark = 732;
        public final static int background_material_light = 733;
        public final static int black_overlay = 734;
        public final static int bright_foreground_disabled_material_dark = 735;
        public final static int bright_foreground_disabled_material_light = 736;
        public final static int bright_foreground_inverse_material_dark = 737;
        public final static int bright_foreground_inverse_material_light = 738;
        public final static int bright_foreground_material_dark = 739;
        public final static int bright_foreground_material_light = 740;
        public final static int button_material_dark = 741;
        public final static int button_material_light = 742;
        public final static int cardview_dark_background = 743;
        public final static int cardview_light_background = 744;
        public final static int cardview_shadow_end_color = 745;
        public final static int cardview_shadow_start_color = 746;
        /**
         * Mixed-case names take part in the same ordering. "colorAccent" (747) sorts before
         * "common_action_bar_splitter" (750) because 'l' comes before 'm'. A name that is a prefix
         * of another comes first: "colorPrimary" (748) precedes "colorPrimaryDark" (749).
         */
        public final static int colorAccent = 747;
        public final static int colorPrimary = 748;
        public final static int colorPrimaryDark = 749;
        public final static int common_action_bar_splitter = 750;
        public final static int common_google_signin_btn_text_dark = 751;
        public final static int common_google_signin_btn_text_dark_default = 752;
        public final static int common_google_signin_btn_text_dark_disabled = 753;
        public final static int common_google_signin_btn_text_dark_focused = 754;
        public final static int common_google_signin_btn_text_dark_pressed = 755;
        public final static int common_google_signin_btn_text_light = 756;
        public final static int common_google_signin_btn_text_light_default = 757;
        public final static int common_google_signin_btn_text_light_disabled = 758;
        public final static int common_google_signin_btn_text_light_focused = 759;
        public final static int common_google_signin_btn_text_light_pressed = 760;
        public final static int common_google_signin_btn_tint = 761;
        public final static int common_plus_signin_btn_text_dark = 762;
        public final static int common_plus_signin_btn_text_dark_default = 763;
        public final static int common_plus_signin_btn_text_dark_disabled = 764;
        public final static int common_plus_signin_btn_text_dark_focused = 765;
        public final static int common_plus_signin_btn_text_dark_pressed = 766;
        public final static int common_plus_signin_btn_text_light = 767;
        public final static int common_plus_signin_btn_text_light_default = 768;
        public final static int common_plus_signin_btn_text_light_disabled = 769;
        public final static int common_plus_signin_btn_text_light_focused = 770;
        public final static int common_plus_signin_btn_text_light_pressed = 771;
        public final static int confirm = 772;
        public final static int design_bottom_navigation_shadow_color = 773;
        public final static int design_box_stroke_color = 774;
        public final static int design_dark_default_color_background = 775;
        public final static int design_dark_default_color_error = 776;
        public final static int design_dark_default_color_on_background = 777;
        public final static int design_dark_default_color_on_error = 778;
        public final static int design_dark_default_color_on_primary = 779;
        public final static int design_dark_default_color_on_secondary = 780;
        public final static int design_dark_default_color_on_surface = 781;
        public final static int design_dark_default_color_primary = 782;
        public final static int design_dark_default_color_primary_dark = 783;
        public final static int design_dark_default_color_primary_variant = 784;
        public final static int design_dark_default_color_secondary = 785;
        public final static int design_dark_default_color_secondary_variant = 786;
        public final static int design_dark_default_color_surface = 787;
        /**
         * "design_dark_default_color_surface" (787) precedes "design_default_color_background"
         * (788) because 'a' sorts before 'e' at the eighth character. This is why all dark
         * variants form one block ahead of the plain defaults.
         */
        public final static int design_default_color_background = 788;
        public final static int design_default_color_error = 789;
        public final static int design_default_color_on_background = 790;
        public final static int design_default_color_on_error = 791;
        public final static int design_default_color_on_primary = 792;
        public final static int design_default_color_on_secondary = 793;
        public final static int design_default_color_on_surface = 794;
        public final static int design_default_color_primary = 795;
        public final static int design_default_color_primary_dark = 796;
        public final static int design_default_color_primary_variant = 797;
        public final static int design_default_color_secondary = 798;
        public final static int design_default_color_secondary_variant = 799;
        public final static int design_default_color_surface = 800;
        public final static int design_error = 801;
        public final static int design_fab_shadow_end_color = 802;
        public final static int design_fab_shadow_mid_color = 803;
        public final static int design_fab_shadow_start_color = 804;
        public final static int design_fab_stroke_end_inner_color = 805;
        public final static int design_fab_stroke_end_outer_color = 806;
        public final static int design_fab_stroke_top_inner_color = 807;
        public final static int design_fab_stroke_top_outer_color = 808;
        public final static int design_icon_tint = 809;
        public final static int design_snackbar_background_color = 810;
        public final static int design_textinput_error_color_dark = 811;
        public final static int design_textinput_error_color_light = 812;
        public final static int design_tint_password_toggle = 813;
        public final static int dim_foreground_disabled_material_dark = 814;
        public final static int dim_foreground_disabled_material_light = 815;
        public final static int dim_foreground_material_dark = 816;
        public final static int dim_foreground_material_light = 817;
        public final static int error_color_material_dark = 818;
        public final static int error_color_material_light = 819;
        public final static int foreground_material_dark = 820;
        public final static int foreground_material_light = 821;
        public final static int highlighted_text_material_dark = 822;
        public final static int highlighted_text_material_light = 823;
        public final static int hint_foreground_material_dark = 824;
        public final static int hint_foreground_material_light = 825;
        public final static int info = 826;
        public final static int kitkat_gray_light = 827;
        public final static int leku_mid_grey = 828;
        public final static int leku_search_background = 829;
        public final static int leku_soft_grey = 830;
        public final static int leku_strong_grey = 831;
        public final static int leku_white = 832;
        public final static int leku_white_alpha = 833;
        public final static int location_text = 834;
        public final static int material_blue_grey_800 = 835;
        public final static int material_blue_grey_900 = 836;
        public final static int material_blue_grey_950 = 837;
        public final static int material_deep_teal_200 = 838;
        public final static int material_deep_teal_500 = 839;
        public final static int material_grey_100 = 840;
        public final static int material_grey_300 = 841;
        /**
         * Digits compare as characters, not as numbers. "material_grey_50" (842) therefore follows
         * "material_grey_300" (841), since '5' sorts after '3', even though 50 is the smaller
         * number.
         */
        public final static int material_grey_50 = 842;
        public final static int material_grey_600 = 843;
        public final static int material_grey_800 = 844;
        public final static int material_grey_850 = 845;
        public final static int material_grey_900 = 846;
        public final static int mtrl_bottom_nav_colored_item_tint = 847;
        public final static int mtrl_bottom_nav_colored_ripple_color = 848;
        public final static int mtrl_bottom_nav_item_tint = 849;
        public final static int mtrl_bottom_nav_ripple_color = 850;
        public final static int mtrl_btn_bg_color_selector = 851;
        public final static int mtrl_btn_ripple_color = 852;
        public final static int mtrl_btn_stroke_color_selector = 853;
        public final static int mtrl_btn_text_btn_bg_color_selector = 854;
        public final static int mtrl_btn_text_btn_ripple_color = 855;
        public final static int mtrl_btn_text_color_disabled = 856;
        public final static int mtrl_btn_text_color_selector = 857;
        public final static int mtrl_btn_transparent_bg_color = 858;
        public final static int mtrl_calendar_selected_range = 859;
        public final static int mtrl_card_view_foreground = 860;
        public final static int mtrl_card_view_ripple = 861;
        public final static int mtrl_chip_background_color = 862;
        public final static int mtrl_chip_close_icon_tint = 863;
        public final static int mtrl_chip_ripple_color = 864;
        public final static int mtrl_chip_surface_color = 865;
        public final static int mtrl_chip_text_color = 866;
        public final static int mtrl_choice_chip_background_color = 867;
        public final static int mtrl_choice_chip_ripple_color = 868;
        public final static int mtrl_choice_chip_text_color = 869;
        public final static int mtrl_error = 870;
        public final static int mtrl_extended_fab_bg_color_selector = 871;
        public final static int mtrl_extended_fab_ripple_color = 872;
        public final static int mtrl_extended_fab_text_color_selector = 873;
        public final static int mtrl_fab_ripple_color = 874;
        public final static int mtrl_filled_background_color = 875;
        public final static int mtrl_filled_icon_tint = 876;
        public final static int mtrl_filled_stroke_color = 877;
        public final static int mtrl_indicator_text_color = 878;
        public final static int mtrl_navigation_item_background_color = 879;
        public final static int mtrl_navigation_item_icon_tint = 880;
        public final static int mtrl_navigation_item_text_color = 881;
        public final static int mtrl_on_primary_disabled = 882;
        public final static int mtrl_on_primary_emphasis_high_type = 883;
        public final static int mtrl_on_primary_emphasis_medium = 884;
        public final static int mtrl_on_surface_disabled = 885;
        public final static int mtrl_on_surface_emphasis_high_type = 886;
        public final static int mtrl_on_surface_emphasis_medium = 887;
        public final static int mtrl_outlined_icon_tint = 888;
        public final static int mtrl_outlined_stroke_color = 889;
        public final static int mtrl_popupmenu_overlay_color = 890;
        public final static int mtrl_scrim_color = 891;
        public final static int mtrl_tabs_colored_ripple_color = 892;
        public final static int mtrl_tabs_icon_color_selector = 893;
        public final static int mtrl_tabs_icon_color_selector_colored = 894;
        public final static int mtrl_tabs_legacy_text_color_selector = 895;
        public final static int mtrl_tabs_ripple_color = 896;
        public final static int mtrl_text_btn_text_color_selector = 897;
        public final static int mtrl_textinput_default_box_stroke_color = 898;
        public final static int mtrl_textinput_disabled_color = 899;
        public final static int mtrl_textinput_filled_box_default_background_color = 900;
        public final static int mtrl_textinput_focused_box_stroke_color = 901;
        public final static int mtrl_textinput_hovered_box_stroke_color = 902;
        public final static int notification_action_color_filter = 903;
        public final static int notification_icon_bg_color = 904;
        /**
         * "place_autocomplete_..." (905 to 910) sorts ahead of "places_autocomplete_..." (911
         * onward) because '_' has a lower code than 's'. The two families stay in separate blocks
         * even though the names are almost the same.
         */
        public final static int place_autocomplete_prediction_primary_text = 905;
        public final static int place_autocomplete_prediction_primary_text_highlight = 906;
        public final static int place_autocomplete_prediction_secondary_text = 907;
        public final static int place_autocomplete_search_hint = 908;
        public final static int place_autocomplete_search_text = 909;
        public final static int place_autocomplete_separator = 910;
        public final static int places_autocomplete_error_button = 911;
        public final static int places_autocomplete_error_message = 912;
        public final static int places_autocomplete_fullscreen_background = 913;
        public final static int places_autocomplete_list_background = 914;
        public final static int places_autocomplete_prediction_primary_text = 915;
        public final static int places_autocomplete_prediction_primary_text_highlight = 916;
        public final static int places_autocomplete_prediction_secondary_text = 917;
        public final static int places_autocomplete_search_hint = 918;
        public final static int places_autocomplete_search_text = 919;
        public final static int places_autocomplete_separator = 920;
        public final static int places_text_black_alpha_26 = 921;
        public final static int places_text_black_alpha_87 = 922;
        public final static int places_text_white_alpha_26 = 923;
        public final static int places_text_white_alpha_87 = 924;
        public final static int places_ui_default_primary = 925;
        public final static int places_ui_default_primary_dark = 926;
        public final static int places_ui_default_text = 927;
        public final static int primary_dark_material_dark = 928;
        public final static int primary_dark_material_light = 929;
        public final static int primary_material_dark = 930;
        public final static int primary_material_light = 931;
        public final static int primary_text_default_material_dark = 932;
        public final static int primary_text_default_material_light = 933;
        public final static int primary_text_disabled_material_dark = 934;
        public final static int primary_text_disabled_material_light = 935;
        public final static int quantum_amber100 = 936;
        public final static int quantum_amber200 = 937;
        public final static int quantum_amber300 = 938;
        public final static int quantum_amber400 = 939;
        /**
         * The same digit-by-digit rule puts "quantum_amber50" (940) between "quantum_amber400"
         * (939) and "quantum_amber500" (941).
         */
        public final static int quantum_amber50 = 940;
        public final static int quantum_amber500 = 941;
        public final static int quantum_amber600 = 942;
        public final static int quantum_amber700 = 943;
        public final static int quantum_amber800 = 944;
        public final static int quantum_amber900 = 945;
        /**
         * Uppercase letters sort after every digit. The "A" entries (946 to 949) therefore come
         * after "quantum_amber900" (945), not among the numbered shades.
         */
        public final static int quantum_amberA100 = 946;
        public final static int quantum_amberA200 = 947;
        public final static int quantum_amberA400 = 948;
        public final static int quantum_amberA700 = 949;
        /**
         * The underscore after "quantum_black" sorts before any letter, so "quantum_black_100"
         * (950) and its siblings sit ahead of "quantum_bluegrey100" (955).
         */
        public final static int quantum_black_100 = 950;
        public final static int quantum_black_divider = 951;
        public final static int quantum_black_hint_text = 952;
        public final static int quantum_black_secondary_text = 953;
        public final static int quantum_black_text = 954;
        public final static int quantum_bluegrey100 = 955;
        public final static int quantum_bluegrey200 = 956;
        public final static int quantum_bluegrey300 = 957;
        public final static int quantum_bluegrey400 = 958;
        public final static int quantum_bluegrey50 = 959;
        public final static int quantum_bluegrey500 = 960;
        public final static int quantum_bluegrey600 = 961;
        public final static int quantum_bluegrey700 = 962;
        public final static int quantum_bluegrey800 = 963;
        public final static int quantum_bluegrey900 = 964;
        public final static int quantum_bluegrey950 = 965;
        /**
         * A bare family name is a prefix of its numbered variants, so it comes first.
         * "quantum_brown" (966) precedes "quantum_brown100" (967). The same holds for the other
         * unsuffixed quantum entries below.
         */
        public final static int quantum_brown = 966;
        public final static int quantum_brown100 = 967;
        public final static int quantum_brown200 = 968;
        public final static int quantum_brown300 = 969;
        public final static int quantum_brown400 = 970;
        public final static int quantum_brown50 = 971;
        public final static int quantum_brown500 = 972;
        public final static int quantum_brown600 = 973;
        public final static int quantum_brown700 = 974;
        public final static int quantum_brown800 = 975;
        public final static int quantum_brown900 = 976;
        public final static int quantum_cyan = 977;
        public final static int quantum_cyan100 = 978;
        public final static int quantum_cyan200 = 979;
        public final static int quantum_cyan300 = 980;
        public final static int quantum_cyan400 = 981;
        public final static int quantum_cyan50 = 982;
        public final static int quantum_cyan500 = 983;
        public final static int quantum_cyan600 = 984;
        public final static int quantum_cyan700 = 985;
        public final static int quantum_cyan800 = 986;
        public final static int quantum_cyan900 = 987;
        public final static int quantum_cyanA100 = 988;
        public final static int quantum_cyanA200 = 989;
        public final static int quantum_cyanA400 = 990;
        public final static int quantum_cyanA700 = 991;
        public final static int quantum_deeporange = 992;
        public final static int quantum_deeporange100 = 993;
        public final static int quantum_deeporange200 = 994;
        public final static int quantum_deeporange300 = 995;
        public final static int quantum_deeporange400 = 996;
        public final static int quantum_deeporange50 = 997;
        public final static int quantum_deeporange500 = 998;
        public final static int quantum_deeporange600 = 999;
        /**
         * Crossing from three to four digits changes nothing. 999 is followed directly by 1000,
         * and the run continues without a gap.
         */
        public final static int quantum_deeporange700 = 1000;
        public final static int quantum_deeporange800 = 1001;
        public final static int quantum_deeporange900 = 1002;
        public final static int quantum_deeporangeA100 = 1003;
        public final static int quantum_deeporangeA200 = 1004;
        public final static int quantum_deeporangeA400 = 1005;
        public final static int quantum_deeporangeA700 = 1006;
        public final static int quantum_deeppurple = 1007;
        public final static int quantum_deeppurple100 = 1008;
        public final static int quantum_deeppurple200 = 1009;
        public final static int quantum_deeppurple300 = 1010;
        public final static int quantum_deeppurple400 = 1011;
        public final static int quantum_deeppurple50 = 1012;
        public final static int quantum_deeppurple500 = 1013;
        public final static int quantum_deeppurple600 = 1014;
        public final static int quantum_deeppurple700 = 1015;
        public final static int quantum_deeppurple800 = 1016;
        public final static int quantum_deeppurple900 = 1017;
        public final static int quantum_deeppurpleA100 = 1018;
        public final static int quantum_deeppurpleA200 = 1019;
        public final static int quantum_deeppurpleA400 = 1020;
        public final static int quantum_deeppurpleA700 = 1021;
        public final static int quantum_error_dark = 1022;
        public final static int quantum_error_light = 1023;
        public final static int quantum_googblue = 1024;
        public final static int quantum_googblue100 = 1025;
        public final static int quantum_googblue200 = 1026;
        public final static int quantum_googblue300 = 1027;
        public final static int quantum_googblue400 = 1028;
        public final static int quantum_googblue50 = 1029;
        public final static int quantum_googblue500 = 1030;
        public final static int quantum_googblue600 = 1031;
        public final static int quantum_googblue700 = 1032;
        public final static int quantum_googblue800 = 1033;
        public final static int quantum_googblue900 = 1034;
        public final static int quantum_googblueA100 = 1035;
        public final static int quantum_googblueA200 = 1036;
        public final static int quantum_googblueA400 = 1037;
        public final static int quantum_googblueA700 = 1038;
        public final static int quantum_googgreen = 1039;
        public final static int quantum_googgreen100 = 1040;
        public final static int quantum_googgreen200 = 1041;
        public final static int quantum_googgreen300 = 1042;
        public final static int quantum_googgreen400 = 1043;
        public final static int quantum_googgreen50 = 1044;
        public final static int quantum_googgreen500 = 1045;
        public final static int quantum_googgreen600 = 1046;
        public final static int quantum_googgreen700 = 1047;
        public final static int quantum_googgreen800 = 1048;
        public final static int quantum_googgreen900 = 1049;
        public final static int quantum_googgreenA100 = 1050;
        public final static int quantum_googgreenA200 = 1051;
        public final static int quantum_googgreenA400 = 1052;
        public final static int quantum_googgreenA700 = 1053;
        public final static int quantum_googred = 1054;
        public final static int quantum_googred100 = 1055;
        public final static int quantum_googred200 = 1056;
        public final static int quantum_googred300 = 1057;
        public final static int quantum_googred400 = 1058;
        public final static int quantum_googred50 = 1059;
        public final static int quantum_googred500 = 1060;
        public final static int quantum_googred600 = 1061;
        public final static int quantum_googred700 = 1062;
        public final static int quantum_googred800 = 1063;
        public final static int quantum_googred900 = 1064;
        public final static int quantum_googredA100 = 1065;
        public final static int quantum_googredA200 = 1066;
        public final static int quantum_googredA400 = 1067;
        public final static int quantum_googredA700 = 1068;
        public final static int quantum_googyellow = 1069;
        public final static int quantum_googyellow100 = 1070;
        public final static int quantum_googyellow200 = 1071;
        public final static int quantum_googyellow300 = 1072;
        public final static int quantum_googyellow400 = 1073;
        public final static int quantum_googyellow50 = 1074;
        public final static int quantum_googyellow500 = 1075;
        public final static int quantum_googyellow600 = 1076;
        public final static int quantum_googyellow700 = 1077;
        public final static int quantum_googyellow800 = 1078;
        public final static int quantum_googyellow900 = 1079;
        public final static int quantum_googyellowA100 = 1080;
        public final static int quantum_googyellowA200 = 1081;
        public final static int quantum_googyellowA400 = 1082;
        public final static int quantum_googyellowA700 = 1083;
        public final static int quantum_grey = 1084;
        public final static int quantum_grey100 = 1085;
        public final static int quantum_grey200 = 1086;
        public final static int quantum_grey300 = 1087;
        public final static int quantum_grey400 = 1088;
        public final static int quantum_grey50 = 1089;
        public final static int quantum_grey500 = 1090;
        public final static int quantum_grey600 = 1091;
        public final static int quantum_grey700 = 1092;
        public final static int quantum_grey800 = 1093;
        public final static int quantum_grey900 = 1094;
        /**
         * "quantum_greyblack1000" (1095) follows "quantum_grey900" (1094) because the letter 'b'
         * sorts after every digit. The same rule places "quantum_greywhite1000" (1096) right after
         * it.
         */
        public final static int quantum_greyblack1000 = 1095;
        public final static int quantum_greywhite1000 = 1096;
        public final static int quantum_indigo = 1097;
        public final static int quantum_indigo100 = 1098;
        public final static int quantum_indigo200 = 1099;
        public final static int quantum_indigo300 = 1100;
        public final static int quantum_indigo400 = 1101;
        public final static int quantum_indigo50 = 1102;
        public final static int quantum_indigo500 = 1103;
        public final static int quantum_indigo600 = 1104;
        public final static int quantum_indigo700 = 1105;
        public final static int quantum_indigo800 = 1106;
        public final static int quantum_indigo900 = 1107;
        public final static int quantum_indigoA100 = 1108;
        public final static int quantum_indigoA200 = 1109;
        public final static int quantum_indigoA400 = 1110;
        public final static int quantum_indigoA700 = 1111;
        public final static int quantum_lightblue = 1112;
        public final static int quantum_lightblue100 = 1113;
        public final static int quantum_lightblue200 = 1114;
        public final static int quantum_lightblue300 = 1115;
        public final static int quantum_lightblue400 = 1116;
        public final static int quantum_lightblue50 = 1117;
        public final static int quantum_lightblue500 = 1118;
        public final static int quantum_lightblue600 = 1119;
        public final static int quantum_lightblue700 = 1120;
        public final static int quantum_lightblue800 = 1121;
        public final static int quantum_lightblue900 = 1122;
        /**
         * This field holds the highest value in the class, 1123, which closes the range that
         * begins at 701.
         */
        public final static int quantum_lightblueA100 = 1123;
    }
}
