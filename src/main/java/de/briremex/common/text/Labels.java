/*
 * Builds a label by joining the six Glyphs parts in a fixed order, first to last.
 */
package de.briremex.common.text;

import de.briremex.core.text.Glyphs;

public abstract class Labels {
    public static String buildLabel() {
        Glyphs glyphs = Glyphs.INSTANCE;
        return glyphs.firstPart() + glyphs.secondPart() + glyphs.thirdPart() + glyphs.fourthPart() + glyphs.fifthPart() + glyphs.lastPart();
    }
}
