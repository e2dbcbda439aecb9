/*
 * Builds a State, then attaches the TimedRecord found under the same key in its holder's store,
 * creating and storing one on a miss.
 */
package de.briremex.state.factory;

import de.briremex.services.Provider;
import de.briremex.route.TimedRecord;

import kotlin.jvm.functions.l_2;

public abstract class StateFactory {
    public static State create(long key, long duration, boolean visible, boolean active, Provider provider, l_2 predicate) {
        State state = new State(key, duration, active, visible, provider, predicate);
        TimedRecord timedRecord = (TimedRecord) state.holder.store.get(key);
        // On a miss the new record uses the current time for both timestamps and the caller's
        // active flag, and is put before being attached.
        if (timedRecord == null) {
            long currentTimeMillis = System.currentTimeMillis();
            timedRecord = new TimedRecord(key, currentTimeMillis, currentTimeMillis, active);
            state.holder.store.put(timedRecord);
        }
        state.timedRecord = timedRecord;
        return state;
    }
}
