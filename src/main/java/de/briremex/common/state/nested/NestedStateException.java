package de.briremex.common.state.nested;

/**
 * Carries no message or cause; only its type sets it apart.
 */
public final class NestedStateException extends IllegalStateException {
}
