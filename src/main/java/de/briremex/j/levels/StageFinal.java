/*
 * Stage level with value 2, shared as the static INSTANCE.
 */
package de.briremex.j.levels;

public final class StageFinal extends Stage {
    public static final StageFinal INSTANCE = new StageFinal();

    public StageFinal() {
        super(2, 0);
    }
}
