package com.sytetec;

/**
 * Color resource IDs with type byte 0x07: yellow = 2131165184 = 0x7F070000 is entry 0. The value
 * is a reference, not an ARGB color. It has to be resolved through Resources before it can be used
 * where a color int is expected.
 */
public final class R$color {
    public static final int appbg = 2131165188;
    public static final int appbg2 = 2131165190;
    /**
     * black here (0x7F07000D) and R$drawable.black (0x7F0200FC) share a name but differ in the
     * type byte, so one cannot replace the other.
     */
    public static final int black = 2131165197;
    public static final int black2 = 2131165198;
    public static final int blue = 2131165199;
    public static final int blue_1 = 2131165200;
    public static final int blue_2 = 2131165201;
    public static final int brown4 = 2131165204;
    public static final int brown_2 = 2131165202;
    public static final int brown_3 = 2131165203;
    public static final int buttoncolor = 2131165211;
    public static final int contact_info_label_nor = 2131165214;
    public static final int cornerlistbg = 2131165189;
    public static final int fulltransparent = 2131165213;
    public static final int gray = 2131165205;
    public static final int gray1 = 2131165223;
    public static final int gray2 = 2131165206;
    public static final int gray3 = 2131165207;
    public static final int gray4 = 2131165208;
    public static final int gray5 = 2131165224;
    public static final int green = 2131165185;
    public static final int green_1 = 2131165194;
    public static final int green_2 = 2131165221;
    public static final int incoming = 2131165216;
    public static final int item_name = 2131165191;
    public static final int item_number = 2131165192;
    public static final int keyboard_bg = 2131165209;
    public static final int layout_bg = 2131165225;
    public static final int listitemselect = 2131165215;
    public static final int missed = 2131165218;
    public static final int more_backgroudcolor = 2131165212;
    public static final int outgoing = 2131165217;
    public static final int red = 2131165186;
    public static final int search_hint = 2131165193;
    public static final int submit_normol = 2131165226;
    public static final int submit_press = 2131165227;
    public static final int tag_text_color = 2131165210;
    public static final int text_calllog_delete_bg = 2131165219;
    public static final int text_chongzhi_tab = 2131165230;
    public static final int text_contact_color = 2131165231;
    public static final int text_main_tab = 2131165232;
    public static final int text_normol = 2131165229;
    public static final int text_selected = 2131165228;
    public static final int transparent = 2131165187;
    public static final int transparent1 = 2131165220;
    public static final int white = 2131165196;
    public static final int white_1 = 2131165195;
    public static final int white_2 = 2131165222;
    public static final int yellow = 2131165184;
}
