package com.smaato.sdk.nativead;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int smaato_sdk_core_ui_ctrl_almost_white = 2131100010;
        public static final int smaato_sdk_core_ui_ctrl_black = 2131100011;
        public static final int smaato_sdk_core_ui_ctrl_grey = 2131100012;
        public static final int smaato_sdk_core_ui_semitransparent = 2131100013;
        public static final int smaato_sdk_richmedia_ui_semitransparent = 2131100014;

        private color() {
        }
    }

    public static final class dimen {
        public static final int smaato_sdk_core_activity_margin = 2131165526;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int smaato_sdk_core_back = 2131231604;
        public static final int smaato_sdk_core_back_disabled = 2131231605;
        public static final int smaato_sdk_core_background = 2131231606;
        public static final int smaato_sdk_core_browser_bottom_button_layout_bg = 2131231607;
        public static final int smaato_sdk_core_browser_progress_bar = 2131231608;
        public static final int smaato_sdk_core_browser_top_button_layout_bg = 2131231609;
        public static final int smaato_sdk_core_circle_close = 2131231610;
        public static final int smaato_sdk_core_close = 2131231611;
        public static final int smaato_sdk_core_forward = 2131231612;
        public static final int smaato_sdk_core_forward_disabled = 2131231613;
        public static final int smaato_sdk_core_ic_browser_background_selector = 2131231614;
        public static final int smaato_sdk_core_ic_browser_backward_selector = 2131231615;
        public static final int smaato_sdk_core_ic_browser_forward_selector = 2131231616;
        public static final int smaato_sdk_core_ic_browser_secure_connection = 2131231617;
        public static final int smaato_sdk_core_lock = 2131231618;
        public static final int smaato_sdk_core_open_in_browser = 2131231619;
        public static final int smaato_sdk_core_progress_bar = 2131231620;
        public static final int smaato_sdk_core_refresh = 2131231621;
        public static final int smaato_sdk_core_watermark = 2131231622;
        public static final int smaato_sdk_native_ic_privacy = 2131231623;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnBackward = 2131361996;
        public static final int btnClose = 2131361998;
        public static final int btnForward = 2131362000;
        public static final int btnLayoutBottom = 2131362001;
        public static final int btnLayoutTop = 2131362002;
        public static final int btnOpenExternal = 2131362003;
        public static final int btnRefresh = 2131362004;
        public static final int close = 2131362064;
        public static final int container = 2131362071;
        public static final int progressBar = 2131362673;
        public static final int smaato_sdk_core_progress_view_id = 2131362898;
        public static final int tvHostname = 2131363346;
        public static final int webView = 2131363440;

        private id() {
        }
    }

    public static final class layout {
        public static final int smaato_sdk_core_activity_internal_browser = 2131558757;
        public static final int smaato_sdk_richmedia_layout_closable = 2131558761;

        private layout() {
        }
    }

    public static final class raw {
        public static final int html_player_vast = 2131820545;

        private raw() {
        }
    }

    public static final class string {
        public static final int smaato_sdk_core_browser_hostname_content_description = 2131886884;
        public static final int smaato_sdk_core_btn_browser_backward_content_description = 2131886885;
        public static final int smaato_sdk_core_btn_browser_close_content_description = 2131886886;
        public static final int smaato_sdk_core_btn_browser_forward_content_description = 2131886887;
        public static final int smaato_sdk_core_btn_browser_open_content_description = 2131886888;
        public static final int smaato_sdk_core_btn_browser_refresh_content_description = 2131886889;
        public static final int smaato_sdk_core_fullscreen_dimension = 2131886890;
        public static final int smaato_sdk_core_no_external_browser_found = 2131886891;
        public static final int smaato_sdk_richmedia_collapse_mraid_ad = 2131886892;

        private string() {
        }
    }

    public static final class style {
        public static final int smaato_sdk_core_browserProgressBar = 2131952378;
        public static final int smaato_sdk_richmedia_expandable_dialog = 2131952379;

        private style() {
        }
    }
}
