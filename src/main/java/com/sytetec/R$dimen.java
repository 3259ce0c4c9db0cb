package com.sytetec;

/**
 * Dimension IDs with type byte 0x08: bottom_tab_font_size = 2131230720 = 0x7F080000 is entry 0.
 * The number is not a size. The size comes from the resource lookup for the current display.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 2131230723;
    public static final int bottom_tab_font_size = 2131230720;
    public static final int bottom_tab_padding_drawable = 2131230722;
    public static final int bottom_tab_padding_up = 2131230721;
}
