package com.zalverel.app;

public final class R {
    public static final class menu {
        public static final int context_menu=0x7f0d0000;
    }
    public static final class string {

        public static final int vip_photo_channel=0x7f060105;
        public static final int vip_user_only=0x7f060106;
        public static final int waps_download_app_for_gold_coin=0x7f0600f0;

		public static final int upomp_bypay_please = 0x7f06023e;
		public static final int upomp_bypay_sessionhint = 0x7f06023a;
		public static final int upomp_bypay_sendMac = 0x7f06023f;
		public static final int upomp_bypay_sixtotwelve = 0x7f060244;
		public static final int upomp_bypay_sixtotwenty = 0x7f060243;
		public static final int upomp_bypay_twotosixteen = 0x7f060245;
		public static final int upomp_bypay_secondmobilenum = 0x7f060247;
		public static final int upomp_bypay_thirdmobilenum = 0x7f060248;
		public static final int upomp_bypay_welcome = 0x7f060253;
		public static final int upomp_bypay_secondcardpsw = 0x7f060252;
		public static final int upomp_bypay_secondcardid = 0x7f060250;
		public static final int upomp_bypay_selectcard = 0x7f06024e;
		public static final int upomp_bypay_secondshortmessagesecuritycode = 0x7f06024d;
		public static final int upomp_bypay_selectdate = 0x7f060258;
		public static final int upomp_bypay_securityissue = 0x7f06025a;
		public static final int upomp_bypay_securityquestionanswer = 0x7f06025b;
		public static final int upomp_bypay_payamount = 0x7f06025d;
		public static final int upomp_bypay_yuan = 0x7f060278;
		
		public static final int upomp_bypay_payfail = 0x7f060277;
		
		public static final int upomp_bypay_updatelist = 0x7f060271;
		public static final int upomp_bypay_selectfail = 0x7f060270;
		public static final int upomp_bypay_selectsucceed = 0x7f06026f;
		public static final int upomp_bypay_prompt = 0x7f06026e;
		public static final int upomp_bypay_removecard = 0x7f06026a;
		public static final int upomp_bypay_returnlist = 0x7f060268;
		public static final int upomp_bypay_return = 0x7f060260;
		
		
		public static final int upomp_bypay_register = 0x7f06024a;
		public static final int upomp_bypay_username = 0x7f06024b;
		
		public static final int upomp_bypay_pay_it_secondcheckcode = 0x7f0602bf;
		public static final int upomp_bypay_pay_it_valueacrdcode = 0x7f0602be;
		public static final int upomp_bypay_pay_it_valueacrdnum = 0x7f0602bd;
		public static final int upomp_bypay_pay_it_valuecardpay = 0x7f0602b4;
		public static final int upomp_bypay_pay_it_expresspay = 0x7f0602b3;
		public static final int upomp_bypay_pay_it_preventfish = 0x7f0602b5;
		public static final int upomp_bypay_pay_it_previewdifferent = 0x7f0602b1;
		public static final int upomp_bypay_pay_it_valueacrdtype = 0x7f0602bb;
		public static final int upomp_bypay_pay_it_paycardnum = 0x7f0602b9;
		public static final int upomp_bypay_pay_it_other = 0x7f0602ba;
		public static final int upomp_bypay_pay_it_pleaseaddcard = 0x7f0602b8;
		public static final int upomp_bypay_pay_it_selectcard = 0x7f0602c7;
		public static final int upomp_bypay_pay_it_getlistfail = 0x7f0602c6;
		public static final int upomp_bypay_pay_it_macfail = 0x7f0602c5;
		public static final int upomp_bypay_pay_it_getmac = 0x7f0602c4;
		public static final int upomp_bypay_pay_it_inputtel = 0x7f0602c3;
		public static final int upomp_bypay_pay_it_securitycode = 0x7f0602b7;
		public static final int upomp_bypay_pay_it_defultcard = 0x7f0602c8;
		public static final int upomp_bypay_pay_it_yesornopay = 0x7f0602ca;
		public static final int upomp_bypay_pay_it_selectyy = 0x7f0602cc;
		public static final int upomp_bypay_pay_it_selectmm = 0x7f0602cb;
		public static final int upomp_bypay_pay_it_hint_normal = 0x7f0602cd;
		public static final int upomp_bypay_pay_it_hint_auth = 0x7f0602ce; 
		
