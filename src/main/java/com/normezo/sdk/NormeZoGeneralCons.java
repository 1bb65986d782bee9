/*
 * Groups the shared constants: intent extra keys, two format strings, and two enums.
 * NormeZoAppType links a byte id to a default package name, display label and icon resource name,
 * stored as byte arrays. NormeZoSmartShareState lists smart share dialog states by byte id, with a
 * lookup that falls back to NONE. These app-type ids are separate from NormeZoEventTypes ids: for
 * example, TWITTER here is 1, while TWITTER_CHANNEL there is 4.
 */
package com.normezo.sdk;

public  interface NormeZoGeneralCons {
    /**
     * Fields declared in an interface are implicitly public, static and final, so these are
     * compile-time constants.
     */
    String TAP_REASON_SMART_SHARE_DIALOG_STATE_INTENT_PARAM = "TAP_REASON_SMART_SHARE_DIALOG_STATE_INTENT_PARAM";
    String INTENT_EVENT_TYPE_PARAM = "TR_INTENT_EVENT_TYPE_PARAM";
    String INTENT_APP_TYPE_PARAM = "TR_INTENT_APP_TYPE_PARAM";
    String INTENT_TEXT_TO_SHARE_PARAM = "TR_INTENT_TEXT_TO_SHARE_PARAM";
    String INTENT_IMG_TO_SHARE_PARAM = "TR_INTENT_IMG_TO_SHARE_PARAM";
    String INTENT_BUNDLE_PARAM = "TR_INTENT_BUNDLE_PARAM";
    String INTENT_APP_PACKAGE_NAME_PARAM = "TR_INTENT_APP_PACKAGE_NAME_PARAM";
    /**
     * Takes one string argument; formatting "abc" with it produces "abc-[DIALOG]".
     */
    String SMART_SHARE_DIALOG_OPENED_FROM_BAR_USER_DEFAULT_ID_FORMAT = "%s-[DIALOG]";
    /**
     * The three %s placeholders are filled in order, as the utm_medium, utm_campaign and
     * utm_content values.
     */
    String POWERED_BY_WATERMARK_ACTION_URL_FORMAT = "https://www.normezo.com/?utm_source=sdk&utm_medium=%s&utm_campaign=%s&utm_content=%s";

    public enum NormeZoAppType
    {
        TWITTER((byte)1,"com.twitter.android","Twitter", "tap_reason_smart_share_twitter"),
        FACEBOOK((byte)2,"com.facebook.katana", "Facebook", "tap_reason_smart_share_facebook"),
        WHATSAPP((byte)3,"com.whatsapp", "Whatsapp", "tap_reason_smart_share_whatsapp"),
        WECHAT((byte)4,"com.tencent.mm", "WeChat", "tap_reason_smart_share_wechat"),
        KAKAO((byte)5,"com.kakao.talk", "KakaoTalk", "tap_reason_smart_share_kakao"),
        VK((byte)6,"com.vkontakte.android", "VKontakte", "tap_reason_smart_share_vk"),
        KIK((byte)7,"kik.android", "Kik", "tap_reason_smart_share_kik"),
        LINE((byte)8, "jp.naver.line.android", "Line", "tap_reason_smart_share_line"),
        VIBER((byte)9, "com.viber.voip", "Viber", "tap_reason_smart_share_viber"),
        SMS((byte)10, "com.android.mms", "SMS", "tap_reason_smart_share_sms"),
        HANGOUTS((byte)11, "com.google.android.talk", "Hangouts", "tap_reason_smart_share_hangouts"),
        EMAIL((byte)12,"com.google.android.gm", "Email" , "tap_reason_smart_share_email"),
        GOOGLE_PLAY((byte)13,"com.android.vending", "Rate us", "tap_reason_smart_share_rating");

        /**
         * Ids run from 1 to 13 with no gaps, in declaration order.
         */
        private byte id;
        private byte[] defaultPackage;
        private byte[] defaultLabel;
        private byte[] smartShareDefaultIconName;

