/*
 * Collects integer identifiers for the rest of the program under readable names, grouped by
 * section comments, along with permission request codes and permission-name arrays at the end.
 * Every int field except the request codes is public static final with a literal initialiser, so
 * each is a compile-time constant. Java copies such values into each class that reads them, so a
 * changed value reaches other classes only when they are recompiled. Those constants can also
 * serve as switch case labels. Nothing here is computed: the class only holds values that other
 * code compares against or passes along.
 */
package com.elravan.commonlib;

import android.Manifest;

/**
* Constants for intent actions, extras, setting names etc
 */
public final class AppConstants{
	// Message Specific Constants
	public static final int ACTION_LOGOUT = 2131427505;
	public static final int ACTION_GSLUPDATEDATA = 2131427506;
	public static final int ACTION_GSLMESSAGE = 2131427507;
	public static final int ACTION_GSLSERVERMESSAGE = 2131427508;
	public static final int ACTION_GSLFRAGMESSAGE = 2131427510;
	/**
	 * Declaration order does not follow value order in this block. GSLFRAGACTION holds 2131427509,
	 * which falls between ACTION_GSLSERVERMESSAGE (2131427508) and ACTION_GSLFRAGMESSAGE
	 * (2131427510), even though it is declared after both, so any code that assumes consecutive
	 * declarations mean consecutive values would go wrong here.
	 */
	public static final int GSLFRAGACTION = 2131427509;
	public static final int ActionServiceConnected = 2131427409;
	public static final int ActionUpdateGTalk = 2131427410;
	/**
	 * ActionUpdateVM (2131427412) is declared before ActionUpdateMC (2131427411), so reading order
	 * and numeric order are reversed for this pair.
	 */
	public static final int ActionUpdateVM= 2131427412;
	public static final int ActionUpdateMC = 2131427411;
	public static final int ActionCustomMenuPressed = 2131427406;
	public static final int ActionPermissionCallback = 2131427407;
	public static final int ActionTabChangeNotice = 2131427408;
	/**
	 * ACTION_SMS_VERIFIED (2131427664) sits one below verification_code (2131427665) further down,
	 * though the two are declared far apart.
	 */
	public static final int ACTION_SMS_VERIFIED = 2131427664;

	// Message Constants
	public static final int MADD = 2131427481;
	public static final int MAPPROVE = 2131427482;
	public static final int METHOD = 2131427468;
    public static final int EVENT = 2131427469;
	public static final int MSEQ = 2131427470;
	public static final int CallId = 2131427501;
	public static final int MResCode = 2131427471;
	public static final int MMsgId = 2131427472;
	public static final int INVALIDMETHOD = 2131427514;
	public static final int MSG_TOO_LONG = 2131427519;
	public static final int Req_Time_Out = 2131427520;
	public static final int MVersion = 2131427475;
	public static final int MSetting = 2131427474;
	/**
	 * Res_NoChange (2131427499) falls between Res_Ok (2131427498) in the GSL block and
	 * Res_NotFound (2131427500) below it. The three response values therefore form a run of
	 * consecutive ints even though they are declared in different sections.
	 */
	public static final int Res_NoChange = 2131427499;
	public static final int PBXACTIVATED = 2131427688;
	public static final int MLoggedIn = 2131427503;
	public static final int METHOD_SYNC = 2131427524;
	public static final int METHOD_SPEEDSYNC = 2131427525;
	public static final int METHOD_NOTIFY = 2131427526;
	/**
	 * METHOD_LOGOUT (2131427527) is a different value from ACTION_LOGOUT (2131427505) at the top
	 * of the class, so one cannot replace the other in a comparison.
	 */
	public static final int METHOD_LOGOUT = 2131427527;
	public static final int Res_NotFound = 2131427500;

	// Intent Actions
	public static final int ActionForceRestart =  2131427424;
	public static final int ActCallLogUpdate =  2131427426;
	public static final int ActionSpeedDialSync = 2131427535;
	public static final int ActionTabChange =  2131427531;
	public static final int ActionPbxBrandUpdate =  2131427639;
	public static final int ActionCallQuality = 2131427419;
	public static final int ActionTimeOut =  2131427421;
	public static final int LASTGCMPINGTIME = 2131427601;

