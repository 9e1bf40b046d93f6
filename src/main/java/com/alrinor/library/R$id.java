/*
 * Holds integer identifiers for views: a dialog's title, message, OK and cancel buttons;
 * list-header pieces (content, text, tip, last-time label, arrow, progress bar); the footer's tip
 * and progress bar; and generic icon, title, text, retry and loading-progress views.
 */
package com.alrinor.library;

public final class R$id {
    public static final int dialog_btn_cancel = 2131427343;
    public static final int dialog_btn_ok = 2131427342;
    public static final int dialog_msg = 2131427341;
    public static final int dialog_title = 2131427340;
    public static final int header_content = 2131427397;
    public static final int header_text = 2131427398;
    public static final int icon = 2131427369;
    public static final int iv_header_arrow = 2131427401;
    public static final int pb_footer_progress = 2131427396;
    public static final int pb_header_progress = 2131427402;
    public static final int pb_loading = 2131427353;
    public static final int progressBar = 2131427371;
    public static final int retry = 2131427379;
    public static final int text = 2131427378;
    public static final int title = 2131427370;
    public static final int tv_footer_tip = 2131427395;
    public static final int tv_header_lasttime = 2131427400;
    public static final int tv_header_tip = 2131427399;
}
