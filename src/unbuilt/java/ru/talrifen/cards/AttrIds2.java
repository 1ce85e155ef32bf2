/*
 * Holds a flat table of public int constants keyed by name. Other code reads them as
 * AttrIds2.name, and there are no methods and no instance state. Of the 1003 fields, 1001 are
 * constant variables with their value in the declaration, so javac copies those numbers into every
 * class that reads them. The other two, EulaTextViewStyle and McpEditTextStyle, are blank finals
 * that the static initialiser fills in, and readers fetch them at run time. Names are in ASCII
 * order, and the values are distinct and strictly rising from 2130968576 to 2130969762, with 184
 * numbers in that span left unassigned.
 */
package ru.talrifen.cards;

/**
 * Declared final, so no class can extend it. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would carry nothing because all 1003 fields are static. The
 * JVM's own class initialisation is the only setup needed, and it matters only for the two blank
 * finals.
 */
public final class AttrIds2 {

  /**
   * At 2130968576 this is the smallest value in the class. Its capital 'A' (65) sorts it ahead of
   * every lowercase name. As a constant variable, its number is copied into each reading class at
   * compile time, so a new value here reaches those readers only once they are compiled again.
   */
  public static final int ActEditTextStyle = 2130968576;

  /**
   * A blank final with no initialiser. Java's definite-assignment rule requires the static block
   * to assign it exactly once, and either zero or two assignments fails to compile. It is not a
   * constant expression, so it cannot be a switch case label or an annotation value. A read from
   * another class first runs AttrIds2's static initialisation, which sets it to 2130968577.
   */
  public static final int EulaTextViewStyle;

  /**
   * Handled like EulaTextViewStyle: it is left blank here and set to 2130968578 in the static
   * block. The three capitalised names therefore hold the three lowest values, 2130968576,
   * 2130968577 and 2130968578, in name order. Readers fetch it at run time, so a changed value in
   * the static block reaches them without recompiling them.
   */
  public static final int McpEditTextStyle;

  /**
   * Lowercase names start here, because 'a' (97) sorts after 'M' (77). The value 2130968606 is 28
   * above McpEditTextStyle's 2130968578, so the 27 values 2130968579 through 2130968605 belong to
   * no field of this class.
   */
  public static final int actionBarDivider = 2130968606;

  /**
   * From actionBarDivider to actionModeCloseButtonStyle, 20 fields take 20 back-to-back values,
   * 2130968606 to 2130968625. A field's value is 2130968606 plus its position counted from zero;
   * for example, actionBarTheme at position 9 holds 2130968615.
   */
  public static final int actionBarItemBackground = 2130968607;

  public static final int actionBarPopupTheme = 2130968608;

  public static final int actionBarSize = 2130968609;

  public static final int actionBarSplitStyle = 2130968610;

  public static final int actionBarStyle = 2130968611;

  public static final int actionBarTabBarStyle = 2130968612;

  public static final int actionBarTabStyle = 2130968613;

  public static final int actionBarTabTextStyle = 2130968614;

  public static final int actionBarTheme = 2130968615;

  public static final int actionBarWidgetTheme = 2130968616;

  public static final int actionBtnIcon = 2130968617;

  public static final int actionBtnMode = 2130968618;

  public static final int actionButtonStyle = 2130968619;

  public static final int actionDropDownStyle = 2130968620;

  public static final int actionLayout = 2130968621;

  public static final int actionMenuTextAppearance = 2130968622;

  public static final int actionMenuTextColor = 2130968623;

  public static final int actionModeBackground = 2130968624;

  public static final int actionModeCloseButtonStyle = 2130968625;

  /**
   * The sequence steps by two here, from 2130968625 to 2130968627. That leaves 2130968626 as the
   * one number between these neighbours that keeps all values distinct and rising.
   */
  public static final int actionModeCloseDrawable = 2130968627;

  /**
   * Nine consecutive values, 2130968628 to 2130968636, run from actionModeCopyDrawable to
   * actionModeStyle.
   */
  public static final int actionModeCopyDrawable = 2130968628;

  public static final int actionModeCutDrawable = 2130968629;

  public static final int actionModeFindDrawable = 2130968630;

  public static final int actionModePasteDrawable = 2130968631;

  public static final int actionModePopupWindowStyle = 2130968632;

  public static final int actionModeSelectAllDrawable = 2130968633;

  public static final int actionModeShareDrawable = 2130968634;

  public static final int actionModeSplitBackground = 2130968635;

  public static final int actionModeStyle = 2130968636;

  /**
   * Another step of two, from 2130968636 to 2130968638, skips 2130968637.
   */
  public static final int actionModeWebSearchDrawable = 2130968638;

  /**
   * The five names from actionOverflowButtonStyle to actionViewClass run consecutively from
   * 2130968639 to 2130968643.
   */
  public static final int actionOverflowButtonStyle = 2130968639;

  public static final int actionOverflowMenuStyle = 2130968640;

  public static final int actionProviderClass = 2130968641;

  public static final int actionTextColorAlpha = 2130968642;

  public static final int actionViewClass = 2130968643;

  /**
   * This is a jump of six from actionViewClass's 2130968643, so 2130968644 to 2130968648 are
   * unassigned. The name still sorts after "action…" because at the fifth letter 'o' (111) is
   * below 'v' (118).
   */
  public static final int activityChooserViewStyle = 2130968649;

  /**
   * From additionalModifier to altSrc, eleven values run unbroken from 2130968650 to 2130968660.
   * allowNegative precedes allowStacking because the names first differ at 'N' (78) against 'S'
   * (83).
   */
  public static final int additionalModifier = 2130968650;

  public static final int alertDialogButtonGroupStyle = 2130968651;

  public static final int alertDialogCenterButtons = 2130968652;

  public static final int alertDialogLayout = 2130968653;

  public static final int alertDialogStyle = 2130968654;

  public static final int alertDialogTheme = 2130968655;

  public static final int allowNegative = 2130968656;

  public static final int allowStacking = 2130968657;

  public static final int alpha = 2130968658;

  public static final int alphabeticModifiers = 2130968659;

  public static final int altSrc = 2130968660;

  /**
   * Steps of two recur in this stretch. amount is 2130968662 after altSrc's 2130968660,
   * animationMode is 2130968665 after 2130968663, and applyMotionScene is 2130968668 after
   * 2130968666; each leaves one value free.
   */
  public static final int amount = 2130968662;

  public static final int animate_relativeTo = 2130968663;

  public static final int animationMode = 2130968665;

  public static final int appBarLayoutStyle = 2130968666;

  public static final int applyMotionScene = 2130968668;

  public static final int arcMode = 2130968669;

  public static final int arrowHeadLength = 2130968670;

  public static final int arrowShaftLength = 2130968671;

  /**
   * From arrowShaftLength's 2130968671 this is a step of three, so 2130968672 and 2130968673 are
   * unused.
   */
  public static final int assetName = 2130968674;

  /**
   * A long unbroken run begins here: 72 fields from attributeName to buttonTintMode take
   * 2130968675 through 2130968746. A field's value is 2130968675 plus its zero-based position, so
   * behavior_skipCollapsed at position 37 holds 2130968712.
   */
  public static final int attributeName = 2130968675;

  public static final int autoCompleteTextViewStyle = 2130968676;

  public static final int autoSizeMaxTextSize = 2130968677;

  public static final int autoSizeMinTextSize = 2130968678;

  public static final int autoSizePresetSizes = 2130968679;

  public static final int autoSizeStepGranularity = 2130968680;

  public static final int autoSizeTextType = 2130968681;

  public static final int autoTransition = 2130968682;

  public static final int back_layout = 2130968683;

  public static final int background = 2130968684;

  public static final int backgroundColor = 2130968685;

  public static final int backgroundInsetBottom = 2130968686;

  public static final int backgroundInsetEnd = 2130968687;

  public static final int backgroundInsetStart = 2130968688;

  public static final int backgroundInsetTop = 2130968689;

  public static final int backgroundOverlayColorAlpha = 2130968690;

  public static final int backgroundSplit = 2130968691;

  public static final int backgroundStacked = 2130968692;

  public static final int backgroundTint = 2130968693;

  public static final int backgroundTintMode = 2130968694;

  public static final int badgeGravity = 2130968695;

  public static final int badgeStyle = 2130968696;

