/*
 * Priority level with value 2, shared as the static INSTANCE.
 */
package de.briremex.j.levels;

public final class PriorityMedium extends Priority {
    public static final PriorityMedium INSTANCE = new PriorityMedium();

    public PriorityMedium() {
        super(2, 0);
    }
}
