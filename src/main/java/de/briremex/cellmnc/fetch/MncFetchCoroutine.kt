/*
 * A suspend function object that returns whatever the lookup's source fetch yields, which may be
 * null.
 */
package de.briremex.cellmnc.fetch

internal class MncFetchCoroutine<T>(lookup: CellLookup<T>) : suspend () -> T? {
    private val lookup = lookup

    override suspend fun invoke() = lookup.source.fetch()
}
