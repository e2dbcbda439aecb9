/*
 * Exposes cell readings as a windowed flow for WindowedFlowSource. flowIfEnabled builds the real
 * flow only when LongChecks.isNonNegative(windowMillis) holds; otherwise it returns h_2.p(). The
 * real flow comes from WindowFlows.windowFlow, driven by an MncFetchCoroutine bound to this
 * instance, so the coroutine can read startTime, windowMillis and source.
 */
package de.briremex.cellmnc.fetch;

import de.briremex.battery.BatteryReader;
import de.briremex.boat.LongChecks;
import de.briremex.util.flows.WindowFlows;
import de.briremex.util.flows.WindowedFlowSource;

import kotlinx.coroutines.flow.f_2;
import kotlinx.coroutines.flow.h_2;

public final class CellFlowSource implements WindowedFlowSource {
    public final long startTime;
    public final long windowMillis;
    public final BatteryReader source;

    public CellFlowSource(long startTime, long windowMillis, BatteryReader source) {
        this.startTime = startTime;
        this.windowMillis = windowMillis;
        this.source = source;
    }


    @Override
    public final long getStartTime() {
        return startTime;
    }


    @Override
    public final f_2 flowIfEnabled() {
        return LongChecks.isNonNegative(windowMillis) ? buildFlow() : h_2.p();
    }


    @Override
    public final long getWindowMillis() {
        return windowMillis;
    }

    @Override
    public final f_2 emptyFlow() {
        // Both branches return h_2.p(), so the result is the same whatever startTime holds.
        if (LongChecks.isNonNegative(startTime)) {
            return h_2.p();
        } else {
            return h_2.p();
        }
    }

    public final f_2 buildFlow() {
        // The coroutine gets this instance so it reads the same windowMillis and source that this
        // flow was built with.
        return WindowFlows.windowFlow(windowMillis, new MncFetchCoroutine(this, null));
    }
}
