package com.sytetec;

/**
 * Attribute IDs with type byte 0x01: src = 2130771968 = 0x7F010000 is entry 0, and border_overlay2
 * = 2130771973 is entry 5. R$styleable repeats some of these numbers literally, so both must
 * change together.
 */
public final class R$attr {
    public static final int bmHeight = 2130771970;
    public static final int bmWidth = 2130771969;
    public static final int border_color2 = 2130771972;
    public static final int border_overlay2 = 2130771973;
    public static final int border_width2 = 2130771971;
    public static final int src = 2130771968;
}