	//GSL Constants
    public static final int Auth_User = 2131427578;
	public static final int BTN_Ok = 2131427516;
	public static final int BTN_Cancel = 2131427518;
	public static final int Res_Ok = 2131427498;
	public static final int CName = 2131427495;
	public static final int SendRegNotification = 2131427497;
	/**
	 * MSettingChanged (2131427502) differs from settingChanged (2131427414), declared in the
	 * string block, so the two similar names are not interchangeable.
	 */
	public static final int MSettingChanged = 2131427502;
	public static final int MLogin = 2131427591;

	//Contact Related
	public static final int MPresence = 2131427691;
	public static final int MUpdate = 2131427690;

	//Acitivity  Related
	public static final int About = 2131427550;
	public static final int About_PBX = 2131427551;
	public static final int Enter_Brand = 2131427552;
	public static final int ExitMessage = 2131427558;

	//GCM Constants
	public static final int GSLSERVERMESSAGE = 2131427511;
	public static final int GSLMESSAGE = 2131427512;
	public static final int GCMENABLED = 2131427543;
	public static final int GCM_REG_ID = 2131427539;
	public static final int GCM_REG_VERSION= 2131427540;
	public static final int STOREDMIC = 2131427541;
	public static final int STOREDSPEAKER = 2131427542;
	/**
	 * GCMSTOREDSERVER (2131427602) is a separate value from GCMServer (2131427687), declared near
	 * the end of the class.
	 */
	public static final int GCMSTOREDSERVER = 2131427602;
	/**
	 * ExtranotificationCallLog (2131427611) fills the gap in the Extra run declared below, which
	 * otherwise holds 609, 610, 612 and 613 in its last three digits.
	 */
	public static final int ExtranotificationCallLog = 2131427611;
	public static final int SelfExtensionNotice = 2131427604;	
	public static final int SelfExtensionCallNotice = 2131427605;
	public static final int GCMRECEIVED = 2131427417;

	//Broadcast Messages received in activities
	public static final int AuthPIN = 2131427579;
	/**
	 * These lower-case names are ordinary int constants like the upper-case ones. Their values are
	 * 2131427416, 2131427420, 2131427415 and 2131427418, so they are declared out of numeric
	 * order.
	 */
	public static final int updatepbxlist =   2131427416;
	public static final int pbxaddremovebroadcast =   2131427420;
	public static final int bluetoothaction =  2131427415;
	public static final int regbroadcast =   2131427418;
	public static final int ActionSocialProfile = 2131427405;

	//Menu Items
	public static final int MenuPhone = 2131427571;
	public static final int MenuName = 2131427572;
	public static final int MenuHeader = 2131427573;
	public static final int MenuProfile = 2131427574;
	public static final int MenuGETExtension = 2131427575;
	public static final int MenuExtension = 2131427576;


	//UI related
	public static final int MaXNameNotice = 2131427607;
	public static final int MaXNickNotice = 2131427608;
	/**
	 * The literal is followed by stray whitespace before the semicolon. That does not change the
	 * value 2131427606.
	 */
	public static final int MinNumberNotice = 2131427606	;
	public static final int Validate_Phone = 2131427614;
	public static final int Add_Mobile_number = 2131427615;
	public static final int Add_Name = 2131427616;
	public static final int Change_Name = 2131427617;
	/**
	 * Add_Nick (2131427619) is declared before Change_Nick (2131427618), the reverse of their
	 * numeric order.
	 */
	public static final int Add_Nick = 2131427619;
	public static final int Change_Nick = 2131427618;

	//Account Status
	public static final int ready_for_call = 2131427442;
	public static final int not_registered = 2131427443;
	public static final int no_network = 2131427444;
	public static final int no_network_details = 2131427445;
	public static final int running_background = 2131427533;
	public static final int servicestopped=2131427449;
	public static final int reqtimeout=2131427448;
	
	//Extensions
	public static final int Registered_Number  = 2131427584;

	//Kontakte Fragment
	public static final int HomeActivity =2131427398;
	public static final int NavFragment =2131427400;

