/*
 * Holds a saved place as a city and a country code, and builds the text shown for it.
 */
package de.briremex.benzinpreisblitz;

import java.util.Locale;

public class AddressSuggestion {
    public String city;
    public String countryCode;

    public AddressSuggestion(String city, String countryCode) {
        this.city = city;
        this.countryCode = countryCode;
    }

    public String getDisplayName() {
        String result = this.city;
        String currentCountryCode = Locale.getDefault().getCountry();
        // Adds the country code only for foreign places, compared without case. With the default
        // locale country DE, ("Wien", "at") becomes "AT, Wien".
        if (! currentCountryCode.equalsIgnoreCase(this.countryCode)) {
            result = this.countryCode.toUpperCase() + ", " + this.city;
        }
        return result;
    }
}
