/*
 * Holds integer identifiers for animation resources as public static final fields that other code
 * reads to refer to each animation; it has no methods or other state.
 */
package com.lanvirel.service;

public final class AnimRes {
    public static final int rotate_180;
    public static final int rotate_back_180;
    public static final int dialog_enter = 0x7f010012;
    public static final int dialog_exit = 0x7f010013;
    public static final int disappear = 0x7f010014;
    public static final int show = 0x7f010017;
    public static final int slide_in_bottom = 0x7f010018;
    public static final int slide_in_right = 0x7f010019;
    public static final int slide_in_top = 0x7f01001a;
    public static final int slide_left_in = 0x7f01001b;
    public static final int slide_out_bottom = 0x7f01001c;
    public static final int slide_out_right = 0x7f01001d;
    public static final int slide_out_top = 0x7f01001e;
    public static final int slide_top_out = 0x7f01001f;
    public static final int v5_dialog_enter = 0x7f010020;
    public static final int v5_dialog_exit = 0x7f010021;
    public static final int v5_dialog_item_in = 0x7f010022;
    public static final int v5_dialog_layout_anim = 0x7f010023;
    public static final int v5_rotate_180 = 0x7f010024;
    public static final int v5_rotate_45 = 0x7f010025;
    public static final int v5_rotate_back_180 = 0x7f010026;

    static {
        // These two fields are assigned here rather than at their declarations, so they are not
        // compile-time constants: they cannot serve as switch case labels, and code that uses them
        // reads the field at run time instead of copying the value.
        rotate_180 = 0x7f010015;
        rotate_back_180 = 0x7f010016;
    }
}
