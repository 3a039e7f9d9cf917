/*
 * Groups Android resource ids by type into nested classes of public static final int constants,
 * which callers pass to lookups such as Resources.getString, findViewById or
 * ContextCompat.getColor. Every field in a nested class carries the support annotation for that
 * class's resource type, so lint can flag an id handed to a parameter that expects a different
 * type. All values follow the usual 0xPPTTEEEE resource id layout, with package byte 0x7f and one
 * type byte per nested class. The fields are constant variables, so javac copies their values into
 * callers: a changed value only reaches callers that are recompiled, and nothing checks that an id
 * exists until a lookup runs.
 */
package com.dortefen.bangbang.uicomponents;

import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * ui组件库中各类资源id的常量，按资源类型分到各个内部类中
 */
public final class UiComponentIds {

    /**
     * 字符串类型的id
     */
    public static final class StringIds {
        /**
         * String ids share type byte 0x0b and take entries 0x0000 through 0x001c without a gap, in
         * the same order as their names, 29 ids in all. car_detail_all_kind breaks down as package
         * byte 0x7f, type byte 0x0b, entry 0x0000. An id only resolves against a Resources object
         * that has a string at that number: Resources.getString and getText throw
         * Resources.NotFoundException otherwise, and TextView.setText(int) resolves the id through
         * the same kind of lookup.
         */
        @StringRes
        public static final int car_detail_all_kind = 0x7f0b0000;
        /**
         * The four common_notification_* ids (0x0001 to 0x0004) are neighbours only by value;
         * nothing in this class groups them, so code that steps from
         * common_notification_client_recommend by adding 1 to 3 depends on every value staying
         * exactly as written.
         */
        @StringRes
        public static final int common_notification_client_recommend = 0x7f0b0001;
        @StringRes
        public static final int common_notification_footprint = 0x7f0b0002;
        @StringRes
        public static final int common_notification_message = 0x7f0b0003;
        @StringRes
        public static final int common_notification_no_picture = 0x7f0b0004;
        @StringRes
        public static final int folder_all_images = 0x7f0b0005;
        @StringRes
        public static final int head_bar_back_button_text = 0x7f0b0006;
        /**
         * Context.getString resolves against that context's current configuration, so the language
         * of the text returned for these ids follows the locale of the context used, and a context
         * kept from before a configuration change can still give the old text.
         */
        @StringRes
        public static final int listview_header_hint_normal = 0x7f0b0007;
        @StringRes
        public static final int listview_header_hint_release = 0x7f0b0008;
        @StringRes
        public static final int listview_header_last_time = 0x7f0b0009;
        @StringRes
        public static final int listview_loading = 0x7f0b000a;
        /**
         * Each constant is a plain int, so it converts silently wherever an int or Object is
         * accepted: String.valueOf(manage) gives the digits 2131427339, which is 0x7f0b000b in
         * decimal, not the text behind the id. The 0x7f top byte keeps every value in this file
         * positive and below Integer.MAX_VALUE, so signed comparisons and sorting of these ids
         * behave as the hex suggests.
         */
        @StringRes
        public static final int manage = 0x7f0b000b;
        @StringRes
        public static final int my = 0x7f0b000c;
        @StringRes
        public static final int nomore_loading = 0x7f0b000d;
        @StringRes
        public static final int pull_down_refresh_complete_label = 0x7f0b000e;
        /**
         * The three from_bottom labels (0x000f to 0x0011) and the plain pull, refreshing and
         * release labels (0x0012 to 0x0014) are distinct ids, as are
         * pull_down_refresh_complete_label (0x000e) and pull_up_refresh_complete_label (0x0015).
         * Swapping one for its counterpart changes which text a lookup returns, with no error to
         * reveal it.
         */
        @StringRes
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0b000f;
        @StringRes
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0b0010;
        @StringRes
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0b0011;
        @StringRes
        public static final int pull_to_refresh_pull_label = 0x7f0b0012;
        @StringRes
        public static final int pull_to_refresh_refreshing_label = 0x7f0b0013;
        @StringRes
        public static final int pull_to_refresh_release_label = 0x7f0b0014;
        @StringRes
        public static final int pull_up_refresh_complete_label = 0x7f0b0015;
        @StringRes
        public static final int refresh_done = 0x7f0b0016;
        @StringRes
        public static final int refreshing = 0x7f0b0017;
        /**
         * TextView.setText(int) and setHint(int) both take a string id directly; wrapping the id
         * in String.valueOf first would show its decimal digits instead of the text.
         */
        @StringRes
        public static final int search_bar_cancel = 0x7f0b0018;
        @StringRes
        public static final int search_bar_hit = 0x7f0b0019;
        /**
         * Whether the text behind this id holds format specifiers is fixed by the resource, not
         * here. If it does, getString(int, Object...) formats it with String.format rules: an
         * extra argument is ignored, while a missing one throws MissingFormatArgumentException at
         * the call, not at build time.
         */
        @StringRes
        public static final int select_picture_images_count = 0x7f0b001a;
        @StringRes
        public static final int service = 0x7f0b001b;
        /**
         * The field name is only the Java identifier; the value is what a lookup uses. Renaming a
         * constant such as wchat changes nothing at run time, while editing its value points every
         * recompiled caller at whatever entry carries the new number, with no compile-time check
         * that such an entry exists or holds a string.
         */
        @StringRes
        public static final int wchat = 0x7f0b001c;
    }

    /**
     * integer类型的id
     */
    public static final class IntegerIds {
        /**
         * Five integer ids, entries 0x0000 to 0x0004 under type byte 0x0a, in name order.
         * Resources.getInteger turns one into an int and throws Resources.NotFoundException when
         * the id is unknown. The id is never the number to use itself:
         * default_circle_indicator_orientation (0x7f0a0000) must be looked up before its value is
         * compared with anything.
         */
        @IntegerRes
        public static final int default_circle_indicator_orientation = 0x7f0a0000;
        @IntegerRes
        public static final int default_title_indicator_footer_indicator_style = 0x7f0a0001;
        @IntegerRes
        public static final int default_title_indicator_line_position = 0x7f0a0002;
        /**
         * getInteger returns a bare int; any unit carried by the fade_delay and fade_length values
         * is set by the code that reads them, since the id holds no unit.
         */
        @IntegerRes
        public static final int default_underline_indicator_fade_delay = 0x7f0a0003;
        @IntegerRes
        public static final int default_underline_indicator_fade_length = 0x7f0a0004;
    }

