/*
 * Supplies named int constants sorted into nested classes by kind, so other code can write a
 * qualified name such as R2.id.toolbar instead of the bare number 2283. Nothing runs here. Every
 * member is a public static final int with a literal value, which Java treats as a constant
 * expression: the number is copied into each reading class at compile time and may appear in
 * switch case labels or annotation values. Within each nested class the values rise by one in
 * declaration order, apart from a single jump inside style, and no two classes share a number.
 */
package it.feio.android.omninoteslib;

/**
 * Acts only as a namespace for twelve nested classes; it declares no fields or methods of its own,
 * and final stops subclassing. By value the blocks follow the alphabetical order of the nested
 * class names: anim (1 to 34), array (35 to 38), attr (313 to 691), color (701 to 1123), id (1929
 * to 2303), integer, layout, menu, plurals, string, style, and styleable (4074 to 4254). The
 * source declares them in a different order. From id through the first style run the chain has no
 * gap, 1929 up to 2827. The same entry name can sit in several classes, so always give the class
 * part.
 */
public final class R2 {
    /**
     * Holds 181 constants, 4074 to 4254, each named as a group, an underscore and an entry, like
     * TabLayout_tabMode. These numbers are separate from the like-named members of other classes.
     * TabLayout_tabMode is 4134, while attr.tabMode is 591 and id.tabMode is 2257, so one trailing
     * word resolves to three values depending on the class named. Code that expects a styleable
     * constant must be handed one from this class, never the attr member of the same name.
     */
    public static final class styleable {
        /**
         * Starts the styleable block. The ShapeAppearance group spans five entries, 4074 to 4078,
         * with the general cornerSize first and the four per-corner names after it. Each value is
         * copied into its readers when they compile. Inserting a name ahead of this group and
         * renumbering would therefore leave previously compiled classes holding the old numbers
         * until they are rebuilt too.
         */
        public static final int ShapeAppearance_cornerSize = 4074;
        public static final int ShapeAppearance_cornerSizeBottomLeft = 4075;
        public static final int ShapeAppearance_cornerSizeBottomRight = 4076;
        public static final int ShapeAppearance_cornerSizeTopLeft = 4077;
        public static final int ShapeAppearance_cornerSizeTopRight = 4078;
        /**
         * The SignInButton group takes 4079 to 4081, three entries in name order: buttonSize,
         * colorScheme, scopeUris. Every group in this class occupies one contiguous run, so its
         * size is its last value minus its first plus one, here 4081 - 4079 + 1 = 3.
         */
        public static final int SignInButton_buttonSize = 4079;
        public static final int SignInButton_colorScheme = 4080;
        public static final int SignInButton_scopeUris = 4081;
        /**
         * Snackbar has two entries, 4082 and 4083, and comes before SnackbarLayout at 4084 to
         * 4089. In this class a group whose whole name begins a longer group's name is placed
         * first. The same holds for StateListDrawable (4095 to 4100) before StateListDrawableItem
         * (4101), and View (4243 to 4247) before ViewBackgroundHelper. To find an entry, search by
         * group name rather than by value.
         */
        public static final int Snackbar_snackbarButtonStyle = 4082;
        public static final int Snackbar_snackbarStyle = 4083;
        /**
         * SnackbarLayout mixes plain entries with android_maxWidth at 4085. Such entries are
         * sorted in among the others by their full entry text. After the shared "an", d sorts
         * before i, so android_maxWidth falls between actionTextColorAlpha (4084) and
         * animationMode (4086).
         */
        public static final int SnackbarLayout_actionTextColorAlpha = 4084;
        public static final int SnackbarLayout_android_maxWidth = 4085;
        public static final int SnackbarLayout_animationMode = 4086;
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 4087;
        public static final int SnackbarLayout_elevation = 4088;
        public static final int SnackbarLayout_maxActionInlineWidth = 4089;
        /**
         * Spinner has five entries, 4090 to 4094; four carry the android_ part, and popupTheme
         * comes last at 4094. Spinner_popupTheme (4094) and Toolbar_popupTheme (4230) are
         * different numbers for the same entry text, so the group prefix is part of each
         * constant's identity.
         */
        public static final int Spinner_android_dropDownWidth = 4090;
        public static final int Spinner_android_entries = 4091;
        public static final int Spinner_android_popupBackground = 4092;
        public static final int Spinner_android_prompt = 4093;
        public static final int Spinner_popupTheme = 4094;
        /**
         * StateListDrawable fills 4095 to 4100 with six android_ entries, from constantSize to
         * visible. Its one-entry companion, StateListDrawableItem_android_drawable, follows at
         * 4101. The two groups are distinct despite the shared leading text.
         */
        public static final int StateListDrawable_android_constantSize = 4095;
        public static final int StateListDrawable_android_dither = 4096;
        public static final int StateListDrawable_android_enterFadeDuration = 4097;
        public static final int StateListDrawable_android_exitFadeDuration = 4098;
        public static final int StateListDrawable_android_variablePadding = 4099;
        public static final int StateListDrawable_android_visible = 4100;
        public static final int StateListDrawableItem_android_drawable = 4101;
        /**
         * SwitchCompat is a 14-entry run, 4102 to 4115: three android_ entries first (textOff,
         * textOn, thumb), then eleven plain ones from showText to trackTintMode. Its
         * switchMinWidth (4107), switchPadding (4108) and switchTextAppearance (4109) match attr
         * values 573, 574 and 576 by name. attr puts switchStyle at 575 between them, so the gap
         * between the classes is 3534 for the first two but 3533 for the third.
         */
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
        /**
         * SwitchMaterial has a single entry, 4116, so its run has length one. Other one-entry
         * groups in this class are StateListDrawableItem at 4101 and ViewPager2 at 4251.
         */
        public static final int SwitchMaterial_useMaterialThemeColors = 4116;
        /**
         * TabItem holds three android_ entries, icon, layout and text, at 4117 to 4119. The larger
         * TabLayout group follows immediately. The two share the leading Tab but are separate
         * groups, so TabItem_android_layout (4118) has nothing to do with any TabLayout number.
         */
        public static final int TabItem_android_icon = 4117;
        public static final int TabItem_android_layout = 4118;
        public static final int TabItem_android_text = 4119;
        /**
         * TabLayout is a 25-entry run, 4120 to 4144. attr has a matching tab series of 26 entries,
         * 577 to 602, which also holds tabStyle at 599 with no counterpart here. The distance
         * between the classes is therefore 4120 - 577 = 3543 for tabBackground but 4142 - 600 =
         * 3542 for tabTextAppearance. No fixed offset converts one class's numbers into the
         * other's.
         */
        public static final int TabLayout_tabBackground = 4120;
        public static final int TabLayout_tabContentStart = 4121;
        public static final int TabLayout_tabGravity = 4122;
        public static final int TabLayout_tabIconTint = 4123;
        public static final int TabLayout_tabIconTintMode = 4124;
        public static final int TabLayout_tabIndicator = 4125;
        /**
         * The six tabIndicator entries run from the bare tabIndicator at 4125 to
         * tabIndicatorHeight at 4130. tabIndicatorAnimationDuration (4126) precedes
         * tabIndicatorColor (4127) because the names are compared letter by letter and A sorts
         * before C.
         */
        public static final int TabLayout_tabIndicatorAnimationDuration = 4126;
        public static final int TabLayout_tabIndicatorColor = 4127;
        public static final int TabLayout_tabIndicatorFullWidth = 4128;
        public static final int TabLayout_tabIndicatorGravity = 4129;
        public static final int TabLayout_tabIndicatorHeight = 4130;
        public static final int TabLayout_tabInlineLabel = 4131;
        public static final int TabLayout_tabMaxWidth = 4132;
        public static final int TabLayout_tabMinWidth = 4133;
        /**
         * TabLayout_tabMode is 4134, while id.tabMode is 2257 and attr.tabMode is 591. All three
         * may appear as labels in one switch because they differ. A comparison of an id value
         * against this constant can never be true.
         */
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
        /**
         * TextAppearance spans 16 entries, 4145 to 4160. Twelve android_ entries run from
         * android_fontFamily to android_typeface, then come fontFamily, fontVariationSettings,
         * textAllCaps and textLocale. Both TextAppearance_android_fontFamily (4145) and
         * TextAppearance_fontFamily (4157) exist, so dropping the android_ part selects a
         * different constant twelve positions later.
         */
        public static final int TextAppearance_android_fontFamily = 4145;
        public static final int TextAppearance_android_shadowColor = 4146;
        public static final int TextAppearance_android_shadowDx = 4147;
        public static final int TextAppearance_android_shadowDy = 4148;
        public static final int TextAppearance_android_shadowRadius = 4149;
        public static final int TextAppearance_android_textColor = 4150;
        /**
         * android_textColorHint here is 4151, while TextInputLayout_android_textColorHint is 4162.
         * The entry text is the same, but the groups differ, so the values are 11 apart.
         */
        public static final int TextAppearance_android_textColorHint = 4151;
        public static final int TextAppearance_android_textColorLink = 4152;
        public static final int TextAppearance_android_textFontWeight = 4153;
        public static final int TextAppearance_android_textSize = 4154;
        public static final int TextAppearance_android_textStyle = 4155;
        public static final int TextAppearance_android_typeface = 4156;
        public static final int TextAppearance_fontFamily = 4157;
        public static final int TextAppearance_fontVariationSettings = 4158;
        public static final int TextAppearance_textAllCaps = 4159;
        public static final int TextAppearance_textLocale = 4160;
        /**
         * TextInputLayout is the largest group: 49 entries from 4161 to 4209, opening with its two
         * android_ entries, hint and textColorHint. The rest cluster by leading word: box at 4163
         * to 4171, counter at 4172 to 4177, endIcon at 4178 to 4183, error at 4184 to 4189,
         * helperText at 4190 to 4193, hint at 4194 to 4197, passwordToggle at 4198 to 4202,
         * shapeAppearance at 4203 to 4204, and startIcon at 4205 to 4209.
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
        /**
         * The endIcon series holds six entries, 4178 to 4183, and the startIcon series near the
         * end holds five, 4205 to 4209. endIconMode (4181) has no startIcon partner. Mapping end
         * entries onto start entries by position therefore fails from that entry on: endIconTint
         * is 4182, but the fourth startIcon entry is startIconTint at 4208.
         */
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
        /**
         * The five passwordToggle entries here, 4198 to 4202, line up by name with attr values 496
         * to 500. Across this stretch the distance is a steady 3702. The tab series shows it is
         * not fixed across the whole classes, so always use the named constant.
         */
        public static final int TextInputLayout_passwordToggleContentDescription = 4198;
        public static final int TextInputLayout_passwordToggleDrawable = 4199;
        public static final int TextInputLayout_passwordToggleEnabled = 4200;
        public static final int TextInputLayout_passwordToggleTint = 4201;
        public static final int TextInputLayout_passwordToggleTintMode = 4202;
        /**
         * TextInputLayout_shapeAppearance (4203) and TextInputLayout_shapeAppearanceOverlay (4204)
         * belong to this group. They are unrelated to the ShapeAppearance group at 4074 to 4078.
         * Java names are case-sensitive, so the capital and lower-case s mark different
         * identifiers.
         */
        public static final int TextInputLayout_shapeAppearance = 4203;
        public static final int TextInputLayout_shapeAppearanceOverlay = 4204;
        public static final int TextInputLayout_startIconCheckable = 4205;
        public static final int TextInputLayout_startIconContentDescription = 4206;
        public static final int TextInputLayout_startIconDrawable = 4207;
        public static final int TextInputLayout_startIconTint = 4208;
        public static final int TextInputLayout_startIconTintMode = 4209;
        /**
         * ThemeEnforcement has three entries, 4210 to 4212. Its android_textAppearance comes
         * first, then the two enforce entries, ordered by the letter after enforce: M before T.
         */
        public static final int ThemeEnforcement_android_textAppearance = 4210;
        public static final int ThemeEnforcement_enforceMaterialTheme = 4211;
        public static final int ThemeEnforcement_enforceTextAppearance = 4212;
        /**
         * Toolbar is a 30-entry run, 4213 to 4242, with two android_ entries, gravity and
         * minHeight, first. Its contentInset entries are six consecutive numbers, 4218 to 4223.
         * They are sorted so that each shorter name precedes its extension, for example
         * contentInsetEnd (4218) before contentInsetEndWithActions (4219).
         */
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
        public static final int Toolbar_popupTheme = 4230;
        public static final int Toolbar_subtitle = 4231;
        public static final int Toolbar_subtitleTextAppearance = 4232;
        public static final int Toolbar_subtitleTextColor = 4233;
        public static final int Toolbar_title = 4234;
        /**
         * titleMargin (4235) and titleMargins (4240) are two different entries, five apart. The
         * four side margins, Bottom, End, Start and Top, sit between them, so the trailing s
         * changes which constant is read. attr repeats the pattern, with titleMargin at 646 and
         * titleMargins at 651.
         */
        public static final int Toolbar_titleMargin = 4235;
        public static final int Toolbar_titleMarginBottom = 4236;
        public static final int Toolbar_titleMarginEnd = 4237;
        public static final int Toolbar_titleMarginStart = 4238;
        public static final int Toolbar_titleMarginTop = 4239;
        public static final int Toolbar_titleMargins = 4240;
        public static final int Toolbar_titleTextAppearance = 4241;
        public static final int Toolbar_titleTextColor = 4242;
        /**
         * The View group has five entries, 4243 to 4247, including both View_android_theme (4244)
         * and View_theme (4247). ViewBackgroundHelper, ViewPager2 and ViewStubCompat follow as
         * separate groups, each with its own run.
         */
        public static final int View_android_focusable = 4243;
        public static final int View_android_theme = 4244;
        public static final int View_paddingEnd = 4245;
        public static final int View_paddingStart = 4246;
        public static final int View_theme = 4247;
        /**
         * ViewBackgroundHelper takes three numbers, 4248 to 4250: android_background, then
         * backgroundTint and backgroundTintMode. The tint and its mode are separate entries, one
         * apart.
         */
        public static final int ViewBackgroundHelper_android_background = 4248;
        public static final int ViewBackgroundHelper_backgroundTint = 4249;
        public static final int ViewBackgroundHelper_backgroundTintMode = 4250;
        /**
         * ViewPager2_android_orientation is the only entry of its group, at 4251. It sits after
         * ViewBackgroundHelper and before ViewStubCompat because P falls between B and S.
         */
        public static final int ViewPager2_android_orientation = 4251;
        /**
         * ViewStubCompat closes the class with three android_ entries, id, inflatedId and layout,
         * at 4252 to 4254.
         */
        public static final int ViewStubCompat_android_id = 4252;
        public static final int ViewStubCompat_android_inflatedId = 4253;
        /**
         * ViewStubCompat_android_layout, 4254, is the highest value in the whole file, so no
         * constant in any class lies above it.
         */
        public static final int ViewStubCompat_android_layout = 4254;
    }

