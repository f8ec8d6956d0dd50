package it.feio.android.omninoteslib;

/**
 * Constants are grouped by resource kind in nested classes. Every field is static final with a
 * literal initializer, so each one is a compile-time constant. The Java compiler copies the number
 * into every class that reads it, which is what lets these names appear as annotation arguments
 * and switch case labels. The cost is that a changed number only reaches a reader after that
 * reader is recompiled as well.
 */
public final class R2 {

  /**
   * Entries are sorted by name and numbered 1 to 34 without gaps. The numbering carries straight
   * on into array at 35, so the two classes share one sequence.
   */
  public static final class anim {
    /**
     * This is the lowest value in R2, so zero is never used as an id here.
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
    public static final int design_appbar_state_list_animator = 25;
    public static final int design_bottom_sheet_slide_in = 26;
    public static final int design_bottom_sheet_slide_out = 27;
    public static final int design_fab_in = 28;
    public static final int design_fab_out = 29;
    public static final int design_snackbar_in = 30;
    public static final int design_snackbar_out = 31;
    public static final int mtrl_bottom_sheet_slide_in = 32;
    public static final int mtrl_bottom_sheet_slide_out = 33;
    /**
     * This is the last anim value. A new anim entry needs a number that array and attr do not
     * already use, or two different names would hold equal ints.
     */
    public static final int mtrl_card_lowers_interpolator = 34;
  }

  /**
   * These are 35 to 38, picking up right after the last anim value and keeping the name order.
   */
  public static final class array {
    /**
     * The names suggest this entry and the next, like the two text_size entries, travel in pairs.
     * Their values are still independent constants and are not tied to each other by any code
     * here.
     */
    public static final int attachments_actions = 35;
    public static final int attachments_actions_values = 36;
    public static final int text_size_offset = 37;
    public static final int text_size_values = 38;
  }

  /**
   * The attr values run from 313 to 691 in name order and never overlap the anim or array ranges.
   * A switch whose case labels mix constants from several of these classes therefore compiles. It
   * would stop compiling the moment two labels shared a number, because Java rejects duplicate
   * case constants.
   */
  public static final class attr {
    /**
     * This is the lowest attr value. Names are sorted by plain character order, so capitalised and
     * underscored names such as layout_anchor fall exactly where that ordering puts them.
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
    public static final int extendMotionSpec = 325;
    public static final int extendedFloatingActionButtonStyle = 326;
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
    public static final int height = 356;
    public static final int helperText = 357;
    public static final int helperTextEnabled = 358;
    public static final int helperTextTextAppearance = 359;
    public static final int helperTextTextColor = 360;
    public static final int hideMotionSpec = 361;
    public static final int hideOnContentScroll = 362;
    public static final int hideOnScroll = 363;
    public static final int hintAnimationEnabled = 364;
    public static final int hintEnabled = 365;
    public static final int hintTextAppearance = 366;
    public static final int hintTextColor = 367;
    public static final int homeAsUpIndicator = 368;
    public static final int homeLayout = 369;
    public static final int hoveredFocusedTranslationZ = 370;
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
    public static final int latLngBoundsNorthEastLatitude = 415;
    public static final int latLngBoundsNorthEastLongitude = 416;
    public static final int latLngBoundsSouthWestLatitude = 417;
    public static final int latLngBoundsSouthWestLongitude = 418;
    /**
     * The entries that follow are ordered by character code, not as words. Uppercase letters sort
     * before lowercase, so layoutManager (420) comes before layout_anchor (421).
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
    public static final int startIconCheckable = 550;
    public static final int startIconContentDescription = 551;
    public static final int startIconDrawable = 552;
    public static final int startIconTint = 553;
    public static final int startIconTintMode = 554;
    /**
     * The state_ names sit in the same sorted run as everything else and get no separate range.
     * Only the name order decides where their numbers fall.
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
    public static final int yearSelectedStyle = 688;
    public static final int yearStyle = 689;
    public static final int yearTodayStyle = 690;
    /**
     * This is the highest value in R2. Any reader that sizes a table by the largest id has to
     * allow for at least 691.
     */
    public static final int zOrderOnTop = 691;
  }
}
