/*
 * Priority level with value 3, shared as the static INSTANCE.
 */
package de.briremex.j.levels;

public final class PriorityHigh extends Priority {
    public static final PriorityHigh INSTANCE = new PriorityHigh();

    public PriorityHigh() {
        super(3, 0);
    }
}
