package com.myapp.support.sdk.ext.um;

public final class R {

    public static final class color {
        public static final int excode_alert_dialog_bottom_background = 2131034161;
        public static final int excode_alert_dialog_button_text_color = 2131034162;
        public static final int excode_alert_dialog_dialogbackground = 2131034163;
        public static final int excode_alert_dialog_msg_background = 2131034164;
        public static final int excode_alert_dialog_msg_text_color = 2131034165;
        public static final int excode_alert_dialog_title_background = 2131034166;
        public static final int excode_alert_dialog_title_text_color = 2131034167;

        private color() {
        }
    }

    public static final class dimen {
        public static final int excode_alert_dialog_button_text_padding = 2131099735;
        public static final int excode_alert_dialog_button_text_size = 2131099736;
        public static final int excode_alert_dialog_button_text_size_2 = 2131099737;
        public static final int excode_alert_dialog_msg_text_padding = 2131099738;
        public static final int excode_alert_dialog_msg_text_size = 2131099739;
        public static final int excode_alert_dialog_title_text_size = 2131099740;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int _failure = 2131165186;
        public static final int _help_b_email = 2131165187;
        public static final int _help_b_qq = 2131165188;
        public static final int _help_b_tel = 2131165189;
        public static final int _help_diban = 2131165190;
        public static final int _help_fanhui = 2131165191;
        public static final int _help_x = 2131165192;
        public static final int _progress_dialog_background = 2131165193;
        public static final int _protocol_shape_bg = 2131165194;
        public static final int _round_spinner_fade = 2131165195;
        public static final int _round_spinner_fade_00 = 2131165196;
        public static final int _round_spinner_fade_01 = 2131165197;
        public static final int _round_spinner_fade_02 = 2131165198;
        public static final int _round_spinner_fade_03 = 2131165199;
        public static final int _round_spinner_fade_04 = 2131165200;
        public static final int _round_spinner_fade_05 = 2131165201;
        public static final int _round_spinner_fade_06 = 2131165202;
        public static final int _round_spinner_fade_07 = 2131165203;
        public static final int _success = 2131165204;
        public static final int excode_btn = 2131165301;
        public static final int excode_dialog_center_2 = 2131165302;
        public static final int excode_dialog_new_bottom = 2131165303;
        public static final int excode_dialog_new_top = 2131165304;

        private drawable() {
        }
    }