  public static final int badgeTextColor = 2130968697;

  public static final int barLength = 2130968698;

  public static final int barrierAllowsGoneWidgets = 2130968699;

  public static final int barrierDirection = 2130968700;

  public static final int barrierMargin = 2130968701;

  /**
   * The eleven behavior_ names form one consecutive block, 2130968702 to 2130968712, because
   * sorting gathers names that share a prefix.
   */
  public static final int behavior_autoHide = 2130968702;

  public static final int behavior_autoShrink = 2130968703;

  public static final int behavior_draggable = 2130968704;

  public static final int behavior_expandedOffset = 2130968705;

  public static final int behavior_fitToContents = 2130968706;

  public static final int behavior_halfExpandedRatio = 2130968707;

  public static final int behavior_hideable = 2130968708;

  public static final int behavior_overlapTop = 2130968709;

  public static final int behavior_peekHeight = 2130968710;

  public static final int behavior_saveFlags = 2130968711;

  public static final int behavior_skipCollapsed = 2130968712;

  public static final int borderWidth = 2130968713;

  public static final int borderlessButtonStyle = 2130968714;

  public static final int bottomAppBarStyle = 2130968715;

  public static final int bottomNavigationStyle = 2130968716;

  public static final int bottomSheetDialogItemLayout = 2130968717;

  public static final int bottomSheetDialogTheme = 2130968718;

  public static final int bottomSheetStyle = 2130968719;

  /**
   * The eleven box names likewise sit together, from 2130968720 to boxStrokeWidthFocused's
   * 2130968730.
   */
  public static final int boxBackgroundColor = 2130968720;

  public static final int boxBackgroundMode = 2130968721;

  public static final int boxCollapsedPaddingTop = 2130968722;

  public static final int boxCornerRadiusBottomEnd = 2130968723;

  public static final int boxCornerRadiusBottomStart = 2130968724;

  public static final int boxCornerRadiusTopEnd = 2130968725;

  public static final int boxCornerRadiusTopStart = 2130968726;

  public static final int boxStrokeColor = 2130968727;

  public static final int boxStrokeErrorColor = 2130968728;

  public static final int boxStrokeWidth = 2130968729;

  public static final int boxStrokeWidthFocused = 2130968730;

  public static final int brightness = 2130968731;

  public static final int buttonBarButtonStyle = 2130968732;

  public static final int buttonBarNegativeButtonStyle = 2130968733;

  public static final int buttonBarNeutralButtonStyle = 2130968734;

  public static final int buttonBarPositiveButtonStyle = 2130968735;

  public static final int buttonBarStyle = 2130968736;

  public static final int buttonCompat = 2130968737;

  public static final int buttonGravity = 2130968738;

  public static final int buttonIconDimen = 2130968739;

  public static final int buttonPanelSideLayout = 2130968740;

  public static final int buttonSize = 2130968741;

  public static final int buttonStyle = 2130968742;

  public static final int buttonStyleSmall = 2130968743;

  public static final int buttonText = 2130968744;

  public static final int buttonTint = 2130968745;

  public static final int buttonTintMode = 2130968746;

  /**
   * From buttonTintMode's 2130968746 this is a step of twelve, which leaves 2130968747 through
   * 2130968757 unassigned.
   */
  public static final int cardBackgroundColor = 2130968758;

  public static final int cardCornerRadius = 2130968759;

  public static final int cardElevation = 2130968760;

  public static final int cardForegroundColor = 2130968761;

  /**
   * The card names skip two values. 2130968762 lies between cardForegroundColor and
   * cardMaxElevation, and 2130968765 lies between cardPreventCornerOverlap and
   * cardUseCompatPadding.
   */
  public static final int cardMaxElevation = 2130968763;

  public static final int cardPreventCornerOverlap = 2130968764;

  public static final int cardUseCompatPadding = 2130968766;

  public static final int cardViewStyle = 2130968767;

  public static final int chainUseRtl = 2130968768;

  /**
   * One free value, 2130968769, separates chainUseRtl from checkboxStyle. From checkboxStyle a run
   * of 89 consecutive values continues to coordinatorLayoutStyle's 2130968859.
   */
  public static final int checkboxStyle = 2130968770;

  public static final int checkedButton = 2130968771;

  public static final int checkedChip = 2130968772;

  public static final int checkedIcon = 2130968773;

  public static final int checkedIconEnabled = 2130968774;

  public static final int checkedIconTint = 2130968775;

  public static final int checkedIconVisible = 2130968776;

  public static final int checkedTextViewStyle = 2130968777;

  /**
   * The 16 chip names, which sort together by prefix, run 2130968778 to 2130968793;
   * chipStrokeColor, chipStrokeWidth, chipStyle and chipSurfaceColor follow on up to 2130968797.
   */
  public static final int chipBackgroundColor = 2130968778;

  public static final int chipCornerRadius = 2130968779;

  public static final int chipEndPadding = 2130968780;

  public static final int chipGroupStyle = 2130968781;

  public static final int chipIcon = 2130968782;

  public static final int chipIconEnabled = 2130968783;

  public static final int chipIconSize = 2130968784;

  public static final int chipIconTint = 2130968785;

  public static final int chipIconVisible = 2130968786;

  public static final int chipMinHeight = 2130968787;

  public static final int chipMinTouchTargetSize = 2130968788;

  public static final int chipSpacing = 2130968789;

  public static final int chipSpacingHorizontal = 2130968790;

  public static final int chipSpacingVertical = 2130968791;

  public static final int chipStandaloneStyle = 2130968792;

  public static final int chipStartPadding = 2130968793;

  public static final int chipStrokeColor = 2130968794;

  public static final int chipStrokeWidth = 2130968795;

  public static final int chipStyle = 2130968796;

  public static final int chipSurfaceColor = 2130968797;

  public static final int circleCrop = 2130968798;

  public static final int circleRadius = 2130968799;

  public static final int clickAction = 2130968800;

  public static final int clickableIcon = 2130968801;

  public static final int closeIcon = 2130968802;

  public static final int closeIconEnabled = 2130968803;

  public static final int closeIconEndPadding = 2130968804;

  public static final int closeIconSize = 2130968805;

  public static final int closeIconStartPadding = 2130968806;

  public static final int closeIconTint = 2130968807;

  public static final int closeIconVisible = 2130968808;

  public static final int closeItemLayout = 2130968809;

  public static final int collapseContentDescription = 2130968810;

  public static final int collapseIcon = 2130968811;

  public static final int collapsedTitleGravity = 2130968812;

  public static final int collapsedTitleTextAppearance = 2130968813;

  /**
   * color, at 2130968814, comes before colorAccent because a name that is a prefix of another
   * sorts first. The same rule puts content before contentDescription and layout before
   * layoutDescription.
   */
  public static final int color = 2130968814;

  public static final int colorAccent = 2130968815;

  public static final int colorBackgroundFloating = 2130968816;

  public static final int colorButtonNormal = 2130968817;

  public static final int colorControlActivated = 2130968818;

  public static final int colorControlHighlight = 2130968819;

  public static final int colorControlNormal = 2130968820;

  public static final int colorError = 2130968821;

  public static final int colorOnBackground = 2130968822;

  public static final int colorOnError = 2130968823;

  public static final int colorOnPrimary = 2130968824;

  public static final int colorOnPrimarySurface = 2130968825;

  public static final int colorOnSecondary = 2130968826;

  public static final int colorOnSurface = 2130968827;

  public static final int colorPrimary = 2130968828;

  public static final int colorPrimaryDark = 2130968829;

  public static final int colorPrimarySurface = 2130968830;

  public static final int colorPrimaryVariant = 2130968831;

  public static final int colorScheme = 2130968832;

  public static final int colorSecondary = 2130968833;

  public static final int colorSecondaryVariant = 2130968834;

  public static final int colorSurface = 2130968835;

  public static final int colorSwitchThumbNormal = 2130968836;

  public static final int commitIcon = 2130968837;

  public static final int constraintSet = 2130968838;

  public static final int constraintSetEnd = 2130968839;

  public static final int constraintSetStart = 2130968840;

  /**
   * constraint_referenced_ids precedes constraints because the two first differ at the eleventh
   * character, where '_' (95) is below 's' (115).
   */
  public static final int constraint_referenced_ids = 2130968841;

  public static final int constraints = 2130968842;

