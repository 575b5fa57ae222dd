/*
 * Holds integer identifiers for string resources, one public static field per string, and runs no
 * logic of its own. Calling code passes a field to an Android lookup such as
 * Context.getString(int) or Resources.getString(int) to get the text for the device's current
 * configuration. A lookup with an id the app's resources do not contain throws
 * Resources.NotFoundException. The 202 fields fall into three name-prefix groups: 16 adgain_, 34
 * anythink_ and 152 sdm_. Within the file the values rise in the same order as the names. Each
 * value is set by its initializer when the class is first loaded.
 */
package com.ad.taku.adgainadapter;

/**
 * Final with only a private constructor, so the class can be neither subclassed nor instantiated
 * and serves purely as a namespace for its static fields.
 */
public final class R$string {
    /**
     * Starts the adgain_ group, whose values run from 2131820574 to 2131820593. A field holds only
     * the identifier; the actual characters live in the packaged resources and are chosen per
     * locale at lookup time.
     */
    public static int adgain_ad = 2131820574;
    /**
     * Like every field here, this one is public and not final. That means it is not a compile-time
     * constant, so it cannot appear as a switch case label or an annotation argument, and callers
     * must compare with if/else instead. Any code can also overwrite it, and later reads then
     * return the overwritten number rather than the initializer's value.
     */
    public static int adgain_ad_desc = 2131820575;
    public static int adgain_ad_title = 2131820576;
    public static int adgain_back = 2131820577;
    public static int adgain_click_show = 2131820578;
    public static int adgain_close = 2131820579;
    public static int adgain_close_ad_cancel = 2131820580;
    public static int adgain_close_ad_message = 2131820581;
    public static int adgain_close_ad_ok = 2131820582;
    public static int adgain_close_ad_title = 2131820583;
    /**
     * The adgain_ ids are not contiguous. adgain_close_args is 2131820584, but the next field,
     * adgain_shake_see_detail, is 2131820589, a jump of 5 rather than 1. No code should reach a
     * neighbouring string by adding an offset to a field; each string must be referenced through
     * its own field.
     */
    public static int adgain_close_args = 2131820584;
    public static int adgain_shake_see_detail = 2131820589;
    public static int adgain_skip5 = 2131820590;
    public static int adgain_skip_ad_args = 2131820591;
    public static int adgain_skip_args1 = 2131820592;
    public static int adgain_skip_args2 = 2131820593;
    /**
     * The anythink_ group begins here and has 34 fields covering 2131820638 to 2131820671, one
     * apart with no gaps. Several of its names share a suffix with sdm_ names, such as
     * _web_load_fail_hint. The two prefixes still carry different ids, so changing only the prefix
     * in a reference selects a different resource entry.
     */
    public static int anythink_adx_sdk_check_tips_confirm = 2131820638;
    public static int anythink_adx_sdk_check_tips_miss_adapter = 2131820639;
    public static int anythink_adx_sdk_check_tips_miss_sdk = 2131820640;
    public static int anythink_adx_sdk_check_tips_title = 2131820641;
    public static int anythink_basead_ad_text = 2131820642;
    public static int anythink_basead_click_empty = 2131820643;
    public static int anythink_click_to_get_reward = 2131820644;
    public static int anythink_interstitial_text_loading_default = 2131820645;
    public static int anythink_interstitial_text_next_play = 2131820646;
    public static int anythink_location_allow = 2131820647;
    public static int anythink_location_ask_title = 2131820648;
    public static int anythink_location_deny = 2131820649;
    public static int anythink_myoffer_cta_install_now = 2131820650;
    public static int anythink_myoffer_cta_learn_more = 2131820651;
    public static int anythink_myoffer_intercept_web_file_download = 2131820652;
    public static int anythink_myoffer_panel_funtion = 2131820653;
    public static int anythink_myoffer_panel_permission = 2131820654;
    public static int anythink_myoffer_panel_privacy = 2131820655;
    public static int anythink_myoffer_panel_version = 2131820656;
    public static int anythink_myoffer_shake_full_title = 2131820657;
    public static int anythink_myoffer_shake_full_title_download_type = 2131820658;
    public static int anythink_myoffer_splash_skip_text = 2131820659;
    public static int anythink_reward_in_close = 2131820660;
    public static int anythink_reward_none_for_click = 2131820661;
    public static int anythink_splash_ad_container_error = 2131820662;
    public static int anythink_splash_mix_inter_will_close = 2131820663;
    public static int anythink_web_download_file_cancel = 2131820664;
    public static int anythink_web_download_file_confirm = 2131820665;
    public static int anythink_web_download_file_confirm_title = 2131820666;
    public static int anythink_web_land_page_dialog_stay = 2131820667;
    public static int anythink_web_land_page_dialog_title = 2131820668;
    public static int anythink_web_land_page_dialog_yes = 2131820669;
    public static int anythink_web_load_fail_hint = 2131820670;
    public static int anythink_web_load_fail_refresh = 2131820671;
    /**
     * The sdm_ group, the largest, begins here and spans 2131821264 to 2131821418. Its ids skip
     * from 2131821283 at sdm_cta_downloading to 2131821287 at sdm_location_allow. The same rule
     * against offset arithmetic therefore holds inside this group too.
     */
    public static int sdm_basead_ad_text = 2131821264;
    public static int sdm_basead_click_empty = 2131821265;
    public static int sdm_basead_click_fail = 2131821266;
    public static int sdm_btn_cancel = 2131821267;
    public static int sdm_btn_install = 2131821268;
    public static int sdm_btn_install_tip = 2131821269;
    public static int sdm_btn_open = 2131821270;
    public static int sdm_btn_open_tip = 2131821271;
    public static int sdm_confirm_dialog_application_desc = 2131821272;
    public static int sdm_confirm_dialog_application_permission = 2131821273;
    public static int sdm_confirm_dialog_download_now = 2131821274;
    public static int sdm_confirm_dialog_give_up = 2131821275;
    public static int sdm_confirm_dialog_install_give_up = 2131821276;
    public static int sdm_confirm_dialog_privacy_agreement = 2131821277;
    public static int sdm_confirm_dialog_publisher = 2131821278;
    public static int sdm_confirm_dialog_version = 2131821279;
    public static int sdm_cta_download_finished = 2131821280;
    public static int sdm_cta_download_installed = 2131821281;
    public static int sdm_cta_download_paused = 2131821282;
    public static int sdm_cta_downloading = 2131821283;
    /**
     * From here to the end of the group, the 132 fields run one apart from 2131821287 to
     * 2131821418 with no further gaps.
     */
    public static int sdm_location_allow = 2131821287;
    public static int sdm_location_ask_title = 2131821288;
    public static int sdm_location_deny = 2131821289;
    public static int sdm_myoffer_anim_reward_exit_confirm_continue = 2131821290;
    public static int sdm_myoffer_anim_reward_exit_confirm_msg = 2131821291;
    public static int sdm_myoffer_click_no_response = 2131821292;
    public static int sdm_myoffer_confirm_msg = 2131821293;
    public static int sdm_myoffer_continue = 2131821294;
    public static int sdm_myoffer_count_down_finish_rewarded = 2131821295;
    public static int sdm_myoffer_count_down_to_rewarded = 2131821296;
    public static int sdm_myoffer_cta_install_now = 2131821297;
    public static int sdm_myoffer_cta_learn_more = 2131821298;
    public static int sdm_myoffer_feedback_abnormal = 2131821299;
    public static int sdm_myoffer_feedback_black_white_screen = 2131821300;
    public static int sdm_myoffer_feedback_can_not_close = 2131821301;
    public static int sdm_myoffer_feedback_fraud_ads = 2131821302;
    public static int sdm_myoffer_feedback_hint = 2131821303;
    public static int sdm_myoffer_feedback_induce_click = 2131821304;
    public static int sdm_myoffer_feedback_not_interesting = 2131821305;
    public static int sdm_myoffer_feedback_plagiarism = 2131821306;
    public static int sdm_myoffer_feedback_report = 2131821307;
    public static int sdm_myoffer_feedback_submit = 2131821308;
    public static int sdm_myoffer_feedback_suggestion = 2131821309;
    public static int sdm_myoffer_feedback_text = 2131821310;
    public static int sdm_myoffer_feedback_video_freeze = 2131821311;
    public static int sdm_myoffer_feedback_violation_of_laws = 2131821312;
    public static int sdm_myoffer_feedback_vulgar_porn = 2131821313;
    /**
     * Fields sharing the sdm_myoffer_g2c_ prefix form the unbroken run 2131821314 to 2131821338
     * because the ids follow alphabetical order. A numbered twin such as
     * sdm_myoffer_g2c_slide_to_click2 (2131821338) is a separate resource from
     * sdm_myoffer_g2c_slide_to_click (2131821337), not a variant selected automatically.
     */
    public static int sdm_myoffer_g2c_chop_once_subtitle = 2131821314;
    public static int sdm_myoffer_g2c_chop_once_title = 2131821315;
    public static int sdm_myoffer_g2c_fuu_ori_hint = 2131821316;
    public static int sdm_myoffer_g2c_fuu_ori_hint_small = 2131821317;
    public static int sdm_myoffer_g2c_hint_text = 2131821318;
    public static int sdm_myoffer_g2c_inner_ct_cta = 2131821319;
    public static int sdm_myoffer_g2c_inner_ct_hint = 2131821320;
    public static int sdm_myoffer_g2c_inner_ct_subtitle = 2131821321;
    public static int sdm_myoffer_g2c_inner_ct_tile_end = 2131821322;
    public static int sdm_myoffer_g2c_inner_ct_tile_start = 2131821323;
    public static int sdm_myoffer_g2c_inner_ct_title = 2131821324;
    public static int sdm_myoffer_g2c_jump_confirm_hint_text1 = 2131821325;
    public static int sdm_myoffer_g2c_jump_confirm_hint_text2 = 2131821326;
    public static int sdm_myoffer_g2c_jump_confirm_ignore = 2131821327;
    public static int sdm_myoffer_g2c_lucky_bag_subtitle = 2131821328;
    public static int sdm_myoffer_g2c_lucky_bag_title = 2131821329;
    public static int sdm_myoffer_g2c_puzzle_v2_hint = 2131821330;
    public static int sdm_myoffer_g2c_puzzle_v2_subtitle = 2131821331;
    public static int sdm_myoffer_g2c_puzzle_v2_title = 2131821332;
    public static int sdm_myoffer_g2c_question_dialog_default_answer = 2131821333;
    public static int sdm_myoffer_g2c_question_dialog_hint = 2131821334;
    public static int sdm_myoffer_g2c_question_dialog_title = 2131821335;
    public static int sdm_myoffer_g2c_seek_to_click = 2131821336;
    public static int sdm_myoffer_g2c_slide_to_click = 2131821337;
    public static int sdm_myoffer_g2c_slide_to_click2 = 2131821338;
    public static int sdm_myoffer_give_up = 2131821339;
    /**
     * The sdm_myoffer_inctask_ entries occupy 2131821340 to 2131821352 and keep alphabetical order
     * within that range. For example, _cts_title at 2131821347 is directly followed by
     * _qa_default_wrong at 2131821348.
     */
    public static int sdm_myoffer_inctask_cts_completed = 2131821340;
    public static int sdm_myoffer_inctask_cts_completed_cta = 2131821341;
    public static int sdm_myoffer_inctask_cts_cta_text = 2131821342;
    public static int sdm_myoffer_inctask_cts_hint = 2131821343;
    public static int sdm_myoffer_inctask_cts_hint2 = 2131821344;
    public static int sdm_myoffer_inctask_cts_subtitle = 2131821345;
    public static int sdm_myoffer_inctask_cts_time = 2131821346;
    public static int sdm_myoffer_inctask_cts_title = 2131821347;
    public static int sdm_myoffer_inctask_qa_default_wrong = 2131821348;
    public static int sdm_myoffer_inctask_qa_subtitle = 2131821349;
    public static int sdm_myoffer_inctask_qa_title = 2131821350;
    public static int sdm_myoffer_inctask_qa_toast_right = 2131821351;
    public static int sdm_myoffer_inctask_qa_toast_wrong = 2131821352;
    public static int sdm_myoffer_intercept_web_file_download = 2131821353;
    public static int sdm_myoffer_minor_cta_text = 2131821354;
    public static int sdm_myoffer_next_step = 2131821355;
    public static int sdm_myoffer_panel_disclaimer = 2131821356;
    public static int sdm_myoffer_panel_funtion = 2131821357;
    public static int sdm_myoffer_panel_permission = 2131821358;
    public static int sdm_myoffer_panel_privacy = 2131821359;
    public static int sdm_myoffer_panel_version = 2131821360;
    public static int sdm_myoffer_red_packet_bless_text = 2131821361;
    public static int sdm_myoffer_red_packet_cta_text = 2131821362;
    public static int sdm_myoffer_red_packet_currency = 2131821363;
    public static int sdm_myoffer_red_packet_hint_link4_text = 2131821364;
    public static int sdm_myoffer_red_packet_hint_linkother_text = 2131821365;
    public static int sdm_myoffer_red_packet_title_text = 2131821366;
    public static int sdm_myoffer_reward_exit_confirm_continue = 2131821367;
    public static int sdm_myoffer_reward_exit_confirm_give_up = 2131821368;
    public static int sdm_myoffer_reward_exit_confirm_msg = 2131821369;
    public static int sdm_myoffer_reward_exit_tips_msg = 2131821370;
    public static int sdm_myoffer_reward_tips = 2131821371;
    public static int sdm_myoffer_reward_tips_rewarded = 2131821372;
    public static int sdm_myoffer_rp_second_endcard_title = 2131821373;
    public static int sdm_myoffer_rp_second_hint_link4_text = 2131821374;
    public static int sdm_myoffer_rp_second_hint_linkother_text = 2131821375;
    public static int sdm_myoffer_second_endcard_title = 2131821376;
    public static int sdm_myoffer_shake_desc = 2131821377;
    public static int sdm_myoffer_shake_full_title = 2131821378;
    public static int sdm_myoffer_shake_full_title_download_type = 2131821379;
    public static int sdm_myoffer_shake_simple_title = 2131821380;
    public static int sdm_myoffer_shake_simple_title2 = 2131821381;
    public static int sdm_myoffer_shake_title = 2131821382;
    public static int sdm_myoffer_slide_hint = 2131821383;
    public static int sdm_myoffer_special_note_cancel = 2131821384;
    public static int sdm_myoffer_special_note_delay_click = 2131821385;
    public static int sdm_myoffer_special_note_delay_click_simple = 2131821386;
    public static int sdm_myoffer_splash_asseblem_card_cta_text = 2131821387;
    public static int sdm_myoffer_splash_asseblem_card_title = 2131821388;
    public static int sdm_myoffer_splash_bottom_hint = 2131821389;
    public static int sdm_myoffer_splash_bottom_hint2 = 2131821390;
    public static int sdm_myoffer_splash_skip_text = 2131821391;
    public static int sdm_myoffer_sub_close_default_skip_text = 2131821392;
    public static int sdm_myoffer_sub_close_default_text = 2131821393;
    public static int sdm_myoffer_sub_close_default_title = 2131821394;
    public static int sdm_myoffer_tap_for_detail = 2131821395;
    public static int sdm_myoffer_tap_for_detail2 = 2131821396;
    public static int sdm_myoffer_video_paly_fail_tips = 2131821397;
    public static int sdm_myoffer_webview_reload = 2131821398;
    /**
     * The sdm_notification_ entries sit at 2131821399 to 2131821406. The _or_pause names are
     * distinct ids, 2131821404 and 2131821406, from their shorter counterparts, so each
     * notification state needs its own reference.
     */
    public static int sdm_notification_click_to_install = 2131821399;
    public static int sdm_notification_click_to_open = 2131821400;
    public static int sdm_notification_click_to_retry = 2131821401;
    public static int sdm_notification_continue_to_download = 2131821402;
    public static int sdm_notification_in_download = 2131821403;
    public static int sdm_notification_in_download_or_pause = 2131821404;
    public static int sdm_notification_waiting_for_download = 2131821405;
    public static int sdm_notification_waiting_for_download_or_pause = 2131821406;
    public static int sdm_sample_dialog_confirm = 2131821407;
    public static int sdm_sample_dialog_download_app = 2131821408;
    public static int sdm_sample_dialog_give_up = 2131821409;
    public static int sdm_sample_dialog_install_app = 2131821410;
    public static int sdm_web_download_file_cancel = 2131821411;
    public static int sdm_web_download_file_confirm = 2131821412;
    public static int sdm_web_download_file_confirm_title = 2131821413;
    public static int sdm_web_land_page_dialog_stay = 2131821414;
    public static int sdm_web_land_page_dialog_title = 2131821415;
    public static int sdm_web_land_page_dialog_yes = 2131821416;
    public static int sdm_web_load_fail_hint = 2131821417;
    public static int sdm_web_load_fail_refresh = 2131821418;

    /**
     * The private constructor blocks creating instances from outside the class. Its body is empty
     * because nothing here keeps per-instance state.
     */
    private R$string() {
    }
}
