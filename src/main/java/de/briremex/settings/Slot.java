package de.briremex.settings;

/**
 * Declares no members.
 */
public abstract class Slot {
}
