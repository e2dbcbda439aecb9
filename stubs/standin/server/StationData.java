/*
 * Stand-in for the app's own server, which cannot be had (see StandInServer): the data file as
 * Gson reads it, and the station search of GET /s/ computed from it. The answer's JSON shape
 * follows the contract that the app's parser reads (fields of Station, FuelPrice, opening hours,
 * services and payments).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class StationData {

    /** More matches than this set tooManyStations and are cut. */
    static final int MAX_STATIONS = 100;
    /** Map bounds with a longer diagonal (km) set outOfSearchArea and send no stations. */
    static final double MAX_BOUNDS_KM = 50;
    /** A price older than this (minutes) has status 2, old, unless the data gives a status. */
    static final long OLD_PRICE_MINUTES = 7 * 24 * 60;

    List<Country> countries = new ArrayList<>();
    /** Units of each currency for one euro, e.g. "CHF": 0.94. */
    Map<String, Double> rates = new HashMap<>();
    List<Place> places = new ArrayList<>();
    List<StationEntry> stations = new ArrayList<>();
    List<PromotionCode> promotionCodes = new ArrayList<>();
    /** Language code to the help page's questions and answers. */
    Map<String, List<HelpEntry>> help = new HashMap<>();
    /** Language code to the news page's entries. */
    Map<String, List<NewsEntry>> news = new HashMap<>();
    /** Optional; sent as it stands with every search answer. */
    JsonObject serverMessage;

    static class Country {
        String code;
        int id;
        String currency = "EUR";
    }

    static class Place {
        String name;
        String country;
        double lat;
        double lon;
    }

    static class StationEntry {
        int id;
        String name = "";
        String brand = "";
        /** the station's data feed, as the app reads it: 1 DE, 2 AT official (Austria hint, changeset warnings) */
        int brandId;
        int countryId;
        String postalCode = "";
        String city = "";
        String street = "";
        String houseNumber = "";
        double lat;
        double lon;
        double alt;
        String phone = "";
        /** the station's web page path (share link and deep link, ending in "-<id>"); made from city, brand and id when empty */
        String note = "";
        /** further notes for the detail page */
        String remarks = "";
        boolean highlighted;
        String extraCode = "";
        /** The id of the ask-information question (info holds its text); 0 = none. */
        int sortOrder;
        String info = "";
        boolean verified = true;
        String comment = "";
        String pid = "";
        String secondaryId = "";
        /** [days, open, close], days "1-5" or "6" (1 = Monday .. 7 = Sunday, 10 = holidays). */
        List<List<String>> hours = new ArrayList<>();
        List<Integer> services = new ArrayList<>();
        List<Integer> payments = new ArrayList<>();
        List<PriceEntry> prices = new ArrayList<>();
    }

    static class PriceEntry {
        int fuelType;
        /** -1: computed from the age. */
        int status = -1;
        /** the feed: 1 DE, 2 AT official; 14 a user's report; 0 = the official feed of the station's country */
        int source = 0;
        /** [minutes ago, price] in the station's currency, one entry per price change. */
        double[][] history = new double[0][];

        /** The entry set last: the smallest number of minutes ago. */
        double[] latest() {
            double[] latest = history[0];
            for (double[] entry : history) {
                if (entry[0] < latest[0]) {
                    latest = entry;
                }
            }
            return latest;
        }

        /** The price in force the given number of minutes ago (the oldest one before all). */
        double priceAt(double minutesAgo) {
            double[] found = null;
            double[] oldest = history[0];
            for (double[] entry : history) {
                if (entry[0] >= minutesAgo && (found == null || entry[0] < found[0])) {
                    found = entry;
                }
                if (entry[0] > oldest[0]) {
                    oldest = entry;
                }
            }
            return (found != null ? found : oldest)[1];
        }

        /** Highest less lowest price over the last seven days. */
        double volatility() {
            double min = priceAt(OLD_PRICE_MINUTES);
            double max = min;
            for (double[] entry : history) {
                if (entry[0] < OLD_PRICE_MINUTES) {
                    min = Math.min(min, entry[1]);
                    max = Math.max(max, entry[1]);
                }
            }
            return round3(max - min);
        }
    }

    static class PromotionCode {
        String code;
        String sku = "adfree_year";
        /** "yyyy-MM-dd HH:mm:ss"; empty = valid from the start. */
        String validFrom = "";
        String validUntil;
    }

    static class HelpEntry {
        String question;
        String answer;
    }

    static class NewsEntry {
        String date;
        String title;
        String text;
    }

    static StationData load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, StationData.class);
        }
    }

    Country countryByCode(String code) {
        for (Country country : countries) {
            if (country.code.equalsIgnoreCase(code)) {
                return country;
            }
        }
        return null;
    }

    Country countryById(int id) {
        for (Country country : countries) {
            if (country.id == id) {
                return country;
            }
        }
        return null;
    }

    StationEntry station(int id) {
        for (StationEntry station : stations) {
            if (station.id == id) {
                return station;
            }
        }
        return null;
    }

    /**
     * A place of the data by name, or else the stations' city or postal code (its centre is the
     * middle of those stations); null when nothing matches.
     */
    Place findPlace(String name) {
        String wanted = name.trim();
        if (wanted.isEmpty()) {
            return null;
        }
        for (Place place : places) {
            if (place.name.equalsIgnoreCase(wanted)) {
                return place;
            }
        }
        Place place = null;
        int count = 0;
        for (StationEntry station : stations) {
            if (station.city.equalsIgnoreCase(wanted) || station.postalCode.equals(wanted)) {
                if (place == null) {
                    place = new Place();
                    place.name = wanted;
                    Country country = countryById(station.countryId);
                    place.country = country != null ? country.code : "";
                }
                place.lat += station.lat;
                place.lon += station.lon;
                count++;
            }
        }
        if (place != null) {
            place.lat /= count;
            place.lon /= count;
        }
        return place;
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double round3(double value) {
        return Math.round(value * 1000) / 1000.0;
    }

    /** The opening hours by day; "00:00"-"00:00" is the whole day, a close before the open runs past midnight. */
    static List<String[]> openingHours(StationEntry station) {
        List<String[]> result = new ArrayList<>();
        for (List<String> hours : station.hours) {
            String[] days = hours.get(0).split("-");
            int first = Integer.parseInt(days[0]);
            int last = Integer.parseInt(days[days.length - 1]);
            for (int day = first; day <= last; day++) {
                result.add(new String[]{String.valueOf(day), hours.get(1), hours.get(2)});
            }
        }
        return result;
    }

    static boolean isOpen(StationEntry station, LocalDateTime now) {
        LocalTime time = now.toLocalTime();
        int today = now.getDayOfWeek().getValue();
        for (String[] hours : openingHours(station)) {
            if (Integer.parseInt(hours[0]) != today) {
                continue;
            }
            LocalTime open = LocalTime.parse(hours[1]);
            LocalTime close = LocalTime.parse(hours[2]);
            boolean inside;
            if (close.equals(LocalTime.MIDNIGHT)) {
                inside = !time.isBefore(open);
            } else if (close.isBefore(open)) {
                inside = !time.isBefore(open) || time.isBefore(close);
            } else {
                inside = !time.isBefore(open) && time.isBefore(close);
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }

    static PriceEntry price(StationEntry station, Integer fuelType) {
        if (fuelType == null) {
            return null;
        }
        for (PriceEntry price : station.prices) {
            if (price.fuelType == fuelType && price.history.length > 0) {
                return price;
            }
        }
        return null;
    }

    /** The raw price in the currency cc (rates per euro); unknown or no cc leaves it as it is. */
    double convert(double raw, StationEntry station, String cc) {
        Country country = countryById(station.countryId);
        Double from = rates.get(country != null ? country.currency : "EUR");
        Double to = cc == null ? null : rates.get(cc.toUpperCase(Locale.ROOT));
        if (from == null || to == null) {
            return raw;
        }
        return round3(raw / from * to);
    }

    /**
     * GET /s/: by map bounds, else by place name (s), else by lat/lon and radius e, else by the
     * favourite ids alone. The ids sent beside a search come back in "favorites". A place name
     * that names no place gives "geocodeFailed" and no stations.
     *
     * @throws IllegalArgumentException for a request that names no search
     */
    JsonObject search(Map<String, String> query) {
        LocalDateTime now = LocalDateTime.now();
        String c = query.getOrDefault("c", "").toLowerCase(Locale.ROOT);
        Country country = countryByCode(c);
        Integer fuelType = parseInt(query.get("so"));
        String cc = query.get("cc");
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : query.getOrDefault("ids", "").split(",")) {
            Integer parsed = parseInt(id);
            if (parsed != null) {
                ids.add(parsed);
            }
        }

        String resultCountry = country != null ? country.code : "";
        boolean noResultInCountry = false;
        boolean geocodeFailed = false;
        boolean outOfSearchArea = false;
        double[] centre = null;
        double radius = Double.MAX_VALUE;
        double[] bounds = null;
        boolean idsOnly = false;
        Integer countryId = country != null ? country.id : null;

        String boundsText = query.getOrDefault("bounds", "").trim();
        if (!boundsText.isEmpty()) {
            bounds = parseBounds(boundsText);
            outOfSearchArea = distanceKm(bounds[0], bounds[1], bounds[2], bounds[3]) > MAX_BOUNDS_KM;
        } else if (query.containsKey("s")) {
            Place place = findPlace(query.get("s"));
            if (place == null) {
                geocodeFailed = true;
            } else {
                // A place in another country than c is answered for its own country, which
                // resultCountry names; the app then switches to it.
                Country placeCountry = countryByCode(place.country);
                resultCountry = place.country;
                countryId = placeCountry != null ? placeCountry.id : -1;
                noResultInCountry = !place.country.equalsIgnoreCase(c) || !hasStations(countryId);
                centre = new double[]{place.lat, place.lon};
                radius = parseDouble(query.get("e"), 10);
            }
        } else if (query.containsKey("lat") && query.containsKey("lon")) {
            centre = new double[]{parseDouble(query.get("lat"), Double.NaN), parseDouble(query.get("lon"), Double.NaN)};
            if (Double.isNaN(centre[0]) || Double.isNaN(centre[1])) {
                throw new IllegalArgumentException("lat/lon");
            }
            radius = parseDouble(query.get("e"), 10);
        } else if (!ids.isEmpty()) {
            idsOnly = true;
        } else {
            throw new IllegalArgumentException("no search");
        }

        List<StationEntry> found = new ArrayList<>();
        Map<StationEntry, Double> distances = new HashMap<>();
        boolean searched = !outOfSearchArea && !geocodeFailed;
        for (StationEntry station : stations) {
            double distance = centre == null ? 0 : distanceKm(centre[0], centre[1], station.lat, station.lon);
            distances.put(station, distance);
            if (idsOnly) {
                if (ids.contains(station.id)) {
                    found.add(station);
                }
                continue;
            }
            if (!searched
                    || distance > radius
                    || (bounds != null && (station.lat < bounds[0] || station.lat > bounds[2] || station.lon < bounds[1] || station.lon > bounds[3]))
                    || (countryId != null && station.countryId != countryId)
                    || ("1".equals(query.get("o")) && !isOpen(station, now))
                    || ("33".equals(query.get("pay")) && station.pid.isEmpty())
                    || !brandMatches(station, query.getOrDefault("brands", ""))
                    || ("0".equals(query.get("np")) && price(station, fuelType) == null)) {
                continue;
            }
            found.add(station);
        }
        sort(found, distances, fuelType);

        boolean tooManyStations = found.size() > MAX_STATIONS;
        if (tooManyStations) {
            found = new ArrayList<>(found.subList(0, MAX_STATIONS));
        }
        if (resultCountry.isEmpty() && !found.isEmpty()) {
            Country first = countryById(found.get(0).countryId);
            resultCountry = first != null ? first.code : "";
        }
        boolean rydStationNear = false;
        for (StationEntry station : found) {
            rydStationNear |= !station.pid.isEmpty();
        }

        JsonObject result = new JsonObject();
        result.addProperty("resultCountry", resultCountry);
        result.addProperty("noResultInCountry", noResultInCountry);
        result.addProperty("geocodeFailed", geocodeFailed);
        result.addProperty("tooManyStations", tooManyStations);
        result.addProperty("outOfSearchArea", outOfSearchArea);
        result.addProperty("rydStationNear", rydStationNear);
        if (serverMessage != null) {
            result.add("serverMessage", serverMessage);
        }
        result.add("stations", toJson(found, distances, fuelType, cc, now, ids));
        if (!idsOnly && !ids.isEmpty()) {
            List<StationEntry> favorites = new ArrayList<>();
            for (StationEntry station : stations) {
                if (ids.contains(station.id)) {
                    favorites.add(station);
                }
            }
            sort(favorites, distances, fuelType);
            result.add("favorites", toJson(favorites, distances, fuelType, cc, now, ids));
        }
        return result;
    }

    private boolean hasStations(int countryId) {
        for (StationEntry station : stations) {
            if (station.countryId == countryId) {
                return true;
            }
        }
        return false;
    }

    private static boolean brandMatches(StationEntry station, String brands) {
        if (brands.trim().isEmpty()) {
            return true;
        }
        for (String brand : brands.split(",")) {
            if (brand.trim().equalsIgnoreCase(station.brand)) {
                return true;
            }
        }
        return false;
    }

    /** The current price of the fuel in euros, to compare stations of any currency; null = none. */
    private Double euroPrice(StationEntry station, Integer fuelType) {
        PriceEntry price = price(station, fuelType);
        return price == null ? null : convert(price.latest()[1], station, "EUR");
    }

    /** By price of the fuel (stations without it last), ties by distance, then by id. */
    private void sort(List<StationEntry> list, Map<StationEntry, Double> distances, Integer fuelType) {
        list.sort(Comparator.comparingDouble((StationEntry s) -> {
            Double price = euroPrice(s, fuelType);
            return price == null ? Double.MAX_VALUE : price;
        }).thenComparingDouble(distances::get).thenComparingInt(s -> s.id));
    }

    /** "swLat,swLon neLat,neLon" as {swLat, swLon, neLat, neLon}. */
    private static double[] parseBounds(String text) {
        String[] parts = text.split("[\\s,]+");
        if (parts.length != 4) {
            throw new IllegalArgumentException("bounds");
        }
        double[] bounds = new double[4];
        for (int i = 0; i < 4; i++) {
            bounds[i] = parseDouble(parts[i], Double.NaN);
            if (Double.isNaN(bounds[i])) {
                throw new IllegalArgumentException("bounds");
            }
        }
        return bounds;
    }

    private JsonArray toJson(List<StationEntry> list, Map<StationEntry, Double> distances, Integer fuelType, String cc, LocalDateTime now, Set<Integer> ids) {
        // Rank of each station's price of the asked fuel within this list.
        List<Double> ranked = new ArrayList<>();
        for (StationEntry station : list) {
            Double price = euroPrice(station, fuelType);
            if (price != null) {
                ranked.add(price);
            }
        }
        ranked.sort(null);
        int n = ranked.size();
        double quarter = n == 0 ? 0 : ranked.get((n - 1) / 4);
        double threeQuarters = n == 0 ? 0 : ranked.get((3 * (n - 1) + 3) / 4);
        double median = n == 0 ? 0 : (ranked.get((n - 1) / 2) + ranked.get(n / 2)) / 2;

        JsonArray array = new JsonArray();
        for (StationEntry station : list) {
            JsonObject json = new JsonObject();
            json.addProperty("id", station.id);
            json.addProperty("name", station.name);
            json.addProperty("brand", station.brand);
            json.addProperty("postalCode", station.postalCode);
            json.addProperty("city", station.city);
            json.addProperty("street", station.street);
            json.addProperty("houseNumber", station.houseNumber);
            json.addProperty("lat", station.lat);
            json.addProperty("lon", station.lon);
            json.addProperty("alt", station.alt);
            json.addProperty("open", isOpen(station, now));
            json.addProperty("phone", station.phone);
            json.addProperty("note", !station.note.isEmpty() ? station.note
                    : (station.city + "/" + station.brand + "-" + station.street).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/]+", "-") + "-" + station.id);
            json.addProperty("remarks", station.remarks);
            // the asking app's favourites (ids=) are highlighted
            json.addProperty("highlighted", station.highlighted || ids.contains(station.id));
            json.addProperty("brandId", station.brandId);
            json.addProperty("countryId", station.countryId);
            json.addProperty("extraCode", station.extraCode);
            json.addProperty("sortOrder", station.sortOrder);
            json.addProperty("info", station.info);
            json.addProperty("verified", station.verified);
            json.addProperty("comment", station.comment);
            json.addProperty("pid", station.pid);
            json.addProperty("secondaryId", station.secondaryId);
            json.addProperty("distance", round3(distances.get(station)));
            Double asked = euroPrice(station, fuelType);
            double askedPrice = asked == null ? 0 : asked;
            json.addProperty("cheap", asked != null && n > 1 && askedPrice <= quarter && askedPrice < ranked.get(n - 1));
            json.addProperty("expensive", asked != null && n > 1 && askedPrice >= threeQuarters && askedPrice > ranked.get(0));
            json.addProperty("aboveMedian", asked != null && askedPrice > median);

            JsonArray prices = new JsonArray();
            for (PriceEntry price : station.prices) {
                if (price.history.length == 0) {
                    continue;
                }
                double[] latest = price.latest();
                JsonObject priceJson = new JsonObject();
                priceJson.addProperty("fuelType", price.fuelType);
                priceJson.addProperty("price", convert(latest[1], station, cc));
                priceJson.addProperty("priceRaw", latest[1]);
                priceJson.addProperty("status", price.status >= 0 ? price.status : latest[0] > OLD_PRICE_MINUTES ? 2 : 0);
                priceJson.addProperty("source", price.source != 0 ? price.source : station.countryId);
                priceJson.addProperty("age", (long) latest[0]);
                // the spread in whole cents; a spread of 5 cents or more counts as a volatile price
                int spreadCents = (int) Math.round(price.volatility() * 100);
                priceJson.addProperty("volatility", spreadCents);
                priceJson.addProperty("volatile", spreadCents >= 5);
                prices.add(priceJson);
            }
            json.add("prices", prices);

            JsonArray hours = new JsonArray();
            for (String[] day : openingHours(station)) {
                JsonObject dayJson = new JsonObject();
                dayJson.addProperty("day", Integer.parseInt(day[0]));
                dayJson.addProperty("open", day[1]);
                dayJson.addProperty("close", day[2]);
                hours.add(dayJson);
            }
            json.add("openingHours", hours);
            JsonArray services = new JsonArray();
            station.services.forEach(services::add);
            json.add("services", services);
            JsonArray payments = new JsonArray();
            station.payments.forEach(payments::add);
            json.add("payments", payments);
            array.add(json);
        }
        return array;
    }

    static Integer parseInt(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double parseDouble(String text, double fallback) {
        try {
            return text == null ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
