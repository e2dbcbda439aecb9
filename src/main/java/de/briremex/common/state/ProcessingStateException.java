package de.briremex.common.state;

/**
 * Carries no message or cause; only its type sets it apart.
 */
public final class ProcessingStateException extends IllegalStateException {
}
