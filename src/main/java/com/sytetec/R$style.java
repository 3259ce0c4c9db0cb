package com.sytetec;

/**
 * Style IDs with type byte 0x0B: main_tab_bottom = 2131427328 = 0x7F0B0000 is entry 0.
 */
public final class R$style {
    public static final int Activity_AppTheme = 2131427337;
    public static final int AppBaseTheme = 2131427338;
    public static final int CupcakeDialog = 2131427335;
    public static final int MMTabButton = 2131427329;
    public static final int MMTitleButton = 2131427330;
    public static final int Theme = 2131427333;
    public static final int Theme_AppStartLoad = 2131427336;
    public static final int Theme_Transparent = 2131427334;
    public static final int list_left_column = 2131427331;
    public static final int main_tab_bottom = 2131427328;
    public static final int popup_style = 2131427332;
}
