/*
 * Holds ten int constants in the 0x7f09xxxx block; the class has no state or behaviour, and
 * callers use each field only as a named fixed number.
 */
package com.elravan.commonlib;

public final class IntegerResources {
  public static final int abc_config_activityDefaultDur = 0x7f090001;
  public static final int abc_config_activityShortDur = 0x7f090000;
  public static final int abc_max_action_buttons = 0x7f090004;
  public static final int cancel_button_image_alpha = 0x7f090003;
  public static final int design_snackbar_text_max_lines = 0x7f090005;
  public static final int google_play_services_version = 0x7f090006;
  public static final int status_bar_notification_info_maxnum = 0x7f090002;
  public static final int tab_icon_size = 0x7f090007;
  /**
   * AppIdentity and LifeTime take the two highest values, after the other eight fields fill
   * 0x7f090000 through 0x7f090007.
   */
  public static final int AppIdentity = 0x7f090009;
  public static final int LifeTime = 0x7f090008;
}
