package de.briremex.airport.prefs;

import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.briremex.format.KeyFormatter;
import de.briremex.model.Groupable;
import de.briremex.prefs.CachedPreferences;
import de.briremex.route.RouteLeg;
import de.briremex.route.url.UrlBuilder;
import de.briremex.scan.ScanAdapter;
import de.briremex.settings.ThreadSafeMap;
import de.briremex.util.ResourceStrings;
import de.briremex.contour.PageStore;
import de.briremex.core.text.Glyphs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.r_2;

/**
 * SharedPreferences store that keeps one JSON string per record, keyed by the record id as decimal
 * text. Subclasses must also be ScanAdapter, because saveRecord and loadRecord cast this to read
 * its buffer.
 */
public abstract class PrefsAirportCache implements PageStore {
    public SharedPreferences prefs;

    @Override
    public final void clear2() {
        SharedPreferences sharedPreferences = this.prefs;
        // Uses commit rather than apply, so the cleared store is written before this returns.
        sharedPreferences.edit().clear().commit();
    }

    @Override
    public final int countPagesFor(long attribute) {
        // Only saving, listing and clearing work on this store. The other lookups throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Groupable findPage(String parent, long occurrence) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Groupable getPage(String feature, int id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List filterPages(List source) {
        ArrayList ids = new ArrayList(r_2.v(source, 10));
        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            Groupable it = (Groupable) iterator.next();
            // With force false, an existing record is left untouched and its stored fromIndex is
            // returned in place of the id.
            Long id = this.saveRecord(it, false);
            ids.add(id);
        }
        return ids;
    }

    @Override
    public final long getPageId(Groupable feature) {
        return this.saveRecord(feature, false);
    }

    @Override
    public final Groupable getPageById(long atlas) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final long getPageKey(Groupable feature) {
        // With force true, an existing record under the same id is overwritten.
        return this.saveRecord(feature, true);
    }

    @Override
    public final List pagesForIndex(int limit) {
        SharedPreferences sharedPreferences = this.prefs;
        Set keys;
        if (sharedPreferences instanceof CachedPreferences) {
            // Stored keys have to be decoded before they can be read back
            CachedPreferences cachedPreferences = (CachedPreferences) sharedPreferences;
            Iterable storedKeys = r_2.h1(cachedPreferences.delegate.getAll().keySet());
            ArrayList decodedKeys = new ArrayList(r_2.v(storedKeys, 10));
            for (String storedKey : (Iterable<String>) storedKeys) {
                decodedKeys.add(cachedPreferences.keyCodec.decode((String) cachedPreferences.codecKey.getValue(), storedKey));
            }
            keys = r_2.h1(decodedKeys);
        } else {
            keys = r_2.h1(sharedPreferences.getAll().keySet());
        }
        Iterable limitedKeys = r_2.W0(keys, limit);
        ArrayList pages = new ArrayList();
        for (String key : (Iterable<String>) limitedKeys) {
            RouteLeg loadedPage = this.loadRecord(key);
            // Keys with no string value are dropped, so the list can be shorter than the set of
            // keys taken.
            if (loadedPage != null) {
                pages.add(loadedPage);
            }
        }
        return pages;
    }

    @Override
    public final List queryPages(int pageSize, String query) {
        throw new UnsupportedOperationException();
    }

    public final long saveRecord(Groupable feature, boolean force) {
        RouteLeg existing = this.loadRecord(String.valueOf(feature.getId()));
        if (existing != null && !force) {
            // For an existing record this returns the stored fromIndex, not feature.getId().
            return existing.fromIndex;
        }
        SharedPreferences sharedPreferences = this.prefs;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String key = String.valueOf(feature.getId());
        ScanAdapter scanAdapter = (ScanAdapter) this;
        // The feature must be a RouteLeg, otherwise this throws ClassCastException.
        RouteLeg trainRoute = (RouteLeg) feature;
        ThreadSafeMap threadSafeMap = scanAdapter.buffer;
        JsonObject json = new JsonObject();
        // Property names are resolved through ResourceStrings with the buffer. loadRecord must
        // resolve them the same way, or stored records can't be read back.
        json.addProperty(ResourceStrings.resolve("trip_rating_new", threadSafeMap), Integer.valueOf(trainRoute.fromIndex));
        json.addProperty(ResourceStrings.resolve("trees", threadSafeMap), Integer.valueOf(trainRoute.toIndex));
        json.addProperty(ResourceStrings.resolve("train_track", threadSafeMap), Long.valueOf(trainRoute.startTime));
        json.addProperty(ResourceStrings.resolve("atlas", threadSafeMap), Long.valueOf(trainRoute.endTime));
        // Optional fields are written only when non-null. loadRecord reads a missing one back as
        // null.
        if (trainRoute.count != null) {
            json.addProperty(ResourceStrings.resolve("zenith", threadSafeMap), trainRoute.count);
        }
        if (trainRoute.label != null) {
            // The label key is assembled from string fragments
            String alpha = Glyphs.alpha;
            String beta = Glyphs.beta;
            String gamma = Glyphs.gamma;
            String delta = Glyphs.delta;
            String epsilon = Glyphs.epsilon;
            StringBuilder builder = new StringBuilder().append(alpha).append(beta).append(gamma).append(alpha)
                    .append(delta).append(epsilon).append(Glyphs.zeta).append(beta);
            // This must yield the same key that loadRecord builds, or labels are lost on reload.
            String labelKey = KeyFormatter.appendAll(builder, Glyphs.eta, epsilon, gamma, delta)
                    .append(Glyphs.theta).append(Glyphs.iota).toString();
            json.addProperty(labelKey, trainRoute.label);
        }
        if (trainRoute.note != null) {
            json.addProperty(UrlBuilder.build(), trainRoute.note);
        }
        // The whole JSON under this key replaces any earlier one. commit writes it before
        // returning.
        editor.putString(key, json.toString()).commit();
        return feature.getId();
    }

    public final RouteLeg loadRecord(String key) {
        SharedPreferences sharedPreferences = this.prefs;
        // An absent key yields null.
        String string = sharedPreferences.getString(key, null);
        if (string != null) {
            ScanAdapter scanAdapter = (ScanAdapter) this;
            // Text that isn't valid JSON, or isn't a JSON object, throws here.
            JsonObject json = JsonParser.parseString(string).getAsJsonObject();
            ThreadSafeMap threadSafeMap = scanAdapter.buffer;
            String countKey = ResourceStrings.resolve("zenith", threadSafeMap);
            // These four fields are required. Gson's get returns null for a missing member, so a
            // record lacking any of them throws NullPointerException.
            int fromIndex = json.get(ResourceStrings.resolve("trip_rating_new", threadSafeMap)).getAsInt();
            int toIndex = json.get(ResourceStrings.resolve("trees", threadSafeMap)).getAsInt();
            long startTime = json.get(ResourceStrings.resolve("train_track", threadSafeMap)).getAsLong();
            long endTime = json.get(ResourceStrings.resolve("atlas", threadSafeMap)).getAsLong();
            JsonElement countElement;
            // A missing member and an explicit JSON null both read as null.
            if (!json.has(countKey) || (countElement = json.get(countKey)) instanceof JsonNull) {
                countElement = null;
            }
            Integer count = countElement != null ? Integer.valueOf(countElement.getAsInt()) : null;
            // The label key is assembled from string fragments
            String alpha = Glyphs.alpha;
            String beta = Glyphs.beta;
            String gamma = Glyphs.gamma;
            String delta = Glyphs.delta;
            String epsilon = Glyphs.epsilon;
            StringBuilder builder = new StringBuilder().append(alpha).append(beta).append(gamma).append(alpha)
                    .append(delta).append(epsilon).append(Glyphs.zeta).append(beta);
            // Same fragment sequence as in saveRecord.
            String labelKey = KeyFormatter.appendAll(builder, Glyphs.eta, epsilon, gamma, delta)
                    .append(Glyphs.theta).append(Glyphs.iota).toString();
            JsonElement labelElement;
            if (!json.has(labelKey) || (labelElement = json.get(labelKey)) instanceof JsonNull) {
                labelElement = null;
            }
            String label = labelElement != null ? labelElement.getAsString() : null;
            String noteKey = UrlBuilder.build();
            JsonElement noteElement;
            if (!json.has(noteKey) || (noteElement = json.get(noteKey)) instanceof JsonNull) {
                noteElement = null;
            }
            String note = noteElement != null ? noteElement.getAsString() : null;
            return new RouteLeg(fromIndex, toIndex, startTime, endTime, count, label, note);
        }
        return null;
    }
}
