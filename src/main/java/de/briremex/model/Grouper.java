package de.briremex.model;

import de.briremex.fetch.AbstractWorker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class Grouper {

    /**
     * Groups a list of [Groupable] items by getGroup().
     * Preserves insertion order (first group encountered appears first).
     */
    public static final LinkedHashMap groupByKey(List items) {
        // Each list keeps its items in input order, and an empty input gives an empty map. A null
        // group is a valid key, so all such items share one list.
        LinkedHashMap result = new LinkedHashMap();
        for (Object item : items) {
            // A null element throws NullPointerException here, and a non-Groupable one throws
            // ClassCastException.
            AbstractWorker key = ((Groupable) item).getGroup();
            Object existing = result.get(key);
            if (existing == null) {
                existing = new ArrayList();
                result.put(key, existing);
            }
            ((List) existing).add(item);
        }
        return result;
    }
}
