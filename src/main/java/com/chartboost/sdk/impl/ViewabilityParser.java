/*
 * Reads viewability configuration from a JSON object. A "verification" array becomes a list of
 * Verification entries, and a nested "viewabilitySettings" object supplies the thresholds for a
 * ViewabilitySettings. parseViewability calls parseVerifications first, so both construction paths
 * carry the same list.
 */
package com.chartboost.sdk.impl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ViewabilityParser {

    public static final List parseVerifications(JSONObject jsonObject) {

        Verification result;
        Iterable items;
        JSONArray optJSONArray = jsonObject.optJSONArray("verification");
        // A missing array or a null conversion gives an empty list, never null.
        if (optJSONArray == null || (items = AppInfo.asJsonObjects(optJSONArray)) == null) {
            return kotlin.collections.CollectionsKt.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        for (JSONObject jSONObject : (Iterable<JSONObject>) items) {
            // getString throws when url, vendor or params is absent. Only that entry is dropped,
            // so two valid entries out of three give a list of two.
            try {
                result =
                        new Verification(
                                jSONObject.getString("url"),
                                jSONObject.getString("vendor"),
                                jSONObject.getString("params"));
            } catch (Exception e) {
                result = null;
            }
            if (result != null) {
                arrayList.add(result);
            }
        }
        return arrayList;
    }

    public static final ViewabilitySettings parseViewability(JSONObject jsonObject) {

        List verifications = parseVerifications(jsonObject);
        JSONObject optJSONObject = jsonObject.optJSONObject("viewabilitySettings");
        // Without the nested object, the two flags still come from the top level, every threshold
        // is zero, and 60 and null go to the longer constructor.
        if (optJSONObject == null) {
            return new ViewabilitySettings(
                    jsonObject.optBoolean("enabled", false),
                    jsonObject.optBoolean("verificationEnabled", false),
                    0,
                    0,
                    0L,
                    0,
                    verifications,
                    60,
                    null);
        }
        // Absent keys take their defaults, e.g. an empty viewabilitySettings object yields 1, 0,
        // 100 and 25.
        return new ViewabilitySettings(
                jsonObject.optBoolean("enabled", false),
                jsonObject.optBoolean("verificationEnabled", false),
                optJSONObject.optInt("minVisibleDips", 1),
                optJSONObject.optInt("minVisibleDurationMs", 0),
                optJSONObject.optLong("visibilityCheckIntervalMs", 100L),
                optJSONObject.optInt("traversalLimit", 25),
                verifications);
    }
}