		public static final int upomp_bypay_pay_it_hint_valuecard = 0x7f0602cf;
		
		// mainpay
		public static final int upomp_bypay_pay_main_merchantname = 0x7f0602d1;
		public static final int upomp_bypay_pay_main_tradeverify = 0x7f0602d0;
		public static final int upomp_bypay_pay_main_secondindentnum = 0x7f0602d2;
		public static final int upomp_bypay_pay_main_secondpayamount = 0x7f0602d3;
		public static final int upomp_bypay_pay_main_secondexchangetime = 0x7f0602d4;
		public static final int upomp_bypay_pay_main_moneytype = 0x7f0602d5;
		public static final int upomp_bypay_pay_main_tradetype = 0x7f0602d6;
		public static final int upomp_bypay_pay_main_immediatelypay = 0x7f0602d7;
		public static final int upomp_bypay_pay_main_cancelpay = 0x7f0602d8;
		public static final int upomp_bypay_pay_main_checkinfocarefully = 0x7f0602d9;
		
		// result
		public static final int upomp_bypay_pay_result_paysucceed = 0x7f0602de;
		public static final int upomp_bypay_pay_result_returnmerchant = 0x7f0602e0;
		public static final int upomp_bypay_pay_result_failinfo = 0x7f0602e1;
		
		public static final int upomp_bypay_pay_result_exchangetime = 0x7f0602dc;
		public static final int upomp_bypay_pay_result_indentnum = 0x7f0602db;
		public static final int upomp_bypay_pay_result_traderesult = 0x7f0602da;
		public static final int upomp_bypay_pay_result_tradeturnover = 0x7f0602df;
		public static final int upomp_bypay_pay_result_traderesult_maohao = 0x7f0602dd;
		// register
		public static final int upomp_bypay_register_email = 0x7f0602e5;
		public static final int upomp_bypay_registeractivity_register = 0x7f0602e2;
		public static final int upomp_bypay_register_makesurepassword = 0x7f0602e4;
		public static final int upomp_bypay_register_password = 0x7f0602e3;
		public static final int upomp_bypay_register_emailhint = 0x7f0602e6;
		public static final int upomp_bypay_register_setsecuritypromptquestion = 0x7f0602e7;
		public static final int upomp_bypay_register_customquestion = 0x7f0602e8;
		public static final int upomp_bypay_register_iagreewithuserdeal = 0x7f0602e9;
		public static final int upomp_bypay_registeractivity_yes = 0x7f0602ea;
		public static final int upomp_bypay_registeractivity_succeed = 0x7f0602eb;
		public static final int upomp_bypay_registeractivity_usernamerepeat = 0x7f0602ec;
		
		// splash
		public static final int upomp_bypay_splash_loading = 0x7f0602ed;
		public static final int upomp_bypay_splash_version = 0x7f0602ee;
		public static final int upomp_bypay_splash_info = 0x7f0602ef;
		
		// splash activity
		public static final int upomp_bypay_splashactivity_custom = 0x7f0602fb;
		public static final int upomp_bypay_splashactivity_pay = 0x7f0602fa;
		public static final int upomp_bypay_splashactivity_rmb = 0x7f0602f9;
		public static final int upomp_bypay_splashactivity_quit = 0x7f0602f8;
		public static final int upomp_bypay_splashactivity_initfail = 0x7f0602f7;
		
