/*
 * Declares an empty, non-extendable class with no state or behaviour.
 */
package de.briremex.db.migration.placeholder;

public final class SchemaPlaceholder {}
