/*
 * IllegalStateException subclass that declares no members; only its type tells it apart.
 */
package de.briremex.common;

public final class UnexpectedStateException extends IllegalStateException {
}
