package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;

import androidx.car.app.model.Distance;
import androidx.car.app.model.DistanceSpan;

import java.util.Locale;

/**
 * One fuel price of a station. status: 0 normal, 1 reported by a user, 2 old, 3 no valid price.
 * source: the feed the price came from (see getSourceIcon). ageText holds the text of the price's
 * age, closedNote a note that the station is closed (empty when open), isVolatile whether the price
 * is volatile today, volatility the day's price spread in cents, ageLevel 0 (fresh) to 3 (too old).
 */
public class FuelPrice {
    public int fuelType;
    public int stationId;
    public Double priceEur;
    public Double priceRaw;
    public String ageText;
    public String closedNote;
    public int status;
    public int source;
    public boolean isVolatile;
    public String priceMain;
    public int ageLevel;
    public String priceLastDigit;
    /** minutes since the price was set */
    public int age;
    public int volatility;

    public FuelPrice(int fuelType, int stationId, Double priceEur, Double priceRaw, String ageText, String closedNote,
                     int status, int source, boolean isVolatile, String priceMain, int ageLevel, String priceLastDigit) {
        this.fuelType = fuelType;
        this.stationId = stationId;
        this.priceEur = priceEur;
        this.priceRaw = priceRaw;
        this.ageText = ageText;
        this.closedNote = closedNote;
        this.status = status;
        this.source = source;
        this.isVolatile = isVolatile;
        this.ageLevel = ageLevel;
        // "1.789" is kept as main part "1.78" and last digit "9"
        String digits = String.format(Locale.US, "%.3f", priceEur);
        this.priceMain = priceMain.isEmpty() ? digits.substring(0, digits.length() - 1) : priceMain;
        this.priceLastDigit = priceLastDigit.isEmpty() ? digits.substring(digits.length() - 1) : priceLastDigit;
    }

    /** Sets the age in minutes, its level and its text. */
    public void setAge(int minutes) {
        this.age = minutes;
        this.ageLevel = minutes < 60 ? 0 : minutes < 12 * 60 ? 1 : minutes < 48 * 60 ? 2 : 3;
        long now = System.currentTimeMillis();
        this.ageText = DateUtils.getRelativeTimeSpanString(now - minutes * 60000L, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public String getFuelName(Context context) {
        return App.getFuelName(context, fuelType);
    }

    public String getFuelTypeLabel(Context context) {
        return getFuelName(context);
    }

    /** The price with three decimals and its currency, converted as the settings say. */
    public String getPriceText(Station station, SharedPreferences preferences) {
        String currency = App.targetCurrency.equals("no_conversion") ? station.getCurrencySymbol() : AppUtils.currencySymbol(App.targetCurrency);
        Double price = App.targetCurrency.equals("no_conversion") ? priceRaw : priceEur;
        return String.format(Locale.getDefault(), "%.3f %s", price, currency);
    }

    /**
     * The text of the car list's row: the price, then the station's distance, which the host
     * writes in place of the last character from its DistanceSpan (a place list needs one).
     */
    public SpannableString buildPriceText(Station station, SharedPreferences preferences, Context context) {
        SpannableString text = new SpannableString(getPriceText(station, preferences) + " · -");
        Distance distance = Distance.create(station.getDistance(), App.useMiles ? Distance.UNIT_MILES : Distance.UNIT_KILOMETERS);
        text.setSpan(DistanceSpan.create(distance), text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return text;
    }

    /**
     * The icon of the price's source: the official feeds of DE (1), AT (2), FR (8), ES (9), IT (10),
     * PT (11) and LU (18), the app's own (16), users' reports (3, 4, 14); null for any other.
     */
    public Integer getSourceIcon(App app, boolean large) {
        switch (source) {
            case 1:
                return R.drawable.quelle_de;
            case 2:
                return R.drawable.quelle_at;
            case 8:
                return R.drawable.quelle_fr;
            case 9:
                return R.drawable.quelle_es;
            case 10:
                return R.drawable.quelle_it;
            case 11:
                return R.drawable.quelle_pt;
            case 16:
                return R.drawable.quelle_blitz;
            case 18:
                return R.drawable.quelle_lu;
            case 3:
            case 4:
            case 14:
                return app.isDarkThemeActive() ? R.drawable.ic_action_people_dark : R.drawable.ic_action_people_light;
        }
        return null;
    }
}
