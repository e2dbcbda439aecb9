/*
 * Stage level with value 0, shared as the static INSTANCE.
 */
package de.briremex.j.levels;

public final class StageInitial extends Stage {
    public static final StageInitial INSTANCE = new StageInitial();

    public StageInitial() {
        super(0, 0);
    }
}