		// utils
		public static final int upomp_bypay_utils_inputusername = 0x7f0602fc;
		public static final int upomp_bypay_utils_inputusernamefail = 0x7f0602fd;
		public static final int upomp_bypay_utils_inputpsw = 0x7f0602fe;
		public static final int upomp_bypay_utils_inputpswinfo = 0x7f0602ff;
		public static final int upomp_bypay_utils_enterquit = 0x7f060300;
		public static final int upomp_bypay_utils_inputusernameinfo = 0x7f060303;
		
		
		public static final int upomp_bypay_utils_inputloginusername = 0x7f060301;
		public static final int upomp_bypay_utils_inputloginusernamefail = 0x7f060302;
		public static final int upomp_bypay_utils_inputloginpsw = 0x7f060304;
		public static final int upomp_bypay_utils_inputloginpswinfo = 0x7f060305;
		public static final int upomp_bypay_utils_inputpswfail= 0x7f060306;
		
		public static final int upomp_bypay_utils_inputenterpsw = 0x7f060307;
		
		public static final int upomp_bypay_utils_twopswfail= 0x7f060308;
		public static final int upomp_bypay_utils_twonewpswfail= 0x7f060309;
		public static final int upomp_bypay_utils_inputnewpsw= 0x7f06030a;
		public static final int upomp_bypay_utils_inputnewpswfail= 0x7f06030b;
		
		public static final int upomp_bypay_utils_inputenternewpsw= 0x7f06030c;
		public static final int upomp_bypay_utils_inputtel= 0x7f06030d;
		public static final int upomp_bypay_utils_inputtelfail= 0x7f06030e;
		
		public static final int upomp_bypay_utils_inputnewtel= 0x7f06030f;
		public static final int upomp_bypay_utils_inputnewtelfail= 0x7f060310;
		public static final int upomp_bypay_utils_inputmac= 0x7f060311;
		public static final int upomp_bypay_utils_inputmacfail= 0x7f060312;
		
		public static final int upomp_bypay_utils_inputwebvalidcode= 0x7f060313;
		public static final int upomp_bypay_utils_inputwebvalidcodefail= 0x7f060314;
		public static final int upomp_bypay_utils_inputemail= 0x7f060315;
		public static final int upomp_bypay_utils_inputemailfail= 0x7f060316;
		
		public static final int upomp_bypay_utils_welcome= 0x7f060317;
		public static final int upomp_bypay_utils_welcomefail= 0x7f060318;
		
		public static final int upomp_bypay_utils_question= 0x7f060319;
		public static final int upomp_bypay_utils_questionfail= 0x7f06031a;
		
		public static final int upomp_bypay_utils_myquestion= 0x7f06031b;
		public static final int upomp_bypay_utils_myquestionfail= 0x7f06031c;
		public static final int upomp_bypay_utils_questionresult= 0x7f06031d;
		public static final int upomp_bypay_utils_questionresultfail= 0x7f06031e;
		
		public static final int upomp_bypay_utils_cardid= 0x7f06031f;
		public static final int upomp_bypay_utils_cardidfail= 0x7f060320;
		public static final int upomp_bypay_utils_cardpsw= 0x7f060321;
		
		public static final int upomp_bypay_utils_cardpswfail= 0x7f060322;
		public static final int upomp_bypay_utils_cvn2= 0x7f060327;
		public static final int upomp_bypay_utils_cvn2fail= 0x7f060328;
		
		public static final int upomp_bypay_utils_valuecardid= 0x7f060323;
		public static final int upomp_bypay_utils_valuecardidfail= 0x7f060324;
		public static final int upomp_bypay_utils_valuecardpsw= 0x7f060325;
		public static final int upomp_bypay_utils_valuecardpswfail= 0x7f060326;
		