	//Profile Related
	public static final int MIGRATE =2131427682;
	public static final int Activate_Social_PBX =2131427683;
	public static final int Activate_Phone_No= 2131427684;
	public static final int Activate= 2131427685;
	public static final int AddName=2131427689;
	public static final int Group=2131427657;
	public static final int Name = 2131427654;
	public static final int Recovery_Code = 2131427655;
	public static final int USERID = 2131427656;
	/**
	 * PBXEXTENSION (2131427658) is one below EXTENSION (2131427659), declared a few lines later.
	 * Both differ from MenuExtension (2131427576) and Add_Extension (2131427620).
	 */
	public static final int PBXEXTENSION = 2131427658;
	public static final int RESTRICTED = 2131427600;
	
	/**
	 * The three Notify values run downward as declared: NotifyAn is 2131427538, NotifyMC is
	 * 2131427537 and NotifyVm is 2131427536. They are separate from valNotify (2131427637) in the
	 * list block.
	 */
	public static final int NotifyAn	= 2131427538;
	public static final int NotifyMC = 2131427537;
	public static final int NotifyVm = 2131427536;
	public static final int PBXACTIONMENU = 2131427568;
	public static final int PBXTABCLICKED = 2131427569;
	
	public static final int RECEIVE_SETTING  = 2131427660;
	public static final int CELLNUMBER = 2131427661;
	public static final int EXTENSION = 2131427659;
	public static final int DOSPEEDSYNC = 2131427528;
	
	//Call logs items	
	public static final int NO_FRIEND_ADDED = 2131427570;
	public static final int SUCCESSFUL_EXTENSION = 2131427666;
	public static final int chkIncoming = 2131427672;
	public static final int errordemo = 2131427673;
	
	//---- From String.xml------//
	public static final int pbx_name = 2131427389;
	public static final int user_name = 2131427429;
	public static final int app_name = 2131427388;
	/**
	 * Three similarly named version constants hold three different ints: app_version is
	 * 2131427390, application_version is 2131427395 and appVersion, declared much later, is
	 * 2131427396.
	 */
	public static final int app_version = 2131427390;
	public static final int branderror = 2131427440;
	public static final int debug = 2131427391;
	public static final int log_by_uid = 2131427517;
	public static final int crash_report = 2131427393;
	public static final int write_log = 2131427392;
	public static final int debugtag = 2131427394;
	public static final int application_version = 2131427395;
	public static final int os = 2131427397;
	public static final int menu_settings = 2131427549;
	public static final int registrationaction = 2131427402;
	public static final int brandbroadcast = 2131427403;
	public static final int contactbroadcast = 2131427566;
	public static final int balanceaction = 2131427404;
	public static final int callbroadcast = 2131427413;
	public static final int natbroadcast = 2131427565;
	public static final int updatedownloaded = 2131427425;
	public static final int updateavailable = 2131427423;
	public static final int callended= 2131427529;
	public static final int caller_id = 2131427430;
	public static final int draredex_notification = 2131427427;
	public static final int settingChanged = 2131427414;
	
	public static final int auth_id = 2131427432;
	/**
	 * brand_code (2131427431) and brandcode (2131427544) differ despite the near-identical names.
	 */
	public static final int brand_code =2131427431;
	public static final int password = 2131427433;
	public static final int ppassword = 2131427436;
	public static final int pauth_id = 2131427434;
	public static final int puser_name = 2131427435;
	
	//------Purchase Related-------//
	public static final int isPremium = 2131427450;
	public static final int isDemo = 2131427451;
	
	public static final int flimit =2131427599;
	public static final int fcname =2131427643;
	public static final int fStart =2131427598;
	public static final int fRECCode=2131427597;
	public static final int fNextIndex =2131427583;
	public static final int fRowCount = 2131427582;
	public static final int fIndex =2131427581;
	public static final int fReqCode =2131427483;
	public static final int fNick =2131427487;
	public static final int fcontact_phone =2131427646;
	/**
	 * draredex (2131427546) is not the same value as draredex_notification (2131427427) in the
	 * string block.
	 */
	public static final int draredex = 2131427546;
	public static final int brandcode =2131427544;
	
