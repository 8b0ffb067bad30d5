/*
 * Holds a few int constants named after their own hex values, in the same non-instantiable,
 * constants-only form as the string table.
 */
package com.rensanor.ostabase;

/** @noinspection unused*/
public final class R$style {
    /**
     * The private constructor prevents instances, so the fields are only used statically.
     */
    private R$style() {}

    /**
     * As with the other constants here, its value is inlined into referencing classes when they
     * are compiled.
     */
    public static final int style_7f1400e4 = 0x7f1400e4;

    public static final int style_7f140287 = 0x7f140287;

    public static final int style_7f1402ea = 0x7f1402ea;

    public static final int style_7f1402eb = 0x7f1402eb;
}