    /**
     * 视图类型的id
     */
    public static final class ViewIds {
        /**
         * View ids use type byte 0x09. Names here are sorted, values are not:
         * action_sheet_complete is 0x7f0900e1 while the next name, action_sheet_title, is
         * 0x7f0900e0, and the highest entry, 0x00e3, belongs to view_as_cancel near the end. So no
         * value range can stand in for a name prefix. findViewById returns null when no view in
         * the searched hierarchy carries the id, and because these are constant variables they can
         * serve as case labels in a switch on View.getId().
         */
        @IdRes
        public static final int action_sheet_complete = 0x7f0900e1;
        @IdRes
        public static final int action_sheet_title = 0x7f0900e0;
        /**
         * add_01 through add_09 are nine consecutive entries, 0x005a to 0x0062, so with these
         * values add_01 + (k - 1) equals add_0k for k from 1 to 9; k = 10 would give 0x0063, which
         * is iv_dismiss. Nothing enforces that run, so code using such offsets breaks silently if
         * one value moves.
         */
        @IdRes
        public static final int add_01 = 0x7f09005a;
        @IdRes
        public static final int add_02 = 0x7f09005b;
        @IdRes
        public static final int add_03 = 0x7f09005c;
        @IdRes
        public static final int add_04 = 0x7f09005d;
        @IdRes
        public static final int add_05 = 0x7f09005e;
        @IdRes
        public static final int add_06 = 0x7f09005f;
        @IdRes
        public static final int add_07 = 0x7f090060;
        @IdRes
        public static final int add_08 = 0x7f090061;
        @IdRes
        public static final int add_09 = 0x7f090062;
        @IdRes
        public static final int after_header = 0x7f0900d2;
        /**
         * By value the attribute_value_* ids run top_line 0x003b, attr_name 0x003c, attr_value
         * 0x003d, bottom_line 0x003e, which is not their name order; look each one up by its own
         * constant.
         */
        @IdRes
        public static final int attribute_value_attr_name = 0x7f09003c;
        @IdRes
        public static final int attribute_value_attr_value = 0x7f09003d;
        @IdRes
        public static final int attribute_value_bottom_line = 0x7f09003e;
        @IdRes
        public static final int attribute_value_top_line = 0x7f09003b;
        @IdRes
        public static final int background = 0x7f09002f;
        @IdRes
        public static final int before_header = 0x7f0900d0;
        @IdRes
        public static final int both = 0x7f09000c;
        @IdRes
        public static final int bottom = 0x7f09000a;
        /**
         * Each main tab has a cluster of ids, but the step between clusters is not constant:
         * bt_main_tab1 to bt_main_tab4 are 0x00a3, 0x00a8, 0x00ac and 0x00af, with im_tabN and
         * tv_tabN just after each (im_tab1 0x00a5, tv_tab1 0x00a6), and other ids such as
         * rlMessage (0x00a4), tab_unread_icon (0x00a7) and view_bottom_add (0x00ab) wedged
         * between. Map a tab index to its ids with explicit arrays or switches, not arithmetic.
         */
        @IdRes
        public static final int bt_main_tab1 = 0x7f0900a3;
        @IdRes
        public static final int bt_main_tab2 = 0x7f0900a8;
        @IdRes
        public static final int bt_main_tab3 = 0x7f0900ac;
        @IdRes
        public static final int bt_main_tab4 = 0x7f0900af;
        @IdRes
        public static final int car_quickbusiness_item_button_image = 0x7f09003f;
        @IdRes
        public static final int car_quickbusiness_item_button_text = 0x7f090040;
        @IdRes
        public static final int catalog = 0x7f0900d9;
        @IdRes
        public static final int clear_text = 0x7f0900d4;
        /**
         * cmb_l1 to cmb_l3 and cmb_r1 to cmb_r3 take 0x0019 to 0x001e in that order, directly
         * after sheet_cancel (0x0018) and before list1 (0x001f).
         */
        @IdRes
        public static final int cmb_l1 = 0x7f090019;
        @IdRes
        public static final int cmb_l2 = 0x7f09001a;
        @IdRes
        public static final int cmb_l3 = 0x7f09001b;
        @IdRes
        public static final int cmb_r1 = 0x7f09001c;
        @IdRes
        public static final int cmb_r2 = 0x7f09001d;
        @IdRes
        public static final int cmb_r3 = 0x7f09001e;
        @IdRes
        public static final int colorlayout = 0x7f090052;
        @IdRes
        public static final int common_notification_downline = 0x7f0900bb;
        @IdRes
        public static final int common_notification_icon = 0x7f0900ba;
        @IdRes
        public static final int common_notification_text = 0x7f0900bc;
        @IdRes
        public static final int common_notification_unread_text = 0x7f0900bd;
        @IdRes
        public static final int common_notification_upline = 0x7f0900b9;
        /**
         * When a hierarchy saves and restores instance state, views are matched by id, so two
         * stateful views carrying the same one of these ids inside one hierarchy write to the same
         * slot and one restores the other's state. The same id can still be reused across separate
         * layouts or separate list rows.
         */
        @IdRes
        public static final int container = 0x7f0900ce;
        /**
         * ViewIds.content (0x7f090047) is a different number from android.R.id.content, whose
         * framework ids use package byte 0x01, so findViewById(content) never returns the window's
         * content frame.
         */
        @IdRes
        public static final int content = 0x7f090047;
        @IdRes
        public static final int crop_bg_image = 0x7f090056;
        @IdRes
        public static final int crop_canvas = 0x7f090057;
        @IdRes
        public static final int crop_overlay_view = 0x7f090058;
        @IdRes
        public static final int delete = 0x7f090087;
        @IdRes
        public static final int disabled = 0x7f09000d;
        @IdRes
        public static final int down_arrow_icon = 0x7f090065;
        @IdRes
        public static final int down_arrow_text = 0x7f090064;
        /**
         * The three list columns and their shadows alternate by value: firstListView 0x004c,
         * second_shadow 0x004d, secondListView 0x004e, third_shadow 0x004f, thirdListView 0x0050,
         * followed by sidebar at 0x0051.
         */
        @IdRes
        public static final int firstListView = 0x7f09004c;
        /**
         * fl_N, tv_N and view_N come as triples with a step of three: fl_0 0x008d, tv_0 0x008e,
         * view_0 0x008f, then fl_1 0x0090 and so on up to view_2 0x0095. With these values fl_0 +
         * 3 * N gives fl_N for N from 0 to 2, and N = 3 would reach view_selector_top (0x0096)
         * instead of failing.
         */
        @IdRes
        public static final int fl_0 = 0x7f09008d;
        @IdRes
        public static final int fl_1 = 0x7f090090;
        @IdRes
        public static final int fl_2 = 0x7f090093;
        @IdRes
        public static final int fl_bottom_add = 0x7f0900b2;
        @IdRes
        public static final int fl_inner = 0x7f0900c8;
        @IdRes
        public static final int flip = 0x7f090013;
        @IdRes
        public static final int fullscreen = 0x7f090005;
        /**
         * gridview takes entry 0x0000, so 0x7f090000 is the lowest view id here. No field in this
         * class is 0 or View.NO_ID (-1), so a view whose getId() returns either value never
         * matches a case built from these constants.
         */
        @IdRes
        public static final int gridview = 0x7f090000;
        /**
         * head_container (0x0071) is followed by the head bar views 0x0072 to 0x0077, but
         * head_bar_left_menu (0x0073) comes before head_bar_left_lottery_imageview (0x0074) by
         * value while following it by name.
         */
        @IdRes
        public static final int head_bar_left_button = 0x7f090072;
        @IdRes
        public static final int head_bar_left_lottery_imageview = 0x7f090074;
        @IdRes
        public static final int head_bar_left_menu = 0x7f090073;
        @IdRes
        public static final int head_bar_right_button = 0x7f090075;
        @IdRes
        public static final int head_bar_right_img = 0x7f090076;
        @IdRes
        public static final int head_bar_text_view = 0x7f090077;
        @IdRes
        public static final int head_container = 0x7f090071;
        @IdRes
        public static final int header = 0x7f090048;
        @IdRes
        public static final int house_grap_tab_item_num = 0x7f09006f;
        @IdRes
        public static final int house_grap_tab_item_text = 0x7f09006e;
        @IdRes
        public static final int icon_bubble_icon = 0x7f090078;
        @IdRes
        public static final int icon_bubble_text = 0x7f090079;
        @IdRes
        public static final int id_tv_loadingmsg = 0x7f0900c7;
        /**
         * The im_alert_* ids span 0x002e (im_alert_edit_text) to 0x003a (im_alert_positive), but
         * background (0x002f) falls inside that span, so a value range cannot tell an alert view
         * from other ids; compare with the named constants instead.
         */
        @IdRes
        public static final int im_alert_checkbox = 0x7f090035;
        @IdRes
        public static final int im_alert_checkbox_ll = 0x7f090034;
        @IdRes
        public static final int im_alert_content_layout = 0x7f090030;
        @IdRes
        public static final int im_alert_edit_text = 0x7f09002e;
        @IdRes
        public static final int im_alert_icon = 0x7f090031;
        @IdRes
        public static final int im_alert_message = 0x7f090033;
        @IdRes
        public static final int im_alert_negative = 0x7f090036;
        @IdRes
        public static final int im_alert_neutral = 0x7f090038;
        @IdRes
        public static final int im_alert_positive = 0x7f09003a;
        @IdRes
        public static final int im_alert_second_line = 0x7f090039;
        @IdRes
        public static final int im_alert_single_line = 0x7f090037;
        @IdRes
        public static final int im_alert_title = 0x7f090032;
        @IdRes
        public static final int im_filter_com_toggle_button = 0x7f09007c;
        @IdRes
        public static final int im_fliter_list_view = 0x7f09007b;
        @IdRes
        public static final int im_progress_text_view = 0x7f09007a;
        @IdRes
        public static final int im_tab1 = 0x7f0900a5;
        @IdRes
        public static final int im_tab2 = 0x7f0900a9;
        @IdRes
        public static final int im_tab3 = 0x7f0900ad;
        @IdRes
        public static final int im_tab4 = 0x7f0900b0;
        @IdRes
        public static final int im_webview = 0x7f0900c4;
        @IdRes
        public static final int im_webview_progress = 0x7f0900c5;
        /**
         * imageView (0x0081) and imageview (0x0053) differ only in letter case, as do textView
         * (0x0066) and textview (0x0054), and textView1 (0x008c) is separate again. Java
         * identifiers and resource names are case-sensitive, so choosing the wrong one compiles
         * fine and only shows up as a null from findViewById.
         */
        @IdRes
        public static final int imageView = 0x7f090081;
        @IdRes
        public static final int imageview = 0x7f090053;
        @IdRes
        public static final int img = 0x7f0900cf;
        @IdRes
        public static final int indicator = 0x7f09007e;
        @IdRes
        public static final int info = 0x7f090023;
        @IdRes
        public static final int item_line = 0x7f09008b;
        @IdRes
        public static final int item_touch_helper_previous_elevation = 0x7f090001;
        @IdRes
        public static final int iv_bottom_add = 0x7f0900b3;
        @IdRes
        public static final int iv_check = 0x7f090041;
        @IdRes
        public static final int iv_dismiss = 0x7f090063;
        @IdRes
        public static final int iv_filter_border = 0x7f09006a;
        @IdRes
        public static final int iv_folder = 0x7f090082;
        @IdRes
        public static final int iv_folder_selected = 0x7f090083;
        @IdRes
        public static final int iv_progress = 0x7f0900cc;
        @IdRes
        public static final int layout_folder = 0x7f090028;
        /**
         * Short names such as left (0x0003), right (0x0004), none (0x0007), bottom (0x000a) and
         * top (0x000b) are view ids like the rest; they share nothing with Gravity or other
         * framework int constants, so comparing one with such a constant compares unrelated
         * numbers.
         */
        @IdRes
        public static final int left = 0x7f090003;
        @IdRes
        public static final int letter_dialog = 0x7f09004b;
        @IdRes
        public static final int letter_list_view = 0x7f090049;
        @IdRes
        public static final int letter_sidebar = 0x7f09004a;
        @IdRes
        public static final int line_chart = 0x7f09009c;
        @IdRes
        public static final int line_tv = 0x7f09009d;
        @IdRes
        public static final int linearLayout = 0x7f090067;
        /**
         * ViewIds.list (0x7f090024) is not android.R.id.list, the id ListActivity and ListFragment
         * look for, so a layout that only uses this one does not satisfy them. list1 (0x001f) and
         * list2 (0x0020) are further independent ids.
         */
        @IdRes
        public static final int list = 0x7f090024;
        @IdRes
        public static final int list1 = 0x7f09001f;
        @IdRes
        public static final int list2 = 0x7f090020;
        @IdRes
        public static final int list_as_adapter_txt = 0x7f0900a1;
        @IdRes
        public static final int list_as_cancel = 0x7f0900a0;
        @IdRes
        public static final int list_as_listlview = 0x7f09009f;
        @IdRes
        public static final int list_as_title = 0x7f09009e;
        @IdRes
        public static final int list_divider = 0x7f090022;
        @IdRes
        public static final int llButtom = 0x7f0900a2;
        @IdRes
        public static final int ll_filter_holder = 0x7f09006c;
        @IdRes
        public static final int ll_filter_top_root = 0x7f090068;
        @IdRes
        public static final int ll_filter_top_views = 0x7f090069;
        @IdRes
        public static final int loadingImageView = 0x7f0900c6;
        @IdRes
        public static final int lv_filter_content = 0x7f09006d;
        @IdRes
        public static final int lv_folder = 0x7f0900c3;
        @IdRes
        public static final int manual_only = 0x7f09000e;
        @IdRes
        public static final int margin = 0x7f090006;
        @IdRes
        public static final int msg = 0x7f0900cd;
        @IdRes
        public static final int none = 0x7f090007;
        @IdRes
        public static final int normal_as_cancel = 0x7f0900b8;
        @IdRes
        public static final int normal_as_linearlayout = 0x7f0900b7;
        @IdRes
        public static final int normal_as_scrollview = 0x7f0900b6;
        @IdRes
        public static final int normal_as_title = 0x7f0900b5;
        @IdRes
        public static final int option_check_icon = 0x7f0900bf;
        @IdRes
        public static final int option_group = 0x7f090043;
        @IdRes
        public static final int option_name = 0x7f090044;
        @IdRes
        public static final int option_parting_line = 0x7f0900c2;
        @IdRes
        public static final int option_selected_icon = 0x7f0900c1;
        @IdRes
        public static final int option_text = 0x7f0900c0;
        @IdRes
        public static final int option_view_group = 0x7f0900be;
        @IdRes
        public static final int progressbar = 0x7f0900cb;
        @IdRes
        public static final int pull_down_from_top = 0x7f09000f;
        @IdRes
        public static final int pull_from_end = 0x7f090010;
        @IdRes
        public static final int pull_from_start = 0x7f090011;
        @IdRes
        public static final int pull_to_refresh_image = 0x7f0900c9;
        @IdRes
        public static final int pull_to_refresh_text = 0x7f0900ca;
        @IdRes
        public static final int pull_up_from_bottom = 0x7f090012;
        @IdRes
        public static final int right = 0x7f090004;
        @IdRes
        public static final int rlMessage = 0x7f0900a4;
        @IdRes
        public static final int rotate = 0x7f090014;
        @IdRes
        public static final int search_cancel = 0x7f0900d5;
        @IdRes
        public static final int search_edit = 0x7f0900d3;
        @IdRes
        public static final int search_text = 0x7f0900d1;
        @IdRes
        public static final int secondListView = 0x7f09004e;
        @IdRes
        public static final int second_shadow = 0x7f09004d;
        /**
         * The select_picture_* screen ids cluster from select_picture_head_bar (0x0026) to
         * select_picture_progressbar (0x002d) with layout_folder and tv_folder inside, while
         * select_picture itself (0x0086) and the grid item ids (0x00d6, 0x00d7) lie elsewhere.
         */
        @IdRes
        public static final int select_picture = 0x7f090086;
        @IdRes
        public static final int select_picture_grid_item_check = 0x7f0900d7;
        @IdRes
        public static final int select_picture_grid_item_image = 0x7f0900d6;
        @IdRes
        public static final int select_picture_grid_view = 0x7f090027;
        @IdRes
        public static final int select_picture_head_bar = 0x7f090026;
        @IdRes
        public static final int select_picture_ok_button = 0x7f09002c;
        @IdRes
        public static final int select_picture_progressbar = 0x7f09002d;
        @IdRes
        public static final int select_picture_scroll_view = 0x7f09002a;
        @IdRes
        public static final int selected_image_layout = 0x7f09002b;
        @IdRes
        public static final int selected_view = 0x7f090002;
        @IdRes
        public static final int selector_item_check = 0x7f090025;
        @IdRes
        public static final int selector_item_title = 0x7f090021;
        /**
         * sheet_head, sheet_title, sheet_list and sheet_cancel run 0x0015 to 0x0018, while
         * sheet_item, sheet_item_text and sheet_item_content sit apart at 0x0088, 0x0089 and
         * 0x008a; the shared prefix says nothing about adjacency.
         */
        @IdRes
        public static final int sheet_cancel = 0x7f090018;
        @IdRes
        public static final int sheet_head = 0x7f090015;
        @IdRes
        public static final int sheet_item = 0x7f090088;
        @IdRes
        public static final int sheet_item_content = 0x7f09008a;
        @IdRes
        public static final int sheet_item_text = 0x7f090089;
        @IdRes
        public static final int sheet_list = 0x7f090017;
        @IdRes
        public static final int sheet_title = 0x7f090016;
        @IdRes
        public static final int sidebar = 0x7f090051;
        @IdRes
        public static final int sliding_list_view = 0x7f090055;
        @IdRes
        public static final int slidingmenumain = 0x7f0900d8;
        @IdRes
        public static final int tab_bottom_line = 0x7f090070;
        /**
         * The tab item ids run tab_item 0x00db, tab_item_icon_group 0x00dc, tab_item_icon 0x00dd,
         * tab_item_text 0x00de, then text 0x00df, so the icon group comes before the icon by value
         * even though the names sort the other way.
         */
        @IdRes
        public static final int tab_item = 0x7f0900db;
        @IdRes
        public static final int tab_item_icon = 0x7f0900dd;
        @IdRes
        public static final int tab_item_icon_group = 0x7f0900dc;
        @IdRes
        public static final int tab_item_text = 0x7f0900de;
        @IdRes
        public static final int tab_unread_icon = 0x7f0900a7;
        @IdRes
        public static final int tack_picture = 0x7f09007f;
        /**
         * Any id in this class is accepted as a key by View.setTag(int, Object), which throws
         * IllegalArgumentException for keys whose top byte is below 0x02; with 0x7f on top,
         * tag_canvas (0x7f090059) passes that check, and a key taken from these resource ids
         * cannot clash with another id defined here.
         */
        @IdRes
        public static final int tag_canvas = 0x7f090059;
        @IdRes
        public static final int takepicture = 0x7f090080;
        /**
         * ViewIds.text (0x7f0900df) and AttrIds.text (0x7f01000a) share a simple name but nothing
         * else. After on-demand static imports of both nested classes a bare text is ambiguous and
         * will not compile, so qualify it with its class.
         */
        @IdRes
        public static final int text = 0x7f0900df;
        @IdRes
        public static final int textView = 0x7f090066;
        @IdRes
        public static final int textView1 = 0x7f09008c;
        @IdRes
        public static final int textview = 0x7f090054;
        @IdRes
        public static final int thirdListView = 0x7f090050;
        @IdRes
        public static final int third_shadow = 0x7f09004f;
        @IdRes
        public static final int title = 0x7f0900da;
        @IdRes
        public static final int toggleImage = 0x7f090046;
        @IdRes
        public static final int toggleText = 0x7f090045;
        @IdRes
        public static final int top = 0x7f09000b;
        @IdRes
        public static final int triangle = 0x7f090008;
        @IdRes
        public static final int tv_0 = 0x7f09008e;
        @IdRes
        public static final int tv_1 = 0x7f090091;
        @IdRes
        public static final int tv_2 = 0x7f090094;
        @IdRes
        public static final int tv_bottom_add = 0x7f0900b4;
        @IdRes
        public static final int tv_check = 0x7f090042;
        /**
         * Name order puts tv_data_center_selector_30 before tv_data_center_selector_7 because '3'
         * sorts before '7', but by value _7 is 0x0099 and _30 is 0x009a; the data center ids from
         * view_selector_top (0x0096) to line_tv (0x009d) are not in name order.
         */
        @IdRes
        public static final int tv_data_center_selector_30 = 0x7f09009a;
        @IdRes
        public static final int tv_data_center_selector_7 = 0x7f090099;
        @IdRes
        public static final int tv_data_center_selector_title = 0x7f090097;
        @IdRes
        public static final int tv_filter_item = 0x7f09006b;
        @IdRes
        public static final int tv_folder = 0x7f090029;
        @IdRes
        public static final int tv_folder_images_count = 0x7f090085;
        @IdRes
        public static final int tv_folder_name = 0x7f090084;
        @IdRes
        public static final int tv_marker = 0x7f09009b;
        @IdRes
        public static final int tv_tab1 = 0x7f0900a6;
        @IdRes
        public static final int tv_tab2 = 0x7f0900aa;
        @IdRes
        public static final int tv_tab3 = 0x7f0900ae;
        @IdRes
        public static final int tv_tab4 = 0x7f0900b1;
        @IdRes
        public static final int underline = 0x7f090009;
        @IdRes
        public static final int view_0 = 0x7f09008f;
        @IdRes
        public static final int view_1 = 0x7f090092;
        @IdRes
        public static final int view_2 = 0x7f090095;
        /**
         * Three families of sheet ids exist side by side: list_as_title to list_as_adapter_txt
         * (0x009e to 0x00a1), normal_as_title to normal_as_cancel (0x00b5 to 0x00b8), and
         * view_as_linearlayout with view_as_cancel (0x00e2, 0x00e3). Each cancel id is a separate
         * number, so a shared click handler switching on getId() needs one case per family.
         */
        @IdRes
        public static final int view_as_cancel = 0x7f0900e3;
        @IdRes
        public static final int view_as_linearlayout = 0x7f0900e2;
        @IdRes
        public static final int view_bottom_add = 0x7f0900ab;
        @IdRes
        public static final int view_data_center_blank = 0x7f090098;
        @IdRes
        public static final int view_pager = 0x7f09007d;
        @IdRes
        public static final int view_selector_top = 0x7f090096;
    }

