package com.sytetec;

/**
 * Each int[] lists attribute IDs from R$attr, and each companion int is an index into that array,
 * not an ID. obtainStyledAttributes returns values in the array's order, so every index must point
 * at its own attribute. For example, CircleImageView_border_width2 = 0 selects 2130771971, which
 * is R$attr.border_width2.
 */
public final class R$styleable {
    /**
     * The elements ascend (2130771971, 2130771972, 2130771973). A new attribute goes in sorted
     * position, and the index constants after it shift by one.
     */
    public static final int[] CircleImageView = {2130771971, 2130771972, 2130771973};
    public static final int CircleImageView_border_color2 = 1;
    public static final int CircleImageView_border_overlay2 = 2;
    public static final int CircleImageView_border_width2 = 0;
    /**
     * SwitchButton_bmWidth = 0 selects 2130771969 (R$attr.bmWidth), and SwitchButton_bmHeight = 1
     * selects 2130771970 (R$attr.bmHeight).
     */
    public static final int[] SwitchButton = {2130771969, 2130771970};
    public static final int SwitchButton_bmHeight = 1;
    public static final int SwitchButton_bmWidth = 0;
}
