/*
 * Holds a segments list, a start time, an end time, and toll and highway avoidance flags in final
 * fields that the six-argument constructor assigns once.
 */
package de.briremex.j.n.routing.options;

import java.util.List;

public final class RouteOptions {
    public final List segments;
    public final long startTime;
    public final long endTime;
    public final boolean avoidTolls;
    public final boolean avoidHighways;

    // The second argument is not stored.
    public RouteOptions(List segments, long unused, long startTime, long endTime, boolean avoidTolls,
            boolean avoidHighways) {
        this.segments = segments;
        this.startTime = startTime;
        this.endTime = endTime;
        this.avoidTolls = avoidTolls;
        this.avoidHighways = avoidHighways;
    }
}
