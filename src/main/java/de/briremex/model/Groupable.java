package de.briremex.model;

import de.briremex.fetch.AbstractWorker;

/**
 * Entity that can be grouped by its group key.
 */
public abstract class Groupable {
    public Groupable() {}

    // The argument is ignored.
    public Groupable(int ignored) {
        this();
    }

    /**
     * Key that Grouper.groupByKey puts this item under; it may be null.
     */
    public abstract AbstractWorker getGroup();
    public abstract long getId();
}
