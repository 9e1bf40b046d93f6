/*
 * Holds integer identifiers for animation resources: activity transitions in both directions, push
 * slides, keyboard show and hide, a progress-bar animation and an interpolator.
 */
package com.alrinor.library;

/**
 * Each value is an opaque handle for Android resource lookups, and only its identity matters.
 */
public final class R$anim {
    public static final int activity_left_in = 2130968576;
    public static final int activity_left_out = 2130968577;
    public static final int activity_right_in = 2130968578;
    public static final int activity_right_out = 2130968579;
    public static final int anim_progressbar = 2130968580;
    public static final int decelerate_interpolator = 2130968581;
    public static final int keyboard_hide = 2130968582;
    public static final int keyboard_show = 2130968583;
    public static final int push_left_in = 2130968584;
    public static final int push_left_out = 2130968585;
    public static final int push_right_in = 2130968586;
    public static final int push_right_out = 2130968587;
}
