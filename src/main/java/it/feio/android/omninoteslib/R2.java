package it.feio.android.omninoteslib;

/**
 * Every field below is static final with a literal value, so it is a compile-time constant. It can
 * stand wherever Java demands a constant, such as an annotation element or a switch case label.
 */
public final class R2 {
    /**
     * The compiler copies each value into every class that reads it. If a number here changes,
     * those classes keep the old value until they are recompiled too.
     */
    public static final class styleable {
        /**
         * Entries in this group run from 4074 to 4254 in steps of one: 181 values with no gap and
         * no repeat. Inserting a name part-way down and keeping that run means renumbering every
         * entry after it.
         */
        public static final int ShapeAppearance_cornerSize = 4074;
        /**
         * Names read as group name, underscore, attribute name. This line and its neighbours, 4074
         * to 4078, are the five ShapeAppearance entries.
         */
        public static final int ShapeAppearance_cornerSizeBottomLeft = 4075;
        public static final int ShapeAppearance_cornerSizeBottomRight = 4076;
        public static final int ShapeAppearance_cornerSizeTopLeft = 4077;
        public static final int ShapeAppearance_cornerSizeTopRight = 4078;
        public static final int SignInButton_buttonSize = 4079;
        public static final int SignInButton_colorScheme = 4080;
        public static final int SignInButton_scopeUris = 4081;
        /**
         * Whole groups are kept together. The two Snackbar entries (4082, 4083) come before all
         * six SnackbarLayout entries (4084 to 4089), so ordering goes by group first, not by the
         * raw characters of the full field name.
         */
        public static final int Snackbar_snackbarButtonStyle = 4082;
        public static final int Snackbar_snackbarStyle = 4083;
        public static final int SnackbarLayout_actionTextColorAlpha = 4084;
        /**
         * An android_ segment after the group name follows the platform convention for attributes
         * from the android namespace. The segment belongs to the field name, so
         * SnackbarLayout_android_maxWidth exists here and SnackbarLayout_maxWidth does not.
         */
        public static final int SnackbarLayout_android_maxWidth = 4085;
        public static final int SnackbarLayout_animationMode = 4086;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 4087;
        public static final int SnackbarLayout_elevation = 4088;
        public static final int SnackbarLayout_maxActionInlineWidth = 4089;
        public static final int Spinner_android_dropDownWidth = 4090;
        public static final int Spinner_android_entries = 4091;
        public static final int Spinner_android_popupBackground = 4092;
        public static final int Spinner_android_prompt = 4093;
        public static final int Spinner_popupTheme = 4094;
        public static final int StateListDrawable_android_constantSize = 4095;
        public static final int StateListDrawable_android_dither = 4096;
        public static final int StateListDrawable_android_enterFadeDuration = 4097;
        public static final int StateListDrawable_android_exitFadeDuration = 4098;
        public static final int StateListDrawable_android_variablePadding = 4099;
        public static final int StateListDrawable_android_visible = 4100;
        public static final int StateListDrawableItem_android_drawable = 4101;
        public static final int SwitchCompat_android_textOff = 4102;
        public static final int SwitchCompat_android_textOn = 4103;
        public static final int SwitchCompat_android_thumb = 4104;
        public static final int SwitchCompat_showText = 4105;
        public static final int SwitchCompat_splitTrack = 4106;
        public static final int SwitchCompat_switchMinWidth = 4107;
        public static final int SwitchCompat_switchPadding = 4108;
        public static final int SwitchCompat_switchTextAppearance = 4109;
        public static final int SwitchCompat_thumbTextPadding = 4110;
        public static final int SwitchCompat_thumbTint = 4111;
        public static final int SwitchCompat_thumbTintMode = 4112;
        public static final int SwitchCompat_track = 4113;
        public static final int SwitchCompat_trackTint = 4114;
        public static final int SwitchCompat_trackTintMode = 4115;
        public static final int SwitchMaterial_useMaterialThemeColors = 4116;
        public static final int TabItem_android_icon = 4117;
        public static final int TabItem_android_layout = 4118;
        public static final int TabItem_android_text = 4119;
        public static final int TabLayout_tabBackground = 4120;
        public static final int TabLayout_tabContentStart = 4121;
        public static final int TabLayout_tabGravity = 4122;
        public static final int TabLayout_tabIconTint = 4123;
        public static final int TabLayout_tabIconTintMode = 4124;
        public static final int TabLayout_tabIndicator = 4125;
        public static final int TabLayout_tabIndicatorAnimationDuration = 4126;
        public static final int TabLayout_tabIndicatorColor = 4127;
        public static final int TabLayout_tabIndicatorFullWidth = 4128;
        public static final int TabLayout_tabIndicatorGravity = 4129;
        public static final int TabLayout_tabIndicatorHeight = 4130;
        public static final int TabLayout_tabInlineLabel = 4131;
        public static final int TabLayout_tabMaxWidth = 4132;
        public static final int TabLayout_tabMinWidth = 4133;
        public static final int TabLayout_tabMode = 4134;
        public static final int TabLayout_tabPadding = 4135;
        public static final int TabLayout_tabPaddingBottom = 4136;
        public static final int TabLayout_tabPaddingEnd = 4137;
        public static final int TabLayout_tabPaddingStart = 4138;
        public static final int TabLayout_tabPaddingTop = 4139;
        public static final int TabLayout_tabRippleColor = 4140;
        public static final int TabLayout_tabSelectedTextColor = 4141;
        public static final int TabLayout_tabTextAppearance = 4142;
        public static final int TabLayout_tabTextColor = 4143;
        public static final int TabLayout_tabUnboundedRipple = 4144;
        public static final int TextAppearance_android_fontFamily = 4145;
        public static final int TextAppearance_android_shadowColor = 4146;
        public static final int TextAppearance_android_shadowDx = 4147;
        public static final int TextAppearance_android_shadowDy = 4148;
        public static final int TextAppearance_android_shadowRadius = 4149;
        public static final int TextAppearance_android_textColor = 4150;
        public static final int TextAppearance_android_textColorHint = 4151;
        public static final int TextAppearance_android_textColorLink = 4152;
        public static final int TextAppearance_android_textFontWeight = 4153;
        public static final int TextAppearance_android_textSize = 4154;
        public static final int TextAppearance_android_textStyle = 4155;
        public static final int TextAppearance_android_typeface = 4156;
        /**
         * This constant (4157) and TextAppearance_android_fontFamily (4145) are separate fields
         * with separate values. Picking one for the other silently refers to a different number.
         */
        public static final int TextAppearance_fontFamily = 4157;
        public static final int TextAppearance_fontVariationSettings = 4158;
        public static final int TextAppearance_textAllCaps = 4159;
        public static final int TextAppearance_textLocale = 4160;
        /**
         * TextInputLayout is the largest group in this block, with 49 entries from 4161 to 4209. A
         * change inside it shifts more values than a change in any other group here.
         */
        public static final int TextInputLayout_android_hint = 4161;
        public static final int TextInputLayout_android_textColorHint = 4162;
        public static final int TextInputLayout_boxBackgroundColor = 4163;
        public static final int TextInputLayout_boxBackgroundMode = 4164;
        public static final int TextInputLayout_boxCollapsedPaddingTop = 4165;
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 4166;
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 4167;
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 4168;
        public static final int TextInputLayout_boxCornerRadiusTopStart = 4169;
        public static final int TextInputLayout_boxStrokeColor = 4170;
        public static final int TextInputLayout_boxStrokeWidth = 4171;
        public static final int TextInputLayout_counterEnabled = 4172;
        public static final int TextInputLayout_counterMaxLength = 4173;
        public static final int TextInputLayout_counterOverflowTextAppearance = 4174;
        public static final int TextInputLayout_counterOverflowTextColor = 4175;
        public static final int TextInputLayout_counterTextAppearance = 4176;
        public static final int TextInputLayout_counterTextColor = 4177;
        public static final int TextInputLayout_endIconCheckable = 4178;
        public static final int TextInputLayout_endIconContentDescription = 4179;
        public static final int TextInputLayout_endIconDrawable = 4180;
        public static final int TextInputLayout_endIconMode = 4181;
        public static final int TextInputLayout_endIconTint = 4182;
        public static final int TextInputLayout_endIconTintMode = 4183;
        public static final int TextInputLayout_errorEnabled = 4184;
        public static final int TextInputLayout_errorIconDrawable = 4185;
        public static final int TextInputLayout_errorIconTint = 4186;
        public static final int TextInputLayout_errorIconTintMode = 4187;
        public static final int TextInputLayout_errorTextAppearance = 4188;
        public static final int TextInputLayout_errorTextColor = 4189;
        public static final int TextInputLayout_helperText = 4190;
        public static final int TextInputLayout_helperTextEnabled = 4191;
        public static final int TextInputLayout_helperTextTextAppearance = 4192;
        public static final int TextInputLayout_helperTextTextColor = 4193;
        public static final int TextInputLayout_hintAnimationEnabled = 4194;
        public static final int TextInputLayout_hintEnabled = 4195;
        public static final int TextInputLayout_hintTextAppearance = 4196;
        public static final int TextInputLayout_hintTextColor = 4197;
        public static final int TextInputLayout_passwordToggleContentDescription = 4198;
        public static final int TextInputLayout_passwordToggleDrawable = 4199;
        public static final int TextInputLayout_passwordToggleEnabled = 4200;
        public static final int TextInputLayout_passwordToggleTint = 4201;
        public static final int TextInputLayout_passwordToggleTintMode = 4202;
        public static final int TextInputLayout_shapeAppearance = 4203;
        public static final int TextInputLayout_shapeAppearanceOverlay = 4204;
        public static final int TextInputLayout_startIconCheckable = 4205;
        public static final int TextInputLayout_startIconContentDescription = 4206;
        public static final int TextInputLayout_startIconDrawable = 4207;
        public static final int TextInputLayout_startIconTint = 4208;
        public static final int TextInputLayout_startIconTintMode = 4209;
        public static final int ThemeEnforcement_android_textAppearance = 4210;
        public static final int ThemeEnforcement_enforceMaterialTheme = 4211;
        public static final int ThemeEnforcement_enforceTextAppearance = 4212;
        public static final int Toolbar_android_gravity = 4213;
        public static final int Toolbar_android_minHeight = 4214;
        public static final int Toolbar_buttonGravity = 4215;
        public static final int Toolbar_collapseContentDescription = 4216;
        public static final int Toolbar_collapseIcon = 4217;
        public static final int Toolbar_contentInsetEnd = 4218;
        public static final int Toolbar_contentInsetEndWithActions = 4219;
        public static final int Toolbar_contentInsetLeft = 4220;
        public static final int Toolbar_contentInsetRight = 4221;
        public static final int Toolbar_contentInsetStart = 4222;
        public static final int Toolbar_contentInsetStartWithNavigation = 4223;
        public static final int Toolbar_logo = 4224;
        public static final int Toolbar_logoDescription = 4225;
        public static final int Toolbar_maxButtonHeight = 4226;
        public static final int Toolbar_menu = 4227;
        public static final int Toolbar_navigationContentDescription = 4228;
        public static final int Toolbar_navigationIcon = 4229;
        /**
         * Toolbar_popupTheme (4230) and Spinner_popupTheme (4094) share an attribute name but
         * belong to different groups, so they have different values.
         */
        public static final int Toolbar_popupTheme = 4230;
        public static final int Toolbar_subtitle = 4231;
        public static final int Toolbar_subtitleTextAppearance = 4232;
        public static final int Toolbar_subtitleTextColor = 4233;
        public static final int Toolbar_title = 4234;
        public static final int Toolbar_titleMargin = 4235;
        public static final int Toolbar_titleMarginBottom = 4236;
        public static final int Toolbar_titleMarginEnd = 4237;
        public static final int Toolbar_titleMarginStart = 4238;
        public static final int Toolbar_titleMarginTop = 4239;
        public static final int Toolbar_titleMargins = 4240;
        public static final int Toolbar_titleTextAppearance = 4241;
        public static final int Toolbar_titleTextColor = 4242;
        public static final int View_android_focusable = 4243;
        public static final int View_android_theme = 4244;
        public static final int View_paddingEnd = 4245;
        public static final int View_paddingStart = 4246;
        /**
         * View_theme (4247) and View_android_theme (4244) are separate entries three apart.
         * View_paddingEnd and View_paddingStart sit between them.
         */
        public static final int View_theme = 4247;
        public static final int ViewBackgroundHelper_android_background = 4248;
        public static final int ViewBackgroundHelper_backgroundTint = 4249;
        public static final int ViewBackgroundHelper_backgroundTintMode = 4250;
        public static final int ViewPager2_android_orientation = 4251;
        public static final int ViewStubCompat_android_id = 4252;
        public static final int ViewStubCompat_android_inflatedId = 4253;
        /**
         * This is the highest value in the group. A name appended after it would take 4255 to keep
         * the run unbroken.
         */
        public static final int ViewStubCompat_android_layout = 4254;
    }