    /**
     * 图片类型的id
     */
    public static final class DrawableIds {
        /**
         * Drawable ids use type byte 0x02 and span 0x0000 to 0x00de. Values mostly rise with the
         * names, except the bind_existed_account pair, which holds the two highest entries.
         * ContextCompat.getDrawable or Resources.getDrawable builds a Drawable from the id;
         * drawables loaded from one id can share state, so call mutate() before changing alpha or
         * a color filter that must not show up on other users of that id.
         */
        @DrawableRes
        public static final int action_sheet_cancel_button_background = 0x7f020000;
        @DrawableRes
        public static final int actionsheet_middle_normal = 0x7f020001;
        @DrawableRes
        public static final int actionsheet_middle_pressed = 0x7f020002;
        @DrawableRes
        public static final int actionsheet_middle_selector = 0x7f020003;
        @DrawableRes
        public static final int add_new_picture = 0x7f020004;
        @DrawableRes
        public static final int alert_btn_left_pressed = 0x7f020005;
        @DrawableRes
        public static final int alert_btn_right_pressed = 0x7f020006;
        @DrawableRes
        public static final int alert_btn_single_pressed = 0x7f020007;
        @DrawableRes
        public static final int alert_left_button_background = 0x7f020008;
        @DrawableRes
        public static final int alert_middle_button_background = 0x7f020009;
        @DrawableRes
        public static final int alert_right_button_background = 0x7f02000a;
        @DrawableRes
        public static final int alert_round_background = 0x7f02000b;
        @DrawableRes
        public static final int alert_single_button_background = 0x7f02000c;
        @DrawableRes
        public static final int alert_white_button_background = 0x7f02000d;
        @DrawableRes
        public static final int alertdialog_left_selector = 0x7f02000e;
        @DrawableRes
        public static final int alertdialog_right_selector = 0x7f02000f;
        @DrawableRes
        public static final int arrow = 0x7f020010;
        @DrawableRes
        public static final int back_icon = 0x7f020011;
        /**
         * These two entries, 0x00dd and 0x00de, come after zp_tab_up (0x00dc), the last name in
         * the alphabet, so the largest drawable id here is bind_existed_account_pressed, not the
         * last field.
         */
        @DrawableRes
        public static final int bind_existed_account_normal = 0x7f0200dd;
        @DrawableRes
        public static final int bind_existed_account_pressed = 0x7f0200de;
        @DrawableRes
        public static final int border_background = 0x7f020012;
        @DrawableRes
        public static final int border_notround_background = 0x7f020013;
        @DrawableRes
        public static final int bottom_circle = 0x7f020014;
        @DrawableRes
        public static final int brown_button_background = 0x7f020015;
        @DrawableRes
        public static final int brown_button_textcolor = 0x7f020016;
        @DrawableRes
        public static final int chart_shape = 0x7f020017;
        @DrawableRes
        public static final int check_box_checked_background = 0x7f020018;
        @DrawableRes
        public static final int check_box_normal_background = 0x7f020019;
        @DrawableRes
        public static final int check_mark_image = 0x7f02001a;
        @DrawableRes
        public static final int checkbox_background = 0x7f02001b;
        @DrawableRes
        public static final int checkbox_falseclick_falsechoose = 0x7f02001c;
        @DrawableRes
        public static final int checkbox_falseclick_truechoose = 0x7f02001d;
        @DrawableRes
        public static final int checked_login = 0x7f02001e;
        @DrawableRes
        public static final int checked_pressed = 0x7f02001f;
        @DrawableRes
        public static final int circle = 0x7f020020;
        @DrawableRes
        public static final int clean_all_text_btn = 0x7f020021;
        @DrawableRes
        public static final int comm_border_background = 0x7f020022;
        @DrawableRes
        public static final int comm_rating_bar = 0x7f020023;
        @DrawableRes
        public static final int common_chat_send_voice_background = 0x7f020024;
        @DrawableRes
        public static final int common_custom_toast_bg = 0x7f020025;
        @DrawableRes
        public static final int common_message_unread_number_background = 0x7f020026;
        /**
         * common_portrait_0 to common_portrait_8 are nine consecutive entries, 0x0027 to 0x002f,
         * so common_portrait_0 + n gives common_portrait_n for n from 0 to 8 with these values. An
         * n outside that range does not fail: n = 9 lands on common_toast_alert (0x0030) and n =
         * -1 on common_message_unread_number_background (0x0026). Reduce n first, for example with
         * n % 9 on a non-negative n, since Java's % keeps the sign of a negative operand.
         */
        @DrawableRes
        public static final int common_portrait_0 = 0x7f020027;
        @DrawableRes
        public static final int common_portrait_1 = 0x7f020028;
        @DrawableRes
        public static final int common_portrait_2 = 0x7f020029;
        @DrawableRes
        public static final int common_portrait_3 = 0x7f02002a;
        @DrawableRes
        public static final int common_portrait_4 = 0x7f02002b;
        @DrawableRes
        public static final int common_portrait_5 = 0x7f02002c;
        @DrawableRes
        public static final int common_portrait_6 = 0x7f02002d;
        @DrawableRes
        public static final int common_portrait_7 = 0x7f02002e;
        @DrawableRes
        public static final int common_portrait_8 = 0x7f02002f;
        @DrawableRes
        public static final int common_toast_alert = 0x7f020030;
        @DrawableRes
        public static final int common_toast_failture = 0x7f020031;
        @DrawableRes
        public static final int common_toast_success = 0x7f020032;
        @DrawableRes
        public static final int dark_gray_background = 0x7f020033;
        @DrawableRes
        public static final int dark_gray_rounded_background = 0x7f020034;
        @DrawableRes
        public static final int data_center_indicator_line = 0x7f020035;
        @DrawableRes
        public static final int data_center_selector_background = 0x7f020036;
        @DrawableRes
        public static final int default_picture = 0x7f020037;
        @DrawableRes
        public static final int dialog_sheet_bg = 0x7f020038;
        @DrawableRes
        public static final int divide = 0x7f020039;
        @DrawableRes
        public static final int down_arrow = 0x7f02003a;
        @DrawableRes
        public static final int gray_background = 0x7f02003b;
        @DrawableRes
        public static final int gray_button_background = 0x7f02003c;
        @DrawableRes
        public static final int gray_button_textcolor = 0x7f02003d;
        @DrawableRes
        public static final int gray_edit_background = 0x7f02003e;
        @DrawableRes
        public static final int gray_rounded_background = 0x7f02003f;
        @DrawableRes
        public static final int green_button_background = 0x7f020040;
        @DrawableRes
        public static final int group_send_msg_btn_backgroud = 0x7f020041;
        @DrawableRes
        public static final int group_send_msg_text_color = 0x7f020042;
        @DrawableRes
        public static final int header_yun_anim = 0x7f020043;
        @DrawableRes
        public static final int house_edit_delete = 0x7f020044;
        @DrawableRes
        public static final int house_edit_picture_zoom = 0x7f020045;
        @DrawableRes
        public static final int house_village_search = 0x7f020046;
        @DrawableRes
        public static final int ic_dropdown_actived = 0x7f020047;
        @DrawableRes
        public static final int ic_dropdown_normal = 0x7f020048;
        @DrawableRes
        public static final int icon_recruit_selector = 0x7f020049;
        @DrawableRes
        public static final int icon_second_hand_selector = 0x7f02004a;
        @DrawableRes
        public static final int icon_tab_unread = 0x7f02004b;
        @DrawableRes
        public static final int icon_unread = 0x7f02004c;
        @DrawableRes
        public static final int im_filter_togglebutton_background = 0x7f02004d;
        @DrawableRes
        public static final int im_filter_togglebutton_color = 0x7f02004e;
        @DrawableRes
        public static final int im_filter_togglebutton_drawable = 0x7f02004f;
        @DrawableRes
        public static final int im_loading_bg = 0x7f020050;
        @DrawableRes
        public static final int im_loading_icon = 0x7f020051;
        @DrawableRes
        public static final int im_webview_progress_style = 0x7f020052;
        @DrawableRes
        public static final int infomation_icon = 0x7f020053;
        @DrawableRes
        public static final int input_group_background = 0x7f020054;
        @DrawableRes
        public static final int item_data_center_title_shape = 0x7f020055;
        @DrawableRes
        public static final int item_delete = 0x7f020056;
        @DrawableRes
        public static final int item_delete_pic = 0x7f020057;
        @DrawableRes
        public static final int job_item_optimized_background = 0x7f020058;
        @DrawableRes
        public static final int job_no_data = 0x7f020059;
        @DrawableRes
        public static final int job_pull_down = 0x7f02005a;
        @DrawableRes
        public static final int light_gray_background = 0x7f02005b;
        @DrawableRes
        public static final int light_gray_rounded_background = 0x7f02005c;
        @DrawableRes
        public static final int light_red_button_background = 0x7f02005d;
        @DrawableRes
        public static final int list_item_background = 0x7f02005e;
        @DrawableRes
        public static final int list_item_selector = 0x7f02005f;
        @DrawableRes
        public static final int load_progress_round = 0x7f020060;
        /**
         * loading_01 to loading_12 are twelve consecutive entries, 0x0061 to 0x006c, so loading_01
         * + (k - 1) yields loading_k for k from 1 to 12; k = 13 gives loading_round_background
         * (0x006d) and k = 0 gives load_progress_round (0x0060), both real drawables, so an
         * off-by-one shows a wrong image rather than throwing.
         */
        @DrawableRes
        public static final int loading_01 = 0x7f020061;
        @DrawableRes
        public static final int loading_02 = 0x7f020062;
        @DrawableRes
        public static final int loading_03 = 0x7f020063;
        @DrawableRes
        public static final int loading_04 = 0x7f020064;
        @DrawableRes
        public static final int loading_05 = 0x7f020065;
        @DrawableRes
        public static final int loading_06 = 0x7f020066;
        @DrawableRes
        public static final int loading_07 = 0x7f020067;
        @DrawableRes
        public static final int loading_08 = 0x7f020068;
        @DrawableRes
        public static final int loading_09 = 0x7f020069;
        @DrawableRes
        public static final int loading_10 = 0x7f02006a;
        @DrawableRes
        public static final int loading_11 = 0x7f02006b;
        @DrawableRes
        public static final int loading_12 = 0x7f02006c;
        @DrawableRes
        public static final int loading_round_background = 0x7f02006d;
        @DrawableRes
        public static final int loading_single = 0x7f02006e;
        @DrawableRes
        public static final int local_icon = 0x7f02006f;
        @DrawableRes
        public static final int location_icon = 0x7f020070;
        @DrawableRes
        public static final int login_checkbox = 0x7f020071;
        @DrawableRes
        public static final int lottery = 0x7f020072;
        @DrawableRes
        public static final int lottery2 = 0x7f020073;
        @DrawableRes
        public static final int noborder_background = 0x7f020074;
        @DrawableRes
        public static final int normal_as_bottom_item_background = 0x7f020075;
        @DrawableRes
        public static final int normal_as_item = 0x7f020076;
        @DrawableRes
        public static final int normal_as_item_background = 0x7f020077;
        @DrawableRes
        public static final int normal_as_item_pressed = 0x7f020078;
        @DrawableRes
        public static final int normal_as_title_background = 0x7f020079;
        @DrawableRes
        public static final int normal_bottom_state_background = 0x7f02007a;
        @DrawableRes
        public static final int normal_rounderd_state_background = 0x7f02007b;
        @DrawableRes
        public static final int normal_state_background = 0x7f02007c;
        @DrawableRes
        public static final int normal_top_state_background = 0x7f02007d;
        @DrawableRes
        public static final int normal_wheel_background = 0x7f02007e;
        @DrawableRes
        public static final int normal_wheel_selected_background = 0x7f02007f;
        @DrawableRes
        public static final int notification_normal_bg = 0x7f020080;
        @DrawableRes
        public static final int notification_press_bg = 0x7f020081;
        @DrawableRes
        public static final int notification_text_background = 0x7f020082;
        @DrawableRes
        public static final int notification_view_background = 0x7f020083;
        @DrawableRes
        public static final int option_check = 0x7f020084;
        @DrawableRes
        public static final int option_checked = 0x7f020085;
        @DrawableRes
        public static final int option_view_backgrouond = 0x7f020086;
        /**
         * progress_1 to progress_8 fill 0x0087 to 0x008e; one step past, 0x008f, is
         * progress_rotate, and one step before, 0x0086, is option_view_backgrouond, so the same
         * bound rule as the loading frames applies.
         */
        @DrawableRes
        public static final int progress_1 = 0x7f020087;
        @DrawableRes
        public static final int progress_2 = 0x7f020088;
        @DrawableRes
        public static final int progress_3 = 0x7f020089;
        @DrawableRes
        public static final int progress_4 = 0x7f02008a;
        @DrawableRes
        public static final int progress_5 = 0x7f02008b;
        @DrawableRes
        public static final int progress_6 = 0x7f02008c;
        @DrawableRes
        public static final int progress_7 = 0x7f02008d;
        @DrawableRes
        public static final int progress_8 = 0x7f02008e;
        @DrawableRes
        public static final int progress_rotate = 0x7f02008f;
        @DrawableRes
        public static final int progress_round = 0x7f020090;
        @DrawableRes
        public static final int pull_to_refresh_complete_icon = 0x7f020091;
        @DrawableRes
        public static final int pull_to_refresh_icon = 0x7f020092;
        @DrawableRes
        public static final int rating_bar_progress = 0x7f020093;
        @DrawableRes
        public static final int rating_bar_select = 0x7f020094;
        @DrawableRes
        public static final int rating_bar_unselect = 0x7f020095;
        @DrawableRes
        public static final int recruit = 0x7f020096;
        @DrawableRes
        public static final int recruit_disable = 0x7f020097;
        @DrawableRes
        public static final int red_border_background = 0x7f020098;
        @DrawableRes
        public static final int red_button_background = 0x7f020099;
        @DrawableRes
        public static final int red_button_textcolor = 0x7f02009a;
        @DrawableRes
        public static final int red_edittext_border_background = 0x7f02009b;
        @DrawableRes
        public static final int ring_normal = 0x7f02009c;
        @DrawableRes
        public static final int ring_selected = 0x7f02009d;
        @DrawableRes
        public static final int search_header = 0x7f02009e;
        @DrawableRes
        public static final int second_hand = 0x7f02009f;
        @DrawableRes
        public static final int second_hand_disable = 0x7f0200a0;
        @DrawableRes
        public static final int select_new_picture = 0x7f0200a1;
        @DrawableRes
        public static final int select_picture_grid_item_flag = 0x7f0200a2;
        @DrawableRes
        public static final int select_picture_take_picture = 0x7f0200a3;
        @DrawableRes
        public static final int selector_star = 0x7f0200a4;
        @DrawableRes
        public static final int sidebar_background = 0x7f0200a5;
        @DrawableRes
        public static final int sliding_menu_list_item_background = 0x7f0200a6;
        @DrawableRes
        public static final int sort_list_toast_bg = 0x7f0200a7;
        @DrawableRes
        public static final int star_off = 0x7f0200a8;
        @DrawableRes
        public static final int star_on = 0x7f0200a9;
        @DrawableRes
        public static final int swipe_menu_delete = 0x7f0200aa;
        @DrawableRes
        public static final int switch_button = 0x7f0200ab;
        @DrawableRes
        public static final int switch_off = 0x7f0200ac;
        @DrawableRes
        public static final int switch_on = 0x7f0200ad;
        @DrawableRes
        public static final int tab_background = 0x7f0200ae;
        @DrawableRes
        public static final int tab_bottom_line_background = 0x7f0200af;
        @DrawableRes
        public static final int tab_desk_icon = 0x7f0200b0;
        @DrawableRes
        public static final int tab_down = 0x7f0200b1;
        /**
         * For manage, my and service the icon, normal and selected drawables come as runs of three
         * (0x00b2 to 0x00b4, 0x00b5 to 0x00b7, 0x00b8 to 0x00ba). wchat has only normal and
         * selected (0x00be, 0x00bf) and desk only an icon (0x00b0), so an offset scheme such as
         * icon + 1 for normal fits the first three tabs only.
         */
        @DrawableRes
        public static final int tab_manage_icon = 0x7f0200b2;
        @DrawableRes
        public static final int tab_manage_normal = 0x7f0200b3;
        @DrawableRes
        public static final int tab_manage_selected = 0x7f0200b4;
        @DrawableRes
        public static final int tab_my_icon = 0x7f0200b5;
        @DrawableRes
        public static final int tab_my_normal = 0x7f0200b6;
        @DrawableRes
        public static final int tab_my_selected = 0x7f0200b7;
        @DrawableRes
        public static final int tab_service_icon = 0x7f0200b8;
        @DrawableRes
        public static final int tab_service_normal = 0x7f0200b9;
        @DrawableRes
        public static final int tab_service_selected = 0x7f0200ba;
        @DrawableRes
        public static final int tab_text_color = 0x7f0200bb;
        @DrawableRes
        public static final int tab_translucence_background = 0x7f0200bc;
        @DrawableRes
        public static final int tab_up = 0x7f0200bd;
        @DrawableRes
        public static final int tab_wchat_normal = 0x7f0200be;
        @DrawableRes
        public static final int tab_wchat_selected = 0x7f0200bf;
        @DrawableRes
        public static final int tag_bubble = 0x7f0200c0;
        @DrawableRes
        public static final int title_tab_left_background = 0x7f0200c1;
        @DrawableRes
        public static final int title_tab_left_unselected_background = 0x7f0200c2;
        @DrawableRes
        public static final int title_tab_middle_background = 0x7f0200c3;
        @DrawableRes
        public static final int title_tab_middle_unselected_background = 0x7f0200c4;
        @DrawableRes
        public static final int title_tab_right_unselected_background = 0x7f0200c5;
        @DrawableRes
        public static final int title_tab_rigth_background = 0x7f0200c6;
        @DrawableRes
        public static final int trans_bg = 0x7f0200c7;
        @DrawableRes
        public static final int tv_data_center_bar_selector = 0x7f0200c8;
        @DrawableRes
        public static final int tv_indicator_selector = 0x7f0200c9;
        @DrawableRes
        public static final int ui_item_background = 0x7f0200ca;
        @DrawableRes
        public static final int ui_white_button_background = 0x7f0200cb;
        @DrawableRes
        public static final int ui_white_button_textcolor = 0x7f0200cc;
        @DrawableRes
        public static final int unchecked = 0x7f0200cd;
        @DrawableRes
        public static final int vpi__tab_indicator = 0x7f0200ce;
        @DrawableRes
        public static final int vpi__tab_selected_holo = 0x7f0200cf;
        @DrawableRes
        public static final int vpi__tab_unselected_holo = 0x7f0200d0;
        @DrawableRes
        public static final int white_alert_round_background = 0x7f0200d1;
        @DrawableRes
        public static final int white_button_background = 0x7f0200d2;
        @DrawableRes
        public static final int white_button_textcolor = 0x7f0200d3;
        @DrawableRes
        public static final int yellow_border_background = 0x7f0200d4;
        @DrawableRes
        public static final int yellow_button_background = 0x7f0200d5;
        @DrawableRes
        public static final int yellow_button_textcolor = 0x7f0200d6;
        @DrawableRes
        public static final int yellow_ring_background = 0x7f0200d7;
        @DrawableRes
        public static final int yes = 0x7f0200d8;
        @DrawableRes
        public static final int yun_anim = 0x7f0200d9;
        @DrawableRes
        public static final int zp_tab_down = 0x7f0200da;
        @DrawableRes
        public static final int zp_tab_down_checked = 0x7f0200db;
        @DrawableRes
        public static final int zp_tab_up = 0x7f0200dc;
    }

