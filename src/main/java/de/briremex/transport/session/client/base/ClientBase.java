package de.briremex.transport.session.client.base;

/**
 * Declares no members.
 */
public abstract class ClientBase {
}
