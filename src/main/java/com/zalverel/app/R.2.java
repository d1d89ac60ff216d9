package com.zalverel.app;

public final class R {

    public static final class string {
        public static final int unreaded=0x7f0600d5;
        public static final int up=0x7f0601c7;
        public static final int update_failure=0x7f0600ff;
        public static final int update_guanfang_album=0x7f0601bc;
        public static final int update_guanfang_news=0x7f0601bd;
        public static final int update_later=0x7f06003a;
        public static final int update_now=0x7f060039;
        public static final int update_password_failure=0x7f060101;
        public static final int update_password_success=0x7f060102;
        public static final int update_success=0x7f060100;
        public static final int updated_at=0x7f060056;
        public static final int upgrade_vip=0x7f060019;
        public static final int upload_photo=0x7f0600b7;
        public static final int upomp_bypay_accountmain_email=0x7f06027c;
        public static final int upomp_bypay_accountmain_myinfo=0x7f06027a;
        public static final int upomp_bypay_accountmain_username=0x7f06027b;
        public static final int upomp_bypay_accountmainactivity_header=0x7f060279;
        public static final int upomp_bypay_addcard=0x7f060257;
        public static final int upomp_bypay_addcard_binduser=0x7f06027d;
        public static final int upomp_bypay_addcard_cvn2=0x7f06027e;
        public static final int upomp_bypay_addcard_selectdefultcard=0x7f06027f;
        public static final int upomp_bypay_affirm=0x7f06025f;
        public static final int upomp_bypay_affirmchangedefultcard=0x7f06026d;
        public static final int upomp_bypay_affirmremovecard=0x7f06026b;
        public static final int upomp_bypay_backnum=0x7f06025e;
        public static final int upomp_bypay_balance=0x7f060272;
        public static final int upomp_bypay_balanceresult_balance=0x7f060280;
        public static final int upomp_bypay_balanceresult_balancefail=0x7f060282;
        public static final int upomp_bypay_balanceresult_balancenumber=0x7f060283;
        public static final int upomp_bypay_balanceresult_balancesucceed=0x7f060281;
        public static final int upomp_bypay_balanceresult_yuan=0x7f060284;
        public static final int upomp_bypay_bankrestlt_cardid=0x7f060287;
        public static final int upomp_bypay_bankrestlt_continuebank=0x7f060288;
        public static final int upomp_bypay_bankrestlt_fail=0x7f060286;
        public static final int upomp_bypay_bankrestlt_succeed=0x7f060285;
        public static final int upomp_bypay_cancel=0x7f060265;
        public static final int upomp_bypay_carddialog_seecardinfo=0x7f0602f1;
        public static final int upomp_bypay_carddialog_select=0x7f0602f0;
        public static final int upomp_bypay_cardinfo=0x7f06028c;
        public static final int upomp_bypay_cardinfo_cardid=0x7f06028e;
        public static final int upomp_bypay_cardinfo_hint1=0x7f060289;
        public static final int upomp_bypay_cardinfo_hint2=0x7f06028a;
        public static final int upomp_bypay_cardinfo_issuercard=0x7f06028d;
        public static final int upomp_bypay_cardinfo_removecardsucceed=0x7f06028b;
        public static final int upomp_bypay_cardmain_hint1=0x7f060298;
        public static final int upomp_bypay_cardmain_hint2=0x7f060299;
        public static final int upomp_bypay_cardmain_norelevancecard=0x7f060297;
        public static final int upomp_bypay_cardmain_relevancecard=0x7f060296;
        public static final int upomp_bypay_cardmainactivity_cancelbanksucced=0x7f060291;
        public static final int upomp_bypay_cardmainactivity_cardid=0x7f060294;
        public static final int upomp_bypay_cardmainactivity_cardtype=0x7f060293;
        public static final int upomp_bypay_cardmainactivity_close=0x7f060295;
        public static final int upomp_bypay_cardmainactivity_defultcard=0x7f060290;
        public static final int upomp_bypay_cardmainactivity_firstlogin=0x7f06028f;
        public static final int upomp_bypay_cardmainactivity_issuedcard=0x7f060292;
        public static final int upomp_bypay_cardmanage=0x7f060262;
        public static final int upomp_bypay_cardtype=0x7f060267;
        public static final int upomp_bypay_cardunknown=0x7f060269;
        public static final int upomp_bypay_changedefultcard=0x7f06026c;
        public static final int upomp_bypay_changepswsucceed=0x7f060273;
        public static final int upomp_bypay_checkcode=0x7f06025c;
        public static final int upomp_bypay_creditcard=0x7f060242;
        public static final int upomp_bypay_date=0x7f060259;
        public static final int upomp_bypay_debitcard=0x7f060241;
        public static final int upomp_bypay_editinfo=0x7f060256;
        public static final int upomp_bypay_editinfo_hint=0x7f0602a4;
        public static final int upomp_bypay_editinfo_newtel=0x7f0602a2;
        public static final int upomp_bypay_editinfo_newtelhint=0x7f0602a3;
        public static final int upomp_bypay_editinfo_oldtel=0x7f0602a0;
        public static final int upomp_bypay_editinfo_oldtelhint=0x7f0602a1;
        public static final int upomp_bypay_editinfo_registertel=0x7f06029f;
        public static final int upomp_bypay_editinfoactivity_changetelfail=0x7f06029d;
        public static final int upomp_bypay_editinfoactivity_changetelsucceed=0x7f06029e;
        public static final int upomp_bypay_editinfoactivity_inputtelnum=0x7f06029b;
        public static final int upomp_bypay_editinfoactivity_inputtelnum1=0x7f06029c;
        public static final int upomp_bypay_editinfoactivity_nochange=0x7f06029a;
        public static final int upomp_bypay_editpass=0x7f060255;
        public static final int upomp_bypay_editpass_oldpsw=0x7f0602a7;
        public static final int upomp_bypay_editpass_oldpswhint=0x7f0602a8;
        public static final int upomp_bypay_editpassactivity_inputoldpsw=0x7f0602a5;
        public static final int upomp_bypay_editpassactivity_inputoldpsw_hint=0x7f06032b;
        public static final int upomp_bypay_editpassactivity_oldpswfail=0x7f0602a6;
        public static final int upomp_bypay_enternewpsw=0x7f060275;
        public static final int upomp_bypay_error=0x7f06023b;
        public static final int upomp_bypay_failcause=0x7f060261;
        public static final int upomp_bypay_fileerror=0x7f06023d;
        public static final int upomp_bypay_firstcardid=0x7f06024f;
        public static final int upomp_bypay_firstcardpsw=0x7f060251;
        public static final int upomp_bypay_firstmobilenum=0x7f060246;
        public static final int upomp_bypay_firstshortmessagesecuritycode=0x7f06024c;
        public static final int upomp_bypay_gantan=0x7f060263;
        public static final int upomp_bypay_get=0x7f060240;
        public static final int upomp_bypay_getpass=0x7f060266;
        public static final int upomp_bypay_getpassactivity_updatepsw=0x7f0602a9;
        public static final int upomp_bypay_hint=0x7f060254;
        public static final int upomp_bypay_keyboard_clear=0x7f0602f2;
        public static final int upomp_bypay_keyboard_letter=0x7f0602f4;
        public static final int upomp_bypay_keyboard_number=0x7f0602f3;
        public static final int upomp_bypay_keyboard_symbol=0x7f0602f5;
        public static final int upomp_bypay_linkerror=0x7f06023c;
        public static final int upomp_bypay_loading=0x7f060249;
        public static final int upomp_bypay_loading1dialog_loading=0x7f0602f6;
        public static final int upomp_bypay_login_hint=0x7f0602b0;
        public static final int upomp_bypay_login_psw=0x7f0602ae;
        public static final int upomp_bypay_login_username=0x7f0602ad;
        public static final int upomp_bypay_login_webvalidcode=0x7f0602af;
        public static final int upomp_bypay_loginactivity_loginfail=0x7f0602ac;
        public static final int upomp_bypay_loginactivity_loginsucceed=0x7f0602ab;
        public static final int upomp_bypay_loginactivity_userlogin=0x7f0602aa;
        public static final int upomp_bypay_logined=0x7f060276;
        public static final int upomp_bypay_newpsw=0x7f060274;
        public static final int upomp_bypay_next=0x7f060264;
        public static final int upomp_bypay_pay_it_approvepay=0x7f0602b2;
        public static final int upomp_bypay_pay_it_bankmobilenum=0x7f0602b6;
        public static final int upomp_bypay_pay_it_cardid=0x7f0602c1;
        public static final int upomp_bypay_pay_it_cardpsw=0x7f0602c2;
        public static final int upomp_bypay_pay_it_changecard=0x7f0602c9;
        public static final int upomp_bypay_pay_it_choosevalueacrdtype=0x7f0602bc;
        public static final int upomp_bypay_pay_it_cvn2=0x7f0602c0;

