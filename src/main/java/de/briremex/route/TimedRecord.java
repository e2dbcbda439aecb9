/*
 * Record with a start, end, limit and active flag that reports start as its id and a shared
 * SecondCategory as its group. equals and hashCode use the same four fields, so two equal records
 * always give the same hash.
 */
package de.briremex.route;

import de.briremex.fetch.AbstractWorker;
import de.briremex.model.Groupable;
import de.briremex.hashing.HashUtils;

/** A record keyed by [start]; equality covers all four fields. */
public final class TimedRecord extends Groupable {
    public long end;
    public final long start;
    public boolean active;
    public final long limit;
    /**
     * One group object is shared by all records, so getGroup returns the same instance for each of
     * them.
     */
    public static final SecondCategory INSTANCE = new SecondCategory();

    public TimedRecord(long start, long end, long limit, boolean active) {
        super(0);
        this.start = start;
        this.end = end;
        this.limit = limit;
        this.active = active;
    }

    @Override
    public final AbstractWorker getGroup() {
        return INSTANCE;
    }

    @Override
    public final long getId() {
        // Two records with the same start share an id even when their end, limit or active differ
        // and equals calls them unequal.
        return start;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimedRecord)) {
            return false;
        }
        TimedRecord timedRecord = (TimedRecord) obj;
        return start == timedRecord.start
                && end == timedRecord.end
                && limit == timedRecord.limit
                && active == timedRecord.active;
    }

    @Override
    public final int hashCode() {
        // The hash starts from start's hash times 31, then combines end and limit with factor 31
        // and adds 1 when active.
        int prime = Long.hashCode(this.start) * 31;
        int combined1 = HashUtils.combine(end, prime, 31);
        int combined2 = HashUtils.combine(limit, combined1, 31);
        return combined2 + (active ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Delegates to Groupable, so the printed form doesn't list this record's fields.
        return super.toString();
    }
}