	public static final int MGETNUMBER =2131427592;
	
	public static final int MCONTACTSYNC = 2131427504;
	public static final int Notice_Count = 2131427532;
	
	// Constants identifying notices send to the UI
	
	public static final int ExtraGCMRemove = 2131427613;
	public static final int ExtraFriendsSYNC = 2131427612;
	public static final int ExtraFriends = 2131427610;
	public static final int ExtraIncoming = 2131427609;
	
	// DB Item
	public static final int dbTabDept= 2131427456;
	public static final int dbRName = 2131427453;
	public static final int dbTabExtension = 2131427454;
	public static final int dbTabFriend= 2131427455;
	public static final int dbColSQLID = 2131427457;
    public static final int dbColFID = 2131427458;
    public static final int dbColDEPT = 2131427459;
    /**
     * dbColOid (2131427462) is declared before dbColUID (2131427460) and dbColName (2131427461),
     * so the column values are not in declaration order.
     */
    public static final int dbColOid  = 2131427462; 
	public static final int dbColUID = 2131427460;
	public static final int dbColName = 2131427461;
	public static final int dbColCell = 2131427463;
	public static final int dbColApprove = 2131427464;
	public static final int dbColFav = 2131427465;
	public static final int dbColConfig = 2131427466;
	public static final int dbColNick = 2131427467;
	
	//DB Item Related
	public static final int dbTabContact = 2131427585;
	public static final int dbColNID = 2131427586;
	public static final int dbColSynched = 2131427587;
	public static final int fNewFriends = 2131427589;
	public static final int fData = 2131427588;
	public static final int fPageID = 2131427590;

	public static final int fDND = 2131427596;
	public static final int fPushId = 2131427595;

	public static final int no_network_call= 2131427530;
	
    public static final int BTN_YES = 2131427515;
    
    //Delete Extension
    public static final int MDEL=2131427593;
    /**
     * MDEL (2131427593) and MEDIT (2131427594) are consecutive values.
     */
    public static final int MEDIT=2131427594;
    
    // Commonlib Preference Name
   public static final int PrefName = 2131427399;
   
   //Friend type
   public static final int fType = 2131427625;
   
   //Get Extension Reply Data
	public static final int MGETEXTENSION = 2131427480;
	public static final int MPAGE = 2131427479;
	public static final int MUSER = 2131427476;
	public static final int MHOLD = 2131427477;
	public static final int MUNHOLD = 2131427478;
	public static final int fExtn = 2131427486;
	public static final int fApprove = 2131427488;
	public static final int fSilent = 2131427489;
	
	public static final int fdevice_id = 2131427490;
	
	public static final int MPing = 2131427692;
	
	//List Related
	public static final int valNotification = 2131427627;
	public static final int valCall = 2131427628;
	public static final int valFRIENDS = 2131427629;
	public static final int valPRIVATEFRIENDSYNC = 2131427630;
	public static final int valFRIENDSYNC = 2131427631;
	public static final int valUpdateAvailable = 2131427632;
	public static final int valPresenseUpdate= 2131427633;
	public static final int PRESENSEPBX= 2131427634;
    public static final int PRESENSEON= 2131427635;
    public static final int PRESENSEOFF= 2131427636;
	public static final int valNotify = 2131427637;
	public static final int valRemove = 2131427638;
	
	
	public static final int verified_num = 2131427640;
	public static final int verified_name = 2131427641;
	
	//GROUP List
    public static final int fLisdNotify = 2131427624;
    public static final int fMsg  = 2131427626;
    
    //SMS Notice
    public static final int LocalSmsNotice  = 2131427668;
    public static final int RES_MSG  = 2131427686;
    public static final int abouttext  = 2131427671;
    public static final int AppUninstall  = 2131427622;
    public static final int UninstallMessage  = 2131427621;
    
    //---Menu Item---//
    public static final int Add_Extension = 2131427620;
    
    public static final int Uninstall = 2131427623;
    
    public static final int appVersion  = 2131427396;
    /**
     * privateextlist (2131427697) is one above extlist (2131427696), declared below in the
     * further-constants block.
     */
    public static final int privateextlist  = 2131427697;
    