        public static final int login_know=0x7f060028;

        public static final int title_tip_auth=0x7f06002a;

        public static final int title_tip_one=0x7f06002b;

        public static final int title_tip_two=0x7f06002c;

        public static final int title_tip_thr=0x7f06002d;

        public static final int title_tip_need_money=0x7f06002e;

        public static final int title_tip_price=0x7f06002f;

        public static final int setting_authorize=0x7f060030;

        public static final int setting_authorize_sina_weibo=0x7f060032;

        public static final int setting_authorize_tencent_weibo=0x7f060033;

        public static final int setting_authorize_renren=0x7f060034;

        public static final int setting_authorize_help=0x7f060035;

        public static final int setting_authorize_false=0x7f060037;

        public static final int setting_authorize_true=0x7f060036;

        public static final int success=0x7f06003f;
        public static final int ok=0x7f06003d;

        public static final int nearby=0x7f06004a;

        public static final int kilometre=0x7f06004b;

        public static final int support_url=0x7f06004c;

        public static final int latest_buzz=0x7f060073;

        public static final int repost_weibo=0x7f060058;

        public static final int last_login_time=0x7f06005b;

        public static final int portrait=0x7f06006f;

        public static final int status=0x7f06006d;

        public static final int on_line=0x7f06006e;

        public static final int latest_of=0x7f06007c;