  public static final int content = 2130968843;

  public static final int contentDescription = 2130968844;

  public static final int contentInsetEnd = 2130968845;

  public static final int contentInsetEndWithActions = 2130968846;

  public static final int contentInsetLeft = 2130968847;

  public static final int contentInsetRight = 2130968848;

  public static final int contentInsetStart = 2130968849;

  public static final int contentInsetStartWithNavigation = 2130968850;

  public static final int contentPadding = 2130968851;

  public static final int contentPaddingBottom = 2130968852;

  public static final int contentPaddingLeft = 2130968853;

  public static final int contentPaddingRight = 2130968854;

  public static final int contentPaddingTop = 2130968855;

  public static final int contentScrim = 2130968856;

  public static final int contrast = 2130968857;

  public static final int controlBackground = 2130968858;

  public static final int coordinatorLayoutStyle = 2130968859;

  /**
   * The core_ names open with a jump of six from coordinatorLayoutStyle's 2130968859, leaving
   * 2130968860 to 2130968864 unassigned. They sort after it because "coo" precedes "cor".
   */
  public static final int core_action_button_height = 2130968865;

  /**
   * The 35 core_ names fill 2130968865 through 2130968899 with no gap, so the last one,
   * core_text_size, is 2130968865 + 34.
   */
  public static final int core_action_button_in_short_mode = 2130968866;

  public static final int core_action_button_margin_left = 2130968867;

  public static final int core_action_button_width = 2130968868;

  public static final int core_animation_enabled = 2130968869;

  public static final int core_button_id = 2130968870;

  public static final int core_card_action_icon = 2130968871;

  public static final int core_card_icon_id = 2130968872;

  public static final int core_card_next_icon = 2130968873;

  public static final int core_cvc_id = 2130968874;

  public static final int core_date_id = 2130968875;

  public static final int core_editcard_action_icon = 2130968876;

  public static final int core_editcard_cvc_hint = 2130968877;

  public static final int core_editcard_date_hint = 2130968878;

  public static final int core_editcard_disable_secure_fields = 2130968879;

  public static final int core_editcard_error_text_color = 2130968880;

  public static final int core_editcard_hint_color = 2130968881;

  public static final int core_editcard_next_icon = 2130968882;

  public static final int core_editcard_number_field_translate_animation_enabled = 2130968883;

  public static final int core_editcard_number_hint = 2130968884;

  public static final int core_editcard_payment_logo_padding = 2130968885;

  public static final int core_editcard_text_color = 2130968886;

  public static final int core_error_color = 2130968887;

  public static final int core_font = 2130968888;

  public static final int core_hint_color = 2130968889;

  public static final int core_icon_height = 2130968890;

  public static final int core_icon_margin_right = 2130968891;

  public static final int core_icon_padding_right = 2130968892;

  public static final int core_icon_width = 2130968893;

  public static final int core_mode = 2130968894;

  public static final int core_move_to_prev = 2130968895;

  public static final int core_next_field_id = 2130968896;

  public static final int core_prev_field_id = 2130968897;

  public static final int core_text_color = 2130968898;

  public static final int core_text_size = 2130968899;

  /**
   * The corner and counter names continue without a break from 2130968900 to crossfade's
   * 2130968917, which is 18 values for 18 fields.
   */
  public static final int cornerFamily = 2130968900;

  public static final int cornerFamilyBottomLeft = 2130968901;

  public static final int cornerFamilyBottomRight = 2130968902;

  public static final int cornerFamilyTopLeft = 2130968903;

  public static final int cornerFamilyTopRight = 2130968904;

  public static final int cornerRadius = 2130968905;

  public static final int cornerSize = 2130968906;

  public static final int cornerSizeBottomLeft = 2130968907;

  public static final int cornerSizeBottomRight = 2130968908;

  public static final int cornerSizeTopLeft = 2130968909;

  public static final int cornerSizeTopRight = 2130968910;

  public static final int counterEnabled = 2130968911;

  public static final int counterMaxLength = 2130968912;

  public static final int counterOverflowTextAppearance = 2130968913;

  public static final int counterOverflowTextColor = 2130968914;

  public static final int counterTextAppearance = 2130968915;

  public static final int counterTextColor = 2130968916;

  public static final int crossfade = 2130968917;

  /**
   * One value, 2130968918, separates crossfade from currencyCode. From currencyCode, 14
   * consecutive values follow up to customStringValue's 2130968933.
   */
  public static final int currencyCode = 2130968919;

  public static final int currencyDisabled = 2130968920;

  public static final int currencyVisible = 2130968921;

  public static final int currentState = 2130968922;

  public static final int curveFit = 2130968923;

  public static final int customBoolean = 2130968924;

  public static final int customColorDrawableValue = 2130968925;

  public static final int customColorValue = 2130968926;

  public static final int customDimension = 2130968927;

  public static final int customFloatValue = 2130968928;

  public static final int customIntegerValue = 2130968929;

  public static final int customNavigationLayout = 2130968930;

  public static final int customPixelDimension = 2130968931;

  public static final int customPlaceholderTextColor = 2130968932;

  public static final int customStringValue = 2130968933;

  /**
   * At 2130968937 this is four above customStringValue's 2130968933, leaving three values between.
   */
  public static final int dayInvalidStyle = 2130968937;

  public static final int daySelectedStyle = 2130968938;

  public static final int dayStyle = 2130968939;

  public static final int dayTodayStyle = 2130968940;

  public static final int defaultDuration = 2130968941;

  public static final int defaultQueryHint = 2130968942;

  public static final int defaultState = 2130968943;

  /**
   * deltaPolarAngle (2130968945) and dialogCornerRadius (2130968949) each follow a one-value gap.
   * The gaps come after defaultState's 2130968943 and deriveConstraintsFrom's 2130968947.
   */
  public static final int deltaPolarAngle = 2130968945;

  public static final int deltaPolarRadius = 2130968946;

  public static final int deriveConstraintsFrom = 2130968947;

  public static final int dialogCornerRadius = 2130968949;

  /**
   * From dialogPreferredPadding to ensureMinTouchTargetSize, 42 fields take the unbroken range
   * 2130968950 to 2130968991.
   */
  public static final int dialogPreferredPadding = 2130968950;

  public static final int dialogTheme = 2130968951;

  public static final int disableTint = 2130968952;

  public static final int disabledColor = 2130968953;

  public static final int displayOptions = 2130968954;

  public static final int divider = 2130968955;

  public static final int dividerHorizontal = 2130968956;

  public static final int dividerPadding = 2130968957;

  public static final int dividerVertical = 2130968958;

  public static final int dragDirection = 2130968959;

  public static final int dragScale = 2130968960;

  public static final int dragThreshold = 2130968961;

  public static final int drawPath = 2130968962;

  public static final int drawableBottomCompat = 2130968963;

  public static final int drawableEndCompat = 2130968964;

  public static final int drawableLeftCompat = 2130968965;

  public static final int drawableRightCompat = 2130968966;

  public static final int drawableSize = 2130968967;

  public static final int drawableStartCompat = 2130968968;

  public static final int drawableTint = 2130968969;

  public static final int drawableTintMode = 2130968970;

  public static final int drawableTopCompat = 2130968971;

  public static final int drawerArrowStyle = 2130968972;

  public static final int dropDownListViewStyle = 2130968973;

  public static final int dropdownListPreferredItemHeight = 2130968974;

  public static final int duration = 2130968975;

  public static final int editMoneyStyle = 2130968976;

  public static final int editTextBackground = 2130968977;

  public static final int editTextColor = 2130968978;

  public static final int editTextStyle = 2130968979;

  public static final int elevation = 2130968980;

  public static final int elevationOverlayColor = 2130968981;

  public static final int elevationOverlayEnabled = 2130968982;

  public static final int endIconCheckable = 2130968983;

  public static final int endIconContentDescription = 2130968984;

  public static final int endIconDrawable = 2130968985;

  public static final int endIconMode = 2130968986;

  public static final int endIconTint = 2130968987;

  public static final int endIconTintMode = 2130968988;

  public static final int enforceMaterialTheme = 2130968989;

  public static final int enforceTextAppearance = 2130968990;

  public static final int ensureMinTouchTargetSize = 2130968991;

  /**
   * errorColor, at 2130968993, follows one free value, 2130968992.
   */
  public static final int errorColor = 2130968993;