    public static final class id {
        public static final int _about_content = 2131230730;
        public static final int _about_help_content = 2131230731;
        public static final int _about_help_listview = 2131230732;
        public static final int _excode_button_left = 2131230735;
        public static final int _excode_button_right = 2131230736;
        public static final int _excode_content = 2131230737;
        public static final int _excode_content_1 = 2131230738;
        public static final int _excode_editText = 2131230739;
        public static final int _excode_msg = 2131230740;
        public static final int _excode_title = 2131230741;
        public static final int _help_cancel_btn = 2131230742;
        public static final int _help_close_btn = 2131230743;
        public static final int _help_content_ll = 2131230744;
        public static final int _help_inside_ll = 2131230745;
        public static final int _help_listitem_tl = 2131230746;
        public static final int _help_listitem_tv = 2131230747;
        public static final int _help_listview = 2131230748;
        public static final int _help_middle_rl = 2131230749;
        public static final int _help_rl = 2131230750;
        public static final int _help_top_rl = 2131230751;
        public static final int _help_top_rll = 2131230752;
        public static final int _input_editText = 2131230753;
        public static final int _login_content = 2131230754;
        public static final int _privacy_back_btn = 2131230755;
        public static final int _privacy_fl = 2131230756;
        public static final int _privacy_ll = 2131230757;
        public static final int _privacy_rl = 2131230758;
        public static final int _privacy_wv = 2131230759;
        public static final int _progress_dialog_message = 2131230760;
        public static final int _progress_dialog_spinner = 2131230761;
        public static final int _protocol_content = 2131230762;
        public static final int _protocol_content_1 = 2131230763;
        public static final int _protocol_content_2 = 2131230764;
        public static final int _signup_content = 2131230765;
        public static final int about_content1 = 2131230766;
        public static final int about_content2 = 2131230767;
        public static final int about_title = 2131230768;
        public static final int btn_about_confirm = 2131230856;
        public static final int btn_input_confirm = 2131230858;
        public static final int btn_login_cancel = 2131230859;
        public static final int btn_login_close = 2131230860;
        public static final int btn_login_confirm = 2131230861;
        public static final int btn_protocol_agree = 2131230862;
        public static final int btn_protocol_cancel = 2131230863;
        public static final int btn_protocol_confirm = 2131230864;
        public static final int btn_protocol_disagree = 2131230865;
        public static final int btn_signup_cancel = 2131230866;
        public static final int btn_signup_close = 2131230867;
        public static final int btn_signup_confirm = 2131230868;
        public static final int excode = 2131230929;
        public static final int excode_alert_dialog_button_left = 2131230930;
        public static final int excode_alert_dialog_button_right = 2131230931;
        public static final int excode_alert_dialog_msg = 2131230932;
        public static final int excode_alert_dialog_title = 2131230933;
        public static final int login_check = 2131231680;
        public static final int login_check_rl = 2131231681;
        public static final int login_content = 2131231682;
        public static final int login_password = 2131231683;
        public static final int login_title = 2131231684;
        public static final int login_username = 2131231685;
        public static final int protocol_content = 2131231720;
        public static final int protocol_title = 2131231721;
        public static final int signup_check = 2131231760;
        public static final int signup_check_rl = 2131231761;
        public static final int signup_content = 2131231762;
        public static final int signup_password = 2131231763;
        public static final int signup_password2 = 2131231764;
        public static final int signup_title = 2131231765;
        public static final int signup_username = 2131231766;

        private id() {
        }
    }

    public static final class layout {
        public static final int _about_activity = 2131427328;
        public static final int _about_activity_land = 2131427329;
        public static final int _dialog_progress = 2131427333;
        public static final int _excode_activity = 2131427334;
        public static final int _excode_activity_land = 2131427335;
        public static final int _help_activity = 2131427336;
        public static final int _help_listview_item = 2131427337;
        public static final int _input_activity = 2131427338;
        public static final int _login_activity = 2131427339;
        public static final int _login_activity_land = 2131427340;
        public static final int _privacy_activity = 2131427341;
        public static final int _protocol_activity = 2131427342;
        public static final int _protocol_activity_land = 2131427343;
        public static final int excode_dialog = 2131427373;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623963;
        public static final int check_checking = 2131623964;
        public static final int check_network_error = 2131623965;
        public static final int check_service_error = 2131623966;
        public static final int excode_cancel = 2131623967;
        public static final int excode_checking = 2131623968;
        public static final int excode_length_error = 2131623969;
        public static final int excode_msg = 2131623970;
        public static final int excode_network_error = 2131623971;
        public static final int excode_ok = 2131623972;
        public static final int excode_service_error = 2131623973;
        public static final int excode_title = 2131623974;
        public static final int login_cancel = 2131624018;
        public static final int login_check_privacy = 2131624019;
        public static final int login_checking = 2131624020;
        public static final int login_error = 2131624021;
        public static final int login_failed = 2131624022;
        public static final int login_msg = 2131624023;
        public static final int login_network_error = 2131624024;
        public static final int login_ok = 2131624025;
        public static final int login_password_notmatch = 2131624026;
        public static final int login_password_tooshort = 2131624027;
        public static final int login_service_error = 2131624028;
        public static final int login_title = 2131624029;
        public static final int login_username_tooshort = 2131624030;
        public static final int signup_failed = 2131624032;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogTheme = 2131689643;

        private style() {
        }
    }

    private R() {
    }
}
