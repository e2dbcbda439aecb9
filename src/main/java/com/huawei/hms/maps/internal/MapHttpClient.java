/*
 * Supplies the map service host, resolved lazily through GrsClient and cached in a static field,
 * and the version-check URL built from it. It keeps one maphttpbc per URL host, built with
 * timeouts in seconds and the map SSL socket factory and trust manager. execute sends a request
 * with an optional JSON body through such a client. Both of these helpers rethrow any throwable
 * unchecked through sneakyRethrow.
 */
package com.huawei.hms.maps.internal;

import android.text.TextUtils;

import com.huawei.hms.maps.util.LogM;

import hmsmapaa.maphttpba;
import hmsmapaa.maphttpbc;
import hmsmapaa.maphttpbf;
import hmsmapaa.maphttpbg;
import hmsmapaa.maphttpbh;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * MapHttpClient.java
 */
public class MapHttpClient {

    private static final String logTag = "MapHttpClient";

    public static final String GRS_SERVICE_MAP = "com.huawei.hms.map";

    public static final String GRS_KEY_ROOT = "ROOT";

    public static final String HMSVERSION_URL_PATH = "/map/v1/mapService/getHmsVersion";

    /**
     * Keyed by host only, so whichever caller first requests a host fixes the timeouts for every
     * later caller of that host. Access goes through the synchronized getOkHttpClient.
     */
    private static Map<String, maphttpbc> okHttpClients = new HashMap<>();
    /**
     * Stays null until a GRS query returns a non-empty address.
     */
    private static String hostAddress = null;

    /**
     * Get the server address of the access service through the GRS server address query
     *
     * @return Access the server address of the service
     */
    public static String getHostAddress() {
        // A failed lookup leaves hostAddress null, so every call repeats the query until one
        // succeeds.
        if (hostAddress == null) {
            initGrs();
        }

        return hostAddress;
    }

    private static void initGrs() {
        String postAddress = GrsClient.getClient(MapSdkContext.getContext()).syncQueryGRS(GRS_SERVICE_MAP, GRS_KEY_ROOT);
        // An empty result is ignored, leaving the cached value unchanged.
        if (!TextUtils.isEmpty(postAddress)) {
            hostAddress = postAddress;
        }
        LogM.i(logTag, "initGrs postAddress: " + hostAddress);
    }

    /**
     * Two URLs with the same host share one client even if they pass different timeouts. A
     * malformed URL surfaces as an unchecked MalformedURLException.
     */
    public static synchronized maphttpbc getOkHttpClient(String url, long connectTimeout, long readTimeout) {
        try {
            URL urlFromStr = new URL(url);
            String host = urlFromStr.getHost();
            maphttpbc okHttpClient = okHttpClients.get(host);
            if (okHttpClient == null) {
                okHttpClient = buildOkHttpClient(connectTimeout, readTimeout);
                okHttpClients.put(host, okHttpClient);
            }
            return okHttpClient;
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    public static String getHmsUrl() {
        return MapHttpClient.getHostAddress() + MapHttpClient.HMSVERSION_URL_PATH;
    }

    private static maphttpbc buildOkHttpClient(long connectTimeout, long readTimeout) {
        maphttpbc.maphttpaa builder = new maphttpbc.maphttpaa();
        // Both timeouts are taken in seconds, so a value of 10 means ten seconds.
        builder.a(connectTimeout, TimeUnit.SECONDS);
        builder.b(readTimeout, TimeUnit.SECONDS);
        builder.a(MapSSLSocketFactory.getDefault(), MapX509TrustManager.getDefault());
        return builder.c();
    }

    public static maphttpbh execute(maphttpbc client, String url, String body) {
        try {
            maphttpba mediaType = maphttpba.b("application/json; charset=utf-8");
            // A null body builds the request with no body at all.
            maphttpbg requestBody = body != null ? maphttpbg.a(mediaType, body) : null;
            URL urlFromStr = new URL(url);
            // The Host header comes from the parsed URL, so URL parsing must succeed before the
            // request is built.
            maphttpbf request = new maphttpbf.maphttpaa().a(url).b("Host", urlFromStr.getHost()).b("Content-Type", "text/plain; charset=UTF-8").a(requestBody).d();
            return client.a(request).b();
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a no-op, so the original throwable, checked or not, is
        // thrown unchanged. The RuntimeException return type lets callers write "throw
        // sneakyRethrow(th)", which tells the compiler the method ends there.
        throw (T) thrown;
    }
}
