/*
 * Maps 228 view names to fixed int values in the 0x7f0a0000 to 0x7f0a011c range, with no methods
 * or state. Fields are listed loosely by name rather than by value, so neighbouring lines often
 * hold distant numbers, and some runs of related names share consecutive values. Each field is a
 * compile-time constant copied into every class compiled against it.
 */
package com.elravan.commonlib;

/**
 * Final, with no declared constructor, so Java adds a public no-argument one whose instances hold
 * nothing. Because the fields are static final literals, a change here takes effect in other
 * classes only after they are recompiled. Two fields sharing a value would make either name find
 * the same view, and a switch using both as case labels would not compile.
 */
public final class ViewIds {
  /**
   * Name order and value order differ: action0 is 0x7f0a00fe, while the next line, action_bar, is
   * 0x7f0a006f.
   */
  public static final int action0 = 0x7f0a00fe;
  public static final int action_bar = 0x7f0a006f;
  /**
   * action_bar_spinner (0x7f0a0002) and action_bar_activity_content (0x7f0a0003) sit in the low
   * run that starts with home, not beside the other action_bar fields near 0x7f0a006a.
   */
  public static final int action_bar_activity_content = 0x7f0a0003;
  public static final int action_bar_container = 0x7f0a006e;
  public static final int action_bar_root = 0x7f0a006a;
  public static final int action_bar_spinner = 0x7f0a0002;
  public static final int action_bar_subtitle = 0x7f0a0050;
  public static final int action_bar_title = 0x7f0a004f;
  public static final int action_context_bar = 0x7f0a0070;
  public static final int action_divider = 0x7f0a0102;
  public static final int action_menu_divider = 0x7f0a0005;
  public static final int action_menu_presenter = 0x7f0a0006;
  public static final int action_mode_bar = 0x7f0a006c;
  public static final int action_mode_bar_stub = 0x7f0a006b;
  public static final int action_mode_close_button = 0x7f0a0051;
  public static final int activity_chooser_view_content = 0x7f0a0052;
  public static final int adjust_height = 0x7f0a003a;
  public static final int adjust_width = 0x7f0a003b;
  public static final int alertTitle = 0x7f0a005e;
  /**
   * always, collapseActionView, ifRoom, never and withText hold the five consecutive values
   * 0x7f0a001b through 0x7f0a001f, though name order scatters them across the class.
   */
  public static final int always = 0x7f0a001b;
  public static final int beginning = 0x7f0a0020;
  public static final int book_now = 0x7f0a0047;
  public static final int bottom = 0x7f0a0028;
  /**
   * bouncingpoint holds the highest value in the class, 0x7f0a011c.
   */
  public static final int bouncingpoint = 0x7f0a011c;
  public static final int btn_ans = 0x7f0a00e0;
  public static final int btn_answer = 0x7f0a00b7;
  public static final int btn_hide = 0x7f0a00eb;
  public static final int btn_hup = 0x7f0a00a5;
  public static final int buttonPanel = 0x7f0a0059;
  public static final int buyButton = 0x7f0a0044;
  public static final int buy_now = 0x7f0a0048;
  public static final int buy_with_google = 0x7f0a0049;
  public static final int cancel_action = 0x7f0a00ff;
  /**
   * center, fill, bottom, center_horizontal, center_vertical, clip_horizontal, clip_vertical,
   * fill_horizontal, fill_vertical, left, right, start and top take the thirteen consecutive
   * values 0x7f0a0026 through 0x7f0a0032, in that value order.
   */
  public static final int center = 0x7f0a0026;
  public static final int center_horizontal = 0x7f0a0029;
  public static final int center_vertical = 0x7f0a002a;
  public static final int checkbox = 0x7f0a0067;
  public static final int chkConfirmation = 0x7f0a00b6;
  public static final int chronometer = 0x7f0a00e2;
  public static final int classic = 0x7f0a004b;
  public static final int clip_horizontal = 0x7f0a002b;
  public static final int clip_vertical = 0x7f0a002c;
  public static final int collapseActionView = 0x7f0a001c;
  public static final int container = 0x7f0a008b;
  public static final int containerChild = 0x7f0a00a9;
  public static final int containerLin = 0x7f0a008c;
  public static final int contentPanel = 0x7f0a005f;
  public static final int content_box = 0x7f0a0090;
  public static final int count = 0x7f0a0115;
  public static final int custom = 0x7f0a0065;
  public static final int customPanel = 0x7f0a0064;
  public static final int decor_content_parent = 0x7f0a006d;
  public static final int default_activity_button = 0x7f0a0055;
  public static final int design_menu_item_action_area = 0x7f0a00c2;
  public static final int design_menu_item_action_area_stub = 0x7f0a00c1;
  public static final int design_menu_item_text = 0x7f0a00c0;
  public static final int design_navigation_view = 0x7f0a00bf;
  public static final int disableHome = 0x7f0a000f;
  public static final int donate_with_google = 0x7f0a004a;
  public static final int drawer = 0x7f0a008a;
  public static final int edit_query = 0x7f0a0071;
  public static final int end = 0x7f0a0021;
  public static final int end_padder = 0x7f0a0109;
  /**
   * enterAlways, enterAlwaysCollapsed, exitUntilCollapsed, scroll and snap run from 0x7f0a0033 to
   * 0x7f0a0037, directly after top at 0x7f0a0032.
   */
  public static final int enterAlways = 0x7f0a0033;
  public static final int enterAlwaysCollapsed = 0x7f0a0034;
  public static final int exitUntilCollapsed = 0x7f0a0035;
  public static final int expand_activities_button = 0x7f0a0053;
  public static final int expanded_menu = 0x7f0a0066;
  public static final int fill = 0x7f0a0027;
  public static final int fill_horizontal = 0x7f0a002d;
  public static final int fill_vertical = 0x7f0a002e;
  public static final int fixed = 0x7f0a0024;
  public static final int fragment_drawer = 0x7f0a008f;
  public static final int grayscale = 0x7f0a004c;
  public static final int gsl_action_bar = 0x7f0a007f;
  public static final int gsl_message_bar = 0x7f0a0087;
  public static final int holo_dark = 0x7f0a003f;
  public static final int holo_light = 0x7f0a0040;
  /**
   * home has the lowest value in the class, 0x7f0a0000.
   */
  public static final int home = 0x7f0a0000;
  public static final int homeAsUp = 0x7f0a0010;
  public static final int hybrid = 0x7f0a003c;
  public static final int icon = 0x7f0a0057;
  public static final int ifRoom = 0x7f0a001d;
  public static final int image = 0x7f0a0054;
  /**
   * The digit suffixes don't track value: imageView1 is 0x7f0a00b3, imageView10 is 0x7f0a0119 and
   * imageView2 is 0x7f0a0088. imageView10 sits between imageView1 and imageView2 only because of
   * name sorting.
   */
  public static final int imageView1 = 0x7f0a00b3;
  public static final int imageView10 = 0x7f0a0119;
  public static final int imageView2 = 0x7f0a0088;
  public static final int imgBluetooth = 0x7f0a00a1;
  public static final int imgCalling = 0x7f0a0095;
  public static final int imgDial = 0x7f0a00a4;
  public static final int imgHold = 0x7f0a00a3;
  public static final int imgLocalAction = 0x7f0a0085;
  public static final int imgLogo = 0x7f0a00bb;
  public static final int imgMute = 0x7f0a009b;
  public static final int imgSpeaker = 0x7f0a009e;
  public static final int imgVolume = 0x7f0a0099;
  public static final int img_contact = 0x7f0a00df;
  public static final int info = 0x7f0a0108;
  public static final int item_touch_helper_previous_elevation = 0x7f0a000a;
  public static final int left = 0x7f0a002f;
  public static final int linBluetooth = 0x7f0a00a0;
  public static final int linContainer = 0x7f0a0093;
  public static final int linDetails = 0x7f0a00b4;
  public static final int linDial = 0x7f0a00e8;
  public static final int linDialPad = 0x7f0a00e9;
  public static final int linHold = 0x7f0a00e7;
  public static final int linMute = 0x7f0a00e6;
  public static final int linRoot = 0x7f0a007e;
  public static final int linSpeaker = 0x7f0a009d;
  public static final int linTimer = 0x7f0a00e1;
  public static final int linVolume = 0x7f0a0098;
  public static final int line1 = 0x7f0a0103;
  public static final int line3 = 0x7f0a0106;
  public static final int linearLayout1 = 0x7f0a00dd;
  public static final int listMode = 0x7f0a000c;
  public static final int list_item = 0x7f0a0056;
  public static final int match_parent = 0x7f0a0046;
  public static final int media_actions = 0x7f0a0101;
  public static final int middle = 0x7f0a0022;
  public static final int mini = 0x7f0a0023;
  public static final int monochrome = 0x7f0a004d;
  /**
   * multiply, screen, src_atop, src_in and src_over take the five consecutive values 0x7f0a0016
   * through 0x7f0a001a.
   */
  public static final int multiply = 0x7f0a0016;
  public static final int navigation_header_container = 0x7f0a00be;
  public static final int never = 0x7f0a001e;
  public static final int none = 0x7f0a0011;
  public static final int normal = 0x7f0a000d;
  /**
   * p1 through p9 hold consecutive values 0x7f0a00cb through 0x7f0a00d3, but p0 does not follow
   * p9: the next value, 0x7f0a00d4, is pstars, then p0 at 0x7f0a00d5 and phash at 0x7f0a00d6.
   * Stepping by one from p9 therefore reaches pstars, not p0.
   */
  public static final int p0 = 0x7f0a00d5;
  public static final int p1 = 0x7f0a00cb;
  public static final int p2 = 0x7f0a00cc;
  public static final int p3 = 0x7f0a00cd;
  public static final int p4 = 0x7f0a00ce;
  public static final int p5 = 0x7f0a00cf;
  public static final int p6 = 0x7f0a00d0;
  public static final int p7 = 0x7f0a00d1;
  public static final int p8 = 0x7f0a00d2;
  public static final int p9 = 0x7f0a00d3;
  /**
   * parallax (0x7f0a0038) and pin (0x7f0a0039) follow directly after snap at 0x7f0a0037.
   */
  public static final int parallax = 0x7f0a0038;
  public static final int parentPanel = 0x7f0a005b;
  public static final int phash = 0x7f0a00d6;
  public static final int pin = 0x7f0a0039;
  public static final int production = 0x7f0a0041;
  public static final int progress_circular = 0x7f0a0007;
  public static final int progress_horizontal = 0x7f0a0008;
  public static final int pstars = 0x7f0a00d4;
  public static final int px1 = 0x7f0a00d9;
  public static final int radio = 0x7f0a0069;
  public static final int right = 0x7f0a0030;
  public static final int sandbox = 0x7f0a0042;
  public static final int satellite = 0x7f0a003d;
  public static final int screen = 0x7f0a0017;
  public static final int scroll = 0x7f0a0036;
  public static final int scrollIndicatorDown = 0x7f0a0063;
  public static final int scrollIndicatorUp = 0x7f0a0060;
  public static final int scrollView = 0x7f0a0061;
  public static final int scrollable = 0x7f0a0025;
  /**
   * edit_query and search_bar through search_voice_btn fill 0x7f0a0071 to 0x7f0a007c with no gap;
   * submit_area at 0x7f0a007a falls inside that run though it is declared far below.
   */
  public static final int search_badge = 0x7f0a0073;
  public static final int search_bar = 0x7f0a0072;
  public static final int search_button = 0x7f0a0074;
  public static final int search_close_btn = 0x7f0a0079;
  public static final int search_edit_frame = 0x7f0a0075;
  public static final int search_go_btn = 0x7f0a007b;
  public static final int search_mag_icon = 0x7f0a0076;
  public static final int search_plate = 0x7f0a0077;
  public static final int search_src_text = 0x7f0a0078;
  public static final int search_voice_btn = 0x7f0a007c;
  public static final int seekMicVolume = 0x7f0a011b;
  public static final int seekVolume = 0x7f0a0118;
  public static final int select_dialog_listview = 0x7f0a007d;
  public static final int selectionDetails = 0x7f0a0045;
  public static final int shortcut = 0x7f0a0068;
  /**
   * showCustom, showHome, showTitle and useLogo take 0x7f0a0012 through 0x7f0a0015, continuing the
   * run of disableHome, homeAsUp and none at 0x7f0a000f through 0x7f0a0011.
   */
  public static final int showCustom = 0x7f0a0012;
  public static final int showHome = 0x7f0a0013;
  public static final int showTitle = 0x7f0a0014;
  public static final int slide = 0x7f0a004e;
  public static final int sliding_tabs = 0x7f0a008e;
  public static final int snackbar_action = 0x7f0a00bd;
  public static final int snackbar_text = 0x7f0a00bc;
  public static final int snap = 0x7f0a0037;
  public static final int spacer = 0x7f0a005a;
  public static final int split_action_bar = 0x7f0a0004;
  public static final int src_atop = 0x7f0a0018;
  public static final int src_in = 0x7f0a0019;
  public static final int src_over = 0x7f0a001a;
  public static final int start = 0x7f0a0031;
  public static final int status_bar_latest_event_content = 0x7f0a0100;
  public static final int strict_sandbox = 0x7f0a0043;
  public static final int submit_area = 0x7f0a007a;
  public static final int tabMode = 0x7f0a000e;
  public static final int tabimage = 0x7f0a00b9;
  public static final int tabtext = 0x7f0a00ba;
  public static final int terrain = 0x7f0a003e;
  public static final int text = 0x7f0a0107;
  public static final int text2 = 0x7f0a0105;
  public static final int textSpacerNoButtons = 0x7f0a0062;
  /**
   * As with imageView, the suffix tells nothing about value: textView1 is 0x7f0a0081, textView3
   * 0x7f0a00da, textView4 0x7f0a00a2 and textView5 0x7f0a009a. textView50 at 0x7f0a009c lies
   * between textView5 and textView6 both by name and by value, while textView6 is 0x7f0a009f.
   */
  public static final int textView1 = 0x7f0a0081;
  public static final int textView3 = 0x7f0a00da;
  public static final int textView4 = 0x7f0a00a2;
  public static final int textView5 = 0x7f0a009a;
  public static final int textView50 = 0x7f0a009c;
  public static final int textView6 = 0x7f0a009f;
  public static final int time = 0x7f0a0104;
  public static final int title = 0x7f0a0058;
  public static final int title_template = 0x7f0a005d;
  public static final int titletab = 0x7f0a00b8;
  public static final int toolbar_title = 0x7f0a0083;
  public static final int top = 0x7f0a0032;
  public static final int topPanel = 0x7f0a005c;
  public static final int tv_content = 0x7f0a0091;
  public static final int tv_dismiss = 0x7f0a0092;
  /**
   * The txt fields are scattered across values: txtAppName is 0x7f0a00b2, txtMicVal 0x7f0a011a and
   * txtoRegister 0x7f0a0094.
   */
  public static final int txtAppName = 0x7f0a00b2;
  public static final int txtHeader = 0x7f0a0089;
  public static final int txtLabelNetwork = 0x7f0a00e4;
  public static final int txtMicVal = 0x7f0a011a;
  public static final int txtMsg = 0x7f0a00b5;
  public static final int txtName = 0x7f0a00e3;
  public static final int txtNumber = 0x7f0a0097;
  public static final int txtQuality = 0x7f0a00e5;
  public static final int txtShimmer = 0x7f0a00de;
  public static final int txtShowNumber = 0x7f0a00ea;
  public static final int txtStatus = 0x7f0a0096;
  public static final int txtVal = 0x7f0a0117;
  public static final int txtoRegister = 0x7f0a0094;
  /**
   * up is the second-lowest value, 0x7f0a0001, directly after home.
   */
  public static final int up = 0x7f0a0001;
  public static final int useLogo = 0x7f0a0015;
  public static final int view_offset_helper = 0x7f0a0009;
  /**
   * viewPager (0x7f0a008d) is numerically close to drawer (0x7f0a008a), container (0x7f0a008b) and
   * containerLin (0x7f0a008c), none of which are nearby by name.
   */
  public static final int viewPager = 0x7f0a008d;
  public static final int withText = 0x7f0a001f;
  /**
   * Last by name but not by value: wrap_content is 0x7f0a000b, inside the low run that starts at
   * home, while match_parent is 0x7f0a0046.
   */
  public static final int wrap_content = 0x7f0a000b;
}
