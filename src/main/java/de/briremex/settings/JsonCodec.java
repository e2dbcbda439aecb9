package de.briremex.settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.briremex.fetch.levels.StageSettings;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.r_2;

public final class JsonCodec {
   /**
    * An empty list gives "[]".
    */
   public static String toJson(List list) {
      JsonArray jsonArray = new JsonArray();

      for (StageSettings it : (List<StageSettings>)list) {
         JsonObject jo = new JsonObject();
         jo.addProperty("formation", Integer.valueOf(it.formation));
         jo.addProperty("carshare", it.carshare);
         jo.addProperty("trees", Integer.valueOf(it.trees));
         jsonArray.add(jo);
      }

      return jsonArray.toString();
   }

   public static ArrayList fromJson(String string) {
      // Input that is not a JSON array makes Gson throw.
      JsonArray jsonArray = JsonParser.parseString(string).getAsJsonArray();
      ArrayList result = new ArrayList<>(r_2.v(jsonArray, 10));

      for (JsonElement element : jsonArray) {
         JsonObject it = element.getAsJsonObject();
         // A missing key makes get return null, and the call that follows throws.
         int formation = it.get("formation").getAsInt();
         String carshare = it.get("carshare").getAsString();
         int trees = it.get("trees").getAsInt();
         // The constructor takes trees before carshare, unlike the JSON field order.
         result.add(new StageSettings(formation, trees, carshare));
      }

      return result;
   }
}