        public static final int main_welcome_sign_label=0x7f060011;

        public static final int main_welcome_login_label=0x7f060012;

        public static final int main_welcome_guest_label=0x7f060013;

        public static final int main_welcome_member_nums_format=0x7f060014;

        public static final int main_about_suggest_title=0x7f06000a;
        public static final int main_about_suggest_error_empty_email=0x7f06000b;
        public static final int main_about_suggest_error_content_format=0x7f06000c;
        public static final int main_about_suggest_error_more_words=0x7f06000d;
        public static final int main_about_suggest_submit_success=0x7f06000e;
        public static final int main_about_suggest_submit_error=0x7f06000f;

        public static final int male=0x7f060065;

        public static final int my_following_of=0x7f06007b;

        public static final int official_commend=0x7f06007d;

        public static final int nowloading=0x7f060010;

        public static final int guest_label=0x7f0601c6;

        public static final int pmsg=0x7f0601cf;

        public static final int psmsg=0x7f0601d0;

        public static final int set_heartbeat=0x7f0601d4;

        public static final int send_msg=0x7f0601d5;

        public static final int logo_message_v3=0x7f0601d6;

        public static final int logo_login=0x7f0601d8;

        public static final int search_person=0x7f0601c3;

        public static final int no_clientid=0x7f0601c9;

        public static final int profile_list_purpose_1=0x7f0601e3;
        public static final int profile_list_purpose_2=0x7f0601e4;
        public static final int profile_list_purpose_3=0x7f0601e5;
        public static final int profile_list_purpose_4=0x7f0601e6;
        public static final int profile_list_purpose_5=0x7f0601e7;

        public static final int sdk_app_name=0x7f0601e8;

        public static final int sdk_back=0x7f0601e9;

        public static final int sdk_go=0x7f0601ea;

        public static final int sdk_login_title=0x7f0601eb;
        public static final int sdk_login_input_account=0x7f0601ec;
        public static final int sdk_login_input_password=0x7f0601ed;
        public static final int sdk_login_input_name=0x7f0601ee;
        public static final int sdk_login_account_or_password_is_empty=0x7f0601ef;
        public static final int sdk_login_account_or_password_is_error=0x7f0601f0;
        public static final int sdk_login_change_account=0x7f0601f1;
        public static final int sdk_login_fast_registration=0x7f0601f2;
        public static final int sdk_login_other_login_way=0x7f0601f3;
        public static final int sdk_login_registered_prompt=0x7f0601f4;

