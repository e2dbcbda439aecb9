package de.briremex.common.state.nested.deep;

/**
 * Carries no message or cause; only its type sets it apart.
 */
public final class DeepStateException extends IllegalStateException {
}
