/*
 * Holds integer identifiers for a keyboard animation style, an activity animation style and a
 * light no-title theme.
 */
package com.alrinor.library;

public final class R$style {
    public static final int KeyboardAnimation = 2131296258;
    public static final int Theme_Light_NoTitleBar_Default = 2131296256;
    public static final int activity_animation = 2131296257;
}
