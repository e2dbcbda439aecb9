/*
 * IllegalStateException subclass with an empty body and the default constructor.
 */
package de.briremex.common.state.mode.check;

public final class InconsistentStateException extends IllegalStateException {
}
