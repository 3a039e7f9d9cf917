package com.dortefen.video;

public final class R {

    /**
     * The string resources for the library
     */
    public static final class string {

        /**
         * 滤镜相关字符串资源
         */
        public static final int wbvs_filter_none = 2131297512;

        public static final int wbvs_filter_beauty_Skin = 2131297490;
        public static final int wbvs_filter_scene1 = 2131297521;
        public static final int wbvs_filter_scene2 = 2131297522;
        public static final int wbvs_filter_scene3 = 2131297523;
        public static final int wbvs_filter_scene4 = 2131297524;
        public static final int wbvs_filter_scene5 = 2131297525;
        public static final int wbvs_filter_scene6 = 2131297526;

        public static final int wbvs_filter_portray_classical = 2131297513;
        public static final int wbvs_filter_portray_elegant = 2131297515;
        public static final int wbvs_filter_portray_fantasy = 2131297517;
        public static final int wbvs_filter_portray_fashion = 2131297519;
        public static final int wbvs_filter_lomo_twilight = 2131297510;
        public static final int wbvs_filter_abao = 2131297488;

        public static final int wbvs_filter_beauty_filter1 = 2131297492;
        public static final int wbvs_filter_beauty_fresh = 2131297496;
        public static final int wbvs_filter_beauty_sunshine = 2131297502;
        public static final int wbvs_filter_beauty_warm = 2131297508;
        public static final int wbvs_filter_beauty_sweet = 2131297504;
        public static final int wbvs_filter_beauty_tender = 2131297506;
        public static final int wbvs_filter_beauty_smallfresh = 2131297498;

        public static final int wbvs_filter_beauty_filter4 = 2131297494;
        public static final int wbvs_filter_beauty_smoothskin = 2131297500;

        public static final int wbvs_filter_abao_des = 2131297489;

        public static final int wbvs_filter_beauty_Skin_des = 2131297491;

        public static final int wbvs_filter_portray_classical_des = 2131297514;
        public static final int wbvs_filter_portray_elegant_des = 2131297516;
        public static final int wbvs_filter_portray_fantasy_des = 2131297518;
        public static final int wbvs_filter_portray_fashion_des = 2131297520;
        public static final int wbvs_filter_lomo_twilight_des = 2131297511;

        public static final int wbvs_filter_beauty_filter1_des = 2131297493;
        public static final int wbvs_filter_beauty_fresh_des = 2131297497;
        public static final int wbvs_filter_beauty_sunshine_des = 2131297503;
        public static final int wbvs_filter_beauty_warm_des = 2131297509;
        public static final int wbvs_filter_beauty_sweet_des = 2131297505;
        public static final int wbvs_filter_beauty_tender_des = 2131297507;
        public static final int wbvs_filter_beauty_smallfresh_des = 2131297499;

        public static final int wbvs_filter_beauty_filter4_des = 2131297495;
        public static final int wbvs_filter_beauty_smoothskin_des = 2131297501;

        // 系统名称
        public static final int app_name = 2131296342;

        public static final int use_edit_txt = 2131297455;

        public static final int no_edit_txt = 2131296976;

        public static final int text_too_long = 2131297354;

        public static final int no_network_connection_toast = 2131296981;
        // cannot_connect_camera
        public static final int wbvs_cannot_connect_camera = 2131297487;
        // camera_error_title
        public static final int wbvs_camera_error_title = 2131297486;
        // camera_disabled
        public static final int wbvs_camera_disabled = 2131297485;

        public static final int wbvs_video_gen_failed = 2131297527;
        public static final int wbvs_video_process_fail = 2131297529;
        public static final int wbvs_video_min_dur = 2131297528;



    }

    public static final class layout {

        public static final int wb_sticker_popwindow = 2130968978;

        // 系统提示框布局
        public static final int wbvs_dialog_layout = 2130968979;

        public static final int config_item_view = 2130968682;
        public static final int config_element_item = 2130968681;


        public static final int wbvs_filter_header_item = 2130968980;

        // loading dialog
        public static final int wbvs_g_loading_dialog = 2130968981;
    }

    /**
     * The drawable resources for the library
     */
    public static final class drawable {
        public static final int effect_load_progress = 2130837724;

        public static final int effect_load_round_rect = 2130837725;

        public static final int effect_unload_round_rect = 2130837726;

        public static final int wbvs_loading_bar = 2130838404;

        public static final int wbvs_alert_dialog_button_bg = 2130838402;

        public static final int wbvs_g_toast_bg = 2130838403;
    }

    public static final class raw {

        /**
         * SDK配置rawId
         */
        public static final int sdkconfig = 2131165194;

        public static final int video = 2131165195;
        public static final int hot_face_03 = 2131165185;
    }
    public static final class mipmap {
        public static final int wbvideo_ic_download = 2130903073;
        public static final int wbvideo_load_progress = 2130903074;

        public static final int wbvideo_new_add = 2130903076;

        public static final int wbvideo_sticker_control= 2130903077;
        public static final int wbvideo_sticker_delete = 2130903078;
        public static final int wbvideo_sticker_reversal_horizontal = 2130903079;

        public static final int wbvideo_native_mini = 2130903075;

        public static final int wbvs_icon_toast_loading = 2130903080;

        public static final int wbvs_record_progress_cursor = 2130903081;

    }

    public static final class anim {
        public static final int popshow_anim = 2131034188;
        public static final int pophidden_anim = 2131034187;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131231297;

        public static final int sdk_camara_filter_txt = 2131231420;

        public static final int common_item_marginleft = 2131231057;
        public static final int common_item_marginright = 2131231058;
        public static final int common_item_size = 2131231059;
        public static final int common_item_width = 2131231060;
        public static final int common_new_add_margintop = 2131231062;
        public static final int common_new_add_marginright = 2131231061;


