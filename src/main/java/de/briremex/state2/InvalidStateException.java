/*
 * A subtype of IllegalStateException that adds no fields, constructors or methods.
 */
package de.briremex.state2;

public final class InvalidStateException extends IllegalStateException {
}
