/*
 * Empty interface that serves as the declared type of the database reference the DAO provider
 * holds.
 */
package de.briremex.db.api;

public interface DatabaseHandle {}
