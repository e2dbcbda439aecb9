/*
 * Declares a final class with no members.
 */
package de.briremex.benzinpreisblitz;

public final class UnusedPlaceholder {
}