  public static final int errorContentDescription = 2130968994;

  public static final int errorEnabled = 2130968995;

  public static final int errorIconDrawable = 2130968996;

  public static final int errorIconTint = 2130968997;

  public static final int errorIconTintMode = 2130968998;

  public static final int errorSupport = 2130968999;

  /**
   * At 2130969000 the values pass from 21309689xx to 21309690xx. Ordering compares the whole int,
   * so nothing changes at that boundary.
   */
  public static final int errorTextAppearance = 2130969000;

  public static final int errorTextColor = 2130969001;

  /**
   * The three etv_ names take 2130969002 to 2130969004, right after errorTextColor's 2130969001.
   * "er" sorts before "et" because 'r' (114) is below 't' (116).
   */
  public static final int etv_link_text = 2130969002;

  public static final int etv_link_text_color = 2130969003;

  public static final int etv_text = 2130969004;

  public static final int expandActivityOverflowButtonDrawable = 2130969005;

  public static final int expanded = 2130969006;

  /**
   * There is another single-value step here: expanded is 2130969006 and expandedTitleGravity is
   * 2130969008.
   */
  public static final int expandedTitleGravity = 2130969008;

  public static final int expandedTitleMargin = 2130969009;

  public static final int expandedTitleMarginBottom = 2130969010;

  public static final int expandedTitleMarginEnd = 2130969011;

  public static final int expandedTitleMarginStart = 2130969012;

  public static final int expandedTitleMarginTop = 2130969013;

  public static final int expandedTitleTextAppearance = 2130969014;

  public static final int extendMotionSpec = 2130969015;

  public static final int extendedFloatingActionButtonStyle = 2130969016;

  public static final int fabAlignmentMode = 2130969017;

  public static final int fabAnimationMode = 2130969018;

  public static final int fabCradleMargin = 2130969019;

  public static final int fabCradleRoundedCornerRadius = 2130969020;

  public static final int fabCradleVerticalOffset = 2130969021;

  public static final int fabCustomSize = 2130969022;

  public static final int fabSize = 2130969023;

  public static final int fastScrollEnabled = 2130969024;

  public static final int fastScrollHorizontalThumbDrawable = 2130969025;

  public static final int fastScrollHorizontalTrackDrawable = 2130969026;

  public static final int fastScrollVerticalThumbDrawable = 2130969027;

  public static final int fastScrollVerticalTrackDrawable = 2130969028;

  /**
   * From fastScrollVerticalTrackDrawable's 2130969028 this is a step of 19, second only to the 28
   * at actionBarDivider. The values 2130969029 through 2130969046 carry no name here.
   */
  public static final int firstBaselineToTopHeight = 2130969047;

  public static final int floatingActionButtonStyle = 2130969048;

  /**
   * The 19 flow_ names are contiguous, from 2130969049 to 2130969067. Inside the block they are
   * ordered by the characters after the prefix, so flow_firstHorizontalBias precedes
   * flow_horizontalAlign.
   */
  public static final int flow_firstHorizontalBias = 2130969049;

  public static final int flow_firstHorizontalStyle = 2130969050;

  public static final int flow_firstVerticalBias = 2130969051;

  public static final int flow_firstVerticalStyle = 2130969052;

  public static final int flow_horizontalAlign = 2130969053;

  public static final int flow_horizontalBias = 2130969054;

  public static final int flow_horizontalGap = 2130969055;

  public static final int flow_horizontalStyle = 2130969056;

  public static final int flow_lastHorizontalBias = 2130969057;

  public static final int flow_lastHorizontalStyle = 2130969058;

  public static final int flow_lastVerticalBias = 2130969059;

  public static final int flow_lastVerticalStyle = 2130969060;

  public static final int flow_maxElementsWrap = 2130969061;

  public static final int flow_padding = 2130969062;

  public static final int flow_verticalAlign = 2130969063;

  public static final int flow_verticalBias = 2130969064;

  public static final int flow_verticalGap = 2130969065;

  public static final int flow_verticalStyle = 2130969066;

  public static final int flow_wrapMode = 2130969067;

  /**
   * From font to fractionalMode, 15 consecutive values end at 2130969082. fontFamily sorts after
   * font because it is a longer name with the same start.
   */
  public static final int font = 2130969068;

  public static final int fontFamily = 2130969069;

  public static final int fontProviderAuthority = 2130969070;

  public static final int fontProviderCerts = 2130969071;

  public static final int fontProviderFetchStrategy = 2130969072;

  public static final int fontProviderFetchTimeout = 2130969073;

  public static final int fontProviderPackage = 2130969074;

  public static final int fontProviderQuery = 2130969075;

  public static final int fontRobotoMediumStyle = 2130969076;

  public static final int fontStyle = 2130969077;

  public static final int fontVariationSettings = 2130969078;

  public static final int fontWeight = 2130969079;

  public static final int foregroundInsidePadding = 2130969080;

  public static final int fractionalAccuracy = 2130969081;

  public static final int fractionalMode = 2130969082;

  /**
   * At 2130969085 this is three above fractionalMode, leaving 2130969083 and 2130969084
   * unassigned.
   */
  public static final int framePosition = 2130969085;

  public static final int front_layout = 2130969086;

  /**
   * The 22 ftv_ names occupy 2130969087 to 2130969108 in one block, directly after front_layout's
   * 2130969086. "fr" sorts before "ft" because 'r' (114) is below 't' (116).
   */
  public static final int ftv_autoSizeMinTextSize = 2130969087;

  public static final int ftv_breakStrategy = 2130969088;

  public static final int ftv_drawableBottom = 2130969089;

  public static final int ftv_drawableLeft = 2130969090;

  public static final int ftv_drawablePadding = 2130969091;

  public static final int ftv_drawableRight = 2130969092;

  public static final int ftv_drawableTop = 2130969093;

  public static final int ftv_fadingEdgeLength = 2130969094;

  public static final int ftv_fontFamily = 2130969095;

  public static final int ftv_hyphenationFrequency = 2130969096;

  public static final int ftv_includeFontPadding = 2130969097;

  public static final int ftv_lineSpacingExtra = 2130969098;

  public static final int ftv_lineSpacingMultiplier = 2130969099;

  public static final int ftv_lines = 2130969100;

  public static final int ftv_maxLines = 2130969101;

  public static final int ftv_text = 2130969102;

  public static final int ftv_textAlignment = 2130969103;

  public static final int ftv_textAllCaps = 2130969104;

  public static final int ftv_textAppearance = 2130969105;

  public static final int ftv_textColor = 2130969106;

  public static final int ftv_textSize = 2130969107;

  public static final int ftv_textStyle = 2130969108;

  public static final int gapBetweenBars = 2130969109;

  public static final int gestureInsetBottomIgnored = 2130969110;

  public static final int goIcon = 2130969111;

  public static final int haloColor = 2130969112;

  public static final int haloRadius = 2130969113;

  public static final int headerLayout = 2130969114;

  public static final int height = 2130969115;

  public static final int helperText = 2130969116;

  public static final int helperTextEnabled = 2130969117;

  public static final int helperTextTextAppearance = 2130969118;

  public static final int helperTextTextColor = 2130969119;

  public static final int hideMotionSpec = 2130969120;

  public static final int hideOnContentScroll = 2130969121;

  public static final int hideOnScroll = 2130969122;

  public static final int hint = 2130969123;

  public static final int hintAnimationEnabled = 2130969124;

  public static final int hintColor = 2130969125;

  public static final int hintEnabled = 2130969126;

  public static final int hintTextAppearance = 2130969127;

  public static final int hintTextColor = 2130969128;

  public static final int hintVisibility = 2130969129;

  public static final int homeAsUpIndicator = 2130969130;

  public static final int homeLayout = 2130969131;

  public static final int horizontalOffset = 2130969132;

  public static final int hoveredFocusedTranslationZ = 2130969133;

  public static final int icon = 2130969134;

  public static final int iconEndPadding = 2130969135;

  public static final int iconGravity = 2130969136;

  public static final int iconModifier = 2130969137;

  public static final int iconPadding = 2130969138;

  public static final int iconSize = 2130969139;

  public static final int iconStartPadding = 2130969140;

  public static final int iconTint = 2130969141;

  public static final int iconTintMode = 2130969142;