    /**
     * 尺寸类型的id
     */
    public static final class DimenIds {
        /**
         * Dimension ids use type byte 0x08 and run 0x0000 (alert_dialog_button_height) to 0x005d
         * (zero_dp) in name order. Resources.getDimension returns a float already converted to
         * pixels for the display, getDimensionPixelSize rounds it and returns at least 1 for any
         * non-zero size, and getDimensionPixelOffset truncates: a size of 1.5px gives 2 from the
         * first int method and 1 from the second.
         */
        @DimenRes
        public static final int alert_dialog_button_height = 0x7f080000;
        @DimenRes
        public static final int alert_dialog_content_margin_bottom = 0x7f080001;
        @DimenRes
        public static final int alert_dialog_content_margin_top = 0x7f080002;
        @DimenRes
        public static final int alert_dialog_content_min_height = 0x7f080003;
        @DimenRes
        public static final int alert_dialog_content_width = 0x7f080004;
        @DimenRes
        public static final int alert_dialog_title_margin_bottom = 0x7f080005;
        @DimenRes
        public static final int big_item_spacing = 0x7f080006;
        @DimenRes
        public static final int big_padding = 0x7f080007;
        @DimenRes
        public static final int big_text = 0x7f080008;
        @DimenRes
        public static final int bottom_bar_height = 0x7f080009;
        @DimenRes
        public static final int checkbox_pic_ch_dist = 0x7f08000a;
        @DimenRes
        public static final int default_circle_indicator_radius = 0x7f08000b;
        @DimenRes
        public static final int default_circle_indicator_stroke_width = 0x7f08000c;
        @DimenRes
        public static final int default_line_indicator_gap_width = 0x7f08000d;
        @DimenRes
        public static final int default_line_indicator_line_width = 0x7f08000e;
        @DimenRes
        public static final int default_line_indicator_stroke_width = 0x7f08000f;
        @DimenRes
        public static final int default_title_indicator_clip_padding = 0x7f080010;
        @DimenRes
        public static final int default_title_indicator_footer_indicator_height = 0x7f080011;
        @DimenRes
        public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f080012;
        @DimenRes
        public static final int default_title_indicator_footer_line_height = 0x7f080013;
        @DimenRes
        public static final int default_title_indicator_footer_padding = 0x7f080014;
        @DimenRes
        public static final int default_title_indicator_text_size = 0x7f080015;
        @DimenRes
        public static final int default_title_indicator_title_padding = 0x7f080016;
        @DimenRes
        public static final int default_title_indicator_top_padding = 0x7f080017;
        @DimenRes
        public static final int div_size = 0x7f080018;
        @DimenRes
        public static final int div_size_thin = 0x7f080019;
        @DimenRes
        public static final int edit_text_height = 0x7f08001a;
        @DimenRes
        public static final int filter_height = 0x7f08001b;
        @DimenRes
        public static final int gap = 0x7f08001c;
        /**
         * Values from the getDimension methods reflect the configuration at the time of the call,
         * so a height read for these ids should be read again after a configuration change rather
         * than kept as a fixed pixel count.
         */
        @DimenRes
        public static final int head_bar_height = 0x7f08001d;
        @DimenRes
        public static final int input_group_height = 0x7f08001e;
        @DimenRes
        public static final int input_three_words_width = 0x7f08001f;
        @DimenRes
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080020;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f080021;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f080022;
        @DimenRes
        public static final int listview_item_first_title = 0x7f080023;
        @DimenRes
        public static final int listview_item_second_title = 0x7f080024;
        @DimenRes
        public static final int middle_radius = 0x7f080025;
        @DimenRes
        public static final int normal_item_spacing = 0x7f080026;
        @DimenRes
        public static final int normal_padding = 0x7f080027;
        @DimenRes
        public static final int normal_padding_bottom = 0x7f080028;
        @DimenRes
        public static final int normal_padding_left = 0x7f080029;
        @DimenRes
        public static final int normal_padding_right = 0x7f08002a;
        @DimenRes
        public static final int normal_padding_top = 0x7f08002b;
        @DimenRes
        public static final int normal_radius = 0x7f08002c;
        @DimenRes
        public static final int normal_text = 0x7f08002d;
        /**
         * Names sort as text, not numbers: padding_15_dp (0x002e) comes before padding_2_dp
         * (0x002f). The number inside a name such as padding_15_dp or size_13_text is not checked
         * against the resource's actual size by anything here, so read the resource before relying
         * on it.
         */
        @DimenRes
        public static final int padding_15_dp = 0x7f08002e;
        @DimenRes
        public static final int padding_2_dp = 0x7f08002f;
        @DimenRes
        public static final int padding_3_dp = 0x7f080030;
        @DimenRes
        public static final int padding_4_dp = 0x7f080031;
        @DimenRes
        public static final int padding_5_dp = 0x7f080032;
        @DimenRes
        public static final int padding_6_dp = 0x7f080033;
        @DimenRes
        public static final int padding_7_dp = 0x7f080034;
        @DimenRes
        public static final int padding_8_dp = 0x7f080035;
        /**
         * Text sizes read with getDimension come back in pixels, so pass them to
         * TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size); setTextSize(float) treats its
         * argument as sp and would scale the already-converted pixel value a second time.
         */
        @DimenRes
        public static final int size_13_text = 0x7f080036;
        @DimenRes
        public static final int size_14_text = 0x7f080037;
        @DimenRes
        public static final int size_15_text = 0x7f080038;
        @DimenRes
        public static final int size_16_text = 0x7f080039;
        @DimenRes
        public static final int size_17_text = 0x7f08003a;
        @DimenRes
        public static final int size_18_text = 0x7f08003b;
        @DimenRes
        public static final int size_20_text = 0x7f08003c;
        @DimenRes
        public static final int small_radius = 0x7f08003d;
        @DimenRes
        public static final int small_text = 0x7f08003e;
        @DimenRes
        public static final int tab_height = 0x7f08003f;
        @DimenRes
        public static final int text_size_11 = 0x7f080040;
        /**
         * size_13_text (0x0036) and text_size_13 (0x0041) are different ids, as are size_14_text
         * and text_size_14 and the other matching pairs; code must not assume two such ids resolve
         * to equal sizes.
         */
        @DimenRes
        public static final int text_size_13 = 0x7f080041;
        @DimenRes
        public static final int text_size_14 = 0x7f080042;
        @DimenRes
        public static final int text_size_16 = 0x7f080043;
        @DimenRes
        public static final int text_size_17 = 0x7f080044;
        @DimenRes
        public static final int text_size_18 = 0x7f080045;
        @DimenRes
        public static final int tiny_text = 0x7f080046;
        @DimenRes
        public static final int tips_bar_height = 0x7f080047;
        @DimenRes
        public static final int title_text = 0x7f080048;
        @DimenRes
        public static final int ui_action_sheet_first_item_height = 0x7f080049;
        @DimenRes
        public static final int ui_action_sheet_height = 0x7f08004a;
        @DimenRes
        public static final int ui_action_sheet_short_height = 0x7f08004b;
        @DimenRes
        public static final int ui_action_sheet_title_height = 0x7f08004c;
        @DimenRes
        public static final int ui_action_sheet_title_text_size = 0x7f08004d;
        @DimenRes
        public static final int ui_button_radius = 0x7f08004e;
        @DimenRes
        public static final int ui_delete_menu_width_dimen = 0x7f08004f;
        @DimenRes
        public static final int ui_headbar_button_text_size = 0x7f080050;
        @DimenRes
        public static final int ui_headbar_icon_margin_dimen = 0x7f080051;
        @DimenRes
        public static final int ui_headbar_margin_lift_right_dimen = 0x7f080052;
        @DimenRes
        public static final int ui_headbar_title_text_size = 0x7f080053;
        @DimenRes
        public static final int ui_listview_divider_height = 0x7f080054;
        @DimenRes
        public static final int ui_listview_item_paddingLeft = 0x7f080055;
        @DimenRes
        public static final int ui_listview_item_textSize = 0x7f080056;
        @DimenRes
        public static final int ui_search_bar_drawablePadding_dimen = 0x7f080057;
        @DimenRes
        public static final int ui_search_bar_edit_height_dimen = 0x7f080058;
        @DimenRes
        public static final int ui_search_bar_edit_textSize_dimen = 0x7f080059;
        @DimenRes
        public static final int ui_search_bar_height_dimen = 0x7f08005a;
        @DimenRes
        public static final int ui_search_bar_marginLeft_dimen = 0x7f08005b;
        @DimenRes
        public static final int ui_search_bar_marginRight_dimen = 0x7f08005c;
        /**
         * zero_dp is an id (0x7f08005d, the last dimension entry) like the others, not the number
         * zero; a caller still has to look it up before using it as a size.
         */
        @DimenRes
        public static final int zero_dp = 0x7f08005d;
    }

