/*
 * Models one fuel station loaded from a price search, along with its prices, opening hours,
 * amenities and payment features, and turns that data into text, URIs and map marker bitmaps. The
 * address, currency and title helpers choose their output from countryId through getCountryCode,
 * the price helpers read the prices list, and favourites live as a comma-separated id list in
 * SharedPreferences. createMarkerBitmap combines getPrice, the cheap/expensive/above-median flags,
 * isFavorite, hasPid and updatePriceViews into one drawn view, then caches it as a PNG in the
 * cache directory. Marker dots are cached in memory in the static markerCache, shared by every
 * Station and keyed by colour only.
 */
package de.briremex.benzinpreisblitz;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Station {
    public int stationId;
    public String name;
    public String brand;
    public String street;
    public String houseNumber;
    public String postalCode;
    public String city;
    /**
     * Boxed coordinates read by getLocation and written into geo URIs by getNavigationUri; they
     * are unboxed there, so they must be non-null.
     */
    public Double latitude;
    public Double longitude;
    public Double searchDistance;
    public Integer brandId;
    public Integer countryId;
    /**
     * Like the other constructor values, this is stored as given and not read anywhere in this
     * class.
     */
    public String extraCode;
    public Integer sortOrder;
    public Boolean isOpen;
    public String note;
    public String info;
    public String comment;
    public String phone;
    public Boolean highlighted;
    public Boolean verified;
    /**
     * These four lists start empty and are filled only through the add methods below; price
     * lookups, opening-hour text and name joining all iterate them in insertion order.
     */
    public List<FuelPrice> prices = new ArrayList<>();
    public List<OpeningHour> openingHours = new ArrayList<>();
    public List<ServiceItem> amenities = new ArrayList<>();
    public List<PaymentMethod> features = new ArrayList<>();
    /**
     * hasPid treats both an empty string and the literal text "null" as no pid, and dereferences
     * it, so it must not be a Java null.
     */
    public String pid;
    public String secondaryId;
    /** further notes on the station, shown on the detail page */
    public String remarks = "";
    /**
     * These price-class flags start false and are not set in this class; getColorRank and both
     * marker methods read them, and each checks them in its own order.
     */
    public Boolean isCheap = false;
    public Boolean isExpensive = false;
    public Boolean isAboveMedian = false;

    /**
     * Log tag passed to every AppUtils.log call in this class.
     */
    private static final String TAG = Station.class.getSimpleName();

    /**
     * Copies each argument unchanged into its field; prices, opening hours, amenities, features
     * and remarks keep their defaults, so callers fill them through the add methods afterwards.
     */
    public Station(int stationId, String name, String brand, String postalCode, String city,
                   String street, String houseNumber, double latitude, double longitude,
                   double searchDistance, Boolean isOpen, String phone,
                   String note, Boolean highlighted, Integer brandId, Integer countryId,
                   String extraCode, Integer sortOrder, String info, Boolean verified, String comment,
                   String pid, String secondaryId) {
        this.stationId = stationId;
        this.name = name;
        this.brand = brand;
        this.street = street;
        this.houseNumber = houseNumber;
        this.postalCode = postalCode;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.searchDistance = searchDistance;
        this.isOpen = isOpen;
        this.note = note;
        this.phone = phone;
        this.highlighted = highlighted;
        this.brandId = brandId;
        this.countryId = countryId;
        this.extraCode = extraCode;
        this.sortOrder = sortOrder;
        this.info = info;
        this.verified = verified;
        this.comment = comment;
        this.pid = pid;
        this.secondaryId = secondaryId;
    }

    /**
     * Static raw map from colour name ("grey", "green", "red", "yellow", "blue") to a dot Bitmap;
     * it is filled lazily by getMarkerDotBitmap and is never cleared here, so each colour is drawn
     * once per process.
     */
    public static Map markerCache = new HashMap();

    /**
     * Joins the street line and the address lines with a newline; for British stations
     * getAddressLines itself spans two lines, so the result spans three.
     */
    public String getInfoText() {
        return getStreetLine() + "\n" + getAddressLines();
    }

    /**
     * Returns the fuel types that are priced for this station's country but have no entry in
     * prices, keeping the order of the country list.
     */
    public String[] getMissingFuelTypes() {
        String[] pricedFuelTypes;
        // Countries without their own entry use the "default" list, which must exist, or the loop
        // below would iterate null.
        if (App.pricedFuelTypesByCountry.containsKey(this.getCountryCode())) {
            pricedFuelTypes = App.pricedFuelTypesByCountry.get(this.getCountryCode());
        } else {
            pricedFuelTypes = App.pricedFuelTypesByCountry.get("default");
        }
        List<String> missingFuelTypes = new ArrayList<String>();
        for (String pft : pricedFuelTypes) {
            boolean found = false;
            for (FuelPrice price : this.prices) {
                // Fuel types in the country list are strings while FuelPrice.fuelType is compared
                // as text, so an int 2 matches the string "2".
                if (pft.equals("" + price.fuelType)) {
                    found = true;
                }
            }
            if (!found) {
                missingFuelTypes.add(pft);
            }
        }
        String[] returnArray = new String[missingFuelTypes.size()];
        missingFuelTypes.toArray(returnArray); // fill the array
        return returnArray;
    }

    /**
     * Picks the display title: generic brand labels defer to the station name, otherwise the brand
     * wins, and an empty brand falls back to the name.
     */
    public String getTitle() {
        // Matching ignores case, so a brand of "Freie Tankstelle" with the name "Station Nord"
        // yields "Station Nord"; if the name is empty, the generic brand text itself is returned
        // by the next check.
        if ((this.brand.equalsIgnoreCase("tankstelle") || this.brand.equalsIgnoreCase("freie tankstelle") || this.brand.equalsIgnoreCase("freie")|| this.brand.equalsIgnoreCase("frei") || this.brand.equalsIgnoreCase("markenfreie ts")) && !this.name.isEmpty()) {
            return this.name;
        }
        if (!this.brand.isEmpty()) {
            return this.brand;
        }
        return this.name;
    }

    /**
     * Builds the postal line as "postalCode city"; trim removes the space that is left over when
     * either part is empty.
     */
    public String getAddressLines() {
        String addressLines = this.postalCode + " " + this.city;
        // British addresses put the city first and the postcode on its own line.
        if (this.getCountryCode().equals("gb")) {
            addressLines = this.city + "\n" + this.postalCode;
        }
        return addressLines.trim();
    }

    /**
     * Builds "street houseNumber" by default, then trims, so a missing house number leaves no
     * trailing space.
     */
    public String getStreetLine() {
        String streetLines = this.street + " " + this.houseNumber;
        // French and British addresses lead with the house number, and the conditional avoids a
        // leading space when there is no number.
        if (this.getCountryCode().equals("fr") || this.getCountryCode().equals("gb")) {
            streetLines = (!this.houseNumber.isEmpty() ? this.houseNumber + " " : "") + this.street;
        }
        return streetLines.trim();
    }

    /**
     * Wraps the coordinates in a Location whose provider name is a fixed label; getDistance uses
     * it for distanceTo.
     */
    public Location getLocation() {
        Location stationLocation = new Location("Tanke");
        stationLocation.setLatitude(this.latitude);
        stationLocation.setLongitude(this.longitude);
        return stationLocation;
    }

    /**
     * Ranks the station for colouring: 0 closed, 1 expensive, 2 above median, 3 moderate, 4 cheap;
     * being closed overrides every flag.
     */
    public float getColorRank() {
        if (!this.isOpen) {
            return 0;
        }
        // Here the expensive flag is tested before cheap, so a station flagged both ranks 1, while
        // the marker methods test cheap first.
        if (this.isExpensive) {
            return 1;
        }
        if (this.isAboveMedian) {
            return 2;
        }
        if (this.isCheap) {
            return 4;
        }
        return 3;
    }

    /**
     * Builds a geo: URI in the style chosen by the "navigation_mode" preference, which defaults to
     * "coordinates"; a mode other than the three handled ones leaves the string empty, giving an
     * empty Uri.
     */
    public Uri getNavigationUri(Context context) {
        String navigationString = "";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String navMode = sharedPref.getString("navigation_mode", "coordinates");
        // Address mode puts the real coordinates before "?q=" and searches for the written
        // address, so a map app can show the address text.
        if (navMode.equals("address") || navMode.equals("old")) {
            navigationString = "geo:" + this.latitude.toString() + "," + this.longitude.toString() + "?q=";
            String address;
            // Commas inside each part are replaced with spaces because commas separate the street,
            // postal and country parts of the query; French addresses lead with the house number.
            if (this.getCountryCode().equals("fr")) {
                address = this.houseNumber.replace(",", " ") + " " + this.street.replace(",", " ") + ", " + this.postalCode.replace(",", " ") + " " + this.city.replace(",", " ") + ", " + this.getCountryName(context);
            } else {
                address = this.street.replace(",", " ") + " " + this.houseNumber.replace(",", " ") + ", " + this.postalCode.replace(",", " ") + " " + this.city.replace(",", " ") + ", " + this.getCountryName(context);
            }
            navigationString = navigationString + Uri.encode(address);
        } else if (navMode.equals("coordinates")) {
            // Coordinate mode uses the 0,0 placeholder and passes the coordinates in the query,
            // with the encoded title in parentheses as the label, for example
            // geo:0,0?q=48.1,11.5%28Title%29.
            navigationString = "geo:0,0?q=" + this.latitude.toString() + "," + this.longitude.toString() + Uri.encode("(" +
                    this.getTitle() + ")");
        }
        return Uri.parse(navigationString);
    }

    /**
     * Returns null when the phone number is blank; otherwise spaces are removed and the rest is
     * URI-encoded, so "0711 123" becomes tel:0711123.
     */
    public Uri getPhoneUri() {
        if (!this.phone.trim().isEmpty()) {
            return Uri.parse("tel:" + Uri.encode(this.phone.trim().replace(" ", "")));
        }
        return null;
    }

    /**
     * Collects every opening interval for the given day number (the same Monday=1 numbering as
     * getTodayOpening) as "open - close", one per line; an empty string means no entry for that
     * day.
     */
    public String getOpeningHours(int day) {
        String hours = "";
        for (OpeningHour oh : this.openingHours) {
            if (oh.dayOfWeek == day) {
                if (!hours.equals("")) {
                    hours += "\n";
                }
                hours += oh.openTime + " - " + oh.closeTime;
            }
        }
        return hours;
    }

    /**
     * Returns today's closing time when the station is open, or today's opening time when it is
     * closed, taken from the first entry matching today; the result is empty if today has no
     * entry.
     */
    public String getTodayOpening() {
        Date oneDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(oneDate);
        // Calendar counts Sunday 1 to Saturday 7; the opening hours count Monday 1 to Sunday 7.
        int dayOfWeek = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // Worked mapping: Sunday gives 1, so (1+5)%7+1 = 7; Monday gives 2, so 7%7+1 = 1; Saturday
        // gives 7, so 12%7+1 = 6.
        String hours = "";
        for (OpeningHour oh : this.openingHours) {
            if (oh.dayOfWeek == dayOfWeek) {
                if (this.isOpen) {
                    hours = oh.closeTime;
                } else {
                    hours = oh.openTime;
                }
                break;
            }
        }
        return hours;
    }

    /**
     * Maps the numeric countryId to a lower-case two-letter code; unknown ids return "", which
     * makes the fr/gb branches fall back to default formatting; countryId is unboxed, so it must
     * be non-null.
     */
    public String getCountryCode() {
        switch (this.countryId) {
            case 1:
                return "de";
            case 2:
                return "at";
            case 3:
                return "ch";
            case 5:
                return "gb";
            case 6:
                return "nl";
            case 7:
                return "fr";
            case 8:
                return "be";
            case 11:
                return "pl";
            case 12:
                return "dk";
            case 14:
                return "it";
            case 17:
                return "es";
            case 19:
                return "hr";
            case 20:
                return "lu";
            case 21:
                return "pt";
            case 22:
                return "si";
            case 23:
                return "hu";
            case 26:
                return "cz";
            case 27:
                return "gr";
            case 34:
                return "ad";
            case 36:
                return "li";
            case 40:
                return "cy";
        }
        return "";
    }

    /**
     * Resolves the string resource named "country_" plus the code; if no such resource exists,
     * getIdentifier returns 0, getString throws, and the catch yields "".
     */
    public String getCountryName(Context context) {
        String countryCode = getCountryCode();
        try {
            return context.getString(context.getResources().getIdentifier("country_" + countryCode, "string", "de.briremex.benzinpreisblitz"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns a display symbol per country id; ids 3 and 36 share the franc symbol, and every id
     * not listed, including unknown ones, gets the euro sign.
     */
    public String getCurrencySymbol() {
        switch(this.countryId){
            case 3: // Schweiz
                return "sFr";
            case 5: // Großbritannien
                return "\u00a3";
            case 11: // Polen
                return "Z\u0142";
            case 12: // Dänemark
                return "kr.";
            case 23: // Ungarn
                return "Ft";
            case 26: // Tschechien
                return "K\u010d";
            case 36: // Liechtenstein
                return "sFr";
        }
        return "\u20ac";
    }

    /**
     * Same id grouping as getCurrencySymbol, returning ISO 4217 codes; updatePriceViews compares
     * the result with "DKK".
     */
    public String getCurrencyCode() {
        switch(this.countryId){
            case 3: // Schweiz
                return "CHF";
            case 5: // Großbritannien
                return "GBP";
            case 11: // Polen
                return "PLN";
            case 12: // Dänemark
                return "DKK";
            case 23: // Ungarn
                return "HUF";
            case 26: // Tschechien
                return "CZK";
            case 36: // Liechtenstein
                return "CHF";
        }
        return "EUR";
    }

    /**
     * Subunit label for cent-style price formats; only ids 3, 5 and 12 have their own label, so,
     * for example, Polish and Czech stations also show "ct".
     */
    public String getCentUnit() {
        switch(this.countryId){
            case 3: // Schweiz
                return "Rp";
            case 5: // Großbritannien
                return "p";
            case 12: // Dänemark
                return "\u00d8re";
        }
        return "ct";
    }

    /**
     * Appends without checking for duplicates; findPrice returns the first entry of a fuel type,
     * so a later duplicate is never used.
     */
    public void addPrice(FuelPrice f) {
        prices.add(f);
    }

    public void addAmenity(ServiceItem amenity) {
        amenities.add(amenity);
    }

    public void addFeature(PaymentMethod feature) {
        features.add(feature);
    }

    public void addOpeningHour(OpeningHour openingHour) {
        this.openingHours.add(openingHour);
    }

    /**
     * Counts entries with a day number up to 7, stopping right after counting the first one that
     * is not 00:00 to 00:00; the result is true only if seven such entries are counted by then.
     */
    public Boolean isOpenEveryDay() {
        int realDays = 0;
        for (OpeningHour openingHour : this.openingHours) {
            if (openingHour.dayOfWeek <= 7) {
                realDays += 1;
                // Example: seven "00:00 - 00:00" entries give 7 and true, while a first entry of
                // 06:00 to 22:00 stops the loop at 1 and gives false.
                if (!openingHour.openTime.equals("00:00") || !openingHour.closeTime.equals("00:00")) {
                    break;
                }
            }
        }
        return realDays >= 7;
    }


    /**
     * Linear search that returns the first price of the given fuel type, or null when none is
     * listed.
     */
    public FuelPrice findPrice(int fuelType) {
        for (FuelPrice fp : this.prices) {
            if (fp.fuelType == fuelType) {
                return fp;
            }
        }
        return null;
    }

    /**
     * Returns the preferred fuel's price, and can substitute another fuel's price; it may still
     * return null, which the marker methods dereference, so callers there need a price to exist.
     */
    public FuelPrice getPrice(int preferredFuelType) {
        FuelPrice primary = this.findPrice(preferredFuelType);
        // The fallback runs only when App.filterMissingPrices is on, the preferred price is
        // missing and brandFuelMap lists alternatives; those alternatives are tried in array order
        // and the first hit is returned.
        if (App.filterMissingPrices && primary == null && App.brandFuelMap.containsKey(preferredFuelType)) {
            Integer[] fallbackFuelTypes = App.brandFuelMap.get(preferredFuelType);
            for (Integer fallbackFuelType : fallbackFuelTypes) {
                primary = this.findPrice(fallbackFuelType);
                if (primary != null) {
                    return primary;
                }
            }
        }
        return primary;
    }

    /**
     * Joins the localized amenity names with ", ", skipping empty names so no doubled separators
     * appear; no amenities give "".
     */
    public String getAmenityNames(Context context) {
        String result = "";
        for (ServiceItem amenity : this.amenities) {
            String amenityName = amenity.getServiceName(context);
            if (!amenityName.isEmpty()) {
                if (!result.isEmpty()) {
                    result += ", ";
                }
                result += amenityName;
            }
        }
        return result;
    }

    /**
     * Same joining rule as getAmenityNames, for payment features.
     */
    public String getFeatureNames(Context context) {
        String result = "";
        for (PaymentMethod feature : this.features) {
            String featureName = feature.getLocalizedName(context);
            if (featureName.equals("")) {
                continue;
            }
            if (!result.isEmpty()) {
                result += ", ";
            }
            result += featureName;
        }
        return result;
    }

    /**
     * Adds or removes this station in the comma-separated "favoriten" id list; it returns true
     * when added, false when removed, or null when adding would exceed the limit, in which case
     * nothing is written.
     */
    public Boolean toggleFavorite(SharedPreferences settings) {
        String currentFavoriten = settings.getString("favoriten", "");
        String[] currentFavoritenArray = currentFavoriten.split(",");
        boolean removed = false;
        String newFavoriten = "";
        // Splitting "" yields one empty element, which Integer.parseInt would reject, so an empty
        // list skips the loop; every stored entry must be a number.
        if (!currentFavoriten.isEmpty()) {
            for(String favStation : currentFavoritenArray){
                // Every occurrence of this id is dropped, so duplicate entries are removed
                // together; for example "3,7,9" with id 7 becomes "3,9".
                if (Integer.parseInt(favStation) == this.stationId) {
                    removed = true;
                } else {
                    if (newFavoriten.isEmpty()) {
                        newFavoriten += favStation;
                    } else {
                        newFavoriten += "," + favStation;
                    }
                }
            }
        }
        // The limit counts the stored entries before adding, so a list of 100 ids refuses a new
        // one.
        if (!removed && currentFavoritenArray.length >= 100) {
            return null;
        }
        if (!removed) {
            if (newFavoriten.isEmpty()) {
                newFavoriten += this.stationId;
            } else {
                newFavoriten += "," + this.stationId;
            }
        }
        // commit writes synchronously, so isFavorite and the marker cache key see the new list
        // right after this returns.
        settings.edit().putString("favoriten", newFavoriten).commit();
        if (!removed) {
            return true;
        }
        return false;
    }

    /**
     * Parses the same "favoriten" list as toggleFavorite and reports whether any entry equals this
     * station's id.
     */
    public Boolean isFavorite(SharedPreferences settings) {
        String currentFavoriten = settings.getString("favoriten", "");
        String[] currentFavoritenArray = currentFavoriten.split(",");
        boolean isFavorite = false;
        if (!currentFavoriten.isEmpty()) {
            for(String favStation : currentFavoritenArray){
                if (Integer.parseInt(favStation) == this.stationId) {
                    isFavorite = true;
                }
            }
        }
        return isFavorite;
    }

    public Boolean hasPid(){
        // A usable pid also requires the App-level feature flag to be on.
        if(App.rydEnabled && !this.pid.equals("null") && !this.pid.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Fills the marker's main price view, its trailing digit view and its currency view according
     * to the "price_format" and "price_format_currency" settings; the views are changed in place.
     */
    public void updatePriceViews(TextView marker_preis_1, TextView marker_preis_2, TextView marker_currency, FuelPrice price, SharedPreferences settings, int size, int size_s, boolean inUSD) {
        AppUtils.log(TAG, this.brand + " " + price.priceEur);
        // A size of 0 or less keeps the layout's text sizes; otherwise the currency gets half the
        // price size, for example 14sp to 7sp.
        if (size > 0) {
            AppUtils.log(TAG, "size   " + size);
            marker_preis_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            marker_currency.setTextSize(TypedValue.COMPLEX_UNIT_SP, size / 2);
        }

        marker_currency.setVisibility(View.VISIBLE);
        marker_preis_2.setVisibility(View.VISIBLE);
        // Despite its name, priceUSD starts as priceEur and switches to priceRaw when conversion
        // is off or inUSD is set.
        Double priceUSD = price.priceEur;
        // unconverted price when no conversion is wanted
        if (App.targetCurrency.equals("no_conversion") || inUSD) {
            priceUSD = price.priceRaw;
        }

        DecimalFormat df = new DecimalFormat("#0.000");
        String formattedD = df.format(priceUSD);
        // The trailing digit is the last character of the three-decimal rendering, so 1.789 gives
        // "9"; DecimalFormat uses the default locale, so the separator may be a comma.
        String last = formattedD.substring(formattedD.length() - 1);
        String format = "0.000";
        String format_price = settings.getString("price_format", "");
        String format_currency = settings.getString("price_format_currency", "");
        // customize regarding format_price
        if (price.status == 3) {
            priceUSD = 0D;
            last = "0";
        }
        // Unlisted formats, including "main_superscript" and the empty default, keep "0.000" and
        // the trailing digit view.
        if (format_price.equals("main_full")) {
            marker_preis_2.setVisibility(View.GONE);
        } else if (format_price.equals("main_rounded")) {
            marker_preis_2.setVisibility(View.GONE);
            format = "#0.00";
        } else if (format_price.equals("sub_superscript")) {
            priceUSD = priceUSD * 100;
            format = "000.0";
        } else if (format_price.equals("sub_full")) {
            priceUSD = priceUSD * 100;
            marker_preis_2.setVisibility(View.GONE);
            format = "000.0";
        } else if (format_price.equals("sub_rounded")) {
            priceUSD = priceUSD * 100;
            marker_preis_2.setVisibility(View.GONE);
            format = "000";
        }
        // With the currency setting "1", the main formats show a whole-currency symbol and the sub
        // formats show a cent unit, taken from the station's country without conversion or from
        // the target currency otherwise.
        if (format_currency.equals("1")) {
            if (App.targetCurrency.equals("no_conversion") || inUSD) {
                if (format_price.contains("main")) {
                    marker_currency.setText(this.getCurrencySymbol());
                } else {
                    marker_currency.setText(this.getCentUnit());
                }
            } else {
                if (format_price.contains("main")) {
                    marker_currency.setText(AppUtils.currencySymbol(App.targetCurrency));
                } else {
                    marker_currency.setText(AppUtils.centSymbol(App.targetCurrency));
                }
            }
        } else {
            // INVISIBLE still reserves the currency's space, while the full formats remove it and
            // the digit view entirely with GONE.
            marker_currency.setVisibility(View.INVISIBLE);
            if (format_price.contains("full")) {
                marker_preis_2.setVisibility(View.GONE);
                marker_currency.setVisibility(View.GONE);
            }
        }

        // Danish prices never show the trailing digit, whether DKK is the target currency or the
        // station's own currency is shown.
        if (App.targetCurrency.equals("DKK") ||
                ((App.targetCurrency.equals("no_conversion") || inUSD) && this.getCurrencyCode().equals("DKK"))) {
            marker_preis_2.setVisibility(View.GONE);
        }
        DecimalFormat sdf = new DecimalFormat(format);
        String formatted_price = sdf.format(priceUSD);
        // Superscript formats cut the characters the trailing digit view shows: main 1.789 shows
        // "1.78" plus "9", and sub 178.9 drops ".9" to show "178" plus "9".
        if (format_price.equals("main_superscript")) {
            formatted_price = formatted_price.substring(0, formatted_price.length() - 1);
        } else if (format_price.equals("sub_superscript")) {
            formatted_price = formatted_price.substring(0, formatted_price.length() - 2);
        }
        AppUtils.log(TAG, "formated_price  " + formatted_price + " " + priceUSD.toString());
        AppUtils.log(TAG, "formated  " + format);
        AppUtils.log(TAG, "format  " + format_price);
        marker_preis_1.setText(formatted_price);
        marker_preis_2.setText(last);
        // Shrinking applies only to full formats with size_s above 0.
        if (size_s > 0 && format_price.contains("full")) {
            // format_currency is parsed as a number and added to the text length, so here it must
            // hold digits; "178.9" with "1" gives 6 > 5, so the price uses size_s and the currency
            // size_s - 4.
            if (formatted_price.length() + Integer.parseInt(format_currency) > 5) {
                AppUtils.log(TAG, "size_s " + size_s);
                marker_preis_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_s);
                marker_currency.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_s - 4);
            }
        }
    }

    /**
     * Returns the straight-line distance to the user in miles or kilometres; without a known user
     * location it returns 0.
     */
    public Float getDistance() {
        Location myUserLocation = App.userLocation;
        Float distance;
        if (myUserLocation != null) {
            distance = myUserLocation.distanceTo(this.getLocation());
        } else {
            distance = 0F;
        }
        if (App.useMiles) {
            // 1609.344 metres per statute mile, so 3218.688 m gives 2.0.
            distance = distance / 1609.344f;
        } else {
            distance = distance / 1000;
        }
        return distance;
    }

    /**
     * Returns a small coloured dot for the given station, drawn from the marker_dot layout once
     * per colour and then served from markerCache; it reads the station argument, not this.
     */
    public Bitmap getMarkerDotBitmap(MainActivity RootView, Station station, int fuelType) {
        String color = "grey";
        FuelPrice price = station.getPrice(fuelType);
        // A station counts as grey when it is closed or its price has a non-empty closed note, and its
        // cheap or expensive flags are ignored then.
        if (station.isOpen && price.closedNote.isEmpty()) {
            if (station.isCheap) {
                color = "green";
            } else if (station.isExpensive) {
                color = "red";
            } else if (station.isAboveMedian) {
                color = "yellow";
            } else {
                color = "blue";
            }
        }
        // The cache key is the colour alone, so every station of one colour shares one Bitmap
        // instance.
        if (markerCache.containsKey(color)) {
            return (Bitmap)markerCache.get(color);
        }
        LinearLayout marker = (LinearLayout) RootView.getSystemService(LayoutInflater.class).inflate(R.layout.marker_dot, null);
        ConstraintLayout marker_layout = marker.findViewById(R.id.marker_layout);

        GradientDrawable gridDrawable = (GradientDrawable) RootView.getResources().getDrawable(R.drawable.marker_dot_bg);
        int background_color;

        if (color.equals("grey")){
            background_color = RootView.getResources().getColor(R.color.icon_closed_grey_600);
        } else if (color.equals("green")){
            background_color = RootView.getResources().getColor(R.color.icon_cheap_green_700);
        } else if (color.equals("red")){
            background_color = RootView.getResources().getColor(R.color.icon_expensive_deep_orange_700);
        } else if (color.equals("yellow")){
            background_color = RootView.getResources().getColor(R.color.icon_above_median_amber_700);
        } else {
            background_color = RootView.getResources().getColor(R.color.icon_moderate_blue_700);
        }

        gridDrawable.setColor(background_color);
        marker_layout.setBackground(gridDrawable);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        RootView.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The view is measured and laid out against the display size, then drawn into an ARGB_8888
        // bitmap of its measured size.
        marker.measure(width, height);
        marker.layout(0, 0, width, height);
        marker.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        markerCache.put(color, bitmap);
        return bitmap;
    }

    /**
     * Renders the full price marker for the station and fuel type, reusing a PNG from the cache
     * directory when one with the same key exists, and otherwise drawing it and saving it there.
     */
    public Bitmap createMarkerBitmap(MainActivity mainApp, Station station, int fuelType) {
        FuelPrice price = station.getPrice(fuelType);
        LinearLayout marker = (LinearLayout) mainApp.getSystemService(LayoutInflater.class).inflate(R.layout.marker, null);
        ConstraintLayout marker_layout = marker.findViewById(R.id.marker_layout);
        TextView marker_marke = marker.findViewById(R.id.marker_marke);
        TextView marker_preis_1 = marker.findViewById(R.id.marker_preis_1);
        TextView marker_preis_2 = marker.findViewById(R.id.marker_preis_2);
        TextView marker_currency = marker.findViewById(R.id.marker_currency);
        ImageView marker_favorit = marker.findViewById(R.id.marker_favorit);
        ImageView marker_ryd = marker.findViewById(R.id.marker_ryd);
        ImageView marker_arrow = marker.findViewById(R.id.marker_arrow);

        String saveId = "cm_";
        marker_favorit.setAlpha((float) 1.0);
        marker_preis_2.setVisibility(View.VISIBLE);
        marker_currency.setVisibility(View.VISIBLE);
        // The cache file name holds everything that changes the drawn marker here: the title cut
        // to 20 characters with spaces turned to underscores and dots removed, the price digits,
        // the highlighted flag, the pid flag, the favourite flag, the ryd display setting and the
        // colour.
        saveId += AppUtils.truncate(station.getTitle(), 20).replace(" ", "_").replace(".", "") + "_" +
                price.priceMain + price.priceLastDigit + "_" +
                station.highlighted + "_" +
                station.hasPid() + "_" +
                station.isFavorite(mainApp.prefs) + "_" +
                mainApp.prefs.getString("show_ryd_possible", "0") + "_";
        // The colour is decided like in getMarkerDotBitmap and appended so that differently
        // coloured markers with the same other traits get different files.
        String color = "grey";
        if (station.isOpen && price.closedNote.isEmpty()) {
            if (station.isCheap) {
                color = "green";
            } else if (station.isExpensive) {
                color = "red";
            } else if (station.isAboveMedian) {
                color = "yellow";
            } else {
                color = "blue";
            }
        }
        saveId += color;
        saveId += ".png";
        File file = new File(mainApp.getCacheDir(), saveId);
        // A file that exists but cannot be decoded, because decodeFile returns null or throws, is
        // only logged; the marker is then redrawn and the file overwritten below.
        if (file.exists()) {
            AppUtils.log(TAG, "cache hit " + file.getPath());
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    return bitmap;
                }
                AppUtils.log(TAG, "BitmapFactory.decodeFile failed " + file.getPath());
            } catch (Exception e) {
                AppUtils.log(TAG, "Couldn't read " + file.getPath());
                e.printStackTrace();
            }
        }
        // The background colours come from the app's marker colour lookup rather than fixed
        // resources as in getMarkerDotBitmap.
        GradientDrawable gridDrawable = (GradientDrawable) mainApp.getResources().getDrawable(R.drawable.marker_bg);
        int background_color;
        // Closed stations and prices with a non-empty closed note get the "closed" colour and
        // struck-through price text.
        if (station.isOpen && price.closedNote.equals("")) {
            if (station.isCheap) {
                background_color = mainApp.app.getMarkerColor("cheap");
            } else if (station.isExpensive) {
                background_color = mainApp.app.getMarkerColor("expensive");
            } else if (station.isAboveMedian) {
                background_color = mainApp.app.getMarkerColor("above_median");
            } else {
                background_color = mainApp.app.getMarkerColor("moderate");
            }
        } else {
            background_color = mainApp.app.getMarkerColor("closed");
            marker_preis_1.setPaintFlags(marker_preis_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            marker_preis_2.setPaintFlags(marker_preis_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        gridDrawable.setColor(background_color);
        marker_layout.setBackground(gridDrawable);
        // The arrow and favourite icons are tinted with the background colour so they match the
        // bubble.
        marker_arrow.setColorFilter(background_color);
        marker_favorit.setColorFilter(background_color);

        SharedPreferences settings = mainApp.prefs;
        String show_ryd_possible = settings.getString("show_ryd_possible", "0");
        // The pid icon appears only when the station has a usable pid and "show_ryd_possible" is
        // "1"; INVISIBLE keeps its space so the layout does not shift.
        if (station.hasPid() && show_ryd_possible.equals("1")) {
            marker_ryd.setVisibility(View.VISIBLE);
        } else {
            marker_ryd.setVisibility(View.INVISIBLE);
        }
        if (station.isFavorite(settings)) {
            marker_favorit.setVisibility(View.VISIBLE);
        } else {
            marker_favorit.setVisibility(View.INVISIBLE);
        }

        marker_marke.setText(station.getTitle());
        // Any non-zero status dims the price and currency to half opacity.
        if (price.status >= 1) {
            marker_preis_1.setAlpha((float) 0.5);
            marker_preis_2.setAlpha((float) 0.5);
            marker_currency.setAlpha((float) 0.5);
        }
        // A zero price or status 3 shows the "-,--" placeholder instead of formatting.
        if (price.priceEur != 0.0 && price.status != 3) {
            // Size 0 and size_s 0 keep the layout's text sizes, and false respects the global
            // conversion setting.
            station.updatePriceViews(marker_preis_1, marker_preis_2, marker_currency, price, settings, 0, 0, false);
        } else {
            marker_preis_1.setText("-,--");
            marker_preis_2.setText(" ");
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mainApp.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        marker.measure(width, height);
        marker.layout(0, 0, width, height);
        marker.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        try {
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                fos.close();
            }
            AppUtils.log(TAG, "Cache created: " + file.getPath() + " lenght: " + file.length() + " avail:" + file.getUsableSpace());
        } catch (IOException e) {
            AppUtils.log(TAG, "Couldn't create " + file.getPath());
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Opens the navigation URI in any app that handles ACTION_VIEW for it, and shows a long toast
     * when no such app is installed.
     */
    public void openNavigation(Context context) {
        Intent navigationIntent = new Intent(Intent.ACTION_VIEW, this.getNavigationUri(context));
        try {
            context.startActivity(navigationIntent);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(
                    context,
                    context.getString(R.string.no_geo_intent),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    public void openApiPage(Context context) {
        String pid = this.pid;
        // Builds the page URL from App.rydBaseUrl with the pid, a partner parameter and
        // callback=true; the pid is inserted without encoding.
        String apiUrl = App.rydBaseUrl + "/?pid=" + pid + "&partner=" + "YOUR_PARTNER_ID" + "&callback=true";
        AppUtils.log(TAG, "api_url " + apiUrl);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // FLAG_ACTIVITY_CLEAR_TOP is added to the intent the custom tab launches with.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        customTabsIntent.launchUrl(context, Uri.parse(apiUrl));
    }
}