    /**
     * Holds two separate runs: 131 constants from 2697 to 2827, and 32 from 3384 to 3415. Across
     * the break, a value cannot be found by counting positions. The 132nd entry,
     * Widget_MaterialComponents_PopupMenu, is 3384, not 2828. The first run starts right after
     * string's last value, 2696.
     */
    public static final class style {
        /**
         * A name that forms the start of another comes first, so AlertDialog_AppCompat is 2697 and
         * its _Light extension is 2698. The next three sort by the word after AppCompat_: Dialog
         * (2699), DropDownUp (2700), Tooltip (2701).
         */
        public static final int AlertDialog_AppCompat = 2697;
        public static final int AlertDialog_AppCompat_Light = 2698;
        public static final int Animation_AppCompat_Dialog = 2699;
        public static final int Animation_AppCompat_DropDownUp = 2700;
        public static final int Animation_AppCompat_Tooltip = 2701;
        public static final int Animation_Design_BottomSheetDialog = 2702;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 2703;
        /**
         * AppBaseTheme (2704), AppTheme (2705) and AppTheme_ActionBar_Fullscreen_TitleTextStyle
         * (2706) are the only App-prefixed names in this class. They sit between the Animation
         * entries, which end at 2703, and BaseCheckListViewEditText at 2707, in character order.
         */
        public static final int AppBaseTheme = 2704;
        public static final int AppTheme = 2705;
        public static final int AppTheme_ActionBar_Fullscreen_TitleTextStyle = 2706;
        /**
         * BaseCheckListViewEditText (2707) comes before every Base_ name, which start at 2708. The
         * capital C has a smaller character code than the underscore.
         */
        public static final int BaseCheckListViewEditText = 2707;
        /**
         * Base_AlertDialog_AppCompat at 2708 opens the Base_ family, which runs to 2827, the end
         * of the first run: 120 constants. Many Base_ names mirror a name without the prefix.
         * Base_AlertDialog_AppCompat (2708) and AlertDialog_AppCompat (2697) are distinct
         * constants, eleven apart.
         */
        public static final int Base_AlertDialog_AppCompat = 2708;
        public static final int Base_AlertDialog_AppCompat_Light = 2709;
        public static final int Base_Animation_AppCompat_Dialog = 2710;
        public static final int Base_Animation_AppCompat_DropDownUp = 2711;
        public static final int Base_Animation_AppCompat_Tooltip = 2712;
        public static final int Base_CardView = 2713;
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2714;
        public static final int Base_DialogWindowTitle_AppCompat = 2715;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 2716;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 2717;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 2718;
        /**
         * Base_TextAppearance_AppCompat and its variants fill 2719 to 2763, 45 entries. Display1
         * to Display4 are consecutive, so Display4 (2727) is three above Display1 (2724). Each
         * _Inverse variant directly follows its plain name, for example Large at 2730 and
         * Large_Inverse at 2731.
         */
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
        /**
         * Base_TextAppearance_MaterialComponents has four entries, 2764 to 2767: Badge, Button,
         * Headline6 and Subtitle2. They are placed by their first letters B, B, H and S. The
         * Widget_AppCompat text appearances at 2768 to 2770 follow.
         */
        public static final int Base_TextAppearance_MaterialComponents_Badge = 2764;
        public static final int Base_TextAppearance_MaterialComponents_Button = 2765;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 2766;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 2767;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2768;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2769;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2770;
        /**
         * Base_ThemeOverlay takes 2771 to 2780, ten entries. It comes before Base_Theme (2781
         * onward) because O sorts below the underscore. The same rule puts
         * Base_Theme_AppCompat_DialogWhenLarge (2784) ahead of Base_Theme_AppCompat_Dialog_Alert
         * (2785), since W is below the underscore.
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
        /**
         * Base_Theme_AppCompat and its variants cover 2781 to 2794, 14 entries: seven without
         * Light, then seven with it. Both halves have seven entries, so the plain name and the
         * Dialog variants line up, each Light form exactly seven higher. Dialog_Alert is 2785 and
         * Light_Dialog_Alert is 2792. CompactMenu (2782) and Light_DarkActionBar (2789) fill the
         * same slot without matching names, so adding to either half breaks the alignment.
         */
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
         * Base_Theme_MaterialComponents spans 2795 to 2813, 19 entries, several of which add a
         * Bridge suffix. Base_Theme_MaterialComponents_Bridge (2796) sorts directly after the
         * plain name and ahead of CompactMenu (2797), since B precedes C.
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
         * The Base_V11, Base_V12 and Base_V14 names hold 2814 to 2816, 2817 to 2818, and 2819 to
         * 2827. Inside V14, ThemeOverlay again precedes Theme_.
         * Base_V14_Theme_MaterialComponents_Light_Bridge at 2827 ends the first run of this class.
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
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2827;
        /**
         * Begins the second run at 3384. These entries have no spaces around the equals sign,
         * which changes nothing in Java. From here the values rise by one again, through
         * crouton_text at 3415: 3415 - 3384 + 1 = 32 constants.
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
        /**
         * The four TextInputEditText styles at 3397 to 3400 come before the eight TextInputLayout
         * styles at 3401 to 3408, because E sorts before L. Only the layout styles have
         * ExposedDropdownMenu variants.
         */
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox=3397;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense=3398;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox=3399;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense=3400;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox=3401;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense=3402;
        /**
         * FilledBox_Dense_ExposedDropdownMenu (3403) sits before FilledBox_ExposedDropdownMenu
         * (3404). At the first differing letter, D precedes E. The OutlinedBox names repeat the
         * same four-step pattern at 3405 to 3408.
         */
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu=3403;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu=3404;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox=3405;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense=3406;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu=3407;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu=3408;
        public static final int Widget_MaterialComponents_TextView=3409;
        /**
         * The Toolbar styles take 3410 to 3413: plain, Primary, PrimarySurface and Surface.
         * PrimarySurface directly follows Primary because the shorter name comes first.
         */
        public static final int Widget_MaterialComponents_Toolbar=3410;
        public static final int Widget_MaterialComponents_Toolbar_Primary=3411;
        public static final int Widget_MaterialComponents_Toolbar_PrimarySurface=3412;
        public static final int Widget_MaterialComponents_Toolbar_Surface=3413;
        /**
         * Widget_Support_CoordinatorLayout at 3414 is the only Widget_Support_ name. Every other
         * Widget_ name in this run, from 3384 to 3413, uses Widget_MaterialComponents_.
         */
        public static final int Widget_Support_CoordinatorLayout=3414;
        /**
         * crouton_text, 3415, is the only style name starting with a lower-case letter. Lower-case
         * letters have larger character codes than capitals, which places it last in the class.
         */
        public static final int crouton_text=3415;
    }

