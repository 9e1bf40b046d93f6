/*
 * Holds integer identifiers for color resources: plain black, white, red, green and blue,
 * transparent, translucent and clear fills, wheel-view text, and topic title and summary text.
 */
package com.alrinor.library;

public final class R$color {
    public static final int black = 2131165188;
    public static final int blue = 2131165190;
    public static final int clear = 2131165186;
    public static final int green = 2131165189;
    public static final int lib_wheelview_text = 2131165192;
    public static final int red = 2131165191;
    public static final int topic_summary = 2131165194;
    public static final int topic_title = 2131165193;
    public static final int translucent = 2131165185;
    public static final int transparent = 2131165184;
    public static final int white = 2131165187;
}