        /**
         * Each string is turned into bytes with the platform default charset. All the shown values
         * are ASCII, so they decode back to the same text.
         */
        NormeZoAppType(byte id, String pack, String label, String iconName)
        {
            this.id = id;
            this.defaultPackage = pack.getBytes();
            this.defaultLabel = label.getBytes();
            this.smartShareDefaultIconName = iconName.getBytes();
        }

        public byte getId() {
            return id;
        }

        public String getDefaultPackage() {
            // Decodes with the default charset and creates a new String on every call.
            return defaultPackage == null ? null : new String(defaultPackage);
        }

        /**
         * Returns the stored array itself, not a copy, so changing it changes this constant for
         * every caller; the same holds for the icon-name getter below.
         */
        public byte[] getDefaultLabel() {
            return defaultLabel;
        }

        public byte[] getSmartShareDefaultIconName() {
            return smartShareDefaultIconName;
        }

        /**
         * Unlike the other lookups, an unknown id returns null. For example, getById(0) or
         * getById(14) yields null. The int argument is compared with the byte ids after widening.
         */
        public static NormeZoAppType getById(int id)
        {
            NormeZoAppType result = null;

            if ( id == TWITTER.id )
                result = TWITTER;
            else if (id == FACEBOOK.id )
                result = FACEBOOK;
            else if (id == WHATSAPP.id )
                result = WHATSAPP;
            else if (id == KAKAO.id )
                result = KAKAO;
            else if (id == VK.id )
                result = VK;
            else if (id == WECHAT.id )
                result = WECHAT;
            else if (id == KIK.id )
                result = KIK;
            else if (id == LINE.id )
                result = LINE;
            else if (id == VIBER.id )
                result = VIBER;
            else if (id == SMS.id )
                result = SMS;
            else if (id == HANGOUTS.id )
                result = HANGOUTS;
            else if (id == EMAIL.id )
                result = EMAIL;
            else if (id == GOOGLE_PLAY.id )
                result = GOOGLE_PLAY;

            return result;
        }

    }

    /**
     * Nested in an interface, so this enum is implicitly public and static, but its getId and
     * getById have package access.
     */
    enum NormeZoSmartShareState
    {
        NONE((byte)0),
        DISPLAYED((byte)1),
        CHANNEL_CHOSEN((byte)2),
        BACK_BUTTON((byte)3),
        X_PRESSED((byte)4),
        ERROR_PACKAGE_DOESNT_EXIST((byte)5),
        ERROR_BUNDLE_PARAMS_INCOMPLETE((byte)6),
        ERROR_NO_SOCIAL_CHANNELS((byte)7),
        VIEW_ALL_CHANNELS_CLICKED((byte)8);

        private byte id;

        NormeZoSmartShareState(byte id)
        {
            this.id = id;
        }

        byte getId()
        {
            return this.id;
        }

        /**
         * Takes a byte and returns NONE for any unmatched value. For example, getById((byte) 9)
         * returns NONE.
         */
        static NormeZoSmartShareState getById( byte id)
        {
            NormeZoSmartShareState result = NONE;

            if ( id == DISPLAYED.id )
                result = DISPLAYED;
            else if (id == BACK_BUTTON.id )
                result = BACK_BUTTON;
            else if (id == CHANNEL_CHOSEN.id )
                result = CHANNEL_CHOSEN;
            else if (id == X_PRESSED.id )
                result = X_PRESSED;
            else if (id == ERROR_PACKAGE_DOESNT_EXIST.id )
                result = ERROR_PACKAGE_DOESNT_EXIST;
            else if (id == ERROR_BUNDLE_PARAMS_INCOMPLETE.id )
                result = ERROR_BUNDLE_PARAMS_INCOMPLETE;
            else if (id == ERROR_NO_SOCIAL_CHANNELS.id )
                result = ERROR_NO_SOCIAL_CHANNELS;
            else if (id == VIEW_ALL_CHANNELS_CLICKED.id )
                result = VIEW_ALL_CHANNELS_CLICKED;

            return result;
        }


    }

}
