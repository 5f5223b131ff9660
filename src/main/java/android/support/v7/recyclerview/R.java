package android.support.v7.recyclerview;

/**
 * Holds generated resource identifiers. Every field is a compile-time constant, so callers get the
 * values inlined into their own code.
 */
public final class R {
    /**
     * Each int[] lists attribute ids, and the int constants named after it are positions in that
     * array.
     */
    public static final class styleable {
        /**
         * An index and its array must stay in step. FontFamilyFont_fontWeight = 8 selects
         * FontFamilyFont[8], which is 2130837657.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The values are in ascending order. Reordering them would make every index constant point
         * at the wrong entry.
         */
        public static final int[] FontFamily = new int[]{2130837649, 2130837650, 2130837651, 2130837652, 2130837653, 2130837654};
        /**
         * The android_ entries take indices 0 to 4 because their ids are the smallest. The rest
         * follow from 5 to 9.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130837647, 2130837655, 2130837656, 2130837657, 2130837817};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        /**
         * Eleven ids for indices 0 to 10. RecyclerView_stackFromEnd = 10 is the last one,
         * 2130837764.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130837641, 2130837642, 2130837643, 2130837644, 2130837645, 2130837678, 2130837726, 2130837758, 2130837764};
    }

    /**
     * Dimension resource ids. The numbers are not one unbroken run, so no id can be worked out
     * from its neighbour.
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034190;
        public static final int compat_button_inset_vertical_material = 2131034191;
        public static final int compat_button_padding_horizontal_material = 2131034192;
        public static final int compat_button_padding_vertical_material = 2131034193;
        public static final int compat_control_corner_material = 2131034194;
        public static final int fastscroll_default_thickness = 2131034199;
        public static final int fastscroll_margin = 2131034200;
        public static final int fastscroll_minimum_range = 2131034201;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034209;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034210;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034211;
        public static final int notification_action_icon_size = 2131034212;
        public static final int notification_action_text_size = 2131034213;
        public static final int notification_big_circle_margin = 2131034214;
        public static final int notification_content_margin_start = 2131034215;
        public static final int notification_large_icon_height = 2131034216;
        public static final int notification_large_icon_width = 2131034217;
        public static final int notification_main_column_padding_top = 2131034218;
        public static final int notification_media_narrow_margin = 2131034219;
        public static final int notification_right_icon_size = 2131034220;
        public static final int notification_right_side_padding_top = 2131034221;
        public static final int notification_small_icon_background_padding = 2131034222;
        public static final int notification_small_icon_size_as_large = 2131034223;
        public static final int notification_subtext_size = 2131034224;
        public static final int notification_top_pad = 2131034225;
        public static final int notification_top_pad_large_text = 2131034226;
    }
}
