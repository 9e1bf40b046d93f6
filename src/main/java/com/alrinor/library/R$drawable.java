/*
 * Holds integer identifiers for drawable resources: the launcher and download icons, a
 * retry-button selector, dialog background and button shapes, progress-bar and wheel shapes, wheel
 * side backgrounds and a list-header down arrow.
 */
package com.alrinor.library;

public final class R$drawable {
    public static final int ic_launcher = 2130837506;
    public static final int icon_download = 2130837510;
    public static final int selector_btn_retry = 2130837546;
    public static final int shape_dialog_bg = 2130837557;
    public static final int shape_dialog_btn1_bg = 2130837558;
    public static final int shape_dialog_btn2_bg = 2130837559;
    public static final int shape_dialog_title_bg = 2130837560;
    public static final int shape_progressbar = 2130837562;
    public static final int shape_wheel_bg = 2130837563;
    public static final int shape_wheel_cover = 2130837564;
    public static final int shape_wheel_line = 2130837565;
    public static final int wheel_bg_left = 2130837604;
    public static final int wheel_bg_right = 2130837605;
    public static final int xlistview_arrow_down = 2130837606;
}
