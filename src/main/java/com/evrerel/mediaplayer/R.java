package com.evrerel.mediaplayer;

public final class R {
    public static final class anim {
        public static final int slide_in_from_right = 0x7f04000f;
        public static final int slide_out_to_left = 0x7f040010;
    }
    public static final class attr {
        public static final int adSize = 0x7f010036;
        public static final int adSizes = 0x7f010037;
        public static final int adUnitId = 0x7f010038;
        public static final int circleCrop = 0x7f010070;
        public static final int imageAspectRatio = 0x7f01006f;
        public static final int imageAspectRatioAdjust = 0x7f01006e;
        public static final int showAds = 0x7f010146;
        public static final int showClosedCaptionsButton = 0x7f010144;
        public static final int showControls = 0x7f010143;
        public static final int showCustomTimes = 0x7f01013f;
        public static final int showLargePlayButton = 0x7f010142;
        public static final int showMute = 0x7f010148;
        public static final int showPreviewImage = 0x7f010145;
        public static final int showRotateButton = 0x7f010140;
        public static final int showShareButton = 0x7f010141;
        public static final int showTitle = 0x7f010147;
        public static final int youtubeApiKey = 0x7f010149;
    }
    public static final class color {
        public static final int endScreenBackground = 0x7f0e0042;
        public static final int endScreenThumbnailBorder = 0x7f0e0043;
        public static final int endScreenThumbnailOverlay = 0x7f0e0044;
        public static final int endScreenThumbnailTitle = 0x7f0e0045;
        public static final int endScreenTitle = 0x7f0e0046;
        public static final int primary_color = 0x7f0e005a;
        public static final int semi_transparent = 0x7f0e0069;
        public static final int transparent = 0x7f0e006e;
    }
    public static final class dimen {
        public static final int ads_mute_button_margin_bottom = 0x7f0a0064;
        public static final int ads_mute_button_margin_right = 0x7f0a0065;
        public static final int control_padding = 0x7f0a0014;
        public static final int control_text_padding = 0x7f0a0015;
        public static final int endScreenThumbnailHeight = 0x7f0a002d;
        public static final int endScreenThumbnailMargin = 0x7f0a007f;
        public static final int endScreenThumbnailPlayImageMargin = 0x7f0a0080;
        public static final int endScreenThumbnailTitleSize = 0x7f0a0081;
        public static final int endScreenThumbnailWidth = 0x7f0a002e;
        public static final int endScreenTitleSize = 0x7f0a0082;
        public static final int wapo_title_text_size = 0x7f0a0019;
    }
    public static final class drawable {
        public static final int btn_play_white_large = 0x7f02004d;
        public static final int end_screen_thumbnail_border = 0x7f020084;
        public static final int ic_cc = 0x7f0200a5;
        public static final int ic_full_screen_collapse = 0x7f0200e0;
        public static final int ic_full_screen_expand = 0x7f0200e1;
        public static final int ic_menu_share = 0x7f0200ed;
        public static final int ic_play = 0x7f020108;
        public static final int ic_replay = 0x7f020121;
        public static final int mp_media_pause = 0x7f020148;
        public static final int mp_media_play = 0x7f020149;
        public static final int mute = 0x7f02015b;
        public static final int mute_off = 0x7f02015c;
        public static final int placeholder_image = 0x7f02015d;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0f0035;
        public static final int adjust_width = 0x7f0f0036;
        public static final int controls = 0x7f0f00c9;
        public static final int controls_cc_btn = 0x7f0f00ce;
        public static final int controls_pause_btn = 0x7f0f00cb;
        public static final int controls_rotate_btn = 0x7f0f00d0;
        public static final int controls_share_btn = 0x7f0f00cf;
        public static final int large_play_btn = 0x7f0f00f3;
        public static final int none = 0x7f0f0013;
        public static final int player = 0x7f0f00f1;
        public static final int playerProgressBar = 0x7f0f00f4;
        public static final int playerTitleText = 0x7f0f00ca;
        public static final int primaryThumbnailView = 0x7f0f00bb;
        public static final int replayVideoBtn = 0x7f0f00b8;
        public static final int replayVideoTextBtn = 0x7f0f00b9;
        public static final int replayViewContainer = 0x7f0f00b7;
        public static final int secondaryThumbnailView = 0x7f0f00bc;
        public static final int thumbnailContainer = 0x7f0f00ba;
        public static final int time_line = 0x7f0f00cc;
        public static final int title = 0x7f0f0052;
        public static final int videoPlayer = 0x7f0f00f2;
        public static final int videoThumbnail = 0x7f0f00b5;
        public static final int videoTitle = 0x7f0f00b6;
        public static final int video_current_time = 0x7f0f00cd;
        public static final int wapo_player_view = 0x7f0f00bd;
    }
    public static final class integer {
        public static final int ad_skips = 0x7f0c0005;
        public static final int google_play_services_version = 0x7f0c0009;
    }
    public static final class layout {
        public static final int end_screen_thumbnail_view = 0x7f03002e;
        public static final int end_screen_view = 0x7f03002f;
        public static final int fragment_player = 0x7f030030;
        public static final int media_player_controls = 0x7f030033;
        public static final int native_player = 0x7f03003b;
    }
    public static final class string {
        public static final int accept = 0x7f080044;
        public static final int ad_url = 0x7f080049;
        public static final int app_name = 0x7f08004b;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f08004d;
        public static final int auth_google_play_services_client_google_display_name = 0x7f08004e;
        public static final int cc_btn = 0x7f080059;
        public static final int common_google_play_services_unknown_issue = 0x7f080024;
        public static final int create_calendar_message = 0x7f0800a4;
        public static final int create_calendar_title = 0x7f0800a5;
        public static final int decline = 0x7f0800a9;
        public static final int default_time = 0x7f0800ab;
        public static final int large_play_btn = 0x7f0800af;
        public static final int might_also_like_label = 0x7f0800b6;
        public static final int mp_bugsense_api_key = 0x7f0800b7;
        public static final int mp_splunk_event_tracking_url = 0x7f0800b8;
        public static final int pause_image = 0x7f0800bf;
        public static final int play_image = 0x7f0800c2;
        public static final int replay_btn = 0x7f0800c5;
        public static final int rotate_btn = 0x7f0800c6;
        public static final int share_btn = 0x7f0800cf;
        public static final int store_picture_message = 0x7f0800d3;
        public static final int store_picture_title = 0x7f0800d4;
        public static final int thumbnail = 0x7f0800d9;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 0x7f0b0103;
        public static final int endScreenThumbnail = 0x7f0b016f;
        public static final int endScreenThumbnailContainer = 0x7f0b0170;
        public static final int endScreenThumbnailOverlay = 0x7f0b0171;
        public static final int endScreenThumbnailPlayImage = 0x7f0b0172;
        public static final int endScreenThumbnailTitle = 0x7f0b0173;
        public static final int endScreenTitle = 0x7f0b0174;
        public static final int playerControls = 0x7f0b0176;
    }
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = { 0x7f010036, 0x7f010037, 0x7f010038 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = { 0x7f01006e, 0x7f01006f, 0x7f010070 };
        public static final int WapoVideoView_showAds = 7;
        public static final int WapoVideoView_showClosedCaptionsButton = 5;
        public static final int WapoVideoView_showControls = 4;
        public static final int WapoVideoView_showCustomTimes = 0;
        public static final int WapoVideoView_showLargePlayButton = 3;
        public static final int WapoVideoView_showMute = 9;
        public static final int WapoVideoView_showPreviewImage = 6;
        public static final int WapoVideoView_showRotateButton = 1;
        public static final int WapoVideoView_showShareButton = 2;
        public static final int WapoVideoView_showTitle = 8;
        public static final int WapoVideoView_youtubeApiKey = 10;
        public static final int[] WapoVideoView = { 0x7f01013f, 0x7f010140, 0x7f010141, 0x7f010142, 0x7f010143, 0x7f010144, 0x7f010145, 0x7f010146, 0x7f010147, 0x7f010148, 0x7f010149 };
    }
}
