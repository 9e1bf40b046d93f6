/*
 * Holds the integer identifier of one raw resource named midi.
 */
package com.alrinor.library;

public final class R$raw {
    public static final int midi = 2131034112;
}
