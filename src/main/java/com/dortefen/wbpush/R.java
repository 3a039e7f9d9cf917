package com.dortefen.wbpush;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 2130837881;
	}

	public static final class id {
		public static final int getui_big_bigtext_defaultView = 2131690008;
		public static final int getui_big_bigview_defaultView = 2131690007;
		public static final int getui_big_defaultView = 2131689999;
		public static final int getui_big_default_Content = 2131689998;
		public static final int getui_big_imageView_headsup = 2131689996;
		public static final int getui_big_imageView_headsup2 = 2131689991;
		public static final int getui_big_notification = 2131690003;
		public static final int getui_big_notification_content = 2131690006;
		public static final int getui_big_notification_date = 2131690001;
		public static final int getui_big_notification_icon = 2131690000;
		public static final int getui_big_notification_icon2 = 2131690002;
		public static final int getui_big_notification_title = 2131690004;
		public static final int getui_big_notification_title_center = 2131690005;
		public static final int getui_big_text_headsup = 2131689997;
		public static final int getui_bigview_banner = 2131689988;
		public static final int getui_bigview_expanded = 2131689987;
		public static final int getui_headsup_banner = 2131689990;
		public static final int getui_icon_headsup = 2131689992;
		public static final int getui_message_headsup = 2131689995;
		public static final int getui_notification_L = 2131690017;
		public static final int getui_notification_L_context = 2131690022;
		public static final int getui_notification_L_icon = 2131690010;
		public static final int getui_notification_L_line1 = 2131690014;
		public static final int getui_notification_L_line2 = 2131690018;
		public static final int getui_notification_L_line3 = 2131690021;
		public static final int getui_notification_L_right_icon = 2131690023;
		public static final int getui_notification_L_time = 2131690020;
		public static final int getui_notification__style2_title = 2131689981;
		public static final int getui_notification_bg = 2131689973;
		public static final int getui_notification_date = 2131689975;
		public static final int getui_notification_download_L = 2131690011;
		public static final int getui_notification_download_content = 2131689985;
		public static final int getui_notification_download_content_L = 2131690015;
		public static final int getui_notification_download_info_L = 2131690016;
		public static final int getui_notification_download_progressBar_L = 2131690013;
		public static final int getui_notification_download_progressbar = 2131689986;
		public static final int getui_notification_download_title_L = 2131690012;
		public static final int getui_notification_headsup = 2131689989;
		public static final int getui_notification_icon = 2131689974;
		public static final int getui_notification_icon2 = 2131689976;
		public static final int getui_notification_l_layout = 2131690009;
		public static final int getui_notification_style1 = 2131689977;
		public static final int getui_notification_style1_content = 2131689979;
		public static final int getui_notification_style1_title = 2131689978;
		public static final int getui_notification_style2 = 2131689980;
		public static final int getui_notification_style3 = 2131689982;
		public static final int getui_notification_style3_content = 2131689983;
		public static final int getui_notification_style4 = 2131689984;
		public static final int getui_notification_title_L = 2131690019;
		public static final int getui_root_view = 2131689972;
		public static final int getui_time_headsup = 2131689994;
		public static final int getui_title_headsup = 2131689993;
	}

	public static final class layout {
		public static final int getui_notification = 2130968721;
	}

	public static final class string {
		public static final int action_settings = 2131296324;
		public static final int hello_world = 2131296749;
		public static final int wpush_app_name = 2131297548;
		public static final int wpush_appid_empty = 2131297549;
		public static final int wpush_arrive_notification_message = 2131297550;
		public static final int wpush_authenticate_error = 2131297551;
		public static final int wpush_bind_alias_ok = 2131297552;
		public static final int wpush_bind_alias_uri = 2131297553;
		public static final int wpush_bind_token_uri = 2131297554;
		public static final int wpush_bind_user_id_deny = 2131297555;
		public static final int wpush_bind_user_id_ok = 2131297556;
		public static final int wpush_bind_user_uri = 2131297557;
		public static final int wpush_click_notification_message = 2131297558;
		public static final int wpush_current_env = 2131297559;
		public static final int wpush_get_device_id_uri = 2131297560;
		public static final int wpush_internal_error = 2131297561;
		public static final int wpush_key = 2131297562;
		public static final int wpush_live_report_uri = 2131297563;
		public static final int wpush_log = 2131297564;
		public static final int wpush_messageid_empty = 2131297565;
		public static final int wpush_msg_report_uri = 2131297566;
		public static final int wpush_network_error = 2131297567;
		public static final int wpush_no_location = 2131297568;
		public static final int wpush_official_env = 2131297569;
		public static final int wpush_pause_push = 2131297570;
		public static final int wpush_permission_deny = 2131297571;
		public static final int wpush_recv_passthrough_message = 2131297572;
		public static final int wpush_register_fail = 2131297573;
		public static final int wpush_register_push_ok = 2131297574;
		public static final int wpush_register_success = 2131297575;
		public static final int wpush_resume_push = 2131297576;
		public static final int wpush_sandbox_env = 2131297577;
		public static final int wpush_set_accept_time = 2131297578;
		public static final int wpush_set_accept_time_fail = 2131297579;
		public static final int wpush_set_accept_time_success = 2131297580;
		public static final int wpush_set_account = 2131297581;
		public static final int wpush_set_account_fail = 2131297582;
		public static final int wpush_set_account_success = 2131297583;
		public static final int wpush_set_alias = 2131297584;
		public static final int wpush_set_alias_fail = 2131297585;
		public static final int wpush_set_alias_success = 2131297586;
		public static final int wpush_set_env = 2131297587;
		public static final int wpush_settings = 2131297588;
		public static final int wpush_subscribe_topic = 2131297589;
		public static final int wpush_subscribe_topic_fail = 2131297590;
		public static final int wpush_subscribe_topic_success = 2131297591;
		public static final int wpush_unbinder = 2131297592;
		public static final int wpush_unset_account = 2131297593;
		public static final int wpush_unset_account_fail = 2131297594;
		public static final int wpush_unset_account_success = 2131297595;
		public static final int wpush_unset_alias = 2131297596;
		public static final int wpush_unset_alias_fail = 2131297597;
		public static final int wpush_unset_alias_success = 2131297598;
		public static final int wpush_unsubscribe_topic = 2131297599;
		public static final int wpush_unsubscribe_topic_fail = 2131297600;
		public static final int wpush_unsubscribe_topic_success = 2131297601;
		public static final int wpush_userid_empty = 2131297602;
		public static final int wpush_userid_had_binder = 2131297603;
	}
}
