package com.sytetec;

/**
 * Raw resource IDs with type byte 0x0C: data = 2131492864 = 0x7F0C0000 is entry 0.
 */
public final class R$raw {
    public static final int data = 2131492864;
    /**
     * k_0 to k_9 are entries 1 to 10 in order, so k_0 + d equals k_d for d from 0 to 9. k_p and
     * k_s continue as entries 11 and 12. This holds only while the table keeps this order.
     */
    public static final int k_0 = 2131492865;
    public static final int k_1 = 2131492866;
    public static final int k_2 = 2131492867;
    public static final int k_3 = 2131492868;
    public static final int k_4 = 2131492869;
    public static final int k_5 = 2131492870;
    public static final int k_6 = 2131492871;
    public static final int k_7 = 2131492872;
    public static final int k_8 = 2131492873;
    public static final int k_9 = 2131492874;
    public static final int k_p = 2131492875;
    public static final int k_s = 2131492876;
    public static final int ring = 2131492877;
}