        public static final int sdk_error_label_email=0x7f0601f5;
        public static final int sdk_error_label_email_empty=0x7f0601f6;
        public static final int sdk_error_label_password=0x7f0601f7;
        public static final int sdk_error_label_gender=0x7f0601f8;
        public static final int sdk_error_label_purpose=0x7f0601f9;
        public static final int sdk_error_label_name=0x7f0601fa;
        public static final int sdk_error_label_birthday=0x7f0601fb;
        public static final int sdk_error_label_city=0x7f0601fc;
        public static final int sdk_error_label_avatar=0x7f0601fd;

        public static final int sdk_profile_label_sign=0x7f0601fe;
        public static final int sdk_profile_label_email=0x7f0601ff;
        public static final int sdk_profile_label_email_hint=0x7f060200;
        public static final int sdk_profile_label_password=0x7f060201;
        public static final int sdk_profile_label_password_hint=0x7f060202;
        public static final int sdk_profile_label_gender=0x7f060203;
        public static final int sdk_profile_label_gender_hint=0x7f060204;
        public static final int sdk_profile_label_purpose=0x7f060205;
        public static final int sdk_profile_label_purpose_hint=0x7f060206;
        public static final int sdk_profile_label_name=0x7f060207;
        public static final int sdk_profile_label_name_hint=0x7f060208;
        public static final int sdk_profile_label_birthday=0x7f060209;
        public static final int sdk_profile_label_birthday_hint=0x7f06020a;
        public static final int sdk_profile_label_city=0x7f06020c;
        public static final int sdk_profile_label_city_hint=0x7f06020d;
        public static final int sdk_profile_label_province=0x7f06020b;
        public static final int sdk_profile_label_avatar=0x7f06020e;
        public static final int sdk_profile_label_warring=0x7f06020f;
        public static final int sdk_profile_label_blue_warring=0x7f060210;
        public static final int sdk_profile_label_blue_warring2=0x7f060211;
        public static final int sdk_profile_label_age_from=0x7f060212;
        public static final int sdk_profile_label_age_to=0x7f060213;
        public static final int sdk_profile_label_height_from=0x7f060214;
        public static final int sdk_profile_label_height_to=0x7f060215;

        public static final int sdk_profile_btn_next=0x7f060216;
        public static final int sdk_profile_btn_submit=0x7f060217;

        public static final int sdk_webview_authorize_page=0x7f060218;
        public static final int sdk_webview_loading_progress=0x7f060219;

        public static final int sdk_comment_prompt=0x7f06021a;
        public static final int sdk_comment_ok=0x7f06021b;
        public static final int sdk_comment_cancel=0x7f06021c;
        public static final int sdk_comment_success=0x7f06021d;
        public static final int sdk_comment_failure=0x7f06021e;
        public static final int sdk_comment_please_waiting=0x7f060220;
        public static final int sdk_comment_content_prompt=0x7f06021f;
        public static final int sdk_comment_loading=0x7f060221;
        public static final int sdk_comment_nearby=0x7f060222;
        public static final int sdk_comment_kilometre=0x7f060223;
        public static final int sdk_comment_male=0x7f060224;
        public static final int sdk_comment_female=0x7f060225;

        public static final int sdk_date_format=0x7f060226;
        public static final int sdk_date_string_format=0x7f060227;

        public static final int sdk_error_network_unreachable=0x7f060228;
        public static final int sdk_exit_app=0x7f060229;
        public static final int sdk_exit_app_tips=0x7f06022a;

        public static final int sdk_login_error=0x7f06022b;
        public static final int sdk_login_error_ok=0x7f06022c;
        public static final int sdk_login_error_cancel=0x7f06022d;

        public static final int sdk_content_prompt=0x7f06022e;

        public static final int sdk_dialog_network_error_title=0x7f06022f;
        public static final int sdk_dialog_network_error_content=0x7f060230;
        public static final int sdk_dialog_network_error_ok=0x7f060231;
        public static final int sdk_dialog_network_error_cancel=0x7f060232;
        public static final int sdk_dialog_location_error_content=0x7f060234;
        public static final int sdk_dialog_location_error_ok=0x7f060233;