    //Further message and field constants
    public static final int AuthPass = 2131427580;
    public static final int BTN_ADD = 2131427675;
    public static final int BTN_CALL = 2131427677;
    public static final int BTN_SEND = 2131427676;
    public static final int CACHESPEEDLIST = 2131427534;
    public static final int GCMServer = 2131427687;
    /**
     * GSLFRGMESSAGE (2131427513) is a different value from both ACTION_GSLFRAGMESSAGE (2131427510)
     * and GSLFRAGACTION (2131427509) at the top of the class.
     */
    public static final int GSLFRGMESSAGE = 2131427513;
    public static final int IncomingCallBroadcast = 2131427422;
    public static final int LabelExtension = 2131427679;
    public static final int LabelName = 2131427680;
    public static final int LabelPhone = 2131427678;
    public static final int MResMsg = 2131427473;
    public static final int MinExtensionNotice = 2131427603;
    public static final int MinNameNotice = 2131427681;
    public static final int PLZ_WAIT = 2131427521;
    public static final int Profile = 2131427653;
    public static final int aboutPBXtext = 2131427670;
    public static final int apps_name = 2131427545;
    public static final int btn = 2131427437;
    public static final int cell_notice = 2131427669;
    public static final int dial_holder_ratio = 2131427441;
    public static final int dialer = 2131427547;
    public static final int dialpad_ratio = 2131427446;
    public static final int drawer_close = 2131427523;
    public static final int drawer_open = 2131427522;
    public static final int emptymessage = 2131427438;
    public static final int emptysecmessage = 2131427439;
    public static final int error_config = 2131427401;
    public static final int extlist = 2131427696;
    public static final int fDeptName = 2131427644;
    public static final int fReqPermission = 2131427484;
    public static final int fReqResult = 2131427485;
    public static final int fSocial = 2131427645;
    public static final int fregistered_number = 2131427642;
    public static final int hello_world = 2131427548;
    public static final int lastbalance = 2131427693;
    public static final int lastcallduration = 2131427695;
    public static final int lastcalled = 2131427694;
    public static final int logintext = 2131427428;
    public static final int nodename = 2131427496;
    public static final int pbx_notification = 2131427577;
    public static final int permlab_useSip = 2131427674;
    public static final int save = 2131427447;
    public static final int sendBalance = 2131427452;
    public static final int socialupdateavailable = 2131427567;
    public static final int verification_Message_Sent = 2131427667;
    public static final int verification_code = 2131427665;
    
    //Menu strings
    public static final int menu_Addextension = 2131427561;
    public static final int menu_addnick = 2131427554;
    public static final int menu_brandpin = 2131427553;
    public static final int menu_callpin = 2131427564;
    public static final int menu_changenick = 2131427555;
    public static final int menu_delete = 2131427557;
    public static final int menu_edit = 2131427556;
    public static final int menu_exit = 2131427563;
    public static final int menu_profile = 2131427562;
    public static final int menu_validateName = 2131427560;
    public static final int menu_validatephone = 2131427559;
    
    //Server reply fields
    public static final int rApproved = 2131427662;
    public static final int rCell_number = 2131427492;
    public static final int rCount = 2131427647;
    public static final int rDPT = 2131427494;
    public static final int rData = 2131427648;
    public static final int rExtn = 2131427493;
    public static final int rIgnore = 2131427649;
    public static final int rNick = 2131427651;
    public static final int rNumber = 2131427652;
    public static final int rPresence = 2131427663;
    public static final int rStandard = 2131427650;
    public static final int rUserid = 2131427491;
    
