package com.raldenor.txsdk;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034769;
        public static final int purple_500 = 2131034770;
        public static final int purple_700 = 2131034771;
        public static final int teal_200 = 2131034811;
        public static final int teal_700 = 2131034812;
        public static final int tx_black = 2131034815;
        public static final int tx_purple_200 = 2131034816;
        public static final int tx_purple_500 = 2131034817;
        public static final int tx_purple_700 = 2131034818;
        public static final int tx_teal_200 = 2131034819;
        public static final int tx_teal_700 = 2131034820;
        public static final int tx_white = 2131034821;
        public static final int white = 2131034822;
        private color() {}
    }

    public static final class drawable {
        public static final int aaa = 2131165225;
        public static final int denglu_black = 2131165363;
        public static final int denglu_gray = 2131165364;
        public static final int denglu_orange = 2131165365;
        public static final int denglu_selector = 2131165366;
        public static final int ditu_01 = 2131165372;
        public static final int ditu_05 = 2131165373;
        public static final int hu_rotate_img = 2131165378;
        public static final int ic_launcher_background = 2131165384;
        public static final int ic_launcher_foreground = 2131165385;
        public static final int sekuai = 2131165476;
        public static final int textview_border = 2131165585;
        public static final int ty_xuanku_ditu_01 = 2131165588;
        private drawable() {}
    }

    public static final class id {
        public static final int FrameLayout1 = 2131230725;
        public static final int btn_agree_cancel = 2131230828;
        public static final int btn_agree_confirm = 2131230829;
        public static final int btn_permi_confirm = 2131230830;
        public static final int button = 2131230832;
        public static final int cb_agreeN_1 = 2131230840;
        public static final int cb_agreeN_2 = 2131230841;
        public static final int content = 2131230882;
        public static final int content_login = 2131230884;
        public static final int imageView3 = 2131230988;
        public static final int img_agreeN_back = 2131230989;
        public static final int img_agree_back = 2131230990;
        public static final int img_login_back = 2131230991;
        public static final int img_permi_back = 2131230993;
        public static final int login_nameTip_txt = 2131231030;
        public static final int login_name_ipt = 2131231031;
        public static final int login_pwTip_txt = 2131231032;
        public static final int login_pw_ipt = 2131231033;
        public static final int login_regist_txt = 2131231034;
        public static final int login_signin_btn = 2131231035;
        public static final int message = 2131231062;
        public static final int negativeTextView = 2131231108;
        public static final int positiveTextView = 2131231147;
        public static final int reg_Agree_cb = 2131231166;
        public static final int reg_accountTip_txt = 2131231167;
        public static final int reg_backLogin_txt = 2131231168;
        public static final int reg_hasAccount_txt = 2131231169;
        public static final int reg_name_ipt = 2131231170;
        public static final int reg_needRealName_txt = 2131231171;
        public static final int reg_pwTip_txt = 2131231172;
        public static final int reg_pw_ipt = 2131231173;
        public static final int reg_realNameTip_txt = 2131231174;
        public static final int reg_realName_ipt = 2131231175;
        public static final int reg_realNumTip_txt = 2131231176;
        public static final int reg_realNum_ipt = 2131231177;
        public static final int reg_regist_btn = 2131231178;
        public static final int reg_repeatTip_txt = 2131231179;
        public static final int reg_repeat_ipt = 2131231180;
        public static final int reg_xieyi1_txt = 2131231181;
        public static final int reg_xieyi2_txt = 2131231182;
        public static final int textView2 = 2131231289;
        public static final int textView3 = 2131231290;
        public static final int textView4 = 2131231291;
        public static final int textView6 = 2131231292;
        public static final int textView7 = 2131231293;
        public static final int textView_tmp1 = 2131231294;
        public static final int textView_tmp2 = 2131231295;
        public static final int textView_tmp3 = 2131231296;
        public static final int textView_tmp4 = 2131231297;
        public static final int textView_tmp5 = 2131231298;
        public static final int text_verify = 2131231302;
        public static final int title = 2131231312;
        public static final int txt_agreeN_content = 2131231454;
        public static final int txt_agreeN_content2 = 2131231455;
        public static final int txt_agreeN_title = 2131231456;
        public static final int txt_agreeN_title2 = 2131231457;
        public static final int txt_agreeN_title4 = 2131231458;
        public static final int txt_agree_cancelTxt = 2131231459;
        public static final int txt_agree_confirmTxt = 2131231460;
        public static final int txt_agree_content = 2131231461;
        public static final int txt_agree_title = 2131231462;
        public static final int txt_permi_confirmTxt = 2131231463;
        public static final int txt_permi_content = 2131231464;
        public static final int txt_permi_title = 2131231465;
        public static final int xieyi_back = 2131231495;
        public static final int xieyi_close_iv = 2131231496;
        public static final int xieyi_content_txt = 2131231497;
        public static final int xieyi_title_txt = 2131231498;
        private id() {}
    }

    public static final class layout {
        public static final int activity_crash_dialog = 2131427356;
        public static final int dialog_normal_layout = 2131427382;
        public static final int fragment_agree = 2131427383;
        public static final int fragment_agree_noble = 2131427384;
        public static final int fragment_login = 2131427385;
        public static final int fragment_permission = 2131427386;
        public static final int fragment_regist = 2131427387;
        public static final int fragment_xieyi = 2131427388;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;
        private mipmap() {}
    }

    public static final class string {
        public static final int apk_agreeN_agree = 2131755037;
        public static final int apk_agreeN_refuse = 2131755038;
        public static final int apk_agreeN_title = 2131755039;
        public static final int apk_agreeN_title2 = 2131755040;
        public static final int apk_agreeN_title3 = 2131755041;
        public static final int apk_agree_and = 2131755042;
        public static final int apk_agree_please = 2131755043;
        public static final int apk_agree_read = 2131755044;
        public static final int apk_agree_xiyi1 = 2131755045;
        public static final int apk_agree_xiyi2 = 2131755046;
        public static final int apk_agreement_check_1 = 2131755047;
        public static final int apk_agreement_check_2 = 2131755048;
        public static final int apk_agreement_force_tip = 2131755049;
        public static final int apk_agreement_tips_0 = 2131755050;
        public static final int apk_chat_err_0 = 2131755051;
        public static final int apk_chat_err_1 = 2131755052;
        public static final int apk_chat_err_2 = 2131755053;
        public static final int apk_chat_tips_0 = 2131755054;
        public static final int apk_exit_cancel = 2131755055;
        public static final int apk_exit_confirm = 2131755056;
        public static final int apk_exit_msg = 2131755057;
        public static final int apk_exit_title = 2131755058;
        public static final int apk_login_failed = 2131755059;
        public static final int apk_login_tips_0 = 2131755061;
        public static final int apk_login_tips_1 = 2131755062;
        public static final int apk_login_tips_2 = 2131755063;
        public static final int apk_login_young = 2131755064;
        public static final int apk_logout_tips_0 = 2131755065;
        public static final int apk_logout_tips_1 = 2131755066;
        public static final int apk_logout_tips_2 = 2131755067;
        public static final int apk_logout_tips_3 = 2131755068;
        public static final int apk_logout_tips_4 = 2131755069;
        public static final int apk_pay_err_0 = 2131755074;
        public static final int apk_pay_wait = 2131755075;
        public static final int apk_refuse2_msg = 2131755076;
        public static final int apk_refuse_cancel = 2131755077;
        public static final int apk_refuse_confirm = 2131755078;
        public static final int apk_refuse_msg = 2131755079;
        public static final int apk_refuse_title = 2131755080;
        public static final int apk_regist_success = 2131755081;
        public static final int apk_res_download_tips_0 = 2131755082;
        public static final int apk_res_download_tips_1 = 2131755083;
        public static final int apk_res_download_tips_2 = 2131755084;
        public static final int apk_res_download_tips_3 = 2131755085;
        public static final int apk_res_download_tips_4 = 2131755086;
        public static final int apk_run_err_0 = 2131755087;
        public static final int apk_run_err_1 = 2131755088;
        public static final int apk_run_tips_0 = 2131755089;
        public static final int apk_update_context_0 = 2131755090;
        public static final int apk_update_context_1 = 2131755091;
        public static final int apk_update_err_tips_0 = 2131755092;
        public static final int apk_update_err_tips_1 = 2131755093;
        public static final int apk_update_err_tips_3 = 2131755094;
        public static final int apk_update_err_tips_4 = 2131755095;
        public static final int apk_update_net_err_0 = 2131755096;
        public static final int apk_update_net_err_1 = 2131755097;
        public static final int apk_update_net_err_2 = 2131755098;
        public static final int apk_update_net_err_3 = 2131755099;
        public static final int apk_update_net_err_4 = 2131755100;
        public static final int apk_xieyi_agree_content = 2131755102;
        public static final int apk_xieyi_agree_link1 = 2131755103;
        public static final int apk_xieyi_agree_link2 = 2131755104;
        public static final int app_name = 2131755106;
        public static final int audio_time_max = 2131755108;
        public static final int change_wifi_tips_cancel = 2131755116;
        public static final int change_wifi_tips_confirm = 2131755117;
        public static final int change_wifi_tips_msg = 2131755118;
        public static final int change_wifi_tips_title = 2131755119;
        public static final int check_info_exit = 2131755123;
        public static final int check_info_message = 2131755124;
        public static final int check_info_setting = 2131755125;
        public static final int check_info_title = 2131755126;
        public static final int enter_game_step_1 = 2131755170;
        public static final int enter_game_step_2 = 2131755171;
        public static final int enter_game_step_3 = 2131755172;
        public static final int enter_game_step_4 = 2131755173;
        public static final int enter_game_step_5 = 2131755174;
        public static final int enter_game_step_6 = 2131755175;
        public static final int enter_game_step_7 = 2131755176;
        public static final int my_app_login = 2131755301;
        public static final int permission_iknow = 2131755310;
        public static final int permission_intro = 2131755311;
        public static final int permission_intro_phone = 2131755312;
        public static final int permission_intro_sdcard = 2131755313;
        public static final int permission_title = 2131755314;
        private string() {}
    }

    public static final class style {
        public static final int CustomDialog = 2131820828;
        public static final int MAgreementDialogTheme = 2131820829;
        public static final int MyLoginDialogTheme = 2131820864;
        public static final int Theme_RaldenorSDKLibrary = 2131821179;
        public static final int Theme_TxSample = 2131821180;
        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131951617;
        public static final int data_extraction_rules = 2131951619;
        private xml() {}
    }
}