        public static final int sdk_capture_photo=0x7f060236;
        public static final int sdk_mobile_album=0x7f060237;
        public static final int sdk_yes=0x7f060238;
        public static final int sdk_no=0x7f060239;

        public static final int gold_coin_pay_price=0x7f0600fa;
        public static final int gold_coin_tips=0x7f0600ec;
        public static final int in_24h=0x7f0600f6;
        public static final int input_is_empty=0x7f060115;
        public static final int input_max_words=0x7f060114;
        public static final int input_new_password=0x7f06004e;
        public static final int input_new_password_again=0x7f06004f;
        public static final int input_no_more=0x7f06011b;
        public static final int input_your_comment=0x7f0600b8;
        public static final int kilometres=0x7f0600a2;
        public static final int know=0x7f060045;
        public static final int last_page=0x7f06010e;
        public static final int limei_download_app_for_gold_coin=0x7f0600ee;
        public static final int loaded_for_you=0x7f060054;
        public static final int loading=0x7f060043;
        public static final int loading_failure=0x7f0600f7;
        public static final int loading_for_you=0x7f060053;
        public static final int loading_more=0x7f060051;
        public static final int login=0x7f0600ca;
        public static final int login_no=0x7f060027;
        public static final int main_about_parter_error_email_format=0x7f060005;
        public static final int main_about_parter_error_empty_email=0x7f060006;
        public static final int main_about_parter_error_more_words=0x7f060007;
        public static final int main_about_parter_submit_error=0x7f060009;
        public static final int main_about_parter_submit_success=0x7f060008;
        public static final int main_about_parter_title=0x7f060004;
        public static final int main_channel_buzz=0x7f0601db;
        public static final int main_channel_chat=0x7f0601dc;
        public static final int main_channel_coin=0x7f0601dd;
        public static final int main_channel_fans=0x7f0601de;
        public static final int main_channel_rank=0x7f0601df;
        public static final int main_channel_setting=0x7f0601e0;
        public static final int main_channel_show=0x7f0601e1;
        public static final int main_channel_zone=0x7f0601e2;
        public static final int main_max_length_words=0x7f060003;
        public static final int main_zone_report_empty_words=0x7f060001;
        public static final int main_zone_report_error_more_words=0x7f060002;
        public static final int menu_copy=0x7f0601a1;
        public static final int message_log=0x7f06011c;
        public static final int message_update_avatar_failure=0x7f0600c7;
        public static final int message_update_avatar_success=0x7f0600c6;
        public static final int mobile_album=0x7f0600c3;
        public static final int more=0x7f0600a0;
        public static final int my_fans=0x7f0600bf;
        public static final int my_friends=0x7f0600e1;
        public static final int name_label=0x7f0600ae;
        public static final int near=0x7f0600a3;
        public static final int network_error=0x7f060083;
        public static final int network_location_error=0x7f060085;
        public static final int network_location_error_ok=0x7f060086;
        public static final int network_no_wifi=0x7f060084;
        public static final int new_message=0x7f060117;
        public static final int new_notification_num=0x7f060029;
        public static final int new_version_app=0x7f060038;
        public static final int no_buzz=0x7f0600a9;
        public static final int no_content=0x7f0600b5;
        public static final int no_data=0x7f060060;
        public static final int no_enough_gold_coin=0x7f060111;
        public static final int no_fans=0x7f0600c1;
        public static final int no_faq=0x7f060132;
        public static final int no_gift=0x7f0600aa;
        public static final int no_limit=0x7f060064;
        public static final int no_more_info=0x7f060061;
        public static final int no_notifications_to_clean=0x7f0600d7;
        public static final int no_shows=0x7f06012f;
        public static final int notification=0x7f0600d4;
        public static final int num_of_new_data=0x7f060055;
        public static final int offline=0x7f0600a4;
        public static final int online=0x7f0600a5;
        public static final int other_login_way=0x7f0600cf;
        public static final int password_inconsistent=0x7f060050;
        public static final int person_info=0x7f060072;
        public static final int personal_introduction=0x7f0600a8;
        public static final int personal_introduction_label=0x7f0600a7;
        public static final int photo_download=0x7f060109;
        public static final int photo_load_error=0x7f060062;
        public static final int photo_preview=0x7f060107;
        public static final int photo_preview_lock=0x7f060108;
        public static final int please_input_fansbook_account=0x7f0600c8;
        public static final int please_input_fansbook_password=0x7f0600c9;
        public static final int please_waiting=0x7f060042;
        public static final int please_waiting_again=0x7f060044;
        public static final int points_rank_list=0x7f0600e3;
        public static final int points_rank_list_title_msg=0x7f0600e7;
        public static final int profile_setting_finish=0x7f0600d2;
        public static final int profile_setting_goldcoin=0x7f0600d1;
        public static final int profile_setting_tips=0x7f0600d3;
        public static final int prompt=0x7f06003c;
        public static final int publish=0x7f0600dd;
        public static final int publish_buzz=0x7f060074;
        public static final int publish_failure=0x7f060103;
        public static final int publish_success=0x7f060104;
        public static final int receive_gift=0x7f060071;
        public static final int refresh=0x7f06010f;
        public static final int registered_prompt=0x7f0600d0;
        public static final int release_to_refresh=0x7f0600e0;
        public static final int reply=0x7f060049;
        public static final int reply_comment=0x7f0600ac;
        public static final int report_reason=0x7f060137;
        public static final int report_send_failed=0x7f060139;
        public static final int report_success=0x7f060138;
        public static final int repost=0x7f060047;
        public static final int repost_buzz=0x7f060075;
        public static final int save=0x7f0600de;
        public static final int save_file_fail=0x7f06010d;
        public static final int save_file_success=0x7f06010c;
        public static final int say_say=0x7f060099;
        public static final int sdk_upload_photo=0x7f060235;
        public static final int see_more=0x7f060052;
        public static final int send=0x7f06011d;
        public static final int send_gift=0x7f0600a1;
        public static final int send_gift_failure=0x7f060113;
        public static final int send_gift_success=0x7f060112;
        public static final int send_gift_to_friend=0x7f060110;
        public static final int setting_about=0x7f0601b0;
        public static final int setting_about_copyright=0x7f0601b7;
        public static final int setting_about_faq=0x7f0601b5;
        public static final int setting_about_format_version=0x7f0601b8;
        public static final int setting_about_label=0x7f0601af;
        public static final int setting_about_suggest=0x7f0601b6;
        public static final int setting_about_suggest_label_email=0x7f0601b9;
        public static final int setting_about_suggest_label_feedback=0x7f0601ba;
        public static final int setting_about_suggest_label_submit=0x7f0601bb;
        public static final int setting_about_update=0x7f0601b3;
        public static final int setting_about_update_lastest=0x7f0601b4;
        public static final int setting_authorize_label=0x7f060031;
        public static final int setting_help=0x7f0601ae;
        public static final int setting_privacy=0x7f0601b2;
        public static final int setting_terms=0x7f0601b1;
        public static final int sex=0x7f060063;
        public static final int share=0x7f06012d;
        public static final int share_photo=0x7f060077;
        public static final int share_sina_weibo_for_gold_coin=0x7f0600f1;
        public static final int share_sina_weibo_for_gold_coin1=0x7f0600f2;
        public static final int share_sina_weibo_for_gold_coin_content1=0x7f0600f3;
        public static final int share_sina_weibo_for_gold_coin_content2=0x7f0600f4;
        public static final int share_to=0x7f060116;
        public static final int share_to_sina_weibo=0x7f0600f5;
        public static final int shows_content=0x7f06012a;
        public static final int shows_count=0x7f06012b;
        public static final int shows_detail=0x7f060127;
        public static final int shows_place=0x7f060129;
        public static final int shows_time=0x7f060128;
        public static final int start=0x7f0601ca;
        public static final int stop=0x7f0601cb;
        public static final int text1=0x7f060331;
        public static final int text2=0x7f060332;
        public static final int text3=0x7f060333;
        public static final int text4=0x7f060334;
        public static final int text5=0x7f060335;
        public static final int text6=0x7f060336;
        public static final int text7=0x7f060337;
        public static final int text8=0x7f060338;
        public static final int time=0x7f06005d;
        public static final int to_be_vip=0x7f06001a;
        public static final int unfollow=0x7f06009d;
        public static final int unfollowing_failure=0x7f0600be;
        public static final int unfollowing_success=0x7f0600bd;

    }
}
