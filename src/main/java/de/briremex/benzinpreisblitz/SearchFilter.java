/*
 * Holds one saved fuel price search: country, fuel type, radius, location, filter flags, brands
 * and sort order. describe turns it into a label from resource strings, either as just the fuel
 * name, a short or long generated text, or the user's own description. toJson writes the fields
 * under snake_case keys.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFilter {
    public static String TAG = SearchFilter.class.getSimpleName();
    public Integer id;
    public String country;
    public Integer fuelType;
    public Integer distance;
    public String location;
    public String locationTo;
    public Boolean publicOnly;
    public Boolean openOnly;
    public Boolean rydOnly;
    public String description;
    public String type;
    /**
     * Brand names as strings; describe casts the first element to String.
     */
    public ArrayList brands;
    public String order;

    public SearchFilter(Integer id, String country, Integer fuelType, Integer distance, String location, String locationTo, Boolean publicOnly, Boolean openOnly, Boolean rydOnly, String description, String type, ArrayList brands, String order) {
        this.id = id;
        this.country = country;
        this.fuelType = fuelType;
        this.distance = distance;
        this.location = location;
        this.locationTo = locationTo;
        this.publicOnly = publicOnly;
        this.openOnly = openOnly;
        this.rydOnly = rydOnly;
        this.description = description;
        this.type = type;
        this.brands = brands;
        this.order = order;
        // Logs the id on every construction.
        AppUtils.log(TAG, "search " + id);
    }

    /**
     * Description of the search
     */
    public String describe(Context c, boolean shortDescription, boolean empty) {
        // The fuel name comes from string "sorte_<fuelType>", e.g. fuelType 2 reads "sorte_2";
        // fuelType must be non-null.
        String fuelName = c.getString(c.getResources().getIdentifier("sorte_" + this.fuelType.toString(), "string", "de.briremex.benzinpreisblitz"));
        if (empty)
            return fuelName;

        // A non-blank custom description replaces the whole generated label.
        if (this.description.trim().isEmpty()) {
            if (!shortDescription) {
                String location = "";
                // The country prefix is dropped when it equals the device locale's lowercased
                // country. A "de" device with location "Berlin" gives "Berlin"; country "at" gives
                // "AT, Berlin".
                if (Locale.getDefault().getCountry().toLowerCase().equals(country)) {
                    location = this.location;
                } else {
                    location = country.toUpperCase() + ", " + this.location;
                }
                // The text is cut to 30 characters before distance and unit are added, so a long
                // location ends as "<first 30 chars>, 5 km".
                if (location.length() > 30)
                    location = location.substring(0,30);


                location = location + ", " + this.distance.toString();
                if (App.useMiles) {
                    location = location + " mi";
                } else {
                    location = location + " km";
                }
                fuelName = fuelName + ", " + location;
            }

            // Four or more brands become a count string; one to three are joined with ", " unless
            // the first equals the localized all-brands text. For example, ["A","B"] adds ", A,
            // B".
            if (this.brands != null && this.brands.size()>3) { // use generic description
                fuelName = fuelName + ", " + c.getString(R.string.search_description_x_brands, this.brands.size());
            } else { // list individual brands where less than 4
                if (this.brands != null && !this.brands.isEmpty() && !(((String) this.brands.get(0)).equals(c.getString(R.string.alle_marken)))) {
                    String description = TextUtils.join(", ", this.brands);
                    fuelName = fuelName + ", " + description;
                }
            }
            // openOnly and rydOnly are unboxed here, so a null flag throws NullPointerException.
            if (openOnly) {
                fuelName = fuelName + ", " + c.getString(R.string.search_description_open_only);
            }
            if (rydOnly) {
                fuelName = fuelName + ", " + c.getString(R.string.search_description_ryd_only);
            }
        } else {
            fuelName = this.description;
        }
        return fuelName;
    }

    /**
     * export a JSON representation of this object
     */
    public JSONObject toJson() throws JSONException {
        JSONObject search = new JSONObject();
        // Copies brands in order; a null list gives an empty array.
        JSONArray brands = new JSONArray();

        if (this.brands != null) {
            for (int j = 0; j < this.brands.size(); j++) {
                brands.put(j,this.brands.get(j));
            }
        }
        // org.json's put removes a key whose value is null, so null fields are absent from the
        // output.
        search.put("id",this.id);
        search.put("country",this.country);
        search.put("fuel",this.fuelType);
        search.put("distance",this.distance);
        search.put("location",this.location);
        search.put("location_to","");
        search.put("public_only",this.publicOnly);
        search.put("open_only",this.openOnly);
        search.put("ryd_only",this.rydOnly);
        search.put("description",this.description);
        search.put("brands",brands);
        search.put("type",this.type);
        search.put("order",this.order);
        return search;
    }
}
