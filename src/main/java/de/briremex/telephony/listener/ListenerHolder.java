/*
 * Holds a CellInfoHandler in a final field typed as l_2, set once at construction.
 */
package de.briremex.telephony.listener;

import de.briremex.dao2.CellInfoHandler;

import kotlin.jvm.functions.l_2;

public final class ListenerHolder {
    public final l_2 listener;

    public ListenerHolder(CellInfoHandler listener) {
        this.listener = listener;
    }
}