    /**
     * Holds 134 constants in one run, 2327 to 2460, starting just after integer's last value,
     * 2326. Name prefixes form contiguous blocks: abc_ from 2327 to 2355, mtrl_ from 2390 to 2417,
     * and notification_ from 2418 to 2429. Each block's size is the difference of its ends plus
     * one: 29, 28 and 12.
     */
    public static final class layout {
        /**
         * abc_action_bar_title_item opens the class. The 29 abc_ names end with abc_tooltip at
         * 2355, and names without that prefix, such as activity_gallery (2356) and
         * attachment_dialog (2357), begin after it.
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
        /**
         * The design_ layouts take 2360 to 2375, sixteen entries. design_menu_item_action_area is
         * 2366 here but 2046 in id. Passing one where the other is expected gives a number 320
         * off.
         */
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
        /**
         * dialog_location (2376) and dialog_remove_checklist_layout (2377) precede the seven
         * fragment_ names at 2378 to 2384. Within those, fragment_detail (2379) comes before
         * fragment_detail_attachments, fragment_detail_content and fragment_detail_scrollable
         * (2380 to 2382), as the shorter name.
         */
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
        /**
         * The four leku_ layouts, 2386 to 2389, and the leku_ strings at 2586 to 2599 share a
         * prefix but not a number range. A prefix groups names only inside one class.
         */
        public static final int leku_activity_location_picker = 2386;
        public static final int leku_layout_address = 2387;
        public static final int leku_layout_coordinates = 2388;
        public static final int leku_toolbar_search = 2389;
        /**
         * The mtrl_ layouts are 28 entries from 2390 to 2417. They include mtrl_calendar_viewpager
         * (2404) and mtrl_picker_fullscreen (2410), whose same-named id members are 2138 and 2143.
         */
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
        /**
         * The notification_ layouts run from 2418 to 2429, twelve entries. The
         * notification_template_ names alone cover 2422 to 2429, eight of them, after four action
         * entries at 2418 to 2421.
         */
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
        /**
         * omni_toolbar, 2430, is the only name in its alphabetical stretch. It sits between the
         * last notification_ entry (2429) and the first place_autocomplete_ entry (2431).
         */
        public static final int omni_toolbar = 2430;
        /**
         * place_autocomplete_ (four entries, 2431 to 2434) and places_autocomplete_ (eight
         * entries, 2435 to 2442) are different prefixes that differ by one letter.
         * place_autocomplete_fragment is 2431, whereas places_autocomplete_fragment is 2436, so
         * the s must be written exactly.
         */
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
        /**
         * popup_sketch_eraser (2443) and popup_sketch_stroke (2444) come next. The three
         * select_dialog material names follow at 2445 to 2447, ordered item, multichoice,
         * singlechoice.
         */
        public static final int popup_sketch_eraser = 2443;
        public static final int popup_sketch_stroke = 2444;
        public static final int select_dialog_item_material = 2445;
        public static final int select_dialog_multichoice_material = 2446;
        public static final int select_dialog_singlechoice_material = 2447;
        public static final int simple_text_layout = 2448;
        public static final int support_simple_spinner_dropdown_item = 2449;
        /**
         * The test_ names span 2450 to 2455 (six) and the text_view_ names 2456 to 2460 (five).
         * test_ sorts first because s precedes x.
         */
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
         * text_view_without_line_height closes the class at 2460. The next value, 2461, belongs to
         * menu.leku_toolbar_menu, which is declared further down the source.
         */
        public static final int text_view_without_line_height = 2460;
    }
    /**
     * Holds one constant, placed between menu's last value, 2464, and string's first value, 2466.
     * Any second entry here with the next number, 2466, would collide with
     * string.abc_action_bar_home_description.
     */
    public static final class plurals {
        /**
         * It shares the mtrl_badge_ start with string.mtrl_badge_numberless_content_description
         * (2602). The two are different constants in different classes, 137 apart.
         */
        public static final int mtrl_badge_content_description=2465;
    }
    /**
     * Holds 231 constants, 2466 to 2696, in one unbroken run. The largest prefix groups are abc_
     * (41 entries, 2466 to 2506), common_google_play_services_ (30, 2525 to 2554), leku_ (14, 2586
     * to 2599), mtrl_ (23, 2602 to 2624) and stats_ (23, 2659 to 2681).
     */
    public static final class string {
        /**
         * abc_action_bar_home_description (2466) and abc_action_bar_home_description_format (2467)
         * are distinct entries. The _format form sorts right after the shorter name.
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
        /**
         * The twelve abc_font_family material names run from 2476 to 2487, ordered by the word
         * after family_. display_1 to display_4 are consecutive at 2480 to 2483.
         */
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
        /**
         * The nine abc_menu shortcut labels take 2488 to 2496, ordered alt, ctrl, delete, enter,
         * function, meta, shift, space, sym. abc_prepend_shortcut_label (2497) is a separate name.
         * id has capitalised ALT (1929) and CTRL to SYM (1932 to 1936), with unrelated numbers.
         */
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
        /**
         * action_settings is 2507 here and 1989 in id. The same name in the two classes is 518
         * apart.
         */
        public static final int action_settings = 2507;
        public static final int app_name = 2508;
        public static final int appbar_scrolling_view_behavior = 2509;
        public static final int attachment = 2510;
        public static final int bottom_sheet_behavior = 2511;
        /**
         * btn_ok (2512) and camera (2513) also exist in id, as 2012 and 2014. In both cases the
         * string value is the larger one, because the whole string block sits above id.
         */
        public static final int btn_ok = 2512;
        public static final int camera = 2513;
        public static final int character_counter_content_description = 2514;
        public static final int character_counter_overflowed_content_description = 2515;
        public static final int character_counter_pattern = 2516;
        /**
         * The checklist names hold five values, 2517 to 2521. checklist_keep_checked is 2518 here
         * and 2022 in id. id has checklist_keep_checkmarks (2023) where this class has
         * checklist_keep_symbols (2519), so the two classes do not list the same checklist names.
         */
        public static final int checklist_item_hint = 2517;
        public static final int checklist_keep_checked = 2518;
        public static final int checklist_keep_symbols = 2519;
        public static final int checklist_off = 2520;
        public static final int checklist_on = 2521;
        public static final int chip_text = 2522;
        public static final int clear_text_end_icon_content_description = 2523;
        public static final int colors = 2524;
        /**
         * The 30 common_google_play_services_ names run from 2525 to 2554. Three install_text
         * names sit at 2530 (plain), 2531 (_phone) and 2532 (_tablet); the plain one sorts first
         * because it is shorter.
         */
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
        /**
         * common_open_on_phone and the two common_signin_button_text names take 2555 to 2557. They
         * follow the play services block because o and s sort after g.
         */
        public static final int common_open_on_phone = 2555;
        public static final int common_signin_button_text = 2556;
        public static final int common_signin_button_text_long = 2557;
        /**
         * confirm is 2558 here and 772 in color. The same name gives different numbers in the two
         * classes.
         */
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
        public static final int ga_trackingId = 2578;
        public static final int gallery = 2579;
        public static final int hello_world = 2580;
        public static final int hide_bottom_view_on_scroll_behavior = 2581;
        public static final int icon_content_description = 2582;
        public static final int image = 2583;
        public static final int item_deleted = 2584;
        public static final int last_update = 2585;
        /**
         * The leku_ strings run from 2586 to 2599, fourteen entries. The last two are
         * leku_voice_search_extra_language (2598) and leku_voice_search_promp (2599), and
         * references must use the spelling as it stands.
         */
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
        /**
         * location (2600) and location_not_found (2601) are adjacent here. id.location is 2109,
         * and id has no location_not_found.
         */
        public static final int location = 2600;
        public static final int location_not_found = 2601;
        /**
         * The mtrl_ strings are 23 entries from 2602 to 2624. Twenty of them are mtrl_picker_
         * names, from 2605 to 2624, after three badge and chip names at 2602 to 2604.
         */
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
        /**
         * no_application_can_perform_this_action, note_deleted and note_updated take 2625 to 2627,
         * and ok follows at 2628. btn_ok (2512) is a separate constant with a different number.
         */
        public static final int no_application_can_perform_this_action = 2625;
        public static final int note_deleted = 2626;
        public static final int note_updated = 2627;
        public static final int ok = 2628;
        public static final int opacity = 2629;
        public static final int open = 2630;
        /**
         * password_toggle_content_description (2631) precedes the four path_password_ names at
         * 2632 to 2635, since s sorts before t at the letter where "pass" and "path" part.
         */
        public static final int password_toggle_content_description = 2631;
        public static final int path_password_eye = 2632;
        public static final int path_password_eye_mask_strike_through = 2633;
        public static final int path_password_eye_mask_visible = 2634;
        public static final int path_password_strike_through = 2635;
        /**
         * The four permission_ names take 2636 to 2639 and are ordered by the word after
         * permission_: audio, coarse, external, not.
         */
        public static final int permission_audio_recording = 2636;
        public static final int permission_coarse_location = 2637;
        public static final int permission_external_storage_detail_attachment = 2638;
        public static final int permission_not_granted = 2639;
        /**
         * The place_autocomplete_ strings (2640, 2641) and the places_ strings (2642 to 2649,
         * eight entries) follow the same one-letter split as the layouts.
         * place_autocomplete_clear_button is 2640 here and 2169 in id.
         */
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
        /**
         * The stats_ strings are 23 entries from 2659 to 2681, sorted by the word after stats_.
         * stats_total_notes (2678) therefore sits between stats_tags (2677) and
         * stats_trashed_notes (2679), not at the start.
         */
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
        /**
         * tag_checkbox, tag_deleteicon, tag_draghandle and tag_edittext take 2687 to 2690. id has
         * its own eight tag_ names at 2258 to 2265, none with these entry words.
         */
        public static final int tag_checkbox = 2687;
        public static final int tag_deleteicon = 2688;
        public static final int tag_draghandle = 2689;
        public static final int tag_edittext = 2690;
        public static final int textnotehint = 2691;
        public static final int timestamp = 2692;
        public static final int title_activity_sketch = 2693;
        public static final int undo = 2694;
        public static final int use_current_location = 2695;
        /**
         * video, 2696, is the highest string value. style's first value, 2697, follows directly,
         * so one more string numbered 2697 would collide with style.AlertDialog_AppCompat.
         */
        public static final int video = 2696;
    }
    /**
     * Holds four constants, 2461 to 2464. By value they sit between layout, which ends at 2460,
     * and plurals at 2465, though they are declared after string. menu_gallery is 2464 here and
     * 2121 in id. id also has menu_gallery_share (2122) and menu_share (2123), with no entries of
     * those names here.
     */
    public static final class menu {
        public static final int leku_toolbar_menu=2461;
        /**
         * main, 2462, sorts between leku_toolbar_menu (2461) and menu_detail (2463) by its first
         * two letters. Like every name here, it is reached only as R2.menu.main.
         */
        public static final int main=2462;
        public static final int menu_detail=2463;
        public static final int menu_gallery=2464;
    }

