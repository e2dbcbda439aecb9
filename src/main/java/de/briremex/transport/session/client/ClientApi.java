package de.briremex.transport.session.client;

/**
 * Declares no members; Session implements it.
 */
public interface ClientApi {
}