    /**
     * 属性类型的id
     */
    public static final class AttrIds {
        /**
         * Attribute ids use type byte 0x01. An attribute id names an attribute, not a value, so
         * Resources.getColor or getDimension cannot take it; it is resolved through a theme, as in
         * Theme.resolveAttribute(id, typedValue, true), or read from a TypedArray. Values do not
         * follow name order: actionSheetStyle is 0x004e while the next name,
         * action_sheet_background, is 0x0042, and capital S sorts before the underscore.
         */
        @AttrRes
        public static final int actionSheetStyle = 0x7f01004e;
        /**
         * The action sheet attributes form one consecutive run by value, from
         * action_sheet_background (0x0042) through the cancel and other_button entries to
         * actionSheetStyle (0x004e), though by name they are spread across the list.
         */
        @AttrRes
        public static final int action_sheet_background = 0x7f010042;
        @AttrRes
        public static final int action_sheet_padding = 0x7f01004a;
        @AttrRes
        public static final int action_sheet_text_size = 0x7f01004d;
        @AttrRes
        public static final int afterText = 0x7f010058;
        @AttrRes
        public static final int afterTextSpaceNumbers = 0x7f01005a;
        @AttrRes
        public static final int attrName = 0x7f01004f;
        /**
         * The head bar attributes run bar_title 0x005b, bar_title_color 0x005c, right_buttton_text
         * 0x005d, right_buttton_color 0x005e, back_button_visible 0x005f, back_button_text 0x0060,
         * back_button_color 0x0061 and background_color 0x0062.
         */
        @AttrRes
        public static final int back_button_color = 0x7f010061;
        @AttrRes
        public static final int back_button_text = 0x7f010060;
        @AttrRes
        public static final int back_button_visible = 0x7f01005f;
        @AttrRes
        public static final int background_color = 0x7f010062;
        /**
         * barColor (0x000d), rimColor, rimWidth, spinSpeed, delayMillis, circleColor, barWidth,
         * barLength, contourColor and contourSize (0x0016) are ten consecutive entries, scattered
         * by name across this class.
         */
        @AttrRes
        public static final int barColor = 0x7f01000d;
        @AttrRes
        public static final int barLength = 0x7f010014;
        @AttrRes
        public static final int barWidth = 0x7f010013;
        @AttrRes
        public static final int bar_title = 0x7f01005b;
        @AttrRes
        public static final int bar_title_color = 0x7f01005c;
        @AttrRes
        public static final int beforeText = 0x7f010057;
        @AttrRes
        public static final int beforeTextSpaceNumbers = 0x7f010059;
        /**
         * mode (0x0020), viewAbove, viewBehind, behindOffset, behindWidth, behindScrollScale,
         * touchModeAbove, touchModeBehind, shadowDrawable, shadowWidth, fadeEnabled, fadeDegree,
         * selectorEnabled and selectorDrawable (0x002d) form another consecutive run; mode is a
         * separate attribute from ptr_mode (0x0067).
         */
        @AttrRes
        public static final int behindOffset = 0x7f010023;
        @AttrRes
        public static final int behindScrollScale = 0x7f010025;
        @AttrRes
        public static final int behindWidth = 0x7f010024;
        @AttrRes
        public static final int bottomLine = 0x7f010052;
        @AttrRes
        public static final int bubbleIcon = 0x7f010018;
        @AttrRes
        public static final int bubbleText = 0x7f010019;
        
