/*
 * Builds the public columns string once, at class load, by joining eight Glyphs constants end to
 * end with no separator.
 */
package de.briremex.dao;

import de.briremex.core.text.Glyphs;

import java.util.Locale;

import kotlin.collections.ArraysKt;

public abstract class ColumnList {
    public static final String columns;

    static {
        String glyphs = Glyphs.FEET;
        String glyphs2 = Glyphs.AXIS;
        String glyphs3 = Glyphs.DEPTH;
        String glyphs4 = Glyphs.MARK;
        String glyphs5 = Glyphs.ACCIDENT;
        String glyphs6 = Glyphs.RELIEF;
        String upperCase = glyphs3.toUpperCase(Locale.ROOT);
        String glyphs7 = Glyphs.ARC;
        // DEPTH is used twice: once as given and once upper-cased with Locale.ROOT, so the result
        // does not depend on the device locale. A limit of -1 means nothing is truncated.
        columns = ArraysKt.joinToString(new String[]{glyphs, glyphs2, glyphs3, glyphs4, glyphs5, glyphs6, upperCase, glyphs7}, "", "", "", -1, "...", null);
    }

    public ColumnList() {}

    public ColumnList(int ignored) {
        this();
    }
}
