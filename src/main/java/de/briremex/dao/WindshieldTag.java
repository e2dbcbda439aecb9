package de.briremex.dao;

/**
 * Marker interface without members; implementing it adds no methods.
 */
public interface WindshieldTag {
}
