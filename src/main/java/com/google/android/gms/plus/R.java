package com.google.android.gms.plus;

public final class R {

	public static final class attr {
        public static final int circleCrop = 2130772203;
        public static final int imageAspectRatio = 2130772202;
        public static final int imageAspectRatioAdjust = 2130772201;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131623991;
        public static final int common_signin_btn_dark_text_default = 2131623993;
        public static final int common_signin_btn_dark_text_disabled = 2131623994;
        public static final int common_signin_btn_dark_text_focused = 2131623995;
        public static final int common_signin_btn_dark_text_pressed = 2131623996;
        public static final int common_signin_btn_default_background = 2131623997;
        public static final int common_signin_btn_light_text_default = 2131623998;
        public static final int common_signin_btn_light_text_disabled = 2131623999;
        public static final int common_signin_btn_light_text_focused = 2131624000;
        public static final int common_signin_btn_light_text_pressed = 2131624001;
        public static final int common_signin_btn_text_dark = 2131624146;
        public static final int common_signin_btn_text_light = 2131624147;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837630;
        public static final int common_ic_googleplayservices = 2130837631;
        public static final int common_signin_btn_icon_dark = 2130837632;
        public static final int common_signin_btn_icon_disabled_dark = 2130837633;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837634;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837635;
        public static final int common_signin_btn_icon_disabled_light = 2130837636;
        public static final int common_signin_btn_icon_focus_dark = 2130837637;
        public static final int common_signin_btn_icon_focus_light = 2130837638;
        public static final int common_signin_btn_icon_light = 2130837639;
        public static final int common_signin_btn_icon_normal_dark = 2130837640;
        public static final int common_signin_btn_icon_normal_light = 2130837641;
        public static final int common_signin_btn_icon_pressed_dark = 2130837642;
        public static final int common_signin_btn_icon_pressed_light = 2130837643;
        public static final int common_signin_btn_text_dark = 2130837644;
        public static final int common_signin_btn_text_disabled_dark = 2130837645;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837646;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837647;
        public static final int common_signin_btn_text_disabled_light = 2130837648;
        public static final int common_signin_btn_text_focus_dark = 2130837649;
        public static final int common_signin_btn_text_focus_light = 2130837650;
        public static final int common_signin_btn_text_light = 2130837651;
        public static final int common_signin_btn_text_normal_dark = 2130837652;
        public static final int common_signin_btn_text_normal_light = 2130837653;
        public static final int common_signin_btn_text_pressed_dark = 2130837654;
        public static final int common_signin_btn_text_pressed_light = 2130837655;
        public static final int ic_plusone_medium_off_client = 2130837721;
        public static final int ic_plusone_small_off_client = 2130837722;
        public static final int ic_plusone_standard_off_client = 2130837723;
        public static final int ic_plusone_tall_off_client = 2130837724;
    }

    public static final class id {
        public static final int wrap_content = 2131689513;
        public static final int normal = 2131689493;
        public static final int none = 2131689497;
        public static final int adjust_width = 2131689543;
        public static final int adjust_height = 2131689542;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558407;
    }

    public static final class raw {
    }

    public static final class string {
        public static final int common_android_wear_notification_needs_update_text = 2131230761;
        public static final int common_android_wear_update_text = 2131230762;
        public static final int common_android_wear_update_title = 2131230763;
        public static final int common_google_play_services_enable_button = 2131230764;
        public static final int common_google_play_services_enable_text = 2131230765;
        public static final int common_google_play_services_enable_title = 2131230766;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131230767;
        public static final int common_google_play_services_install_button = 2131230768;
        public static final int common_google_play_services_install_text_phone = 2131230769;
        public static final int common_google_play_services_install_text_tablet = 2131230770;
        public static final int common_google_play_services_install_title = 2131230771;
        public static final int common_google_play_services_invalid_account_text = 2131230772;
        public static final int common_google_play_services_invalid_account_title = 2131230773;
        public static final int common_google_play_services_needs_enabling_title = 2131230774;
        public static final int common_google_play_services_network_error_text = 2131230775;
        public static final int common_google_play_services_network_error_title = 2131230776;
        public static final int common_google_play_services_notification_needs_installation_title = 2131230777;
        public static final int common_google_play_services_notification_needs_update_title = 2131230778;
        public static final int common_google_play_services_notification_ticker = 2131230779;
        public static final int common_google_play_services_sign_in_failed_text = 2131230780;
        public static final int common_google_play_services_sign_in_failed_title = 2131230781;
        public static final int common_google_play_services_unknown_issue = 2131230782;
        public static final int common_google_play_services_unsupported_text = 2131230783;
        public static final int common_google_play_services_unsupported_title = 2131230784;
        public static final int common_google_play_services_update_button = 2131230785;
        public static final int common_google_play_services_update_text = 2131230786;
        public static final int common_google_play_services_update_title = 2131230787;
        public static final int common_open_on_phone = 2131230788;
        public static final int common_signin_button_text = 2131230789;
        public static final int common_signin_button_text_long = 2131230790;
        public static final int commono_google_play_services_api_unavailable_text = 2131230791;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130772201, 2130772202, 2130772203};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
