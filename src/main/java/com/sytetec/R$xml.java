package com.sytetec;

/**
 * XML resource IDs with type byte 0x05: preferences = 2131034112 = 0x7F050000 is entry 0, and
 * setting is entry 1.
 */
public final class R$xml {
    public static final int preferences = 2131034112;
    public static final int setting = 2131034113;
}
