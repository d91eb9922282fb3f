package android.support.compat;

/**
 * Holds only compile-time int constants and int arrays; nothing here is computed at run time.
 */
public final class R {
    /**
     * Each constant is a distinct fixed int; code compares against these values, so changing one
     * without changing its users breaks the match.
     */
    public static final class id {
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165208;
        public static final int actions = 2131165209;
        public static final int async = 2131165217;
        public static final int blocking = 2131165219;
        public static final int chronometer = 2131165234;
        public static final int forever = 2131165253;
        public static final int icon = 2131165256;
        public static final int icon_group = 2131165257;
        public static final int info = 2131165274;
        public static final int italic = 2131165275;
        public static final int line1 = 2131165284;
        public static final int line3 = 2131165285;
        public static final int normal = 2131165302;
        public static final int notification_background = 2131165303;
        public static final int notification_main_column = 2131165304;
        public static final int notification_main_column_container = 2131165305;
        public static final int right_icon = 2131165324;
        public static final int right_side = 2131165325;
        public static final int tag_transition_group = 2131165363;
        public static final int text = 2131165364;
        public static final int text2 = 2131165365;
        public static final int time = 2131165384;
        public static final int title = 2131165385;
    }

    /**
     * Each index constant names a position in the array with the matching prefix. For example,
     * FontFamily_fontProviderQuery = 5 is the last slot of the six-entry FontFamily array.
     */
    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Entry order must stay in step with the FontFamily_* indices above, or each index reads
         * the wrong entry.
         */
        public static final int[] FontFamily = new int[]{2130837622, 2130837623, 2130837624, 2130837625, 2130837626, 2130837627};
        /**
         * FontFamilyFont_android_fontStyle = 2 reads the third entry here, so reordering this
         * array breaks those lookups.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837620, 2130837628, 2130837629};
    }
}