    /**
     * Entries in this group run from 2697 to 2827: 131 values, one apart, none repeated. The whole
     * range lies below the styleable range that starts at 4074, so no number is shared between the
     * two groups. Constants from both can therefore be case labels in one switch without a
     * duplicate-label error.
     */
    public static final class style {
        /**
         * Underscores in these names take the place of the dots in dotted style names, because a
         * Java identifier cannot contain a dot.
         */
        public static final int AlertDialog_AppCompat = 2697;
        public static final int AlertDialog_AppCompat_Light = 2698;
        public static final int Animation_AppCompat_Dialog = 2699;
        public static final int Animation_AppCompat_DropDownUp = 2700;
        public static final int Animation_AppCompat_Tooltip = 2701;
        public static final int Animation_Design_BottomSheetDialog = 2702;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 2703;
        public static final int AppBaseTheme = 2704;
        public static final int AppTheme = 2705;
        public static final int AppTheme_ActionBar_Fullscreen_TitleTextStyle = 2706;
        /**
         * Order in this group follows plain character codes, where an upper-case letter sorts
         * before an underscore. That is why BaseCheckListViewEditText takes 2707 and
         * Base_AlertDialog_AppCompat follows with 2708.
         */
        public static final int BaseCheckListViewEditText = 2707;
        /**
         * Each Base_ entry is its own constant. Base_AlertDialog_AppCompat (2708) and
         * AlertDialog_AppCompat (2697) differ even though one name contains the other.
         */
        public static final int Base_AlertDialog_AppCompat = 2708;
        public static final int Base_AlertDialog_AppCompat_Light = 2709;
        public static final int Base_Animation_AppCompat_Dialog = 2710;
        public static final int Base_Animation_AppCompat_DropDownUp = 2711;
        public static final int Base_Animation_AppCompat_Tooltip = 2712;
        public static final int Base_CardView = 2713;
        /**
         * Base_DialogWindowTitleBackground_AppCompat (2714) comes before
         * Base_DialogWindowTitle_AppCompat (2715) because B sorts before an underscore.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2714;
        public static final int Base_DialogWindowTitle_AppCompat = 2715;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 2716;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 2717;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 2718;
        public static final int Base_TextAppearance_AppCompat = 2719;
        public static final int Base_TextAppearance_AppCompat_Body1 = 2720;
        public static final int Base_TextAppearance_AppCompat_Body2 = 2721;
        public static final int Base_TextAppearance_AppCompat_Button = 2722;
        public static final int Base_TextAppearance_AppCompat_Caption = 2723;
        public static final int Base_TextAppearance_AppCompat_Display1 = 2724;
        public static final int Base_TextAppearance_AppCompat_Display2 = 2725;
        public static final int Base_TextAppearance_AppCompat_Display3 = 2726;
        public static final int Base_TextAppearance_AppCompat_Display4 = 2727;
        public static final int Base_TextAppearance_AppCompat_Headline = 2728;
        public static final int Base_TextAppearance_AppCompat_Inverse = 2729;
        public static final int Base_TextAppearance_AppCompat_Large = 2730;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2731;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2732;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2733;
        public static final int Base_TextAppearance_AppCompat_Medium = 2734;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2735;
        public static final int Base_TextAppearance_AppCompat_Menu = 2736;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 2737;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2738;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2739;
        public static final int Base_TextAppearance_AppCompat_Small = 2740;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2741;
        public static final int Base_TextAppearance_AppCompat_Subhead = 2742;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2743;
        public static final int Base_TextAppearance_AppCompat_Title = 2744;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2745;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 2746;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2747;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2748;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2749;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2750;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2751;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2752;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2753;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 2754;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2755;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2756;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2757;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2758;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2759;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2760;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2761;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2762;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2763;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 2764;
        public static final int Base_TextAppearance_MaterialComponents_Button = 2765;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 2766;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 2767;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2768;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2769;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2770;
        /**
         * The same character order puts every Base_ThemeOverlay_ entry (2771 to 2780) ahead of the
         * first Base_Theme_ entry (2781), since O sorts before an underscore.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2771;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2772;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2773;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2774;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 2775;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2776;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2777;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2778;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2779;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2780;
        public static final int Base_Theme_AppCompat = 2781;
        public static final int Base_Theme_AppCompat_CompactMenu = 2782;
        public static final int Base_Theme_AppCompat_Dialog = 2783;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2784;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2785;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2786;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2787;
        public static final int Base_Theme_AppCompat_Light = 2788;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2789;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2790;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2791;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2792;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2793;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2794;
        /**
         * Names ending in _Bridge are separate entries from those without it.
         * Base_Theme_MaterialComponents is 2795 and Base_Theme_MaterialComponents_Bridge is 2796.
         */
        public static final int Base_Theme_MaterialComponents = 2795;
        public static final int Base_Theme_MaterialComponents_Bridge = 2796;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 2797;
        public static final int Base_Theme_MaterialComponents_Dialog = 2798;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2799;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2800;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 2801;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2802;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2803;
        public static final int Base_Theme_MaterialComponents_Light = 2804;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 2805;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2806;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2807;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 2808;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2809;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2810;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 2811;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2812;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2813;
        /**
         * The V11, V12 and V14 segments are part of the names. Base_V14_Theme_MaterialComponents
         * (2822) and Base_Theme_MaterialComponents (2795) are different constants, so dropping the
         * segment refers to another value.
         */
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2814;
        public static final int Base_V11_Theme_AppCompat_Dialog = 2815;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2816;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2817;
        public static final int Base_V12_Widget_AppCompat_EditText = 2818;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2819;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2820;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2821;
        public static final int Base_V14_Theme_MaterialComponents = 2822;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 2823;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 2824;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 2825;
        public static final int Base_V14_Theme_MaterialComponents_Light = 2826;
        /**
         * This is the highest value in the group. A name appended after it would take 2828 to keep
         * the run, and the group stays clear of the styleable range for another 1246 entries
         * before reaching 4074.
         */
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2827;
    }
}