    /**
     * Holds 375 constants in one run, 1929 to 2303, ending one below integer's first value. Ten
     * all-capital names come first, ALT at 1929 through TOP_START at 1938, because capitals have
     * smaller character codes than lower-case letters. The lower-case names start at 1939.
     */
    public static final class id {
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
         * accessibility_custom_action_0 to _31 take 32 consecutive values, 1940 to 1971, in text
         * order rather than numeric order. _0 is 1940, _1 is 1941, then _10 to _19 take 1942 to
         * 1951, and _2 follows at 1952. The value for suffix N is therefore not 1940 + N, and code
         * that picks one from a computed N needs an explicit mapping.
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
         * Continuing that text order, _20 to _29 take 1953 to 1962, _3 is 1963, and _30 and _31
         * are 1964 and 1965. _4 to _9 fill 1966 to 1971, so _9 ends up as the highest value of the
         * series.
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
         * action0 (1972) sorts before action_bar (1973) because the digit 0 has a smaller code
         * than the underscore. The action_ names then run through action_voice at 1991.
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
        /**
         * actions (1992) follows action_voice (1991), because the underscore sorts below s.
         */
        public static final int actions = 1992;
        public static final int activity_chooser_view_content = 1993;
        public static final int add = 1994;
        public static final int adjust_height = 1995;
        public static final int adjust_width = 1996;
        /**
         * alertTitle (1997) precedes all (1998) because, at the third letter, e sorts before l.
         * Mixed-case names sit among the underscore names by character code. attachmentMenu (2001)
         * comes before attachment_dialog_root (2002) because M precedes the underscore.
         */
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
        /**
         * btnAccept, btnFloatingAction and btnSatellite (2009 to 2011) precede btn_ok (2012),
         * again because capitals sort below the underscore.
         */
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
        /**
         * enterAlways (2062) and enterAlwaysCollapsed (2063) are separate values, with the longer
         * name next. exitUntilCollapsed (2065) follows eraserView (2064), since r sorts before x.
         */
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
        /**
         * gridview (2080) is followed by gridview_item_picture (2081) and gridview_item_text
         * (2082). layout has gridview_item at 2385, a name id does not have.
         */
        public static final int gridview = 2080;
        public static final int gridview_item_picture = 2081;
        public static final int gridview_item_text = 2082;
        public static final int group_divider = 2083;
        public static final int home = 2084;
        public static final int homeAsUp = 2085;
        public static final int hybrid = 2086;
        /**
         * icon (2087), icon_group (2088) and icon_only (2089) are consecutive. attr.icon is 371,
         * so the two same-named constants are 1716 apart.
         */
        public static final int icon = 2087;
        public static final int icon_group = 2088;
        public static final int icon_only = 2089;
        public static final int ifRoom = 2090;
        public static final int image = 2091;
        /**
         * info is 2092 here and 826 in color.
         */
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
        public static final int line1 = 2104;
        public static final int line3 = 2105;
        /**
         * listMode (2106) precedes list_item (2107) because capital M sorts below the underscore.
         * line1 (2104) and line3 (2105) are adjacent values.
         */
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
        /**
         * menu_checklist_off (2119) and menu_checklist_on (2120) come first, then menu_gallery,
         * menu_gallery_share and menu_share at 2121 to 2123. off precedes on because f sorts
         * before n.
         */
        public static final int menu_checklist_off = 2119;
        public static final int menu_checklist_on = 2120;
        public static final int menu_gallery = 2121;
        public static final int menu_gallery_share = 2122;
        public static final int menu_share = 2123;
        public static final int message = 2124;
        public static final int middle = 2125;
        public static final int mini = 2126;
        /**
         * The six month_ names take 2127 to 2132: month_grid, three month_navigation_ names in
         * between, and month_title last.
         */
        public static final int month_grid = 2127;
        public static final int month_navigation_bar = 2128;
        public static final int month_navigation_fragment_toggle = 2129;
        public static final int month_navigation_next = 2130;
        public static final int month_navigation_previous = 2131;
        public static final int month_title = 2132;
        /**
         * The 19 mtrl_ ids run from 2133 to 2151. mtrl_calendar_viewpager here is 2138, while the
         * same name in layout is 2404.
         */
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
        /**
         * The place_autocomplete_ ids fill 2169 to 2176 (eight) and the places_autocomplete_ ids
         * 2177 to 2194 (eighteen). Dropping or adding the s switches between the two blocks.
         */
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
        /**
         * The search_ ids are ten consecutive values, 2215 to 2224, from search_badge to
         * search_voice_btn.
         */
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
        /**
         * The five sketch_ ids take 2231 to 2235. sketch_erase (2231) sorts before sketch_eraser
         * (2232) as the shorter name, so the two differ by one.
         */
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
        /**
         * The eight tag_ ids take 2258 to 2265. tag_unhandled_key_event_manager (2264) precedes
         * tag_unhandled_key_listeners (2265) because e sorts before l.
         */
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
        /**
         * title is 2280 here and 644 in attr. titleDividerNoCustom (2281) comes before
         * title_template (2282) because D sorts below the underscore.
         */
        public static final int title = 2280;
        public static final int titleDividerNoCustom = 2281;
        public static final int title_template = 2282;
        public static final int toolbar = 2283;
        public static final int top = 2284;
        public static final int topPanel = 2285;
        public static final int touch_outside = 2286;
        /**
         * The five transition_ ids take 2287 to 2291, ordered current_scene, layout_save,
         * position, scene_layoutid_cache, transform.
         */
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
        /**
         * zipCode, 2303, ends id, and integer begins at 2304, so the two classes meet with no
         * spare value between them.
         */
        public static final int zipCode = 2303;
    }