        @AttrRes
        public static final int cancel_button_background = 0x7f010043;
        @AttrRes
        public static final int cancel_button_margin_top = 0x7f01004c;
        @AttrRes
        public static final int cancel_button_text_color = 0x7f010048;
        /**
         * A TypedArray from obtainStyledAttributes(set, attrs) is indexed by position in the attrs
         * array, not by these ids: with attrs = {centered, fillColor}, the value for fillColor
         * (0x7f010004) is read at index 1, and an index of 0x7f010004 would be far out of range.
         * Call recycle() on the TypedArray when done with it.
         */
        @AttrRes
        public static final int centered = 0x7f010000;
        @AttrRes
        public static final int checkText = 0x7f010053;
        @AttrRes
        public static final int checked = 0x7f010079;
        @AttrRes
        public static final int circleColor = 0x7f010012;
        @AttrRes
        public static final int clipPadding = 0x7f01002e;
        @AttrRes
        public static final int contourColor = 0x7f010015;
        @AttrRes
        public static final int contourSize = 0x7f010016;
        
        @AttrRes
        public static final int delayMillis = 0x7f010011;
        
        @AttrRes
        public static final int fadeDegree = 0x7f01002b;
        @AttrRes
        public static final int fadeDelay = 0x7f01003a;
        @AttrRes
        public static final int fadeEnabled = 0x7f01002a;
        @AttrRes
        public static final int fadeLength = 0x7f01003b;
        @AttrRes
        public static final int fades = 0x7f010039;
        @AttrRes
        public static final int fillColor = 0x7f010004;
        @AttrRes
        public static final int fixAspectRatio = 0x7f010009;
        @AttrRes
        public static final int footerColor = 0x7f01002f;
        @AttrRes
        public static final int footerIndicatorHeight = 0x7f010032;
        @AttrRes
        public static final int footerIndicatorStyle = 0x7f010031;
        @AttrRes
        public static final int footerIndicatorUnderlinePadding = 0x7f010033;
        @AttrRes
        public static final int footerLineHeight = 0x7f010030;
        @AttrRes
        public static final int footerPadding = 0x7f010034;
        
