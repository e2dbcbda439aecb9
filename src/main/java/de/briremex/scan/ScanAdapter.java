/*
 * Extends PrefsAirportCache with a ThreadSafeMap buffer and a kotlin.m_2 holder built from
 * SubwayKeyProvider.instance. Its three overridden page and array methods each throw
 * UnsupportedOperationException, so callers must not reach them through this subclass.
 */
package de.briremex.scan;

import de.briremex.airport.prefs.PrefsAirportCache;
import de.briremex.settings.ThreadSafeMap;

import java.util.ArrayList;
import java.util.List;

public final class ScanAdapter extends PrefsAirportCache {
    public final kotlin.m_2 lazyState;
    public final ThreadSafeMap buffer;

    public ScanAdapter() {
        super();
        this.buffer = new ThreadSafeMap();
        this.lazyState = kotlin.n_2.b(SubwayKeyProvider.instance);
    }

    @Override
    public final int countPages(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List listPages(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int countArray(ArrayList list) {
        throw new UnsupportedOperationException();
    }
}
