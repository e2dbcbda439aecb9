/*
 * Static helpers used across the app: currency and sub-unit symbols for price labels, a
 * socket-based connectivity probe, a location-services check, string truncation, a logging hook
 * and a ListView sizing routine. isInternetReachable builds on isHostReachable. Most helpers pass
 * messages to log, which discards them, so building those messages has no visible effect.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;

public abstract class AppUtils {

    /**
     * Single log tag used by every helper here, taken from MainActivity's class name.
     */
    protected static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Unboxes each element in list order. A null element throws NullPointerException, and an empty
     * list gives an empty array.
     */
    public static int[] toIntArray(List<Integer> list){
        int[] ret = new int[list.size()];
        int i = 0;
        for (Integer e : list)
            ret[i++] = e;
        return ret;
    }

    /**
     * Returns the label for a currency's hundredth unit. Any code not listed, EUR included, falls
     * back to "ct". A null code throws NullPointerException from the string switch.
     */
    public static String centSymbol(String currency) {

        switch(currency) {
            case "GBP":
                return "p";
            case "DKK":
                return "Øre";
            case "CHF":
                return "Rp";
            default:
                return "ct";
        }

    }

    /**
     * Maps an ISO currency code to its display symbol. Unknown codes get "€", the same as EUR.
     */
    public static String currencySymbol(String currency) {

        switch(currency) {
            case "EUR":
                return "€";
            case "GBP":
                return "£";
            case "DKK":
                return "kr.";
            case "CHF":
                return "sFr";
            case "CZK":
                return "Kč";
            case "HUF":
                return "Ft";
            case "PLN":
                return "Zł";
            default:
                return "€";
        }

    }

    /**
     * Opens a TCP connection with a 3000 ms connect timeout and closes it at once. Any
     * IOException, such as an unresolved host or a refused or timed-out connect, yields false.
     */
    public static boolean isHostReachable(String host, Integer port) {
        try{
            Socket temp = new Socket();
            SocketAddress sa = new InetSocketAddress(host, port);
            temp.connect(sa, 3000);
            temp.close();
            log(TAG, "isHostReachable() == true "+host+":"+port);
            return true;
        } catch (IOException e) {
            // handle exception
            log(TAG, "isHostReachable() == false "+e.getMessage());
            return false;
        }
    }

    /**
     * Tries the configured probe host up to three times, then one fixed fallback host, and stops
     * at the first success. The worst case therefore waits about four 3000 ms timeouts plus name
     * lookups.
     */
    public static boolean isInternetReachable() {

        log(TAG, "start isInternetReachable()");

        // host, port
        if(isHostReachable(App.probeHost, App.probePort)) return true;
        if(isHostReachable(App.probeHost, App.probePort)) return true;
        if(isHostReachable(App.probeHost, App.probePort)) return true;
        if(isHostReachable("www.fuel-app.example", 443)) return true;

        return false;
    }


    /**
     * Determine if location services are enabled on the device.
     */
    public static boolean isLocationEnabled(Context context) {

        // Android P (API 28) added LocationManager.isLocationEnabled. Older releases read the
        // secure LOCATION_MODE setting, where a missing value defaults to 0, the value of
        // LOCATION_MODE_OFF, and so counts as disabled.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isLocationEnabled();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0) != Settings.Secure.LOCATION_MODE_OFF;
    }
    /**
     * Truncate String to a given length
     *
     * @param value String
     * @param length int
     */
    public static String truncate(String value,
                                  Integer length) {
        String ret = "";
        // Null becomes "", so the result is never null. For example, truncate("Benzin", 3) gives
        // "Ben" and truncate("Benzin", 10) gives the whole string.
        if(value==null) value = "";
        // Ensure String length is longer than requested size.
        if (value.length() > length) {
            ret = value.substring(0, length);
            return ret;
        }
        ret = value.substring(0, value.length());
        return ret;
    }

    /**
     * Logging hook for events; output is disabled.
     *
     * @param screen String
     * @param eventDescription String
     */
    public static void log(String screen,
                           String eventDescription) {
    }

    /**
     * Set height of ListView according to content,
     * necessary when Listview is stored within
     * a ScrollView.
     *
     * @param listView Listview
     */
    public static void setListViewHeightToContent(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        // Starts from the vertical padding, then adds each row's unconstrained measured height.
        // getView gets no recycled view, so every row is inflated fresh just for measuring.
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem instanceof ViewGroup) {
                listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows are separated by count - 1 dividers. For example, padding 8+8, three rows of 48 and
        // a divider of 1 give 16 + 144 + 2 = 162. The list must already have layout params, or
        // this line throws.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

}