        @AttrRes
        public static final int gapWidth = 0x7f01001b;
        
        @AttrRes
        public static final int label = 0x7f010054;
        @AttrRes
        public static final int layoutManager = 0x7f01001c;
        @AttrRes
        public static final int linePosition = 0x7f010035;
        @AttrRes
        public static final int lineWidth = 0x7f01001a;
        
        @AttrRes
        public static final int mUnclickable = 0x7f010017;
        @AttrRes
        public static final int maxTextNumbers = 0x7f010056;
        @AttrRes
        public static final int mode = 0x7f010020;
        
        @AttrRes
        public static final int option = 0x7f01007a;
        @AttrRes
        public static final int other_button_bottom_background = 0x7f010046;
        @AttrRes
        public static final int other_button_middle_background = 0x7f010045;
        @AttrRes
        public static final int other_button_single_background = 0x7f010047;
        @AttrRes
        public static final int other_button_spacing = 0x7f01004b;
        @AttrRes
        public static final int other_button_text_color = 0x7f010049;
        @AttrRes
        public static final int other_button_top_background = 0x7f010044;
        
        @AttrRes
        public static final int pageColor = 0x7f010005;
        @AttrRes
        public static final int paintColor = 0x7f010055;
        
        /**
         * All 19 pull-to-refresh attributes, the ptr_* names plus
         * ptrRotate_drawable_while_pulling, fill entries 0x0063 through 0x0075 with no other
         * attribute among them, although by value ptr_refreshable_view_background comes first and
         * ptr_drawable_bottom last.
         */
        @AttrRes
        public static final int ptrRotate_drawable_while_pulling = 0x7f010072;
        
        @AttrRes
        public static final int ptr_adapter_view_background = 0x7f010073;
        @AttrRes
        public static final int ptr_animation_style = 0x7f01006f;
        @AttrRes
        public static final int ptr_drawable = 0x7f010069;
        @AttrRes
        public static final int ptr_drawable_bottom = 0x7f010075;
        @AttrRes
        public static final int ptr_drawable_end = 0x7f01006b;
        @AttrRes
        public static final int ptr_drawable_start = 0x7f01006a;
        @AttrRes
        public static final int ptr_drawable_top = 0x7f010074;
        @AttrRes
        public static final int ptr_header_background = 0x7f010064;
        @AttrRes
        public static final int ptr_header_sub_text_color = 0x7f010066;
        @AttrRes
        public static final int ptr_header_text_appearance = 0x7f01006d;
        @AttrRes
        public static final int ptr_header_text_color = 0x7f010065;
        @AttrRes
        public static final int ptr_list_view_extras_enabled = 0x7f010071;
        @AttrRes
        public static final int ptr_mode = 0x7f010067;
        @AttrRes
        public static final int ptr_over_scroll = 0x7f01006c;
        @AttrRes
        public static final int ptr_refreshable_view_background = 0x7f010063;
        @AttrRes
        public static final int ptr_scrolling_while_refreshing_enabled = 0x7f010070;
        @AttrRes
        public static final int ptr_show_indicator = 0x7f010068;
        @AttrRes
        public static final int ptr_sub_header_text_appearance = 0x7f01006e;
        
        @AttrRes
        public static final int radius = 0x7f010006;
        
        @AttrRes
        public static final int reverseLayout = 0x7f01001e;
        @AttrRes
        public static final int right_buttton_color = 0x7f01005e;
        @AttrRes
        public static final int right_buttton_text = 0x7f01005d;
        @AttrRes
        public static final int rimColor = 0x7f01000e;
        @AttrRes
        public static final int rimWidth = 0x7f01000f;
        
        @AttrRes
        public static final int selectedBold = 0x7f010036;
        @AttrRes
        public static final int selectedColor = 0x7f010001;
        @AttrRes
        public static final int selectorDrawable = 0x7f01002d;
        @AttrRes
        public static final int selectorEnabled = 0x7f01002c;
        @AttrRes
        public static final int shadowDrawable = 0x7f010028;
        @AttrRes
        public static final int shadowWidth = 0x7f010029;
        @AttrRes
        public static final int show_text = 0x7f010076;
        @AttrRes
        public static final int snap = 0x7f010007;
        @AttrRes
        public static final int spanCount = 0x7f01001d;
        @AttrRes
        public static final int spinSpeed = 0x7f010010;
        
        @AttrRes
        public static final int src = 0x7f010077;
        @AttrRes
        public static final int stackFromEnd = 0x7f01001f;
        @AttrRes
        public static final int strokeColor = 0x7f010008;
        @AttrRes
        public static final int strokeWidth = 0x7f010002;
        
        @AttrRes
        public static final int text = 0x7f01000a;
        @AttrRes
        public static final int textColor = 0x7f01000b;
        @AttrRes
        public static final int textSize = 0x7f01000c;
        
        /**
         * text_color (0x0078) and textColor (0x000b) are two separate attributes, as are text
         * (0x000a) and show_text (0x0076); a layout that sets one spelling leaves the other unset,
         * so reading code must ask for the one actually used.
         */
        @AttrRes
        public static final int text_color = 0x7f010078;
        @AttrRes
        public static final int titlePadding = 0x7f010037;
        @AttrRes
        public static final int topLine = 0x7f010051;
        @AttrRes
        public static final int topPadding = 0x7f010038;
        @AttrRes
        public static final int touchModeAbove = 0x7f010026;
        @AttrRes
        public static final int touchModeBehind = 0x7f010027;
        @AttrRes
        public static final int unselectedColor = 0x7f010003;
        @AttrRes
        public static final int value = 0x7f010050;
        @AttrRes
        public static final int viewAbove = 0x7f010021;
        @AttrRes
        public static final int viewBehind = 0x7f010022;
        /**
         * The six vpi*PageIndicatorStyle attributes take 0x003c to 0x0041, with
         * vpiTitlePageIndicatorStyle (0x003f) before vpiTabPageIndicatorStyle (0x0040) by value
         * although Tab sorts first by name. If one is passed as the defStyleAttr argument of
         * obtainStyledAttributes, the current theme's value for it supplies defaults; passing 0
         * there skips that theme lookup.
         */
        @AttrRes
        public static final int vpiCirclePageIndicatorStyle = 0x7f01003c;
        @AttrRes
        public static final int vpiIconPageIndicatorStyle = 0x7f01003d;
        @AttrRes
        public static final int vpiLinePageIndicatorStyle = 0x7f01003e;
        @AttrRes
        public static final int vpiTabPageIndicatorStyle = 0x7f010040;
        @AttrRes
        public static final int vpiTitlePageIndicatorStyle = 0x7f01003f;
        @AttrRes
        public static final int vpiUnderlinePageIndicatorStyle = 0x7f010041;
    }

    /**
     * 逻辑型的id
     */
    public static final class BoolIds {
        /**
         * Five bool ids, 0x0000 to 0x0004 under type byte 0x06, read with Resources.getBoolean,
         * which throws Resources.NotFoundException for an unknown id. Their names echo attributes
         * in AttrIds, centered (0x7f010000), snap (0x7f010007), selectedBold (0x7f010036) and
         * fades (0x7f010039), but the bool and attribute ids are different numbers and nothing in
         * this class links them.
         */
        @BoolRes
        public static final int default_circle_indicator_centered = 0x7f060000;
        @BoolRes
        public static final int default_circle_indicator_snap = 0x7f060001;
        @BoolRes
        public static final int default_line_indicator_centered = 0x7f060002;
        @BoolRes
        public static final int default_title_indicator_selected_bold = 0x7f060003;
        /**
         * getBoolean answers for the current configuration, so a value overridden per screen size
         * or orientation can differ across a configuration change; a cached copy can go stale.
         */
        @BoolRes
        public static final int default_underline_indicator_fades = 0x7f060004;
    }