  public static final int iconifiedByDefault = 2130969143;

  public static final int imageAspectRatio = 2130969144;

  public static final int imageAspectRatioAdjust = 2130969145;

  public static final int imageButtonStyle = 2130969146;

  /**
   * This jumps seven from imageButtonStyle's 2130969146, leaving six values, 2130969147 to
   * 2130969152, without a field.
   */
  public static final int indeterminateProgressStyle = 2130969153;

  public static final int infinity = 2130969154;

  public static final int info_notification_backgroundColor = 2130969155;

  public static final int info_notification_icon = 2130969156;

  public static final int info_notification_shadowColor = 2130969157;

  public static final int info_notification_textColor = 2130969158;

  public static final int initialActivityCount = 2130969159;

  public static final int inputTextColor = 2130969160;

  public static final int insetForeground = 2130969161;

  public static final int isLightTheme = 2130969162;

  public static final int isMaterialTheme = 2130969163;

  public static final int itemBackground = 2130969164;

  /**
   * itemFillColor is five above itemBackground, so 2130969165 to 2130969168 are unassigned. The
   * item names then run unbroken to 2130969184, and one more value, 2130969185, is skipped before
   * itemSpacing.
   */
  public static final int itemFillColor = 2130969169;

  public static final int itemHorizontalPadding = 2130969170;

  public static final int itemHorizontalTranslationEnabled = 2130969171;

  public static final int itemIconPadding = 2130969172;

  public static final int itemIconSize = 2130969173;

  public static final int itemIconTint = 2130969174;

  public static final int itemMaxLines = 2130969175;

  public static final int itemPadding = 2130969176;

  public static final int itemRippleColor = 2130969177;

  public static final int itemShapeAppearance = 2130969178;

  public static final int itemShapeAppearanceOverlay = 2130969179;

  public static final int itemShapeFillColor = 2130969180;

  public static final int itemShapeInsetBottom = 2130969181;

  public static final int itemShapeInsetEnd = 2130969182;

  public static final int itemShapeInsetStart = 2130969183;

  public static final int itemShapeInsetTop = 2130969184;

  public static final int itemSpacing = 2130969186;

  public static final int itemStrokeColor = 2130969187;

  public static final int itemStrokeWidth = 2130969188;

  public static final int itemTextAppearance = 2130969189;

  public static final int itemTextAppearanceActive = 2130969190;

  public static final int itemTextAppearanceInactive = 2130969191;

  public static final int itemTextColor = 2130969192;

  /**
   * keyPositionType, at 2130969201, sits nine above itemTextColor's 2130969192. keylines, at
   * 2130969206, comes after a further gap of four values.
   */
  public static final int keyPositionType = 2130969201;

  public static final int keylines = 2130969206;

  public static final int labelBehavior = 2130969207;

  public static final int labelStyle = 2130969208;

  public static final int labelText = 2130969209;

  public static final int labelTextColor = 2130969210;

  public static final int labelVisibilityMode = 2130969211;

  public static final int lastBaselineToBottomHeight = 2130969212;

  /**
   * layout, at 2130969217, comes five after lastBaselineToBottomHeight. From here 65 consecutive
   * values cover layout and the layout-prefixed names up to layout_mode at 2130969281.
   */
  public static final int layout = 2130969217;

  public static final int layoutDescription = 2130969218;

  public static final int layoutDuringTransition = 2130969219;

  public static final int layoutManager = 2130969220;

  /**
   * layoutManager sorts before layout_action because 'M' (77) is below '_' (95). Camel-case names
   * with a capital after "layout" therefore come ahead of the underscore names.
   */
  public static final int layout_action = 2130969221;

  public static final int layout_anchor = 2130969222;

  public static final int layout_anchorGravity = 2130969223;

  public static final int layout_behavior = 2130969224;

  public static final int layout_collapseMode = 2130969225;

  public static final int layout_collapseParallaxMultiplier = 2130969226;

  public static final int layout_constrainedHeight = 2130969227;

  public static final int layout_constrainedWidth = 2130969228;

  /**
   * Inside the layout_constraint names, "Baseline", "Bottom", "Circle" and the rest sort by their
   * capital letters, which is why layout_constraintBaseline_creator (2130969229) opens the group
   * and layout_constraintWidth_percent (2130969268) closes it.
   */
  public static final int layout_constraintBaseline_creator = 2130969229;

  public static final int layout_constraintBaseline_toBaselineOf = 2130969230;

  public static final int layout_constraintBottom_creator = 2130969231;

  public static final int layout_constraintBottom_toBottomOf = 2130969232;

  public static final int layout_constraintBottom_toTopOf = 2130969233;

  public static final int layout_constraintCircle = 2130969234;

  public static final int layout_constraintCircleAngle = 2130969235;

  public static final int layout_constraintCircleRadius = 2130969236;

  public static final int layout_constraintDimensionRatio = 2130969237;

  public static final int layout_constraintEnd_toEndOf = 2130969238;

  public static final int layout_constraintEnd_toStartOf = 2130969239;

  public static final int layout_constraintGuide_begin = 2130969240;

  public static final int layout_constraintGuide_end = 2130969241;

  public static final int layout_constraintGuide_percent = 2130969242;

  public static final int layout_constraintHeight_default = 2130969243;

  public static final int layout_constraintHeight_max = 2130969244;

  public static final int layout_constraintHeight_min = 2130969245;

  public static final int layout_constraintHeight_percent = 2130969246;

  public static final int layout_constraintHorizontal_bias = 2130969247;

  public static final int layout_constraintHorizontal_chainStyle = 2130969248;

  public static final int layout_constraintHorizontal_weight = 2130969249;

  public static final int layout_constraintLeft_creator = 2130969250;

  public static final int layout_constraintLeft_toLeftOf = 2130969251;

  public static final int layout_constraintLeft_toRightOf = 2130969252;

  public static final int layout_constraintRight_creator = 2130969253;

  public static final int layout_constraintRight_toLeftOf = 2130969254;

  public static final int layout_constraintRight_toRightOf = 2130969255;

  public static final int layout_constraintStart_toEndOf = 2130969256;

  public static final int layout_constraintStart_toStartOf = 2130969257;

  public static final int layout_constraintTag = 2130969258;

  public static final int layout_constraintTop_creator = 2130969259;

  public static final int layout_constraintTop_toBottomOf = 2130969260;

  public static final int layout_constraintTop_toTopOf = 2130969261;

  public static final int layout_constraintVertical_bias = 2130969262;

  public static final int layout_constraintVertical_chainStyle = 2130969263;

  public static final int layout_constraintVertical_weight = 2130969264;

  public static final int layout_constraintWidth_default = 2130969265;

  public static final int layout_constraintWidth_max = 2130969266;

  public static final int layout_constraintWidth_min = 2130969267;

  public static final int layout_constraintWidth_percent = 2130969268;

  public static final int layout_dodgeInsetEdges = 2130969269;

  public static final int layout_editor_absoluteX = 2130969270;

  public static final int layout_editor_absoluteY = 2130969271;

  public static final int layout_goneMarginBottom = 2130969272;

  public static final int layout_goneMarginEnd = 2130969273;

  public static final int layout_goneMarginLeft = 2130969274;

  public static final int layout_goneMarginRight = 2130969275;

  public static final int layout_goneMarginStart = 2130969276;

  public static final int layout_goneMarginTop = 2130969277;

  public static final int layout_headerLayoutId = 2130969278;

  public static final int layout_insetEdge = 2130969279;

  public static final int layout_keyline = 2130969280;

  public static final int layout_mode = 2130969281;

  /**
   * layout_optimizationLevel is 2130969283, one past a free 2130969282, and it still sorts right
   * after layout_mode.
   */
  public static final int layout_optimizationLevel = 2130969283;

  public static final int layout_scrollFlags = 2130969284;

  public static final int layout_scrollInterpolator = 2130969285;

  public static final int layout_subtitle = 2130969286;

  public static final int layout_title = 2130969287;

  public static final int liftOnScroll = 2130969288;

  public static final int liftOnScrollTargetViewId = 2130969289;

  public static final int limitBoundsTo = 2130969290;

  public static final int lineHeight = 2130969291;

  public static final int lineSpacing = 2130969292;

  public static final int listChoiceBackgroundIndicator = 2130969293;

