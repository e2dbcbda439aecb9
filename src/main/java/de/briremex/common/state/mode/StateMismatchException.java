/*
 * IllegalStateException subclass; it declares nothing beyond what it inherits.
 */
package de.briremex.common.state.mode;

public final class StateMismatchException extends IllegalStateException {
}
