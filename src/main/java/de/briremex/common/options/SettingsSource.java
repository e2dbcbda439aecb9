package de.briremex.common.options;

/**
 * Declares no members.
 */
public interface SettingsSource {
}