  public static final int listChoiceIndicatorMultipleAnimated = 2130969294;

  public static final int listChoiceIndicatorSingleAnimated = 2130969295;

  public static final int listDividerAlertDialog = 2130969296;

  public static final int listItemLayout = 2130969297;

  public static final int listLayout = 2130969298;

  public static final int listMenuViewStyle = 2130969299;

  public static final int listPopupWindowStyle = 2130969300;

  public static final int listPreferredItemHeight = 2130969301;

  public static final int listPreferredItemHeightLarge = 2130969302;

  public static final int listPreferredItemHeightSmall = 2130969303;

  public static final int listPreferredItemPaddingEnd = 2130969304;

  public static final int listPreferredItemPaddingLeft = 2130969305;

  public static final int listPreferredItemPaddingRight = 2130969306;

  public static final int listPreferredItemPaddingStart = 2130969307;

  /**
   * logo (2130969309), logoDescription (2130969310) and maskCharacter (2130969312) sit around two
   * single free values, 2130969308 and 2130969311.
   */
  public static final int logo = 2130969309;

  public static final int logoDescription = 2130969310;

  public static final int maskCharacter = 2130969312;

  /**
   * This jumps eight from maskCharacter, leaving 2130969313 through 2130969319 unassigned. The
   * material and max names then run 28 values without a break up to maxLines at 2130969347.
   */
  public static final int materialAlertDialogBodyTextStyle = 2130969320;

  public static final int materialAlertDialogTheme = 2130969321;

  public static final int materialAlertDialogTitleIconStyle = 2130969322;

  public static final int materialAlertDialogTitlePanelStyle = 2130969323;

  public static final int materialAlertDialogTitleTextStyle = 2130969324;

  public static final int materialButtonOutlinedStyle = 2130969325;

  public static final int materialButtonStyle = 2130969326;

  public static final int materialButtonToggleGroupStyle = 2130969327;

  public static final int materialCalendarDay = 2130969328;

  public static final int materialCalendarFullscreenTheme = 2130969329;

  public static final int materialCalendarHeaderConfirmButton = 2130969330;

  public static final int materialCalendarHeaderDivider = 2130969331;

  public static final int materialCalendarHeaderLayout = 2130969332;

  public static final int materialCalendarHeaderSelection = 2130969333;

  public static final int materialCalendarHeaderTitle = 2130969334;

  public static final int materialCalendarHeaderToggleButton = 2130969335;

  public static final int materialCalendarStyle = 2130969336;

  public static final int materialCalendarTheme = 2130969337;

  public static final int materialCardViewStyle = 2130969338;

  public static final int materialThemeOverlay = 2130969339;

  public static final int maxAcceleration = 2130969340;

  public static final int maxActionInlineWidth = 2130969341;

  public static final int maxButtonHeight = 2130969342;

  public static final int maxCharacterCount = 2130969343;

  public static final int maxHeight = 2130969344;

  public static final int maxImageSize = 2130969345;

  public static final int maxLength = 2130969346;

  public static final int maxLines = 2130969347;

  /**
   * maxVelocity, minTouchTargetSize and minWidth each follow a one-value gap, so 2130969348,
   * 2130969354 and 2130969356 have no field.
   */
  public static final int maxVelocity = 2130969349;

  public static final int maxWidth = 2130969350;

  public static final int measureWithLargestChild = 2130969351;

  public static final int menu = 2130969352;

  public static final int minHeight = 2130969353;

  public static final int minTouchTargetSize = 2130969355;

  public static final int minWidth = 2130969357;

  /**
   * The six mock_ names take 2130969358 to 2130969363. They sort after minWidth because 'o' (111)
   * is above 'i' (105).
   */
  public static final int mock_diagonalsColor = 2130969358;

  public static final int mock_label = 2130969359;

  public static final int mock_labelBackgroundColor = 2130969360;

  public static final int mock_labelColor = 2130969361;

  public static final int mock_showDiagonals = 2130969362;

  public static final int mock_showLabel = 2130969363;

  public static final int moneyViewStyle = 2130969364;

  public static final int motionDebug = 2130969365;

  public static final int motionInterpolator = 2130969366;

  public static final int motionPathRotate = 2130969367;

  public static final int motionProgress = 2130969368;

  public static final int motionStagger = 2130969369;

  public static final int motionTarget = 2130969370;

  public static final int motion_postLayoutCollision = 2130969371;

  public static final int motion_triggerOnCollision = 2130969372;

  public static final int moveWhenScrollAtTop = 2130969373;

  public static final int multiChoiceItemLayout = 2130969374;

  /**
   * At 2130969383 this jumps nine from multiChoiceItemLayout's 2130969374, leaving 2130969375
   * through 2130969382 unassigned.
   */
  public static final int navigationContentDescription = 2130969383;

  public static final int navigationIcon = 2130969384;

  public static final int navigationMode = 2130969385;

  public static final int navigationViewStyle = 2130969386;

  public static final int nestedScrollFlags = 2130969387;

  /**
   * number precedes numericModifiers because 'b' is below 'e' at the fourth letter. Between their
   * values, 2130969388 and 2130969390, sits a free 2130969389.
   */
  public static final int number = 2130969388;

  public static final int numericModifiers = 2130969390;

  /**
   * From onCross to placeholder_emptyVisibility, 37 fields take 2130969391 to 2130969427 without a
   * gap.
   */
  public static final int onCross = 2130969391;

  public static final int onHide = 2130969392;

  public static final int onNegativeCross = 2130969393;

  public static final int onPositiveCross = 2130969394;

  public static final int onShow = 2130969395;

  public static final int onTouchUp = 2130969396;

  public static final int overlapAnchor = 2130969397;

  public static final int overlay = 2130969398;

  public static final int paddingBottomNoButtons = 2130969399;

  public static final int paddingBottomSystemWindowInsets = 2130969400;

  public static final int paddingEnd = 2130969401;

  public static final int paddingLeftSystemWindowInsets = 2130969402;

  public static final int paddingRightSystemWindowInsets = 2130969403;

  public static final int paddingStart = 2130969404;

  public static final int paddingTopNoTitle = 2130969405;

  public static final int panEnabled = 2130969406;

  public static final int panelBackground = 2130969407;

  public static final int panelMenuListTheme = 2130969408;

  public static final int panelMenuListWidth = 2130969409;

  public static final int passwordToggleContentDescription = 2130969410;

  public static final int passwordToggleDrawable = 2130969411;

  public static final int passwordToggleEnabled = 2130969412;

  public static final int passwordToggleTint = 2130969413;

  public static final int passwordToggleTintMode = 2130969414;

  public static final int pathMotionArc = 2130969415;

  public static final int path_percent = 2130969416;

  public static final int pattern = 2130969417;

  public static final int percentHeight = 2130969418;

  public static final int percentWidth = 2130969419;

  public static final int percentX = 2130969420;

  public static final int percentY = 2130969421;

  public static final int perpendicularPath_percent = 2130969422;

  public static final int pivotAnchor = 2130969423;

  public static final int placeholderText = 2130969424;

  public static final int placeholderTextAppearance = 2130969425;

  public static final int placeholderTextColor = 2130969426;

  /**
   * This follows placeholderTextColor because at the twelfth character 'T' (84) sorts below '_'
   * (95).
   */
  public static final int placeholder_emptyVisibility = 2130969427;

  /**
   * popupMenuBackground's 2130969432 is five above the previous value, leaving 2130969428 to
   * 2130969431 free. It opens a 38-value run that ends at scanBtnIcon's 2130969469.
   */
  public static final int popupMenuBackground = 2130969432;

  public static final int popupMenuStyle = 2130969433;

  public static final int popupTheme = 2130969434;

  public static final int popupWindowStyle = 2130969435;

  public static final int prefixText = 2130969436;

  public static final int prefixTextAppearance = 2130969437;

  public static final int prefixTextColor = 2130969438;

  public static final int preserveIconSpacing = 2130969439;

  public static final int pressedTranslationZ = 2130969440;

  public static final int progressBarPadding = 2130969441;

  public static final int progressBarStyle = 2130969442;

  public static final int progressColor = 2130969443;

  public static final int progressShow = 2130969444;

  public static final int progressSize = 2130969445;

  public static final int queryBackground = 2130969446;

  public static final int queryHint = 2130969447;

