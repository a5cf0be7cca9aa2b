package com.caldelio.shxb;

public final class R {
    private R() {}


    public static final class color {
        private color() {}


        public static final int black                                                           = 2131034145;

        public static final int purple_200                                                      = 2131034769;

        public static final int purple_500                                                      = 2131034770;

        public static final int purple_700                                                      = 2131034771;

        public static final int teal_200                                                        = 2131034811;

        public static final int teal_700                                                        = 2131034812;

        public static final int white                                                           = 2131034822;

    }


    public static final class dimen {
        private dimen() {}


        public static final int fab_margin                                                      = 2131099810;

    }


    public static final class drawable {
        private drawable() {}


        public static final int ageicon                                                         = 2131165305;

        public static final int area_bg                                                         = 2131165306;

        public static final int bg                                                              = 2131165309;

        public static final int btnselect                                                       = 2131165318;

        public static final int checkbox_01                                                     = 2131165319;

        public static final int denglu                                                          = 2131165362;

        public static final int facebook_btn_login                                              = 2131165374;

        public static final int goolge_btn_login                                                = 2131165377;

        public static final int hu_rotate_img                                                   = 2131165378;

        public static final int ic_launcher                                                     = 2131165383;

        public static final int ic_launcher_background                                          = 2131165384;

        public static final int ic_launcher_foreground                                          = 2131165385;

        public static final int login_bg                                                        = 2131165394;

        public static final int login_logo                                                      = 2131165395;

        public static final int splash                                                          = 2131165582;

        public static final int splash_p                                                        = 2131165583;

        public static final int textview_border                                                 = 2131165585;

    }


    public static final class id {
        private id() {}


        public static final int frag_container                                                  = 2131230955;

        public static final int fragmeLayout                                                    = 2131230956;

        public static final int imageView                                                       = 2131230986;

        public static final int imageView2                                                      = 2131230987;

        public static final int img_main_age                                                    = 2131230992;

        public static final int loginBtn                                                        = 2131231029;

        public static final int mylayout                                                        = 2131231097;

        public static final int txUpdate                                                        = 2131231453;

        public static final int updateProgress                                                  = 2131231473;

        public static final int videoView                                                       = 2131231476;

    }


    public static final class layout {
        private layout() {}


        public static final int activity_main                                                   = 2131427357;

        public static final int activity_splash                                                 = 2131427358;

    }


    public static final class mipmap {
        private mipmap() {}


        public static final int ic_launcher                                                     = 2131558400;

        public static final int ic_launcher_round                                               = 2131558401;

    }


    public static final class string {
        private string() {}


        public static final int af_dev_key                                                      = 2131755035;

        public static final int apk_login_failed                                                = 2131755059;

        public static final int apk_pay_err_0                                                   = 2131755074;

        public static final int apk_upload_err_0                                                = 2131755101;

        public static final int app_mark                                                        = 2131755105;

        public static final int app_name                                                        = 2131755106;

        public static final int bugly_app_id                                                    = 2131755115;

        public static final int default_web_client_id                                           = 2131755169;

        public static final int facebook_app_id                                                 = 2131755182;

        public static final int facebook_app_name                                               = 2131755183;

        public static final int facebook_authorities                                            = 2131755184;

        public static final int facebook_client_token                                           = 2131755185;

        public static final int facebook_placement_id                                           = 2131755186;

        public static final int facebook_reward                                                 = 2131755187;

        public static final int facebook_user_id                                                = 2131755188;

        public static final int fb_login_protocol_scheme                                        = 2131755189;

        public static final int gcm_defaultSenderId                                             = 2131755190;

        public static final int google_api_key                                                  = 2131755191;

        public static final int google_app_id                                                   = 2131755192;

        public static final int google_crash_reporting_api_key                                  = 2131755193;

        public static final int google_storage_bucket                                           = 2131755194;

        public static final int google_unit_id                                                  = 2131755195;

        public static final int kochava_app_guid                                                = 2131755200;

        public static final int mintergral_appid                                                = 2131755235;

        public static final int mintergral_appkey                                               = 2131755236;

        public static final int mintergral_placement_id                                         = 2131755237;

        public static final int mintergral_unit_id                                              = 2131755238;

        public static final int name                                                            = 2131755302;

        public static final int project_id                                                      = 2131755315;

        public static final int turing_channel                                                  = 2131755661;

        public static final int turing_pid                                                      = 2131755662;

    }


    public static final class style {
        private style() {}


        public static final int Theme_Proj_fr_turing                                            = 2131821177;

        public static final int Theme_Smjz_jgg                                                  = 2131821178;

    }


    public static final class xml {
        private xml() {}


        public static final int backup_rules                                                    = 2131951617;

        public static final int data_extraction_rules                                           = 2131951619;

    }

}
