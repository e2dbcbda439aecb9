/*
 * Outcome variant holding the Throwable that caused a failure.
 */
package de.briremex;

public final class Failure extends Outcome {
    private final Throwable error;

    public Failure(Throwable error) {
        super(null);
        this.error = error;
    }
}
