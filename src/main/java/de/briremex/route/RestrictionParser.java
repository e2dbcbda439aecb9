/*
 * Turns a JSON object string into an AirportEntity, resolving each field key through
 * ResourceStrings.resolve with the given map.
 */
package de.briremex.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.briremex.adapter.AirportEntity;
import de.briremex.settings.ThreadSafeMap;
import de.briremex.util.ResourceStrings;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

/** Parses the serialized restriction JSON with Gson. */
public abstract class RestrictionParser {
    public static final AirportEntity parseRestrictions(String json, ThreadSafeMap threadSafeMap) {
        JsonObject asJsonObject = JsonParser.parseString(json).getAsJsonObject();
        // If the resolved key is missing, get returns null and the chained call throws
        // NullPointerException; each array element must be numeric for getAsInt.
        JsonArray asJsonArray = asJsonObject.get(ResourceStrings.resolve("width_restrictions", threadSafeMap)).getAsJsonArray();
        // Presizes the list to the array's size, or to 10 when the size isn't known.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(asJsonArray, 10));
        Iterator<JsonElement> it = asJsonArray.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(it.next().getAsInt()));
        }
        // The entity id is 0L and the last argument is the current time in milliseconds; the int
        // and long come from the keys resolved for "hotels" and "crash".
        return new AirportEntity(0L, asJsonObject.get(ResourceStrings.resolve("hotels", threadSafeMap)).getAsInt(), arrayList, asJsonObject.get(ResourceStrings.resolve("crash", threadSafeMap)).getAsLong(), System.currentTimeMillis());
    }
}
