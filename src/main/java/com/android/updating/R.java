package com.android.updating;

public final class R {
    public static final class color {
        public static final int updating_sdk_black = 2131099648;
        public static final int updating_sdk_blue = 2131099650;
        public static final int updating_sdk_green1 = 2131099662;
        public static final int updating_sdk_green2 = 2131099663;
        public static final int updating_sdk_grey0 = 2131099651;
        public static final int updating_sdk_grey1 = 2131099652;
        public static final int updating_sdk_grey10 = 2131099661;
        public static final int updating_sdk_grey2 = 2131099653;
        public static final int updating_sdk_grey3 = 2131099654;
        public static final int updating_sdk_grey4 = 2131099655;
        public static final int updating_sdk_grey5 = 2131099656;
        public static final int updating_sdk_grey6 = 2131099657;
        public static final int updating_sdk_grey7 = 2131099658;
        public static final int updating_sdk_grey8 = 2131099659;
        public static final int updating_sdk_grey9 = 2131099660;
        public static final int updating_sdk_white = 2131099649;
    }

    public static final class drawable {
        public static final int button_sdk = 2130837577;
        public static final int button_sdk1 = 2130837578;
        public static final int sdk_white_rounded_rectangle = 2130837774;
    }

    public static final class id {
        public static final int button_one = 2131427542;
        public static final int button_two = 2131427543;
        public static final int text_updating_sdk_developer_message = 2131427541;
        public static final int text_updating_sdk_message = 2131427540;
    }

    public static final class layout {
        public static final int view_updating_dialog = 2130903087;
    }

    public static final class string {
        public static final int app_name = 2131165184;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230721;
        public static final int UpdatingAlertDialog = 2131230720;
    }
}
