package com.valnezo.store;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296276;
        public static final int activity_vertical_margin = 2131296336;
        public static final int bqmm_keyboard_network_error_text_size = 2131296365;
        public static final int bqmm_preload_package_name_text_size = 2131296366;
        public static final int bqmm_refresh_button_text_size = 2131296367;
        public static final int bqmm_reload_button_text_size = 2131296368;
        public static final int bqmm_shop_network_error_text_size = 2131296369;
        public static final int bqmm_sort_button_text_size = 2131296370;
        public static final int bqmm_title_text_size = 2131296371;
        public static final int bqmm_titlebar_height = 2131296372;
    }

    public static final class color {
        public static final int bqmm_background_tab_pressed = 2131558472;
        public static final int bqmm_delete_button_background_color = 2131558473;
        public static final int bqmm_delete_button_border_color = 2131558474;
        public static final int bqmm_delete_button_text_color = 2131558475;
        public static final int bqmm_download_button_background_color_download = 2131558476;
        public static final int bqmm_download_button_background_color_downloaded = 2131558477;
        public static final int bqmm_download_button_border_color_download = 2131558478;
        public static final int bqmm_download_button_border_color_downloaded = 2131558479;
        public static final int bqmm_download_button_progress_background_color = 2131558480;
        public static final int bqmm_download_button_progress_color = 2131558481;
        public static final int bqmm_download_button_text_color_download = 2131558482;
        public static final int bqmm_download_button_text_color_downloaded = 2131558483;
        public static final int bqmm_download_button_text_color_downloading = 2131558484;
        public static final int bqmm_emoji_detail_download_button_progress_background_color = 2131558485;
        public static final int bqmm_emoji_detail_download_button_progress_color = 2131558486;
        public static final int bqmm_emoji_package_detail_download_button_progress_background_color = 2131558487;
        public static final int bqmm_emoji_package_detail_download_button_progress_color = 2131558488;
        public static final int bqmm_failed_get_package_text_color = 2131558489;
        public static final int bqmm_keyboard_background_color = 2131558490;
        public static final int bqmm_keyboard_network_error_text_color = 2131558491;
        public static final int bqmm_keyboard_shop_button_background_color = 2131558492;
        public static final int bqmm_keyboard_shop_button_color = 2131558493;
        public static final int bqmm_message_tip_background_color = 2131558494;
        public static final int bqmm_message_tip_text_color_1 = 2131558495;
        public static final int bqmm_message_tip_text_color_2 = 2131558496;
        public static final int bqmm_pop_bg = 2131558497;
        public static final int bqmm_preload_button_background_color = 2131558498;
        public static final int bqmm_preload_button_border_color = 2131558499;
        public static final int bqmm_preload_button_progress_background_color = 2131558500;
        public static final int bqmm_preload_button_progress_color = 2131558501;
        public static final int bqmm_preload_button_text_color_download = 2131558502;
        public static final int bqmm_preload_button_text_color_downloading = 2131558503;
        public static final int bqmm_preload_covered_layout_background_color = 2131558504;
        public static final int bqmm_preload_package_name_text_color = 2131558505;
        public static final int bqmm_recommend_download_button_progress_background_color = 2131558506;
        public static final int bqmm_recommend_download_button_progress_color = 2131558507;
        public static final int bqmm_refresh_button_background_color = 2131558508;
        public static final int bqmm_refresh_button_text_color = 2131558509;
        public static final int bqmm_reload_button_background_color = 2131558510;
        public static final int bqmm_reload_button_border_color = 2131558511;
        public static final int bqmm_reload_button_text_color = 2131558512;
        public static final int bqmm_shop_network_error_text_color = 2131558513;
        public static final int bqmm_sort_button_color = 2131558514;
        public static final int bqmm_sort_finish_button_color = 2131558515;
        public static final int bqmm_tab_background_color = 2131558516;
        public static final int bqmm_tab_selected_color = 2131558517;
        public static final int bqmm_titlebar_bg = 2131558518;
        public static final int bqmm_titletext_tc = 2131558519;
        public static final int bqmm_transparent = 2131558520;
        public static final int bqmm_ui_image_bg = 2131558521;
    }

    public static final class drawable {
        public static final int dt_back = 2130838051;
        public static final int dt_load_failure = 2130838052;
        public static final int dt_loading = 2130838053;
        public static final int dt_store_back = 2130838054;
        public static final int dt_store_emoji_fail = 2130838055;
        public static final int dt_store_setting2x = 2130838056;
        public static final int dt_store_sticker_fail = 2130838057;
        public static final int dt_video_progress = 2130838058;
    }
}
