package de.briremex.j.levels;

public abstract class Priority {
    /**
     * Fixed at construction; the shown subclasses use 0 to 3.
     */
    public final int value;
    public Priority(int value) { this.value = value; }

    // The second argument is ignored.
    public Priority(int value, int ignored) {
        this(value);
    }
}
