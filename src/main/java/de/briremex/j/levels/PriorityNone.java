/*
 * Priority level with value 0, shared as the static INSTANCE.
 */
package de.briremex.j.levels;

public final class PriorityNone extends Priority {
    public static final PriorityNone INSTANCE = new PriorityNone();

    public PriorityNone() {
        super(0, 0);
    }
}
