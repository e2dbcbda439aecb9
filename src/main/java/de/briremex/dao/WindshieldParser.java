package de.briremex.dao;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.briremex.alert.AlertInfo;
import de.briremex.core.JsonUtils;
import de.briremex.parsing.ResponseParser;

public abstract class WindshieldParser {
    /**
     * The input must be a JSON object or getAsJsonObject throws. A missing or JSON-null nested
     * entry, or one that is not an object, means the root is read. When the nested object exists,
     * fields on the root are ignored.
     */
    public static final AlertInfo parseConfig(String str) {
        JsonObject asJsonObject = JsonParser.parseString(str).getAsJsonObject();
        String key = ColumnList.columns;
        boolean has = asJsonObject.has(key);
        JsonElement element;
        if (!has || (element = asJsonObject.get(key)) instanceof JsonNull) {
            element = null;
        }
        JsonObject jsonObject = null;
        if (element != null && element.isJsonObject()) {
            jsonObject = element.getAsJsonObject();
        }
        // Values are read from the nested object when present, otherwise from the root object
        if (jsonObject != null) {
            JsonElement polygon = ResponseParser.getElement(jsonObject, "polygon");
            String asString = polygon != null ? polygon.getAsString() : null;
            JsonElement pointsOfInterest = ResponseParser.getElement(jsonObject, "points_of_interest");
            // When getElement returns null, showPoints stays null, which keeps an absent flag
            // distinct from false.
            Boolean showPoints = pointsOfInterest != null ? Boolean.valueOf(pointsOfInterest.getAsBoolean()) : null;
            return new AlertInfo(asString, showPoints, JsonUtils.getLong(jsonObject, AlertInfo.KEY), 0);
        }
        JsonElement polygon = ResponseParser.getElement(asJsonObject, "polygon");
        String asString = polygon != null ? polygon.getAsString() : null;
        JsonElement pointsOfInterest = ResponseParser.getElement(asJsonObject, "points_of_interest");
        Boolean showPoints = pointsOfInterest != null ? Boolean.valueOf(pointsOfInterest.getAsBoolean()) : null;
        return new AlertInfo(asString, showPoints, JsonUtils.getLong(asJsonObject, AlertInfo.KEY), 0);
    }
}
