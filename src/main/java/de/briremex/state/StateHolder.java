/*
 * Immutable wrapper exposing one KeyProvider store, set once in the constructor.
 */
package de.briremex.state;

import de.briremex.data.store.KeyProvider;

public final class StateHolder {
    public final KeyProvider store;

    public StateHolder(KeyProvider store) {
        this.store = store;
    }
}
