/*
 * Builds and sends the app's HTTP requests to the price API through one shared OkHttp client and
 * stores the returned JSON in static fields of App. loadJsonDataFromServer and loadStationById
 * build a query URL, pass it to readHttpBody, and keep the body only if it parses as a JSON
 * object. readHttpBody returns an empty string whenever the device is offline, the server answers
 * with a non-success status or the call throws, so callers treat empty as failure. The client's
 * DNS hook sends one API host name to an address picked at random from the resolved addresses of
 * the base URL's host.
 */
package de.briremex.benzinpreisblitz;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiClient {

    private static final String logTag = ApiClient.class.getSimpleName();
    public static Integer connectTimeoutMs = 15000;
    public static Integer writeTimeoutMs = 10000;
    public static Integer readTimeoutMs = 15000;
    /**
     * Built during class initialization, after the three timeout fields above, which initialize
     * first because they come earlier in the file. Assigning those fields afterwards leaves this
     * client's timeouts unchanged.
     */
    private static final OkHttpClient client = createHttpClient();

    /**
     * Every request built here carries the User-Agent and api-key headers taken from App's static
     * fields; readHttpBody uses it for all API calls.
     */
    public static Request.Builder newRequestBuilder() {
        return new Request.Builder()
                .addHeader("User-Agent", "OkHttp/" + App.userAgentVersion + " (" + App.userAgentDetails + ")")
                .addHeader("api-key", App.apiKey);
    }

    static String getApiIp() {
        return resolveRandomApiIp();
    }

    private static OkHttpClient createHttpClient() {
        // The API host is pinned to a randomly chosen address of the base URL's host
        Dns dnsResolver = new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws java.net.UnknownHostException {
                if (hostname.equalsIgnoreCase("api.fuelprices.example")) {
                    String ip = getApiIp();
                    if (!ip.isEmpty()) {
                        return Collections.singletonList(InetAddress.getByName(ip));
                    }
                }

                return Dns.SYSTEM.lookup(hostname);
            }
        };

        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS)
                .dns(dnsResolver)
                .build();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    private static String resolveRandomApiIp() {
        String host = App.apiBaseUrl.split("/")[2];
        try {
            InetAddress addrlist[];

            addrlist = InetAddress.getAllByName(host);

            ArrayList ipList = new ArrayList();

            for (int i = 0; i < addrlist.length; i++) {
                AppUtils.log(logTag, "get_random_ip_from_dns addr " + i + " " + addrlist[i].getHostAddress());
                ipList.add(addrlist[i].getHostAddress());
            }

            Collections.shuffle(ipList);

            // Fallback used only if the lookup yields no addresses.
            String returnIp = "127.0.0.1";

            if (!ipList.isEmpty()) {
                returnIp = (String) ipList.get(0);
            }

            AppUtils.log(logTag, "get_random_ip_from_dns return " + returnIp);

            return returnIp;
        } catch (UnknownHostException e) {
            AppUtils.log(logTag, "Exception " + e.toString());
            return "";
        }
    }

    /**
     * Returns true only when Android reports an active network and that network is connected. A
     * null NetworkInfo, as when no network is active, yields false.
     */
    public static Boolean isNetworkAvailable(App app) {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            AppUtils.log(logTag, "netinfo" + activeNetworkInfo);
            if (activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds the station-search URL from the filter arguments and stored preferences, fetches it,
     * and on a valid JSON object stores the raw text in the App cache chosen by dtype. Returns
     * false on an empty or non-JSON response. Encoding or URL syntax errors are rethrown as
     * unchecked exceptions.
     */
    public static Boolean loadJsonDataFromServer(App app, Double lat, Double lon, String search, Float distance, String country, String lang, Boolean open_only, Integer sort_order, Boolean show_all, String dtype, String bounds, Boolean update_prices, Boolean pay_closed, ArrayList brands) {
        URL url = null;
        String urlString = "";
        AppUtils.log(logTag, "load_json_data from server finished start: " + dtype);

        try {
            // Distance is sent with three decimals in US format, so 5.0 becomes 'e=5.000' whatever
            // decimal separator the device locale uses.
            urlString = App.apiBaseUrl + "/s/?" + "e=" + URLEncoder.encode(String.format(Locale.US, "%.3f", distance), "UTF-8");

            if (open_only) {
                urlString += "&o=" + 1;
            }

            if (pay_closed) {
                urlString += "&pay=33";
            }

            // The brand filter is left out when the list is null or empty, or holds only the
            // localized 'all brands' label. Otherwise the names are joined with commas, e.g. [A,
            // B] becomes 'brands=A%2CB'.
            if (brands != null && !brands.isEmpty() && !(brands.size() == 1 && ((String) brands.get(0)).equals(app.getString(R.string.alle_marken)))) {
                urlString += "&brands=" + URLEncoder.encode(TextUtils.join(",", brands), "UTF-8");
            }

            // The location is chosen in priority order. A non-empty bounds string wins. Otherwise,
            // with both coordinates null, the search text is sent. With coordinates, lat/lon are
            // sent only when the search is empty or one of the listed 'current location' phrases;
            // any other text is sent as a search.
            if (!bounds.isEmpty())
                urlString += "&bounds=" + URLEncoder.encode(bounds, "UTF-8");
            else
            if (lat == null && lon == null) {
                    // The label words are stripped so a leftover current-location label does not
                    // become part of the query, e.g. 'Aktueller Standort' becomes a single space,
                    // which encodes to '+'.
                    urlString += "&s=" + URLEncoder.encode((search.replace("Aktueller", "").replace("aktueller", "").replace("Standort", "").replace("standort", "")), "UTF-8");
            } else {
                if (search.equalsIgnoreCase("") || search.equalsIgnoreCase("aktueller standort") || search.equalsIgnoreCase("current location") || search.equalsIgnoreCase("emplacement actuel") || search.equalsIgnoreCase("posizione attuale") || search.equalsIgnoreCase("ubicación actual") || search.equalsIgnoreCase("localização atual")) {
                    // Coordinates use five decimals in US format, e.g. 52.52 becomes '52.52000'.
                    urlString += "&lat=" + String.format(Locale.US, "%.5f", lat) + "&lon=" + String.format(Locale.US, "%.5f", lon);
                } else {
                    urlString += "&s=" + URLEncoder.encode((search.replace("Aktueller", "").replace("aktueller", "").replace("Standort", "").replace("standort", "")), "UTF-8");
                }
            }

            urlString += "&c=" + URLEncoder.encode(country, "UTF-8");
            urlString += "&l=" + URLEncoder.encode(lang, "UTF-8");
            urlString += "&so=" + URLEncoder.encode(sort_order.toString(), "UTF-8");
            if (show_all) {
                urlString += "&alt=" + 1;
            } else {
                urlString += "&alt=" + 0;
            }

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(app);
            String favoriten = sharedPref.getString("favoriten", "");
            String show_no_price = sharedPref.getString("show_no_price", "1");
            // The routed-distance preference is sent as stored only for client type A; every other
            // client sends rd=0.
            String routed_distance_api = sharedPref.getString("routed_distance", "0");
            if (!App.clientTypeA)
                routed_distance_api = "0";

            String need_price_updates;

            if (update_prices) {
                need_price_updates = "1";
            } else {
                need_price_updates = "0";
            }

            // Saved favourite IDs are attached whenever present, independent of the other filters.
            if (!favoriten.isEmpty())
                urlString += "&ids=" + URLEncoder.encode(favoriten, "UTF-8");

            urlString += "&dd_ready=" + App.ddReady;

            // With ddReady the client type is sent as a single letter, checked in the order A, P,
            // U, L, T, with an empty value when none match. Without ddReady, new_c is sent only
            // for type A.
            if (App.ddReady) {
                if (App.clientTypeA)
                    urlString += "&new_c=a";
                else if (app.isClientTypeP())
                    urlString += "&new_c=p";
                else if (app.isClientTypeU())
                    urlString += "&new_c=u";
                else if (app.isClientTypeL())
                    urlString += "&new_c=l";
                else if (app.isClientTypeT())
                    urlString += "&new_c=t";
                else
                    urlString += "&new_c=";
            } else {
                if (App.clientTypeA)
                    urlString += "&new_c=a";
            }

            urlString += "&np=" + show_no_price;

            urlString += "&pu=" + need_price_updates;

            urlString += "&st=" + dtype;

            urlString += "&rd=" + routed_distance_api;

            // Currency conversion is requested only when a target other than 'no_conversion' is
            // set.
            if (!App.targetCurrency.equals("no_conversion")) {
                urlString += "&cc=" + App.targetCurrency;
            }

            url = new URL(urlString);
        } catch (UnsupportedEncodingException | MalformedURLException e1) {
            throw new RuntimeException(e1);
        }

        String responseData = readHttpBody(app, url.toString());

        if (responseData.isEmpty()) {
            AppUtils.log(logTag, "load_json_data_from_server: readhttp has empty result");
            return false;
        }

        AppUtils.log(logTag, url.toString());

        try {
            // Parsed only to validate; the stored value is the original response text.
            new JSONObject(responseData);

            // 'map' and 'car' each fill their own cache; any other dtype fills both the list and
            // the map caches.
            if (dtype.equals("map")) {
                App.mapJson = responseData;
            } else if (dtype.equals("car")) {
                App.carJson = responseData;
            } else {
                App.listJson = responseData;
                App.mapJson = responseData;
            }
        } catch (JSONException e) {
            // Invalid JSON clears the caches this load fills before returning false.
            if (dtype.equals("map")) {
                App.mapJson = "";
            } else if (dtype.equals("car")) {
                App.carJson = "";
            } else {
                App.listJson = "";
                App.mapJson = "";
            }
            AppUtils.log(logTag, e.toString());
            return false;
        }
        // Updated only after a successful store, so failed loads leave the previous timestamp in
        // place.
        App.lastLoadTime = System.currentTimeMillis();
        AppUtils.log(logTag, "load_json_data_from_server: finished store: " + dtype);
        return true;
    }

    /**
     * Fetches one station by ID into App.stationJson. An empty body from readHttpBody fails JSON
     * parsing, so a failed download also returns false and leaves the previous stationJson
     * unchanged.
     */
    public static Boolean loadStationById(App app, Integer id) {
        URL url = null;
        String urlString = "";

        try {
            urlString = App.apiBaseUrl + "/s/?" + "ids=" + id.toString();
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }

        String responseData = readHttpBody(app, url.toString());

        try {
            new JSONObject(responseData);

            App.stationJson = responseData;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static String readHttpBody(App app, String urlString) {
        AppUtils.log(logTag, "readhttpOkHttp start");
        String response = "";
        Request request;


        // Both the connectivity check and AppUtils.isInternetReachable must pass before a request
        // is built. Otherwise the method returns an empty string without touching the network.
        Boolean isNetworkAvailable = ApiClient.isNetworkAvailable(app);
        if (isNetworkAvailable && AppUtils.isInternetReachable()) {
            request = ApiClient.newRequestBuilder()
                    .url(urlString)
                    .build();
        } else {
            return "";
        }
        // try-with-resources closes the response after the body is read and on every early return.
        try (Response response2 = client.newCall(request).execute()) {
            AppUtils.log(logTag, "readhttpOkHttp execute " + urlString);

            // Non-success status codes return empty, which callers handle the same way as a
            // network error.
            if (!response2.isSuccessful()) {
                AppUtils.log(logTag, "Failed to download file, status code: " + response2.code());
                return "";
            }

            response = response2.body().string();
            AppUtils.log(logTag, "readhttpOkHttp success");
            return response;
        } catch (IOException ioe) {
            AppUtils.log(logTag, "readhttpOkHttp IOException" + ioe);
            return "";
        } catch (Exception e) {
            AppUtils.log(logTag, "readhttpOkHttp Exception" + e);
            return "";
        }
    }

}
