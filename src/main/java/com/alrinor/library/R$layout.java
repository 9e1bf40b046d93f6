/*
 * Holds integer identifiers for layouts: a plain dialog, a loading dialog, a notification, the
 * progress and tips views of a load layout, and the list footer and header.
 */
package com.alrinor.library;

public final class R$layout {
    public static final int layout_dialog = 2130903044;
    public static final int layout_loading_dialog = 2130903048;
    public static final int layout_notification = 2130903053;
    public static final int layout_rkloadlayout_progress = 2130903055;
    public static final int layout_rkloadlayout_tips = 2130903056;
    public static final int layout_xlistview_footer = 2130903062;
    public static final int layout_xlistview_header = 2130903063;
}
