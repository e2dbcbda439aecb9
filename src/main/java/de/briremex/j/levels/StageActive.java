/*
 * Stage level with value 1, shared as the static INSTANCE.
 */
package de.briremex.j.levels;

public final class StageActive extends Stage {
    public static final StageActive INSTANCE = new StageActive();

    public StageActive() {
        super(1, 0);
    }
}
