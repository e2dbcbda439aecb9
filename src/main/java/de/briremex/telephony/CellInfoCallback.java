/*
 * Connects Android's cell-info telephony callback to a function. Each onCellInfoChanged call
 * passes the received CellInfo list, unchanged, to the stored listener.
 */
package de.briremex.telephony;

import android.telephony.CellInfo;
import android.telephony.TelephonyCallback;

import de.briremex.common.callbacks.ListHandler;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CellInfoCallback extends TelephonyCallback implements TelephonyCallback.CellInfoListener {
    /**
     * Typed as Function1 although the constructor takes a ListHandler, so a ListHandler must also
     * be a Function1 for the assignment to compile.
     */
    public final Function1 listener;

    public CellInfoCallback(ListHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void onCellInfoChanged(List<CellInfo> cellInfo) {
        listener.invoke(cellInfo);
    }
}