    /**
     * Holds 23 constants, 2304 to 2326, between id and layout with no gap on either side.
     * gms_version (2312) and google_play_services_version (2313) are separate constants, one
     * apart, ordered by their second letter: m before o.
     */
    public static final class integer {
        /**
         * abc_config_activityDefaultDur (2304) and abc_config_activityShortDur (2305) open the
         * class; D sorts before S, so the Default entry is the lower number.
         */
        public static final int abc_config_activityDefaultDur = 2304;
        public static final int abc_config_activityShortDur = 2305;
        public static final int app_bar_elevation_anim_duration = 2306;
        public static final int bottom_sheet_slide_duration = 2307;
        public static final int cancel_button_image_alpha = 2308;
        public static final int config_tooltipAnimTime = 2309;
        public static final int design_snackbar_text_max_lines = 2310;
        public static final int design_tab_indicator_anim_duration_ms = 2311;
        public static final int gms_version = 2312;
        public static final int google_play_services_version = 2313;
        public static final int hide_password_duration = 2314;
        /**
         * The ten mtrl_ integers take 2315 to 2324, from mtrl_badge_max_character_count to
         * mtrl_tab_indicator_anim_duration_ms.
         */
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
        /**
         * show_password_duration (2325) and hide_password_duration (2314) are not adjacent. They
         * are placed by their first letters, h and s.
         */
        public static final int show_password_duration = 2325;
        /**
         * status_bar_notification_info_maxnum, 2326, ends the class, and layout starts at 2327.
         * string.status_bar_notification_info_overflow (2682) is a different name in another
         * class.
         */
        public static final int status_bar_notification_info_maxnum = 2326;
    }

    /**
     * Holds 423 constants, 701 to 1123. Its fields are declared public final static rather than
     * public static final; modifier order has no effect in Java, so they are compile-time
     * constants like the rest. The class begins ten above attr's last value, 691.
     */
    public static final class color {
        /**
         * The abc_ colors are 25 entries, 701 to 725. In each _material_dark and _material_light
         * pair of this class the dark entry is one below its light partner, for example 701 and
         * 702, because the names differ only at d versus l.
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
         * colorAccent, colorPrimary and colorPrimaryDark take 747 to 749. colorPrimaryDark
         * directly follows colorPrimary as the longer name.
         */
        public final static int colorAccent = 747;
        public final static int colorPrimary = 748;
        public final static int colorPrimaryDark = 749;
        public final static int common_action_bar_splitter = 750;
        /**
         * common_google_signin_btn_text_dark (751) and _light (756) are five apart, because the
         * four dark_default, dark_disabled, dark_focused and dark_pressed entries sit between
         * them. The common_plus_signin_btn names at 762 to 771 repeat that shape, with dark at 762
         * and light at 767.
         */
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
        /**
         * The design_ colors are 41 entries, 773 to 813. design_dark_default_color_ (775 to 787)
         * and design_default_color_ (788 to 800) list the same 13 roles in the same order, so each
         * pair is exactly 13 apart. For example, design_dark_default_color_error is 776 and
         * design_default_color_error is 789.
         */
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
        /**
         * The seven design_fab_ colors take 802 to 808: three shadow entries (end, mid, start),
         * then four stroke entries.
         */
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
        /**
         * The six leku_ colors run from 828 to 833. leku_white (832) precedes leku_white_alpha
         * (833) as the shorter name.
         */
        public final static int leku_mid_grey = 828;
        public final static int leku_search_background = 829;
        public final static int leku_soft_grey = 830;
        public final static int leku_strong_grey = 831;
        public final static int leku_white = 832;
        public final static int leku_white_alpha = 833;
        public final static int location_text = 834;
        /**
         * The material_ colors are 12 entries, 835 to 846. Their number suffix is compared as
         * text, so material_grey_50 (842) falls between material_grey_300 (841) and
         * material_grey_600 (843) instead of coming first.
         */
        public final static int material_blue_grey_800 = 835;
        public final static int material_blue_grey_900 = 836;
        public final static int material_blue_grey_950 = 837;
        public final static int material_deep_teal_200 = 838;
        public final static int material_deep_teal_500 = 839;
        public final static int material_grey_100 = 840;
        public final static int material_grey_300 = 841;
        public final static int material_grey_50 = 842;
        public final static int material_grey_600 = 843;
        public final static int material_grey_800 = 844;
        public final static int material_grey_850 = 845;
        public final static int material_grey_900 = 846;
        /**
         * The mtrl_ colors are 56 entries, 847 to 902. Their names cluster by the word after
         * mtrl_, for example the btn names at 851 to 858 and the chip names at 862 to 866.
         */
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
         * place_autocomplete_prediction_primary_text is 905 here and 2171 in id.
         * places_autocomplete_prediction_primary_text is 915 here and 2188 in id. Both the s and
         * the class decide the value.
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
        /**
         * places_text_black_alpha_26 and _87 (921, 922) precede the white pair (923, 924). The
         * places_ui_default names take 925 to 927.
         */
        public final static int places_text_black_alpha_26 = 921;
        public final static int places_text_black_alpha_87 = 922;
        public final static int places_text_white_alpha_26 = 923;
        public final static int places_text_white_alpha_87 = 924;
        public final static int places_ui_default_primary = 925;
        public final static int places_ui_default_primary_dark = 926;
        public final static int places_ui_default_text = 927;
        /**
         * The eight primary_ colors take 928 to 935 as four dark and light pairs:
         * primary_dark_material, primary_material, primary_text_default_material and
         * primary_text_disabled_material.
         */
        public final static int primary_dark_material_dark = 928;
        public final static int primary_dark_material_light = 929;
        public final static int primary_material_dark = 930;
        public final static int primary_material_light = 931;
        public final static int primary_text_default_material_dark = 932;
        public final static int primary_text_default_material_light = 933;
        public final static int primary_text_disabled_material_dark = 934;
        public final static int primary_text_disabled_material_light = 935;
        /**
         * The quantum_ colors form the largest prefix block, 188 entries from 936 to 1123. Each
         * hue lists its shades in text order: amber100 to amber400 at 936 to 939, then amber50 at
         * 940 and amber500 at 941. The accent shades A100 to A700 come last, 946 to 949, because
         * digits have smaller codes than capital A.
         */
        public final static int quantum_amber100 = 936;
        public final static int quantum_amber200 = 937;
        public final static int quantum_amber300 = 938;
        public final static int quantum_amber400 = 939;
        public final static int quantum_amber50 = 940;
        public final static int quantum_amber500 = 941;
        public final static int quantum_amber600 = 942;
        public final static int quantum_amber700 = 943;
        public final static int quantum_amber800 = 944;
        public final static int quantum_amber900 = 945;
        public final static int quantum_amberA100 = 946;
        public final static int quantum_amberA200 = 947;
        public final static int quantum_amberA400 = 948;
        public final static int quantum_amberA700 = 949;
        /**
         * The five quantum_black_ names take 950 to 954 and carry no shade numbers.
         * quantum_bluegrey follows with eleven entries, 955 to 965, ending at bluegrey950 with no
         * accent shades.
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
         * quantum_brown (966) is the plain name, followed by ten numbered shades at 967 to 976 and
         * no accent shades.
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
        /**
         * quantum_cyan starts a hue of 15 entries: the plain name, ten numbered shades and four A
         * shades. deeporange, deeppurple, googblue, googgreen, googred, googyellow and indigo have
         * the same shape. The plain name is each hue's first value, and its 500 shade is six above
         * it; quantum_cyan is 977 and quantum_cyan500 is 983.
         */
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
        /**
         * quantum_error_dark (1022) and quantum_error_light (1023) sit between deeppurpleA700
         * (1021) and googblue (1024), since e sorts after d and before g.
         */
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
        /**
         * quantum_grey (1084) is followed by ten numbered shades (1085 to 1094), then
         * greyblack1000 (1095) and greywhite1000 (1096). This hue has no accent shades.
         */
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
        /**
         * quantum_lightblue has 12 entries, 1112 to 1123: the plain name, ten numbered shades and
         * lightblueA100.
         */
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
         * quantum_lightblueA100, 1123, is the highest color value.
         */
        public final static int quantum_lightblueA100 = 1123;
    }

