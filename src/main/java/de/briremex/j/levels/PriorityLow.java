/*
 * Priority level with value 1, shared as the static INSTANCE.
 */
package de.briremex.j.levels;

public final class PriorityLow extends Priority {
    public static final PriorityLow INSTANCE = new PriorityLow();

    public PriorityLow() {
        super(1, 0);
    }
}
