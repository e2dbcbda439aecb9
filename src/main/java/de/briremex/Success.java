package de.briremex;

/**
 * Outcome variant holding a width and height; the constructor takes width first.
 */
public final class Success extends Outcome {
    private final int height;
    private final int width;

    public Success(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
    }
}
