package com.sytetec;

/**
 * Array resource IDs with type byte 0x06: which_contacts = 2131099648 = 0x7F060000 is entry 0. The
 * number only names the array. Its items must be loaded through Resources.
 */
public final class R$array {
    public static final int call_rec_fontsetting = 2131099657;
    public static final int call_select_setting = 2131099658;
    public static final int call_setting = 2131099652;
    public static final int call_setting2 = 2131099653;
    public static final int call_show_setting = 2131099654;
    public static final int cardlist = 2131099655;
    public static final int delay = 2131099650;
    public static final int delay_values = 2131099651;
    public static final int plantes = 2131099656;
    public static final int sex = 2131099659;
    public static final int which_contacts = 2131099648;
    public static final int which_contacts_values = 2131099649;
}