		// hint
		public static final int upomp_bypay_utils_inputpsw_hint= 0x7f06032e;
		public static final int upomp_bypay_utils_inputenterpsw_hint= 0x7f060330;
		public static final int upomp_bypay_utils_inputnewpsw_hint= 0x7f06032c;
		public static final int upomp_bypay_utils_inputenternewpsw_hint= 0x7f06032d;
		public static final int upomp_bypay_utils_valuecardpsw_hint= 0x7f06032f;
		
		public static final int upomp_bypay_utils_cardpsw_hint= 0x7f060329;
		public static final int upomp_bypay_utils_cvn2_hint= 0x7f06032a;

		public static final int zone=0x7f060078;
		public static final int zone_album=0x7f060026;
		public static final int zone_avatar_label=0x7f060183;
		public static final int zone_avatar_label_desc1=0x7f060185;
		public static final int zone_avatar_label_desc2=0x7f060186;
		public static final int zone_avatar_label_desc3=0x7f060187;
		public static final int zone_avatar_label_title=0x7f060184;
		public static final int zone_avatar_btn_camera=0x7f060188;
		public static final int zone_avatar_btn_gallery=0x7f060189;
		public static final int zone_avatar_btn_finish=0x7f06018a;
		public static final int zone_url_sina=0x7f060180;
		public static final int zone_url_qq=0x7f060181;
		public static final int zone_url_renren=0x7f060182;
		public static final int zone_dialog_view_open_title=0x7f06017c;
		public static final int zone_dialog_view_open_sina=0x7f06017d;
		public static final int zone_dialog_view_open_qq=0x7f06017e;
		public static final int zone_dialog_view_open_renren=0x7f06017f;
		public static final int zone_btn_label_qq=0x7f06009a;
		public static final int zone_dialog_qq_title=0x7f060198;
		public static final int zone_dialog_qq_content=0x7f060199;
		public static final int zone_dialog_qq_content_two=0x7f06019a;
		public static final int zone_dialog_qq_ok=0x7f06019b;
		public static final int zone_dialog_qq_empty=0x7f06019c;
		public static final int zone_dialog_friend_title=0x7f06019d;
		public static final int zone_dialog_friend_content=0x7f06019e;
		public static final int zone_dialog_friend_ok=0x7f06019f;
		public static final int zone_dialog_friend_buy=0x7f0601a0;
		public static final int zone_format_id=0x7f06013a;
		public static final int zone_format_age=0x7f06013b;
		public static final int zone_format_coin=0x7f06013c;
		public static final int zone_default_birthday=0x7f06013d;
		public static final int zone_default_signature=0x7f06013e;
		public static final int zone_label_buzz=0x7f06013f;
		public static final int zone_label_fans=0x7f060140;
		public static final int zone_label_gift=0x7f060141;
		public static final int zone_label_edit=0x7f060142;
		public static final int zone_more_add_blacklist=0x7f060134;
		public static final int zone_more_remove_blacklist=0x7f060135;
		public static final int zone_more_report=0x7f060136;
		public static final int zone_profile_label=0x7f060143;
		public static final int zone_profile_label_edit=0x7f060144;
		public static final int zone_profile_label_submit=0x7f060145;
		public static final int zone_profile_label_account=0x7f060146;
		public static final int zone_profile_label_email=0x7f060147;
		public static final int zone_profile_label_name=0x7f060148;
		public static final int zone_profile_label_gender=0x7f060149;
		public static final int zone_profile_label_intro=0x7f06014a;
		public static final int zone_profile_label_more=0x7f06014b;
		public static final int zone_profile_label_birthday=0x7f06014c;
		public static final int zone_profile_label_job=0x7f06014d;
		public static final int zone_profile_label_interest=0x7f06014e;
		public static final int zone_profile_btn_next=0x7f06014f;
		public static final int zone_label_purpose=0x7f060150;
		public static final int zone_label_profile=0x7f060151;
		public static final int zone_label_profile_colon=0x7f060153;
		public static final int zone_label_profile_id=0x7f060154;
		public static final int zone_label_profile_email=0x7f060155;
		public static final int zone_label_profile_name=0x7f060156;
		public static final int zone_label_profile_gender=0x7f060157;
		public static final int zone_label_profile_birthday=0x7f060158;
		public static final int zone_label_profile_city=0x7f060159;
		public static final int zone_label_profile_marital_status=0x7f06015a;
		public static final int zone_label_profile_height=0x7f06015b;
		public static final int zone_label_profile_body_type=0x7f06015c;
		public static final int zone_label_profile_education=0x7f06015d;
		public static final int zone_label_profile_job=0x7f06015e;
		public static final int zone_label_profile_sex_attitude=0x7f06015f;
		public static final int zone_label_yourword=0x7f060152;
		public static final int zone_label_profile_contact_qq=0x7f06016d;
		public static final int zone_label_profile_contact_mobile=0x7f06016e;
		public static final int zone_label_profile_contact_help=0x7f06016f;
		public static final int zone_label_profile_setting=0x7f060170;
		public static final int zone_label_profile_setting_update=0x7f060171;
		public static final int zone_label_profile_setting_basic=0x7f060172;
		public static final int zone_label_profile_setting_contact=0x7f060173;
		public static final int zone_label_profile_setting_purpose=0x7f060174;
		public static final int zone_label_profile_setting_purpose_help=0x7f060175;
		public static final int zone_label_profile_setting_friend_condition=0x7f060176;
		public static final int zone_label_profile_setting_introduce=0x7f060177;
		public static final int zone_label_profile_setting_introduce_help=0x7f060178;
		public static final int zone_label_profile_setting_date=0x7f060179;
		public static final int zone_label_profile_setting_sexes=0x7f06017a;
		public static final int zone_label_profile_setting_interest=0x7f06017b;
		public static final int zone_label_date=0x7f060160;
		public static final int zone_label_date_activity=0x7f060161;
		public static final int zone_label_date_action=0x7f060162;
		public static final int zone_label_date_time=0x7f060163;
		public static final int zone_label_date_area=0x7f060164;
		public static final int zone_label_date_travel=0x7f060165;
		public static final int zone_label_sexes=0x7f060166;
		public static final int zone_label_sexes_living=0x7f060167;
		public static final int zone_label_sexes_evaluate=0x7f060168;
		public static final int zone_label_sexes_experience=0x7f060169;
		public static final int zone_label_sexes_intimacy=0x7f06016a;
		public static final int zone_label_sexes_love_relation=0x7f06016b;
		public static final int zone_label_sexes_intimacy_relation=0x7f06016c;
		public static final int vip=0x7f060018;
		public static final int vip_tips=0x7f06001b;
		public static final int vip_type_1=0x7f06001c;
		public static final int vip_type_2=0x7f06001d;
		public static final int vip_type_1_time=0x7f060022;
		public static final int vip_type_2_time=0x7f060023;
		public static final int vip_type_1_fee=0x7f060024;
		public static final int vip_type_2_fee=0x7f060025;
		public static final int xlistview_footer_hint_normal=0x7f06008b;
		public static final int xlistview_footer_hint_ready=0x7f06008c;
		public static final int xlistview_header_hint_loading=0x7f060089;
		public static final int xlistview_header_hint_normal=0x7f060087;
		public static final int xlistview_header_hint_ready=0x7f060088;
		public static final int xlistview_header_last_time=0x7f06008a;
		public static final int weibo_detail=0x7f060057;
		public static final int whose_fans=0x7f0600c0;
		public static final int wink=0x7f06009b;
		public static final int wink_failure=0x7f0600ba;
		public static final int wink_success=0x7f0600b9;
		public static final int xtuijian=0x7f0601d9;
		public static final int youmi_download_app_for_gold_coin=0x7f0600ed;
		public static final int your_current_gold_coins=0x7f0600eb;
    }
}