    /**
     * 颜色类型的id
     */
    public static final class ColorIds {
        /**
         * Color ids use type byte 0x07. A color id is not a color: it must go through
         * ContextCompat.getColor or Resources.getColor before View.setBackgroundColor or
         * TextView.setTextColor(int), which would otherwise read black's id 0x7f07000a as alpha
         * 0x7f over RGB 0x07000a. By value the block ends out of name order: entries 0x008e to
         * 0x0096 belong to names spread from action_sheet_cancel_button_color to vpi__light_theme.
         */
        @ColorRes
        public static final int action_sheet_cancel_button_color = 0x7f07008e;
        @ColorRes
        public static final int actionsheet_gray = 0x7f070000;
        @ColorRes
        public static final int alert_background = 0x7f070001;
        @ColorRes
        public static final int alert_dialog_dividing_line_color = 0x7f070002;
        @ColorRes
        public static final int alertdialog_line = 0x7f070003;
        @ColorRes
        public static final int as_common_txt_color = 0x7f070004;
        @ColorRes
        public static final int as_normal = 0x7f070005;
        @ColorRes
        public static final int as_options_backround = 0x7f070006;
        @ColorRes
        public static final int as_press = 0x7f070007;
        @ColorRes
        public static final int as_press_background = 0x7f070008;
        @ColorRes
        public static final int as_txt_color = 0x7f070009;
        @ColorRes
        public static final int black = 0x7f07000a;
        @ColorRes
        public static final int blue_background = 0x7f07000b;
        @ColorRes
        public static final int blue_text = 0x7f07000c;
        @ColorRes
        public static final int border = 0x7f07000d;
        @ColorRes
        public static final int border1 = 0x7f07000e;
        @ColorRes
        public static final int brown_background = 0x7f07000f;
        @ColorRes
        public static final int brown_button_down_background = 0x7f070010;
        @ColorRes
        public static final int brown_button_normal_background = 0x7f070011;
        @ColorRes
        public static final int brown_text = 0x7f070012;
        @ColorRes
        public static final int btntextcolor = 0x7f070013;
        @ColorRes
        public static final int button_unclickable_bg_color = 0x7f070014;
        @ColorRes
        public static final int button_unclickable_text_color = 0x7f070015;
        @ColorRes
        public static final int clickable_down = 0x7f070016;
        @ColorRes
        public static final int comm_dark_gray = 0x7f070017;
        @ColorRes
        public static final int comm_set_identify = 0x7f070018;
        @ColorRes
        public static final int comm_sett_username = 0x7f070019;
        @ColorRes
        public static final int common_custom_toast_text_color = 0x7f07001a;
        @ColorRes
        public static final int dark_blue_text = 0x7f07001b;
        @ColorRes
        public static final int dark_gray_background = 0x7f07001c;
        @ColorRes
        public static final int dark_gray_text = 0x7f07001d;
        @ColorRes
        public static final int dark_red = 0x7f07001e;
        @ColorRes
        public static final int default_circle_indicator_fill_color = 0x7f07001f;
        @ColorRes
        public static final int default_circle_indicator_page_color = 0x7f070020;
        @ColorRes
        public static final int default_circle_indicator_stroke_color = 0x7f070021;
        @ColorRes
        public static final int default_line_indicator_selected_color = 0x7f070022;
        @ColorRes
        public static final int default_line_indicator_unselected_color = 0x7f070023;
        @ColorRes
        public static final int default_title_indicator_footer_color = 0x7f070024;
        @ColorRes
        public static final int default_title_indicator_selected_color = 0x7f070025;
        @ColorRes
        public static final int default_title_indicator_text_color = 0x7f070026;
        @ColorRes
        public static final int default_underline_indicator_selected_color = 0x7f070027;
        @ColorRes
        public static final int divide = 0x7f070028;
        @ColorRes
        public static final int divide_line = 0x7f070029;
        @ColorRes
        public static final int dividing_line = 0x7f07002a;
        @ColorRes
        public static final int drop_down_selected = 0x7f07002b;
        @ColorRes
        public static final int drop_down_unselected = 0x7f07002c;
        @ColorRes
        public static final int font_black_6 = 0x7f07002d;
        @ColorRes
        public static final int general_nextbutton_bg = 0x7f07002e;
        @ColorRes
        public static final int gray = 0x7f07002f;
        @ColorRes
        public static final int gray_background = 0x7f070030;
        @ColorRes
        public static final int gray_button_down_background = 0x7f070031;
        @ColorRes
        public static final int gray_button_normal_background = 0x7f070032;
        @ColorRes
        public static final int gray_line = 0x7f070033;
        @ColorRes
        public static final int gray_text = 0x7f070034;
        @ColorRes
        public static final int green_button_down_background = 0x7f070035;
        @ColorRes
        public static final int green_button_normal_background = 0x7f070036;
        @ColorRes
        public static final int green_circle_color = 0x7f070037;
        @ColorRes
        public static final int green_contour_green = 0x7f070038;
        @ColorRes
        public static final int green_text = 0x7f070039;
        @ColorRes
        public static final int halfalpha = 0x7f07003a;
        @ColorRes
        public static final int im_gb_1 = 0x7f07003b;
        @ColorRes
        public static final int im_gb_2 = 0x7f07003c;
        @ColorRes
        public static final int im_gb_3 = 0x7f07003d;
        @ColorRes
        public static final int im_left_text_color = 0x7f07003e;
        @ColorRes
        public static final int im_left_text_remake_color = 0x7f07003f;
        @ColorRes
        public static final int item_text_black = 0x7f070040;
        @ColorRes
        public static final int item_text_gray = 0x7f070041;
        @ColorRes
        public static final int item_text_type = 0x7f070042;
        @ColorRes
        public static final int light_background = 0x7f070043;
        @ColorRes
        public static final int light_blue = 0x7f070044;
        @ColorRes
        public static final int light_blue_background = 0x7f070045;
        @ColorRes
        public static final int light_gray = 0x7f070046;
        @ColorRes
        public static final int light_gray_text = 0x7f070047;
        @ColorRes
        public static final int light_red_button_normal_background = 0x7f070048;
        @ColorRes
        public static final int linkage_listview_background = 0x7f070049;
        @ColorRes
        public static final int linkage_listview_divider_background = 0x7f07004a;
        @ColorRes
        public static final int list_title_text_color = 0x7f07004b;
        @ColorRes
        public static final int load_bar_color = 0x7f07004c;
        @ColorRes
        public static final int load_circle_color = 0x7f07004d;
        @ColorRes
        public static final int load_contour_color = 0x7f07004e;
        @ColorRes
        public static final int loding_alert_background = 0x7f07004f;
        @ColorRes
        public static final int login_white = 0x7f070050;
        @ColorRes
        public static final int mask_background = 0x7f070051;
        @ColorRes
        public static final int normal_as_item_txt_color = 0x7f07008f;
        @ColorRes
        public static final int normal_text = 0x7f070052;
        @ColorRes
        public static final int opportunity_list_name_selected = 0x7f070053;
        @ColorRes
        public static final int opportunity_list_name_unselected = 0x7f070054;
        @ColorRes
        public static final int pink_background = 0x7f070055;
        @ColorRes
        public static final int popup_main_background = 0x7f070056;
        @ColorRes
        public static final int red_button_down_background = 0x7f070057;
        @ColorRes
        public static final int red_button_normal_background = 0x7f070058;
        @ColorRes
        public static final int red_text = 0x7f070059;
        @ColorRes
        public static final int select_contact_text_color = 0x7f070090;
        @ColorRes
        public static final int sidebar_char_color = 0x7f07005a;
        @ColorRes
        public static final int sidebar_selected_background = 0x7f07005b;
        @ColorRes
        public static final int sliding_menu_background = 0x7f07005c;
        @ColorRes
        public static final int sliding_menu_list_divider_line = 0x7f07005d;
        @ColorRes
        public static final int sliding_menu_list_normal_background = 0x7f07005e;
        @ColorRes
        public static final int sliding_menu_list_selected_background = 0x7f07005f;
        @ColorRes
        public static final int sort_list_selected = 0x7f070060;
        @ColorRes
        public static final int tab_alpha_background = 0x7f070061;
        @ColorRes
        public static final int tab_background = 0x7f070062;
        @ColorRes
        public static final int tab_background_border = 0x7f070063;
        @ColorRes
        public static final int tab_bottom_line_normal_color = 0x7f070064;
        @ColorRes
        public static final int tab_bottom_line_selected_color = 0x7f070065;
        /**
         * tab_text_color is 0x7f070091 here and 0x7f0200bb in DrawableIds; divide,
         * dark_gray_background, gray_background and tab_background likewise appear in both classes
         * with different ids, so qualify these names with their nested class.
         */
        @ColorRes
        public static final int tab_text_color = 0x7f070091;
        @ColorRes
        public static final int test_color = 0x7f070092;
        @ColorRes
        public static final int tips_gray_text = 0x7f070066;
        @ColorRes
        public static final int title_tab_text_color = 0x7f070093;
        @ColorRes
        public static final int title_text_color = 0x7f070094;
        /**
         * transparent is an id, not Color.TRANSPARENT, which is 0; passing 0x7f070067 straight to
         * setBackgroundColor would paint alpha 0x7f, about half opacity, over RGB 0x070067.
         */
        @ColorRes
        public static final int transparent = 0x7f070067;
        @ColorRes
        public static final int ui_action_sheet_bg_color = 0x7f070068;
        @ColorRes
        public static final int ui_action_sheet_text_color = 0x7f070069;
        @ColorRes
        public static final int ui_action_sheet_title_bg_color = 0x7f07006a;
        @ColorRes
        public static final int ui_action_sheet_title_text_color = 0x7f07006b;
        @ColorRes
        public static final int ui_delete_menu_bg_color = 0x7f07006c;
        @ColorRes
        public static final int ui_headbar_bg_color = 0x7f07006d;
        @ColorRes
        public static final int ui_headbar_button_text_color = 0x7f07006e;
        @ColorRes
        public static final int ui_headbar_title_text_color = 0x7f07006f;
        @ColorRes
        public static final int ui_item_press_color = 0x7f070070;
        @ColorRes
        public static final int ui_listview_divider_color = 0x7f070071;
        @ColorRes
        public static final int ui_listview_item_text_color = 0x7f070072;
        @ColorRes
        public static final int ui_listview_item_text_select_color = 0x7f070073;
        @ColorRes
        public static final int ui_search_bar_bg_color = 0x7f070074;
        @ColorRes
        public static final int ui_search_textColorHint_color = 0x7f070075;
        @ColorRes
        public static final int ui_search_textColor_color = 0x7f070076;
        @ColorRes
        public static final int ui_white_button_boder_color = 0x7f070077;
        @ColorRes
        public static final int ui_white_button_down_background = 0x7f070078;
        @ColorRes
        public static final int ui_white_button_text_color = 0x7f070079;
        @ColorRes
        public static final int vpi__background_holo_dark = 0x7f07007a;
        @ColorRes
        public static final int vpi__background_holo_light = 0x7f07007b;
        @ColorRes
        public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f07007c;
        @ColorRes
        public static final int vpi__bright_foreground_disabled_holo_light = 0x7f07007d;
        @ColorRes
        public static final int vpi__bright_foreground_holo_dark = 0x7f07007e;
        @ColorRes
        public static final int vpi__bright_foreground_holo_light = 0x7f07007f;
        @ColorRes
        public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f070080;
        @ColorRes
        public static final int vpi__bright_foreground_inverse_holo_light = 0x7f070081;
        @ColorRes
        public static final int vpi__dark_theme = 0x7f070095;
        @ColorRes
        public static final int vpi__light_theme = 0x7f070096;
        @ColorRes
        public static final int wheel_view_background_color = 0x7f070082;
        @ColorRes
        public static final int wheelcolor = 0x7f070083;
        /**
         * Resources.getColor(int) without a theme is deprecated from API level 23;
         * ContextCompat.getColor calls getColor(int, Theme) on newer platforms and the old form on
         * earlier ones, and both throw Resources.NotFoundException for an unknown id.
         */
        @ColorRes
        public static final int white = 0x7f070084;
        @ColorRes
        public static final int white_button_down_background = 0x7f070085;
        @ColorRes
        public static final int white_button_normal_background = 0x7f070086;
        @ColorRes
        public static final int white_pressed = 0x7f070087;
        @ColorRes
        public static final int white_text = 0x7f070088;
        @ColorRes
        public static final int workbench_background = 0x7f070089;
        @ColorRes
        public static final int yellow_background = 0x7f07008a;
        @ColorRes
        public static final int yellow_button_down_background = 0x7f07008b;
        @ColorRes
        public static final int yellow_button_normal_background = 0x7f07008c;
        /**
         * yellow_text (0x7f07008d) is the last field by name and ends the alphabetical run of
         * entries; the nine color ids with higher entries are listed earlier under their own
         * names, so the highest color id here is vpi__light_theme (0x7f070096).
         */
        @ColorRes
        public static final int yellow_text = 0x7f07008d;
    }
}
