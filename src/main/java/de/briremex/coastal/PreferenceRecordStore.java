/*
 * Keeps CoastalSnapshot records in SharedPreferences as JSON strings, each under its airport id
 * written as decimal text. saveRecord writes seven fields and commits synchronously, and
 * parseRecord reads them back into a snapshot. getPageId and filterPages save an item only when no
 * string is stored under its id, and return that id. Every read goes through pagesForIndex, which
 * looks only at keys "1" to "5". The public prefs field must be set before any call, or each
 * method that touches it throws NullPointerException.
 */
package de.briremex.coastal;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.briremex.contour.PageStore;
import de.briremex.model.Groupable;
import de.briremex.route.url.search.CoastalSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.collections.r_2;
import kotlin.ranges.IntRange;

/**
 * SharedPreferences-backed [PageStore] of [CoastalSnapshot] records, each stored
 * as JSON under its airport id.
 */
public final class PreferenceRecordStore implements PageStore {

    public SharedPreferences prefs;

    @Override
    public final void clearAll() {
        // commit runs synchronously and removes every key in this preferences file.
        this.prefs.edit().clear().commit();
    }

    // ── Page access ────────────────────────────────────────────────────────

    @Override
    public final Groupable getPage(String key, int index) {
        // Both arguments are ignored. The result is taken from the records under keys 1 to 5 and
        // cast to CoastalSnapshot.
        return (CoastalSnapshot) r_2.q0(pagesForIndex(1));
    }

    @Override
    public final Groupable getPageById(long id) {
        return null;
    }

    @Override
    public final Groupable findPage(String key, long index) {
        return null;
    }

    @Override
    public final long getPageKey(Groupable item) {
        // Saves the item unconditionally, overwriting any record under the same id, and returns
        // its airport.
        return saveRecord((CoastalSnapshot) item);
    }

    @Override
    public final List listPages(int index) {
        return pagesForIndex(index);
    }

    @Override
    public final int countPages(long id) {
        return 0;
    }

    @Override
    public final int countArray(ArrayList arr) {
        return 0;
    }

    @Override
    public final List filterPages(List entities) {
        ArrayList result = new ArrayList();
        // The returned list holds one Long per input item, in input order. parseRecord either
        // returns a snapshot or throws, so an item is saved only when its key is absent.
        for (CoastalSnapshot item : (List<CoastalSnapshot>) entities) {
            long id = item.airport;
            SharedPreferences prefs = this.prefs;
            String raw = prefs.getString(String.valueOf(id), null);
            if ((raw != null ? parseRecord(raw) : null) == null) {
                // saveRecord returns item.airport, so the id added below is the same whether or
                // not a save happened.
                id = saveRecord(item);
            }
            result.add(Long.valueOf(id));
        }
        return result;
    }

    @Override
    public final List queryPages(int index, String query) {
        return pagesForIndex(1);
    }

    @Override
    public final int countPagesFor(long id) { return -1; }

    @Override
    public final long getPageId(Groupable item) {
        CoastalSnapshot campground = (CoastalSnapshot) item;
        SharedPreferences prefs = this.prefs;
        String raw = prefs.getString(String.valueOf(campground.airport), null);
        // Same rule as filterPages: save only when no string is stored under the id. The method
        // returns airport either way.
        return (raw != null ? parseRecord(raw) : null) == null
                ? saveRecord(campground) : campground.airport;
    }

    // Reads the records stored under keys 1 to 5; the index is not used.
    @Override
    public final List pagesForIndex(int index) {
        ArrayList result = new ArrayList();
        // IntRange(1, 5) includes both ends, giving keys "1" to "5". Absent keys are skipped, so
        // the list holds zero to five records.
        Iterator iterator = new IntRange(1, 5).iterator();
        while (iterator.hasNext()) {
            int i = ((IntIterator) iterator).nextInt();
            SharedPreferences prefs = this.prefs;
            String raw = prefs.getString(String.valueOf((long) i), null);
            if (raw != null) {
                result.add(parseRecord(raw));
            }
        }
        return result;
    }

    // ── Write ──────────────────────────────────────────────────────────────

    public final long saveRecord(CoastalSnapshot entity) {
        // The JSON names must match those read by parseRecord. tripRating is written under
        // "trip_rating_new".
        JsonObject obj = new JsonObject();
        obj.addProperty("airport", entity.airport);
        obj.addProperty("crash", entity.crash);
        obj.addProperty("trip_rating_new", entity.tripRating);
        obj.addProperty("trees", entity.trees);
        obj.addProperty("weather_forecast", entity.weatherForecast);
        obj.addProperty("carshare", entity.carshare);
        obj.addProperty("buffer", entity.buffer);
        String json = obj.toString();
        SharedPreferences prefs = this.prefs;
        // commit blocks until the write finishes, so a later read sees the new JSON.
        prefs.edit().putString(String.valueOf(entity.airport), json).commit();
        return entity.airport;
    }

    // ── Parsing ────────────────────────────────────────────────────────────

    public static CoastalSnapshot parseRecord(String json) {
        // A missing property makes obj.get return null and the following getAs call throw.
        // Malformed JSON throws from the parser.
        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
        long id = obj.get("airport").getAsLong();
        long crash = obj.get("crash").getAsLong();
        int tripRating = obj.get("trip_rating_new").getAsInt();
        int trees = obj.get("trees").getAsInt();
        long weatherForecast = obj.get("weather_forecast").getAsLong();
        String carshare = obj.get("carshare").getAsString();
        String buffer = obj.get("buffer").getAsString();
        // A non-positive airport falls back to the trip rating. For example, airport 0 with
        // trip_rating_new 4 yields id 4. The arguments follow the constructor's order, not the
        // JSON order.
        return new CoastalSnapshot(
                id <= 0L ? tripRating : id,
                crash, weatherForecast, tripRating, trees, carshare, buffer);
    }
}
