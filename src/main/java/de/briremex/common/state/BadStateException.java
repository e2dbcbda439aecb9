/*
 * IllegalStateException subclass with only the default constructor and no added state.
 */
package de.briremex.common.state;

public final class BadStateException extends IllegalStateException {
}
