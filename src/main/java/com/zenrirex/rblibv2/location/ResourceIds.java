/*
 * Holds a flat table of named int constants with no methods or state; callers read them directly
 * as static fields. Each is a static final int set from a literal, so Java treats it as a
 * compile-time constant and copies its value into every class that uses it. Changing a value here
 * therefore only reaches callers once they are recompiled.
 */
package com.zenrirex.rblibv2.location;

/**
 * The suppression covers every constant in the class, because a caller may reference only a few of
 * them.
 */
@SuppressWarnings("unused")
public final class ResourceIds
{
    /**
     * Values are distinct across the class but are not in name order, so ids must be compared by
     * equality and never derived from one another by arithmetic or by position in this list.
     */
    public static final int abc_action_bar_home_description = 0x7f060000;

    public static final int abc_action_bar_home_description_format = 0x7f060001;

    public static final int abc_action_bar_home_subtitle_description_format = 0x7f060002;

    public static final int abc_action_bar_up_description = 0x7f060003;

    public static final int abc_action_menu_overflow_description = 0x7f060004;

    public static final int abc_action_mode_done = 0x7f060005;

    public static final int abc_activity_chooser_view_see_all = 0x7f060006;

    public static final int abc_activitychooserview_choose_application = 0x7f060007;

    public static final int abc_capital_off = 0x7f060008;

    public static final int abc_capital_on = 0x7f060009;

    /**
     * These twelve font-family entries take a consecutive run of values well above the entries
     * around them, so alphabetical placement says nothing about numeric order.
     */
    public static final int abc_font_family_body_1_material = 0x7f060171;

    public static final int abc_font_family_body_2_material = 0x7f060172;

    public static final int abc_font_family_button_material = 0x7f060173;

    public static final int abc_font_family_caption_material = 0x7f060174;

    public static final int abc_font_family_display_1_material = 0x7f060175;

    public static final int abc_font_family_display_2_material = 0x7f060176;

    public static final int abc_font_family_display_3_material = 0x7f060177;

    public static final int abc_font_family_display_4_material = 0x7f060178;

    public static final int abc_font_family_headline_material = 0x7f060179;

    public static final int abc_font_family_menu_material = 0x7f06017a;

    public static final int abc_font_family_subhead_material = 0x7f06017b;

    public static final int abc_font_family_title_material = 0x7f06017c;

    /**
     * Numbering picks up right after abc_capital_on, so the other non-font entries form one
     * gapless run from the first constant through status_bar_notification_info_overflow.
     */
    public static final int abc_search_hint = 0x7f06000a;

    public static final int abc_searchview_description_clear = 0x7f06000b;

    public static final int abc_searchview_description_query = 0x7f06000c;

    public static final int abc_searchview_description_search = 0x7f06000d;

    public static final int abc_searchview_description_submit = 0x7f06000e;

    public static final int abc_searchview_description_voice = 0x7f06000f;

    public static final int abc_shareactionprovider_share_with = 0x7f060010;

    public static final int abc_shareactionprovider_share_with_application = 0x7f060011;

    public static final int abc_toolbar_collapse_description = 0x7f060012;

    public static final int common_google_play_services_enable_button = 0x7f060013;

    public static final int common_google_play_services_enable_text = 0x7f060014;

    public static final int common_google_play_services_enable_title = 0x7f060015;

    public static final int common_google_play_services_install_button = 0x7f060016;

    public static final int common_google_play_services_install_text_phone = 0x7f060017;

    public static final int common_google_play_services_install_text_tablet = 0x7f060018;

    public static final int common_google_play_services_install_title = 0x7f060019;

    public static final int common_google_play_services_notification_ticker = 0x7f06001a;

    public static final int common_google_play_services_unknown_issue = 0x7f06001b;

    public static final int common_google_play_services_unsupported_text = 0x7f06001c;

    public static final int common_google_play_services_unsupported_title = 0x7f06001d;

    public static final int common_google_play_services_update_button = 0x7f06001e;

    public static final int common_google_play_services_update_text = 0x7f06001f;

    public static final int common_google_play_services_update_title = 0x7f060020;

    public static final int common_google_play_services_updating_text = 0x7f060021;

    public static final int common_google_play_services_updating_title = 0x7f060022;

    public static final int common_google_play_services_wear_update_text = 0x7f060023;

    public static final int common_open_on_phone = 0x7f060024;

    public static final int common_signin_button_text = 0x7f060025;

    public static final int common_signin_button_text_long = 0x7f060026;

    /**
     * The three error entries are consecutive with each other but lie outside the low run, as do
     * the four no_apps_ entries below.
     */
    public static final int error = 0x7f060085;

    public static final int error_location_permission_denied = 0x7f060086;

    public static final int error_location_providers_disabled = 0x7f060087;

    public static final int market_not_supported_msg = 0x7f060190;

    public static final int market_not_supported_title = 0x7f060191;

    public static final int no_apps_call = 0x7f0600d7;

    public static final int no_apps_email = 0x7f0600d8;

    public static final int no_apps_map = 0x7f0600d9;

    public static final int no_apps_url = 0x7f0600da;

    /**
     * The two market_not_supported entries are adjacent, and this value skips one past them.
     */
    public static final int number_outside_limit = 0x7f060193;

    public static final int purchase_error = 0x7f0601ad;

    public static final int rblib_lorem = 0x7f0601ae;

    /**
     * Although it is listed near the end by name, this value closes the gapless low run that
     * starts at the first constant.
     */
    public static final int status_bar_notification_info_overflow = 0x7f060027;

    public static final int up = 0x7f0601b2;
}
