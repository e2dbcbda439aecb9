/*
 * Puts the system ConnectivityManager behind the NetworkListener interface. Each query and
 * registration first checks the nullable manager, so a missing service gives null, an empty list
 * or a no-op. Callbacks are built by their providers and kept in a concurrent map keyed by
 * provider. This lets unregisterCallback find the exact instance that was registered, so a
 * provider has to be unregistered through the same wrapper that registered it.
 */
package de.briremex.dao

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Handler
import java.util.concurrent.ConcurrentHashMap
import de.briremex.app.network.NetworkCallbackProvider
import de.briremex.app.network.listener.NetworkListener
import de.briremex.app.network.listener.state.NetworkState

class ConnectivityManagerWrapper (context: Context) : NetworkListener {
  /**
   * Both a failing service lookup and a service of another type end up as null here.
   */
  val connectivityManager: ConnectivityManager? = runCatching {
      context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
  }.getOrNull()

  /**
   * A second registration of the same provider replaces the stored callback in this map.
   */
  private val callbacks = ConcurrentHashMap<NetworkCallbackProvider, ConnectivityManager.NetworkCallback>()

    override fun getNetworkInfo(network: Network?): NetworkInfo? {
      return network?.let {
        connectivityManager?.getNetworkInfo(network)
      }
    }

    override fun getAllNetworks(): List<Network?> {
      return connectivityManager?.getAllNetworks()?.toList() ?: emptyList()
    }

    override fun getActiveNetwork(): Network? {
      return connectivityManager?.activeNetwork
    }

    /**
     * A null network or missing capabilities gives null. Each flag is false when its check throws.
     * For example, Wi-Fi under a VPN gives (true, false, true).
     */
    override fun getTransportSnapshot(network: Network?): NetworkState? {
        return network?.let { connectivityManager?.getNetworkCapabilities(it) }
                ?.run {
                    NetworkState(
                            runCatching { hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }.getOrNull() == true,
                            runCatching { hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) }.getOrNull() == true,
                            runCatching { hasTransport(NetworkCapabilities.TRANSPORT_VPN) }.getOrNull() == true,
                    )
                }
    }

    override fun registerCallback(request: NetworkRequest, callbackProvider: NetworkCallbackProvider) {
        connectivityManager?.let { cm ->
            val callback = callbackProvider.createNetworkCallback()
            cm.registerNetworkCallback(request, callback)
            // The callback is stored only after registerNetworkCallback returns, so a throwing
            // registration leaves no entry in the map.
            callbacks[callbackProvider] = callback
        }
    }

    override fun registerCallbackWithHandler(request: NetworkRequest, callbackProvider: NetworkCallbackProvider, handler: Handler) {
        connectivityManager?.let { cm ->
            val callback = callbackProvider.createNetworkCallback()
            cm.registerNetworkCallback(request, callback, handler)
            callbacks[callbackProvider] = callback
        }
    }

    /**
     * If the provider is unknown, remove returns null and nothing is unregistered, so a second
     * call is a no-op.
     */
    override fun unregisterCallback(callbackProvider: NetworkCallbackProvider) {
        connectivityManager?.let { cm ->
            callbacks.remove(callbackProvider)?.let { cm.unregisterNetworkCallback(it) }
        }
    }
}