    /**
     * Holds 34 constants, 1 to 34, the lowest values in the file; array continues directly at 35.
     * The prefix blocks are abc_ (1 to 12), btn_checkbox_ (13 to 18), btn_radio_ (19 to 24),
     * design_ (25 to 31) and mtrl_ (32 to 34).
     */
    public static final class anim {
        /**
         * abc_fade_in (1) precedes abc_fade_out (2) because i sorts before o. The smallest value
         * in the file is 1, so no constant here equals 0 or any negative number.
         */
        public static final int abc_fade_in = 1;
        public static final int abc_fade_out = 2;
        public static final int abc_grow_fade_in_from_bottom = 3;
        public static final int abc_popup_enter = 4;
        public static final int abc_popup_exit = 5;
        public static final int abc_shrink_fade_out_from_bottom = 6;
        public static final int abc_slide_in_bottom = 7;
        public static final int abc_slide_in_top = 8;
        public static final int abc_slide_out_bottom = 9;
        public static final int abc_slide_out_top = 10;
        public static final int abc_tooltip_enter = 11;
        public static final int abc_tooltip_exit = 12;
        /**
         * The six btn_checkbox_ names take 13 to 18. btn_radio_to_off (19 to 21) precedes
         * btn_radio_to_on (22 to 24), f before n. Each has the same three parts, dot_group,
         * ring_outer and ring_outer_path, so every on entry is its off entry plus 3.
         */
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 13;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 14;
        public static final int btn_checkbox_to_checked_icon_null_animation = 15;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 16;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 17;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 18;
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 19;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 20;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 21;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 22;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 23;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 24;
        /**
         * The design_ animations take 25 to 31. After appbar_state_list_animator come
         * bottom_sheet_slide, fab and snackbar pairs, and in each pair the _in entry is one below
         * its _out.
         */
        public static final int design_appbar_state_list_animator = 25;
        public static final int design_bottom_sheet_slide_in = 26;
        public static final int design_bottom_sheet_slide_out = 27;
        public static final int design_fab_in = 28;
        public static final int design_fab_out = 29;
        public static final int design_snackbar_in = 30;
        public static final int design_snackbar_out = 31;
        /**
         * mtrl_bottom_sheet_slide_in (32) and _out (33) sit six above design_bottom_sheet_slide_in
         * and _out (26, 27).
         */
        public static final int mtrl_bottom_sheet_slide_in = 32;
        public static final int mtrl_bottom_sheet_slide_out = 33;
        /**
         * mtrl_card_lowers_interpolator, 34, ends anim, and array.attachments_actions takes the
         * next value, 35.
         */
        public static final int mtrl_card_lowers_interpolator = 34;
    }

    /**
     * Holds four constants, 35 to 38, directly after anim and far below attr, which begins at 313.
     * They come in two adjacent pairs: attachments_actions and attachments_actions_values (35,
     * 36), and text_size_offset and text_size_values (37, 38).
     */
    public static final class array {
        public static final int attachments_actions = 35;
        public static final int attachments_actions_values = 36;
        public static final int text_size_offset = 37;
        public static final int text_size_values = 38;
    }

