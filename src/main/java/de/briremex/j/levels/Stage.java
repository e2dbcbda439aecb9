package de.briremex.j.levels;

public abstract class Stage {
    /**
     * Fixed at construction; the shown subclasses use 0 to 2.
     */
    public final int value;
    public Stage(int value) { this.value = value; }

    // The second argument is ignored.
    public Stage(int value, int ignored) {
        this(value);
    }
}