  public static final int quickScaleEnabled = 2130969448;

  public static final int radioButtonStyle = 2130969449;

  public static final int rangeFillColor = 2130969450;

  public static final int ratingBarStyle = 2130969451;

  public static final int ratingBarStyleIndicator = 2130969452;

  public static final int ratingBarStyleSmall = 2130969453;

  /**
   * The three rcw_ names sit consecutively at 2130969454 to 2130969456. They fall between
   * ratingBarStyleSmall and recyclerViewStyle because 'a' < 'c' < 'e' at the second letter.
   */
  public static final int rcw_card_elevation = 2130969454;

  public static final int rcw_cvc_warning_text = 2130969455;

  public static final int rcw_stripe_drawable = 2130969456;

  public static final int recyclerViewStyle = 2130969457;

  public static final int region_heightLessThan = 2130969458;

  public static final int region_heightMoreThan = 2130969459;

  public static final int region_widthLessThan = 2130969460;

  public static final int region_widthMoreThan = 2130969461;

  public static final int reverseLayout = 2130969462;

  public static final int rippleColor = 2130969463;

  public static final int rotate = 2130969464;

  public static final int round = 2130969465;

  public static final int roundPercent = 2130969466;

  public static final int rubMaxLength = 2130969467;

  public static final int saturation = 2130969468;

  public static final int scanBtnIcon = 2130969469;

  /**
   * scopeUris, at 2130969471, follows a free 2130969470, and searchHintIcon, at 2130969476,
   * follows a free 2130969475.
   */
  public static final int scopeUris = 2130969471;

  public static final int scrimAnimationDuration = 2130969472;

  public static final int scrimBackground = 2130969473;

  public static final int scrimVisibleHeightTrigger = 2130969474;

  public static final int searchHintIcon = 2130969476;

  public static final int searchIcon = 2130969477;

  public static final int searchViewStyle = 2130969478;

  public static final int seekBarStyle = 2130969479;

  public static final int selectableItemBackground = 2130969480;

  public static final int selectableItemBackgroundBorderless = 2130969481;

  public static final int selectionRequired = 2130969482;

  public static final int shapeAppearance = 2130969483;

  public static final int shapeAppearanceLargeComponent = 2130969484;

  public static final int shapeAppearanceMediumComponent = 2130969485;

  public static final int shapeAppearanceOverlay = 2130969486;

  public static final int shapeAppearanceSmallComponent = 2130969487;

  /**
   * The seven shl_ names take 2130969495 to 2130969501. A gap of seven values, 2130969488 to
   * 2130969494, lies below them, and another seven, 2130969502 to 2130969508, separates them from
   * showAsAction.
   */
  public static final int shl_contentMargin = 2130969495;

  public static final int shl_dividerDrawable = 2130969496;

  public static final int shl_dividerHeight = 2130969497;

  public static final int shl_headerLayoutId = 2130969498;

  public static final int shl_showFirstDivider = 2130969499;

  public static final int shl_spaceAfterChild = 2130969500;

  public static final int shl_spaceBeforeChild = 2130969501;

  public static final int showAsAction = 2130969509;

  public static final int showDividers = 2130969510;

  public static final int showMotionSpec = 2130969511;

  public static final int showPaths = 2130969512;

  public static final int showPattern = 2130969513;

  public static final int showText = 2130969514;

  public static final int showTitle = 2130969515;

  public static final int shrinkMotionSpec = 2130969516;

  public static final int signDisabled = 2130969517;

  public static final int singleChoiceItemLayout = 2130969518;

  /**
   * At 2130969522 this follows three unassigned values after singleChoiceItemLayout's 2130969518.
   */
  public static final int singleLine = 2130969522;

  public static final int singleSelection = 2130969523;

  public static final int sizePercent = 2130969524;

  public static final int sliderStyle = 2130969525;

  public static final int snackbarButtonStyle = 2130969526;

  public static final int snackbarStyle = 2130969527;

  public static final int snackbarTextViewStyle = 2130969528;

  public static final int soundEnabled = 2130969529;

  public static final int space = 2130969530;

  public static final int spanCount = 2130969531;

  /**
   * This jumps eleven from spanCount's 2130969531, leaving the ten values 2130969532 to 2130969541
   * free. From here a 36-value run reaches supportsScanButton at 2130969577.
   */
  public static final int spinBars = 2130969542;

  public static final int spinnerDropDownItemStyle = 2130969543;

  public static final int spinnerStyle = 2130969544;

  public static final int splitTrack = 2130969545;

  public static final int src = 2130969546;

  public static final int srcCompat = 2130969547;

  public static final int stackFromEnd = 2130969548;

  public static final int staggered = 2130969549;

  public static final int startIconCheckable = 2130969550;

  public static final int startIconContentDescription = 2130969551;

  public static final int startIconDrawable = 2130969552;

  public static final int startIconTint = 2130969553;

  public static final int startIconTintMode = 2130969554;

  /**
   * The six state_ names take 2130969555 to 2130969560 in one consecutive block inside that run.
   */
  public static final int state_above_anchor = 2130969555;

  public static final int state_collapsed = 2130969556;

  public static final int state_collapsible = 2130969557;

  public static final int state_dragged = 2130969558;

  public static final int state_liftable = 2130969559;

  public static final int state_lifted = 2130969560;

  public static final int statusBarBackground = 2130969561;

  public static final int statusBarForeground = 2130969562;

  public static final int statusBarScrim = 2130969563;

  public static final int strikeThrough = 2130969564;

  public static final int strokeColor = 2130969565;

  public static final int strokeWidth = 2130969566;

  public static final int subMenuArrow = 2130969567;

  public static final int submitBackground = 2130969568;

  public static final int subtitle = 2130969569;

  public static final int subtitleTextAppearance = 2130969570;

  public static final int subtitleTextColor = 2130969571;

  public static final int subtitleTextStyle = 2130969572;

  public static final int suffixText = 2130969573;

  public static final int suffixTextAppearance = 2130969574;

  public static final int suffixTextColor = 2130969575;

  public static final int suggestionRowLayout = 2130969576;

  public static final int supportsScanButton = 2130969577;

  /**
   * At 2130969579 this follows a free 2130969578. It starts a run of 71 consecutive values that
   * ends at textModifier's 2130969649.
   */
  public static final int switchMinWidth = 2130969579;

  public static final int switchPadding = 2130969580;

  public static final int switchStyle = 2130969581;

  public static final int switchTextAppearance = 2130969582;

  public static final int tabBackground = 2130969583;

  public static final int tabContentStart = 2130969584;

  public static final int tabGravity = 2130969585;

  public static final int tabIconTint = 2130969586;

  public static final int tabIconTintMode = 2130969587;

  public static final int tabIndicator = 2130969588;

  public static final int tabIndicatorAnimationDuration = 2130969589;

  public static final int tabIndicatorColor = 2130969590;

  public static final int tabIndicatorFullWidth = 2130969591;

  public static final int tabIndicatorGravity = 2130969592;

  public static final int tabIndicatorHeight = 2130969593;

  public static final int tabInlineLabel = 2130969594;

  public static final int tabMaxWidth = 2130969595;

  public static final int tabMinWidth = 2130969596;

  public static final int tabMode = 2130969597;

  public static final int tabPadding = 2130969598;

  public static final int tabPaddingBottom = 2130969599;

  public static final int tabPaddingEnd = 2130969600;

  public static final int tabPaddingStart = 2130969601;

  public static final int tabPaddingTop = 2130969602;

  public static final int tabRippleColor = 2130969603;

  public static final int tabSelectedTextColor = 2130969604;

  public static final int tabStyle = 2130969605;

  public static final int tabTextAppearance = 2130969606;

  public static final int tabTextColor = 2130969607;

  public static final int tabUnboundedRipple = 2130969608;

  public static final int targetId = 2130969609;

  /**
   * The three telltales_ names hold 2130969610 to 2130969612, between targetId and textAllCaps.
   */
  public static final int telltales_tailColor = 2130969610;

  public static final int telltales_tailScale = 2130969611;

  public static final int telltales_velocityMode = 2130969612;

  public static final int textAllCaps = 2130969613;

  public static final int textAppearanceBody1 = 2130969614;

  public static final int textAppearanceBody2 = 2130969615;

  public static final int textAppearanceButton = 2130969616;