        public static final int effect_text_paddingbottom = 2131231151;
    }

    public static final class id {

        public static final int videoPlay = 2131689550;
        public static final int videoProcess = 2131689551;

        public static final int item_touch_helper_previous_elevation = 2131689478;

        public static final int recommend_list = 2131690910;
        public static final int edit_txt = 2131690908;
        public static final int message = 2131690135;
        public static final int msg = 2131690831;
        public static final int use_btn = 2131690909;
        public static final int edit_layout = 2131690907;

        public static final int new_tag = 2131689871;

        public static final int item_icon = 2131689870;
        public static final int effects_state = 2131689869;
        public static final int item_load = 2131689872;
        public static final int item_loading = 2131689873;
        public static final int img = 2131690832;

        public static final int item_tag = 2131689874;

        public static final int button_layout = 2131690913;
        public static final int dialog_view = 2131690919;

        public static final int titleDivider = 2131690911;
        public static final int bottomDivider = 2131690912;

        public static final int buttonDivider1 = 2131690915;
        public static final int buttonDivider2 = 2131690917;

        public static final int alertTitle = 2131689584;
        public static final int title_template = 2131689583;

        public static final int topPanel = 2131689582;
        public static final int parentPanel = 2131689573;
        public static final int contentPanel = 2131689574;

        public static final int negative_button = 2131690914;
        public static final int neutral_button = 2131690916;
        public static final int positive_button = 2131690918;
    }

    public static final class color {
        public static final int effects_bar_bg = 2131558593;

        public static final int effect_item_load_bg = 2131558591;
        public static final int effect_item_unload_bg = 2131558592;

        public static final int font_color_39 = 2131558598;

        public static final int ganji_filter_bg_normal = 2131558604;
        public static final int wb_camera_white = 2131559013;

        public static final int wbvs_black = 2131559064;
        public static final int wbvs_recorder_bg_new = 2131559066;
        public static final int wbvs_recorder_next_text_color = 2131559200;
        public static final int wbvs_video_bottombar_bg = 2131559075;
        public static final int wbvs_video_edit_bar_bg = 2131559078;
        public static final int wbvs_white = 2131559080;
        public static final int wbvs_transparent = 2131559074;
        public static final int wbvs_semi_trans_black = 2131559073;
        public static final int wbvs_long_recorder_timing_text = 2131559065;
        public static final int wbvs_recorder_launch_bg = 2131559067;


        public static final int wbvs_recorder_progress_bg = 2131559068;
        public static final int wbvs_recorder_progress_blue = 2131559069;
        public static final int wbvs_recorder_progress_pause = 2131559070;
        public static final int wbvs_recorder_progress_pendding = 2131559071;
        public static final int wbvs_recorder_progress_pink = 2131559072;

        public static final int wbvs_video_download_progress_bg = 2131559076;
        public static final int wbvs_video_download_progress_red = 2131559077;
        public static final int wbvs_video_next_pressed = 2131559079;
    }

    public static final class attr {

        public static final int circleType = 2130772461;
        public static final int circlebackgroundColor = 2130772459;
        public static final int circleprogressColor = 2130772460;
        public static final int dividerWidth = 2130772274;
        public static final int backgroundColor = 2130772463;
        public static final int minPointColor = 2130772465;

        public static final int progressColor = 2130772464;
        public static final int cursorImage = 2130772466;
        public static final int pendingColor = 2130772462;

        public static final int layoutManager = 2130772335;
        public static final int spanCount = 2130772336;
        public static final int reverseLayout = 2130772337;
        public static final int stackFromEnd = 2130772338;
    }

    public static final class style {
        // popwindow动画
        public static final int mypopwindow_anim_style = 2131362355;

        // loading dialog
        public static final int wbvs_loading_dialog = 2131362398;

        // 滤镜相关 style
        public static final int wbvs_filter_item_text = 2131362397;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {
                16842948, 16842993,
                R.attr.layoutManager, R.attr.spanCount,
                R.attr.reverseLayout, R.attr.stackFromEnd
        };

        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;

        public static final int[] WBVS_CircleProgressStyle = {
                R.attr.circlebackgroundColor, R.attr.circleprogressColor
        };


        public static final int WBVS_CircleProgressStyle_circlebackgroundColor = 0;
        public static final int WBVS_CircleProgressStyle_circleprogressColor = 1;

        public static final int[] WBVS_CircleProgressViewAttr = {
                R.attr.circleType
        };


        public static final int WBVS_CircleProgressViewAttr_circleType = 0;

        public static final int[] WBVS_HorizontalListView = {
                16842976, 16843049,
                16843685, R.attr.dividerWidth
        };


        public static final int WBVS_HorizontalListView_android_fadingEdgeLength = 0;

        public static final int WBVS_HorizontalListView_android_divider = 1;

        public static final int WBVS_HorizontalListView_android_requiresFadingEdge = 2;

        public static final int WBVS_HorizontalListView_dividerWidth = 3;

        public static final int[] WBVS_ProgressStyle = {
                R.attr.pendingColor, R.attr.backgroundColor,
                R.attr.progressColor, R.attr.minPointColor, R.attr.cursorImage
        };


        public static final int WBVS_ProgressStyle_backgroundColor = 1;
        public static final int WBVS_ProgressStyle_cursorImage = 4;
        public static final int WBVS_ProgressStyle_minPointColor = 3;
        public static final int WBVS_ProgressStyle_pendingColor = 0;
        public static final int WBVS_ProgressStyle_progressColor = 2;
    }
}
