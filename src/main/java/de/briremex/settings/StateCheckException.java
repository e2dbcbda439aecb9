package de.briremex.settings;

/**
 * Carries no message or cause; only its type sets it apart.
 */
public final class StateCheckException extends IllegalStateException {
}