    //Library strings
    public static final int abc_action_bar_home_description = 2131427329;
    public static final int abc_action_bar_home_description_format = 2131427333;
    public static final int abc_action_bar_home_subtitle_description_format = 2131427334;
    public static final int abc_action_bar_up_description = 2131427330;
    public static final int abc_action_menu_overflow_description = 2131427331;
    public static final int abc_action_mode_done = 2131427328;
    public static final int abc_activity_chooser_view_see_all = 2131427342;
    public static final int abc_activitychooserview_choose_application = 2131427341;
    public static final int abc_capital_off = 2131427347;
    public static final int abc_capital_on = 2131427346;
    public static final int abc_search_hint = 2131427336;
    public static final int abc_searchview_description_clear = 2131427338;
    public static final int abc_searchview_description_query = 2131427337;
    public static final int abc_searchview_description_search = 2131427335;
    public static final int abc_searchview_description_submit = 2131427339;
    public static final int abc_searchview_description_voice = 2131427340;
    public static final int abc_shareactionprovider_share_with = 2131427344;
    public static final int abc_shareactionprovider_share_with_application = 2131427343;
    public static final int abc_toolbar_collapse_description = 2131427332;
    public static final int accept = 2131427352;
    public static final int appbar_scrolling_view_behavior = 2131427348;
    public static final int character_counter_pattern = 2131427349;
    public static final int common_android_wear_notification_needs_update_text = 2131427359;
    public static final int common_android_wear_update_text = 2131427372;
    public static final int common_android_wear_update_title = 2131427370;
    public static final int common_google_play_services_enable_button = 2131427368;
    public static final int common_google_play_services_enable_text = 2131427367;
    public static final int common_google_play_services_enable_title = 2131427366;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131427361;
    public static final int common_google_play_services_install_button = 2131427365;
    public static final int common_google_play_services_install_text_phone = 2131427363;
    public static final int common_google_play_services_install_text_tablet = 2131427364;
    public static final int common_google_play_services_install_title = 2131427362;
    public static final int common_google_play_services_invalid_account_text = 2131427376;
    public static final int common_google_play_services_invalid_account_title = 2131427375;
    public static final int common_google_play_services_needs_enabling_title = 2131427360;
    public static final int common_google_play_services_network_error_text = 2131427374;
    public static final int common_google_play_services_network_error_title = 2131427373;
    public static final int common_google_play_services_notification_needs_installation_title = 2131427357;
    public static final int common_google_play_services_notification_needs_update_title = 2131427358;
    public static final int common_google_play_services_notification_ticker = 2131427356;
    public static final int common_google_play_services_sign_in_failed_text = 2131427386;
    public static final int common_google_play_services_sign_in_failed_title = 2131427385;
    public static final int common_google_play_services_unknown_issue = 2131427377;
    public static final int common_google_play_services_unsupported_text = 2131427379;
    public static final int common_google_play_services_unsupported_title = 2131427378;
    public static final int common_google_play_services_update_button = 2131427380;
    public static final int common_google_play_services_update_text = 2131427371;
    public static final int common_google_play_services_update_title = 2131427369;
    public static final int common_open_on_phone = 2131427383;
    public static final int common_signin_button_text = 2131427381;
    public static final int common_signin_button_text_long = 2131427382;
    public static final int commono_google_play_services_api_unavailable_text = 2131427384;
    public static final int create_calendar_message = 2131427355;
    public static final int create_calendar_title = 2131427354;
    public static final int decline = 2131427353;
    public static final int status_bar_notification_info_overflow = 2131427345;
    public static final int store_picture_message = 2131427351;
    public static final int store_picture_title = 2131427350;
    public static final int wallet_buy_button_place_holder = 2131427387;

    /**
     * Unlike every int above, these five request codes are static but not final, so they are not
     * compile-time constants. Other classes read their current values at run time rather than
     * copying them in, and a switch cannot use them as case labels. The initial values 102 to 106
     * are all distinct, so code that receives one of them back can tell the five requests apart by
     * comparing against each field.
     */
    public static int audioRequestCode = 102, storageRequestCode = 103, phoneRequestCode = 104,
            extraRequestCode = 105, PERMISSION_REQUEST_FOR_CONTACTS = 106;

    /**
     * Three permission names taken from the platform's Manifest.permission string constants. The
     * array places CALL_PHONE alongside the two audio permissions, so a request built from this
     * array covers all three at once.
     */
    public static String[] audioPermissions = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CALL_PHONE};
    /**
     * Both external storage permissions, write and then read, held in one two-element array.
     */
    public static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * A one-element array holding only READ_PHONE_STATE.
     */
    public static String[] phonePermissions = {Manifest.permission.READ_PHONE_STATE};
}