    /**
     * Holds 379 constants in one run, 313 to 691, starting with errorIconTintMode. Names here have
     * no group prefix. Many of them also appear as the entry part of a styleable name with a
     * larger number: attr.helperText is 357, while TextInputLayout_helperText is 4190.
     */
    public static final class attr {
        /**
         * errorIconTintMode, errorTextAppearance and errorTextColor (313 to 315) match styleable
         * TextInputLayout values 4187 to 4189 by name. In this stretch the distance is a steady
         * 3874.
         */
        public static final int errorIconTintMode = 313;
        public static final int errorTextAppearance = 314;
        public static final int errorTextColor = 315;
        public static final int expandActivityOverflowButtonDrawable = 316;
        public static final int expanded = 317;
        public static final int expandedTitleGravity = 318;
        public static final int expandedTitleMargin = 319;
        public static final int expandedTitleMarginBottom = 320;
        public static final int expandedTitleMarginEnd = 321;
        public static final int expandedTitleMarginStart = 322;
        public static final int expandedTitleMarginTop = 323;
        public static final int expandedTitleTextAppearance = 324;
        /**
         * extendMotionSpec (325) precedes extendedFloatingActionButtonStyle (326), because capital
         * M sorts below lower-case e.
         */
        public static final int extendMotionSpec = 325;
        public static final int extendedFloatingActionButtonStyle = 326;
        /**
         * The seven fab names take 327 to 333. The three fabCradle entries (329 to 331) sit
         * between fabAnimationMode and fabCustomSize.
         */
        public static final int fabAlignmentMode = 327;
        public static final int fabAnimationMode = 328;
        public static final int fabCradleMargin = 329;
        public static final int fabCradleRoundedCornerRadius = 330;
        public static final int fabCradleVerticalOffset = 331;
        public static final int fabCustomSize = 332;
        public static final int fabSize = 333;
        public static final int fastScrollEnabled = 334;
        public static final int fastScrollHorizontalThumbDrawable = 335;
        public static final int fastScrollHorizontalTrackDrawable = 336;
        public static final int fastScrollVerticalThumbDrawable = 337;
        public static final int fastScrollVerticalTrackDrawable = 338;
        public static final int firstBaselineToTopHeight = 339;
        public static final int floatingActionButtonStyle = 340;
        /**
         * font (341) precedes fontFamily (342), the six fontProvider entries (343 to 348),
         * fontStyle, fontVariationSettings and fontWeight. fontVariationSettings (350) matches
         * TextAppearance_fontVariationSettings (4158) only by name.
         */
        public static final int font = 341;
        public static final int fontFamily = 342;
        public static final int fontProviderAuthority = 343;
        public static final int fontProviderCerts = 344;
        public static final int fontProviderFetchStrategy = 345;
        public static final int fontProviderFetchTimeout = 346;
        public static final int fontProviderPackage = 347;
        public static final int fontProviderQuery = 348;
        public static final int fontStyle = 349;
        public static final int fontVariationSettings = 350;
        public static final int fontWeight = 351;
        public static final int foregroundInsidePadding = 352;
        public static final int gapBetweenBars = 353;
        public static final int goIcon = 354;
        public static final int headerLayout = 355;
        /**
         * height (356) is followed by the four helperText entries, 357 to 360. They match
         * TextInputLayout values 4190 to 4193, a distance of 3833.
         */
        public static final int height = 356;
        public static final int helperText = 357;
        public static final int helperTextEnabled = 358;
        public static final int helperTextTextAppearance = 359;
        public static final int helperTextTextColor = 360;
        public static final int hideMotionSpec = 361;
        public static final int hideOnContentScroll = 362;
        public static final int hideOnScroll = 363;
        /**
         * The four hint entries, 364 to 367, match TextInputLayout values 4194 to 4197, a distance
         * of 3830. The distance drops by three from the helperText stretch because attr has
         * hideMotionSpec, hideOnContentScroll and hideOnScroll (361 to 363), which that group
         * lacks.
         */
        public static final int hintAnimationEnabled = 364;
        public static final int hintEnabled = 365;
        public static final int hintTextAppearance = 366;
        public static final int hintTextColor = 367;
        public static final int homeAsUpIndicator = 368;
        public static final int homeLayout = 369;
        public static final int hoveredFocusedTranslationZ = 370;
        /**
         * icon (371) is followed by seven icon entries through iconTintMode (378).
         * iconifiedByDefault (379) comes after iconTintMode because capital T sorts below
         * lower-case i.
         */
        public static final int icon = 371;
        public static final int iconEndPadding = 372;
        public static final int iconGravity = 373;
        public static final int iconPadding = 374;
        public static final int iconSize = 375;
        public static final int iconStartPadding = 376;
        public static final int iconTint = 377;
        public static final int iconTintMode = 378;
        public static final int iconifiedByDefault = 379;
        public static final int imageAspectRatio = 380;
        public static final int imageAspectRatioAdjust = 381;
        public static final int imageButtonStyle = 382;
        public static final int indeterminateProgressStyle = 383;
        public static final int initialActivityCount = 384;
        public static final int insetForeground = 385;
        public static final int isLightTheme = 386;
        public static final int isMaterialTheme = 387;
        /**
         * The item names are 24 entries, 388 to 411. itemTextAppearance (408) precedes
         * itemTextAppearanceActive (409) and itemTextAppearanceInactive (410) as the shorter name.
         */
        public static final int itemBackground = 388;
        public static final int itemFillColor = 389;
        public static final int itemHorizontalPadding = 390;
        public static final int itemHorizontalTranslationEnabled = 391;
        public static final int itemIconPadding = 392;
        public static final int itemIconSize = 393;
        public static final int itemIconTint = 394;
        public static final int itemMaxLines = 395;
        public static final int itemPadding = 396;
        public static final int itemRippleColor = 397;
        public static final int itemShapeAppearance = 398;
        public static final int itemShapeAppearanceOverlay = 399;
        public static final int itemShapeFillColor = 400;
        public static final int itemShapeInsetBottom = 401;
        public static final int itemShapeInsetEnd = 402;
        public static final int itemShapeInsetStart = 403;
        public static final int itemShapeInsetTop = 404;
        public static final int itemSpacing = 405;
        public static final int itemStrokeColor = 406;
        public static final int itemStrokeWidth = 407;
        public static final int itemTextAppearance = 408;
        public static final int itemTextAppearanceActive = 409;
        public static final int itemTextAppearanceInactive = 410;
        public static final int itemTextColor = 411;
        public static final int keylines = 412;
        public static final int labelVisibilityMode = 413;
        public static final int lastBaselineToBottomHeight = 414;
        /**
         * The four latLngBounds entries take 415 to 418: both NorthEast names first, then both
         * SouthWest names, each ordered Latitude before Longitude.
         */
        public static final int latLngBoundsNorthEastLatitude = 415;
        public static final int latLngBoundsNorthEastLongitude = 416;
        public static final int latLngBoundsSouthWestLatitude = 417;
        public static final int latLngBoundsSouthWestLongitude = 418;
        /**
         * layout (419) is a field here, unrelated to the nested class of the same name.
         * layoutManager (420) follows, then ten layout_ entries from 421 to 430, because capital M
         * sorts below the underscore.
         */
        public static final int layout = 419;
        public static final int layoutManager = 420;
        public static final int layout_anchor = 421;
        public static final int layout_anchorGravity = 422;
        public static final int layout_behavior = 423;
        public static final int layout_collapseMode = 424;
        public static final int layout_collapseParallaxMultiplier = 425;
        public static final int layout_dodgeInsetEdges = 426;
        public static final int layout_insetEdge = 427;
        public static final int layout_keyline = 428;
        public static final int layout_scrollFlags = 429;
        public static final int layout_scrollInterpolator = 430;
        public static final int liftOnScroll = 431;
        public static final int liftOnScrollTargetViewId = 432;
        public static final int lineHeight = 433;
        public static final int lineSpacing = 434;
        /**
         * The list names are 15 entries, 435 to 449. The seven listPreferredItem ones take 443 to
         * 449, with the three Height entries before the four Padding entries.
         */
        public static final int listChoiceBackgroundIndicator = 435;
        public static final int listChoiceIndicatorMultipleAnimated = 436;
        public static final int listChoiceIndicatorSingleAnimated = 437;
        public static final int listDividerAlertDialog = 438;
        public static final int listItemLayout = 439;
        public static final int listLayout = 440;
        public static final int listMenuViewStyle = 441;
        public static final int listPopupWindowStyle = 442;
        public static final int listPreferredItemHeight = 443;
        public static final int listPreferredItemHeightLarge = 444;
        public static final int listPreferredItemHeightSmall = 445;
        public static final int listPreferredItemPaddingEnd = 446;
        public static final int listPreferredItemPaddingLeft = 447;
        public static final int listPreferredItemPaddingRight = 448;
        public static final int listPreferredItemPaddingStart = 449;
        public static final int liteMode = 450;
        public static final int logo = 451;
        public static final int logoDescription = 452;
        public static final int mapType = 453;
        /**
         * The five materialAlertDialog entries take 454 to 458, the three materialButton entries
         * 459 to 461, and the eight materialCalendar entries 462 to 469. materialCardViewStyle
         * (470) and materialThemeOverlay (471) follow.
         */
        public static final int materialAlertDialogBodyTextStyle = 454;
        public static final int materialAlertDialogTheme = 455;
        public static final int materialAlertDialogTitleIconStyle = 456;
        public static final int materialAlertDialogTitlePanelStyle = 457;
        public static final int materialAlertDialogTitleTextStyle = 458;
        public static final int materialButtonOutlinedStyle = 459;
        public static final int materialButtonStyle = 460;
        public static final int materialButtonToggleGroupStyle = 461;
        public static final int materialCalendarDay = 462;
        public static final int materialCalendarFullscreenTheme = 463;
        public static final int materialCalendarHeaderLayout = 464;
        public static final int materialCalendarHeaderSelection = 465;
        public static final int materialCalendarHeaderTitle = 466;
        public static final int materialCalendarHeaderToggleButton = 467;
        public static final int materialCalendarStyle = 468;
        public static final int materialCalendarTheme = 469;
        public static final int materialCardViewStyle = 470;
        public static final int materialThemeOverlay = 471;
        public static final int maxActionInlineWidth = 472;
        public static final int maxButtonHeight = 473;
        public static final int maxCharacterCount = 474;
        public static final int maxImageSize = 475;
        public static final int measureWithLargestChild = 476;
        /**
         * menu (477) is a field here, unrelated to the nested menu class, whose values run from
         * 2461 to 2464.
         */
        public static final int menu = 477;
        public static final int metaButtonBarButtonStyle = 478;
        public static final int metaButtonBarStyle = 479;
        public static final int minTouchTargetSize = 480;
        public static final int multiChoiceItemLayout = 481;
        public static final int navigationContentDescription = 482;
        public static final int navigationIcon = 483;
        public static final int navigationMode = 484;
        public static final int navigationViewStyle = 485;
        public static final int number = 486;
        public static final int numericModifiers = 487;
        public static final int overlapAnchor = 488;
        public static final int paddingBottomNoButtons = 489;
        public static final int paddingEnd = 490;
        public static final int paddingStart = 491;
        public static final int paddingTopNoTitle = 492;
        public static final int panelBackground = 493;
        public static final int panelMenuListTheme = 494;
        public static final int panelMenuListWidth = 495;
        /**
         * The five passwordToggle entries take 496 to 500. They match TextInputLayout values 4198
         * to 4202.
         */
        public static final int passwordToggleContentDescription = 496;
        public static final int passwordToggleDrawable = 497;
        public static final int passwordToggleEnabled = 498;
        public static final int passwordToggleTint = 499;
        public static final int passwordToggleTintMode = 500;
        public static final int popupMenuStyle = 501;
        public static final int popupTheme = 502;
        public static final int popupWindowStyle = 503;
        public static final int preserveIconSpacing = 504;
        public static final int pressedTranslationZ = 505;
        public static final int progressBarPadding = 506;
        public static final int progressBarStyle = 507;
        public static final int queryBackground = 508;
        public static final int queryHint = 509;
        public static final int radioButtonStyle = 510;
        public static final int rangeFillColor = 511;
        public static final int ratingBarStyle = 512;
        public static final int ratingBarStyleIndicator = 513;
        public static final int ratingBarStyleSmall = 514;
        public static final int reverseLayout = 515;
        public static final int rippleColor = 516;
        public static final int scopeUris = 517;
        public static final int scrimAnimationDuration = 518;
        public static final int scrimBackground = 519;
        public static final int scrimVisibleHeightTrigger = 520;
        public static final int searchHintIcon = 521;
        public static final int searchIcon = 522;
        public static final int searchViewStyle = 523;
        public static final int seekBarStyle = 524;
        public static final int selectableItemBackground = 525;
        public static final int selectableItemBackgroundBorderless = 526;
        /**
         * shapeAppearance (527) is followed by LargeComponent, MediumComponent, Overlay and
         * SmallComponent, ordered by the letter after shapeAppearance.
         * TextInputLayout_shapeAppearance is 4203, 3676 above this one, but
         * TextInputLayout_shapeAppearanceOverlay (4204) is only 3674 above attr's Overlay (530).
         */
        public static final int shapeAppearance = 527;
        public static final int shapeAppearanceLargeComponent = 528;
        public static final int shapeAppearanceMediumComponent = 529;
        public static final int shapeAppearanceOverlay = 530;
        public static final int shapeAppearanceSmallComponent = 531;
        public static final int showAsAction = 532;
        public static final int showDividers = 533;
        public static final int showMotionSpec = 534;
        public static final int showText = 535;
        public static final int showTitle = 536;
        public static final int shrinkMotionSpec = 537;
        public static final int singleChoiceItemLayout = 538;
        public static final int singleLine = 539;
        public static final int singleSelection = 540;
        public static final int snackbarButtonStyle = 541;
        public static final int snackbarStyle = 542;
        public static final int spanCount = 543;
        public static final int spinBars = 544;
        public static final int spinnerDropDownItemStyle = 545;
        public static final int spinnerStyle = 546;
        public static final int splitTrack = 547;
        public static final int srcCompat = 548;
        public static final int stackFromEnd = 549;
        /**
         * The five startIcon entries take 550 to 554 and match TextInputLayout values 4205 to
         * 4209, a distance of 3655.
         */
        public static final int startIconCheckable = 550;
        public static final int startIconContentDescription = 551;
        public static final int startIconDrawable = 552;
        public static final int startIconTint = 553;
        public static final int startIconTintMode = 554;
        /**
         * The six state_ entries take 555 to 560, ordered above_anchor, collapsed, collapsible,
         * dragged, liftable, lifted.
         */
        public static final int state_above_anchor = 555;
        public static final int state_collapsed = 556;
        public static final int state_collapsible = 557;
        public static final int state_dragged = 558;
        public static final int state_liftable = 559;
        public static final int state_lifted = 560;
        public static final int statusBarBackground = 561;
        public static final int statusBarForeground = 562;
        public static final int statusBarScrim = 563;
        public static final int strokeColor = 564;
        public static final int strokeWidth = 565;
        public static final int subMenuArrow = 566;
        public static final int submitBackground = 567;
        public static final int subtitle = 568;
        public static final int subtitleTextAppearance = 569;
        public static final int subtitleTextColor = 570;
        public static final int subtitleTextStyle = 571;
        public static final int suggestionRowLayout = 572;
        public static final int switchMinWidth = 573;
        public static final int switchPadding = 574;
        public static final int switchStyle = 575;
        public static final int switchTextAppearance = 576;
        /**
         * The tab names run from 577 to 602. tabStyle at 599 is the one entry with no TabLayout_
         * counterpart in styleable, which shifts the distance to that class by one for the three
         * entries after it.
         */
        public static final int tabBackground = 577;
        public static final int tabContentStart = 578;
        public static final int tabGravity = 579;
        public static final int tabIconTint = 580;
        public static final int tabIconTintMode = 581;
        public static final int tabIndicator = 582;
        public static final int tabIndicatorAnimationDuration = 583;
        public static final int tabIndicatorColor = 584;
        public static final int tabIndicatorFullWidth = 585;
        public static final int tabIndicatorGravity = 586;
        public static final int tabIndicatorHeight = 587;
        public static final int tabInlineLabel = 588;
        public static final int tabMaxWidth = 589;
        public static final int tabMinWidth = 590;
        public static final int tabMode = 591;
        public static final int tabPadding = 592;
        public static final int tabPaddingBottom = 593;
        public static final int tabPaddingEnd = 594;
        public static final int tabPaddingStart = 595;
        public static final int tabPaddingTop = 596;
        public static final int tabRippleColor = 597;
        public static final int tabSelectedTextColor = 598;
        public static final int tabStyle = 599;
        public static final int tabTextAppearance = 600;
        public static final int tabTextColor = 601;
        public static final int tabUnboundedRipple = 602;
        /**
         * textAllCaps (603) is followed by 22 textAppearance entries, 604 to 625.
         * textAppearanceHeadline1 to Headline6 are consecutive at 608 to 613.
         */
        public static final int textAllCaps = 603;
        public static final int textAppearanceBody1 = 604;
        public static final int textAppearanceBody2 = 605;
        public static final int textAppearanceButton = 606;
        public static final int textAppearanceCaption = 607;
        public static final int textAppearanceHeadline1 = 608;
        public static final int textAppearanceHeadline2 = 609;
        public static final int textAppearanceHeadline3 = 610;
        public static final int textAppearanceHeadline4 = 611;
        public static final int textAppearanceHeadline5 = 612;
        public static final int textAppearanceHeadline6 = 613;
        public static final int textAppearanceLargePopupMenu = 614;
        public static final int textAppearanceLineHeightEnabled = 615;
        public static final int textAppearanceListItem = 616;
        public static final int textAppearanceListItemSecondary = 617;
        public static final int textAppearanceListItemSmall = 618;
        public static final int textAppearanceOverline = 619;
        public static final int textAppearancePopupMenuHeader = 620;
        public static final int textAppearanceSearchResultSubtitle = 621;
        public static final int textAppearanceSearchResultTitle = 622;
        public static final int textAppearanceSmallPopupMenu = 623;
        public static final int textAppearanceSubtitle1 = 624;
        public static final int textAppearanceSubtitle2 = 625;
        public static final int textColorAlertDialogListItem = 626;
        public static final int textColorError = 627;
        public static final int textColorSearchUrl = 628;
        public static final int textEndPadding = 629;
        public static final int textInputStyle = 630;
        public static final int textLocale = 631;
        public static final int textStartPadding = 632;
        /**
         * theme is 633 here, while styleable has View_android_theme (4244) and View_theme (4247).
         * The three are separate numbers.
         */
        public static final int theme = 633;
        public static final int themeLineHeight = 634;
        public static final int thickness = 635;
        public static final int thumbTextPadding = 636;
        public static final int thumbTint = 637;
        public static final int thumbTintMode = 638;
        public static final int tickMark = 639;
        public static final int tickMarkTint = 640;
        public static final int tickMarkTintMode = 641;
        public static final int tint = 642;
        public static final int tintMode = 643;
        /**
         * title is 644 here and 2280 in id. titleEnabled (645) and the title margin entries follow
         * as the longer names.
         */
        public static final int title = 644;
        public static final int titleEnabled = 645;
        public static final int titleMargin = 646;
        public static final int titleMarginBottom = 647;
        public static final int titleMarginEnd = 648;
        public static final int titleMarginStart = 649;
        public static final int titleMarginTop = 650;
        public static final int titleMargins = 651;
        public static final int titleTextAppearance = 652;
        public static final int titleTextColor = 653;
        public static final int titleTextStyle = 654;
        public static final int toolbarId = 655;
        public static final int toolbarNavigationButtonStyle = 656;
        public static final int toolbarStyle = 657;
        public static final int tooltipForegroundColor = 658;
        public static final int tooltipFrameBackground = 659;
        public static final int tooltipText = 660;
        public static final int track = 661;
        public static final int trackTint = 662;
        public static final int trackTintMode = 663;
        public static final int ttcIndex = 664;
        /**
         * The eight ui entries take 665 to 672. uiScrollGestures (668) directly precedes
         * uiScrollGesturesDuringRotateOrZoom (669) as the shorter name.
         */
        public static final int uiCompass = 665;
        public static final int uiMapToolbar = 666;
        public static final int uiRotateGestures = 667;
        public static final int uiScrollGestures = 668;
        public static final int uiScrollGesturesDuringRotateOrZoom = 669;
        public static final int uiTiltGestures = 670;
        public static final int uiZoomControls = 671;
        public static final int uiZoomGestures = 672;
        public static final int useCompatPadding = 673;
        public static final int useMaterialThemeColors = 674;
        public static final int useViewLifecycle = 675;
        public static final int viewInflaterClass = 676;
        public static final int voiceIcon = 677;
        /**
         * The ten window entries take 678 to 687, from windowActionBar to windowNoTitle. The four
         * windowFixed entries (681 to 684) come before the two windowMinWidth entries.
         */
        public static final int windowActionBar = 678;
        public static final int windowActionBarOverlay = 679;
        public static final int windowActionModeOverlay = 680;
        public static final int windowFixedHeightMajor = 681;
        public static final int windowFixedHeightMinor = 682;
        public static final int windowFixedWidthMajor = 683;
        public static final int windowFixedWidthMinor = 684;
        public static final int windowMinWidthMajor = 685;
        public static final int windowMinWidthMinor = 686;
        public static final int windowNoTitle = 687;
        /**
         * The three year entries take 688 to 690, ordered Selected, Style, Today.
         */
        public static final int yearSelectedStyle = 688;
        public static final int yearStyle = 689;
        public static final int yearTodayStyle = 690;
        /**
         * zOrderOnTop, 691, closes attr as its highest value. color resumes at 701.
         */
        public static final int zOrderOnTop = 691;
    }
}