  public static final int textAppearanceCaption = 2130969617;

  public static final int textAppearanceHeadline1 = 2130969618;

  public static final int textAppearanceHeadline2 = 2130969619;

  public static final int textAppearanceHeadline3 = 2130969620;

  public static final int textAppearanceHeadline4 = 2130969621;

  public static final int textAppearanceHeadline5 = 2130969622;

  public static final int textAppearanceHeadline6 = 2130969623;

  public static final int textAppearanceLargePopupMenu = 2130969624;

  public static final int textAppearanceLineHeightEnabled = 2130969625;

  public static final int textAppearanceListItem = 2130969626;

  public static final int textAppearanceListItemSecondary = 2130969627;

  public static final int textAppearanceListItemSmall = 2130969628;

  public static final int textAppearanceOverline = 2130969629;

  public static final int textAppearancePopupMenuHeader = 2130969630;

  public static final int textAppearanceSearchResultSubtitle = 2130969631;

  public static final int textAppearanceSearchResultTitle = 2130969632;

  public static final int textAppearanceSmallPopupMenu = 2130969633;

  public static final int textAppearanceSubtitle1 = 2130969634;

  public static final int textAppearanceSubtitle2 = 2130969635;

  public static final int textBold = 2130969636;

  public static final int textColor = 2130969637;

  public static final int textColorAlertDialogListItem = 2130969638;

  public static final int textColorAmount = 2130969639;

  public static final int textColorCorrectly = 2130969640;

  public static final int textColorCurrency = 2130969641;

  public static final int textColorFractional = 2130969642;

  public static final int textColorSearchUrl = 2130969643;

  public static final int textColorSign = 2130969644;

  public static final int textEndPadding = 2130969645;

  public static final int textInputLayoutFocusedRectEnabled = 2130969646;

  public static final int textInputStyle = 2130969647;

  public static final int textLocale = 2130969648;

  public static final int textModifier = 2130969649;

  /**
   * textSize, at 2130969651, comes after a free 2130969650. The text, theme, tick, tile, tint and
   * title names then continue unbroken to titleMargins at 2130969683.
   */
  public static final int textSize = 2130969651;

  public static final int textSizeAmount = 2130969652;

  public static final int textSizeCurrency = 2130969653;

  public static final int textSizeFractional = 2130969654;

  public static final int textSizeSign = 2130969655;

  public static final int textStartPadding = 2130969656;

  public static final int theme = 2130969657;

  public static final int themeColor = 2130969658;

  public static final int themeLineHeight = 2130969659;

  public static final int thickness = 2130969660;

  public static final int thumbColor = 2130969661;

  public static final int thumbElevation = 2130969662;

  public static final int thumbRadius = 2130969663;

  public static final int thumbTextPadding = 2130969664;

  public static final int thumbTint = 2130969665;

  public static final int thumbTintMode = 2130969666;

  public static final int tickColor = 2130969667;

  public static final int tickColorActive = 2130969668;

  public static final int tickColorInactive = 2130969669;

  public static final int tickMark = 2130969670;

  public static final int tickMarkTint = 2130969671;

  public static final int tickMarkTintMode = 2130969672;

  public static final int tileBackgroundColor = 2130969673;

  public static final int tint = 2130969674;

  public static final int tintMode = 2130969675;

  public static final int title = 2130969676;

  public static final int titleEnabled = 2130969677;

  public static final int titleMargin = 2130969678;

  public static final int titleMarginBottom = 2130969679;

  public static final int titleMarginEnd = 2130969680;

  public static final int titleMarginStart = 2130969681;

  public static final int titleMarginTop = 2130969682;

  public static final int titleMargins = 2130969683;

  /**
   * titleTextAppearance (2130969685) and titleTextStyle (2130969688) each follow a single free
   * value, 2130969684 and 2130969687.
   */
  public static final int titleTextAppearance = 2130969685;

  public static final int titleTextColor = 2130969686;

  public static final int titleTextStyle = 2130969688;

  public static final int toolbarId = 2130969689;

  public static final int toolbarNavigationButtonStyle = 2130969690;

  public static final int toolbarStyle = 2130969691;

  /**
   * At 2130969693 this follows a free 2130969692 and starts a 23-value run that ends at ttcIndex's
   * 2130969715.
   */
  public static final int tooltipForegroundColor = 2130969693;

  public static final int tooltipFrameBackground = 2130969694;

  public static final int tooltipStyle = 2130969695;

  public static final int tooltipText = 2130969696;

  public static final int touchAnchorId = 2130969697;

  public static final int touchAnchorSide = 2130969698;

  public static final int touchRegionId = 2130969699;

  public static final int track = 2130969700;

  public static final int trackColor = 2130969701;

  public static final int trackColorActive = 2130969702;

  public static final int trackColorInactive = 2130969703;

  public static final int trackHeight = 2130969704;

  public static final int trackTint = 2130969705;

  public static final int trackTintMode = 2130969706;

  public static final int transitionDisable = 2130969707;

  public static final int transitionEasing = 2130969708;

  public static final int transitionFlags = 2130969709;

  public static final int transitionPathRotate = 2130969710;

  public static final int transitionShapeAppearance = 2130969711;

  public static final int triggerId = 2130969712;

  public static final int triggerReceiver = 2130969713;

  public static final int triggerSlack = 2130969714;

  public static final int ttcIndex = 2130969715;

  /**
   * The seven uikit_ names take 2130969724 to 2130969730, nine above ttcIndex, so 2130969716
   * through 2130969723 are unassigned.
   */
  public static final int uikit_app_main_color = 2130969724;

  public static final int uikit_app_main_color_nuance = 2130969725;

  public static final int uikit_appbar_actions_color = 2130969726;

  public static final int uikit_brand_color = 2130969727;

  public static final int uikit_brand_pressed_color = 2130969728;

  public static final int uikit_primary_button_style = 2130969729;

  public static final int uikit_secondary_button_style = 2130969730;

  public static final int useCompatPadding = 2130969731;

  public static final int useMaterialThemeColors = 2130969732;

  /**
   * values, at 2130969734, follows a free 2130969733. verticalOffset then opens 22 consecutive
   * values up to windowNoTitle at 2130969756.
   */
  public static final int values = 2130969734;

  public static final int verticalOffset = 2130969735;

  public static final int vibrationEnabled = 2130969736;

  public static final int vibrationTime = 2130969737;

  public static final int viewInflaterClass = 2130969738;

  public static final int visibilityMode = 2130969739;

  public static final int voiceIcon = 2130969740;

  public static final int warmth = 2130969741;

  public static final int waveDecay = 2130969742;

  public static final int waveOffset = 2130969743;

  public static final int wavePeriod = 2130969744;

  public static final int waveShape = 2130969745;

  public static final int waveVariesBy = 2130969746;

  public static final int windowActionBar = 2130969747;

  public static final int windowActionBarOverlay = 2130969748;

  public static final int windowActionModeOverlay = 2130969749;

  public static final int windowFixedHeightMajor = 2130969750;

  public static final int windowFixedHeightMinor = 2130969751;

  public static final int windowFixedWidthMajor = 2130969752;

  public static final int windowFixedWidthMinor = 2130969753;

  public static final int windowMinWidthMajor = 2130969754;

  public static final int windowMinWidthMinor = 2130969755;

  public static final int windowNoTitle = 2130969756;

  /**
   * At 2130969758 this follows a free 2130969757.
   */
  public static final int yearSelectedStyle = 2130969758;

  public static final int yearStyle = 2130969759;

  public static final int yearTodayStyle = 2130969760;

  /**
   * At 2130969762 this is the largest value in the class, 1186 above the smallest. It leaves
   * 2147483647 − 2130969762 = 16513885 before Integer.MAX_VALUE, and any int literal above that
   * limit fails to compile.
   */
  public static final int zoomEnabled = 2130969762;

  static {
    // This runs once, when the JVM initialises AttrIds2, and it is the only place either blank
    // final gets a value. The value 2130968577 falls between ActEditTextStyle and
    // McpEditTextStyle, which keeps the values in name order.
    EulaTextViewStyle = 2130968577;
    // The order of these two assignments has no effect, because neither reads the other. The value
    // 2130968578 keeps the three capitalised names consecutive, one below actionBarDivider's gap
    // of 27.
    McpEditTextStyle = 2130968578;
  }
}
