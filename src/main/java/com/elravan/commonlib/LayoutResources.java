/*
 * Maps 63 layout names to fixed int values in the 0x7f03xxxx block, with no methods or state.
 * Every field is a compile-time constant, so the value is copied into each class compiled against
 * it. Every value differs from every other, so no two names resolve to the same number.
 * Declaration order follows value order only in part, so a maintainer adding an entry has to scan
 * the whole list to find a free value.
 */
package com.elravan.commonlib;

/**
 * Final, so it can't be subclassed; it declares no constructor, so Java supplies a public
 * no-argument one, but an instance carries nothing. Because the fields are static final and set
 * from literals, a changed value reaches other classes only when they are recompiled, and the
 * constants can serve as case labels in a switch.
 */
public final class LayoutResources {
  /**
   * From here through abc_select_dialog_material the values rise by one per line, from 0x7f030000
   * to 0x7f030018, so these 25 lines are in step with their numbers.
   */
  public static final int abc_action_bar_title_item = 0x7f030000;
  public static final int abc_action_bar_up_container = 0x7f030001;
  public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
  public static final int abc_action_menu_item_layout = 0x7f030003;
  public static final int abc_action_menu_layout = 0x7f030004;
  public static final int abc_action_mode_bar = 0x7f030005;
  public static final int abc_action_mode_close_item_material = 0x7f030006;
  public static final int abc_activity_chooser_view = 0x7f030007;
  public static final int abc_activity_chooser_view_list_item = 0x7f030008;
  public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
  public static final int abc_alert_dialog_material = 0x7f03000a;
  public static final int abc_dialog_title_material = 0x7f03000b;
  public static final int abc_expanded_menu_layout = 0x7f03000c;
  public static final int abc_list_menu_item_checkbox = 0x7f03000d;
  public static final int abc_list_menu_item_icon = 0x7f03000e;
  public static final int abc_list_menu_item_layout = 0x7f03000f;
  public static final int abc_list_menu_item_radio = 0x7f030010;
  public static final int abc_popup_menu_item_layout = 0x7f030011;
  public static final int abc_screen_content_include = 0x7f030012;
  public static final int abc_screen_simple = 0x7f030013;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f030014;
  public static final int abc_screen_toolbar = 0x7f030015;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;
  public static final int abc_search_view = 0x7f030017;
  public static final int abc_select_dialog_material = 0x7f030018;
  /**
   * From child_fragment on the values still rise with each line through
   * support_simple_spinner_dropdown_item, but no longer by one; for example child_fragment is
   * 0x7f03001e and the next line, customalert, is 0x7f030023.
   */
  public static final int child_fragment = 0x7f03001e;
  public static final int customalert = 0x7f030023;
  public static final int default_progress = 0x7f030025;
  public static final int design_layout_snackbar = 0x7f030026;
  public static final int design_layout_snackbar_include = 0x7f030027;
  public static final int design_layout_tab_icon = 0x7f030028;
  public static final int design_layout_tab_text = 0x7f030029;
  public static final int design_menu_item_action_area = 0x7f03002a;
  public static final int design_navigation_item = 0x7f03002b;
  public static final int design_navigation_item_header = 0x7f03002c;
  public static final int design_navigation_item_separator = 0x7f03002d;
  public static final int design_navigation_item_subheader = 0x7f03002e;
  public static final int design_navigation_menu = 0x7f03002f;
  public static final int design_navigation_menu_item = 0x7f030030;
  public static final int endcallscreen = 0x7f030032;
  public static final int fragment_navigation_drawer = 0x7f030033;
  public static final int gsltoolbar = 0x7f030034;
  public static final int notification_media_action = 0x7f03003a;
  public static final int notification_media_cancel_action = 0x7f03003b;
  public static final int notification_template_big_media = 0x7f03003c;
  public static final int notification_template_big_media_narrow = 0x7f03003d;
  public static final int notification_template_lines = 0x7f03003e;
  public static final int notification_template_media = 0x7f03003f;
  public static final int notification_template_part_chronometer = 0x7f030040;
  public static final int notification_template_part_time = 0x7f030041;
  public static final int select_dialog_item_material = 0x7f030043;
  public static final int select_dialog_multichoice_material = 0x7f030044;
  public static final int select_dialog_singlechoice_material = 0x7f030045;
  public static final int support_simple_spinner_dropdown_item = 0x7f030046;
  /**
   * The last nine fields break the rising order: volumeincrease at 0x7f03004a holds the highest
   * value in the class, while activity_drawer at 0x7f030019 is lower than every field from
   * child_fragment onward. The next free value therefore can't be read off the final line.
   */
  public static final int volumeincrease = 0x7f03004a;
  public static final int testtab = 0x7f030048;
  /**
   * customtabview at 0x7f030024 sits between customalert (0x7f030023) and default_progress
   * (0x7f030025) by value, though it is declared far below them.
   */
  public static final int customtabview = 0x7f030024;
  public static final int calling = 0x7f03001c;
  public static final int incomingslider = 0x7f030035;
  public static final int app_tutorial = 0x7f03001b;
  public static final int test = 0x7f030047;
  public static final int activity_drawer = 0x7f030019;
  public static final int incomingtestdetails = 0x7f030036;
}
