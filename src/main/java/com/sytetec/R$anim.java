package com.sytetec;

/**
 * Each value is an Android resource ID in the form 0xPPTTEEEE: package byte 0x7F, then a type
 * byte, then an entry index. Every ID here has type byte 0x04, so activity_in = 2130968578 =
 * 0x7F040002 is entry 2 of the anim type. These are compile-time constants, so javac copies the
 * numbers into every class that uses them. A class compiled against other values keeps its old
 * numbers.
 */
public final class R$anim {
    public static final int activity_in = 2130968578;
    public static final int activity_out = 2130968579;
    public static final int dync_in_to_left = 2130968580;
    public static final int dync_out_to_right = 2130968581;
    /**
     * popup_in is entry 0 (0x7F040000). Entry order follows the compiled resource table, not the
     * alphabetical order of these fields.
     */
    public static final int popup_in = 2130968576;
    public static final int popup_out = 2130968577;
}
