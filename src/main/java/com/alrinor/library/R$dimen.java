/*
 * Holds integer identifiers for the indicator's radius and stroke-width dimensions.
 */
package com.alrinor.library;

public final class R$dimen {
    public static final int indicator_radius = 2131230721;
    public static final int indicator_stroke_width = 2131230720;
}
