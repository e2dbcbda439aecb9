/*
 * Unchecked exception carrying a given NullPointerException as its cause.
 */
package de.briremex.dao;

public final class NullCheckException extends RuntimeException {
    public NullCheckException(NullPointerException cause) {
        super(cause);
    }
}
