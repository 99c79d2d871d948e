/*
 * Gives named int constants fixed literal values, with no methods or state. Being compile-time
 * constants, the values are copied into the classes that read them, so a changed value takes
 * effect only after those classes are recompiled.
 */
package com.lanvirel.service;

public final class StyleResources {
    public static final int AppBaseTheme = 2131689478;
    public static final int V5_AlertDialog = 2131689859;
    public static final int V5_AlertDialogActivity = 2131689860;
    public static final int V5_Animation = 2131689861;
    public static final int V5_Animation_Dialog = 2131689862;

    public static final int Widget = 2131689864;
    public static final int Widget_EditText = 2131689950;
    public static final int Widget_ListView = 2131689951;

    public static final int page_circle_loading_progress = 2131689995;
    public static final int xmRouterBaseTheme = 2131689996;

    /**
     * Widget_Button and the fields after it are not in value order (2131689937 follows
     * 2131689996); order has no effect, because each field is read by its name.
     */
    public static final int Widget_Button = 2131689937;
    public static final int XQProgressDialogSimple = 2131689991;

    public static final int TextAppearance = 2131689705;
    public static final int TextAppearance_EditText = 2131689768;
    public static final int TextAppearance_TabPageIndicator = 2131689784;
    public static final int TextAppearance_Title_Bar = 2131689786;
    public static final int Widget_ProgressBar = 2131689988;
    public static final int block_progressbar_large = 2131689992;
    public static final int circle_progressbar_large = 2131689993;
    public static final int TextAppearance_Button = 2131689754;
    public static final int Widget_TabPageIndicator = 2131689990;
    public static final int TextAppearance_Title = 2131689785;
    public static final int V5 = 2131689858;

}
