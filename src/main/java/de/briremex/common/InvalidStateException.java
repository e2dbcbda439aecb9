/*
 * IllegalStateException subclass that adds no fields or constructors of its own.
 */
package de.briremex.common;

public final class InvalidStateException extends IllegalStateException {
}
