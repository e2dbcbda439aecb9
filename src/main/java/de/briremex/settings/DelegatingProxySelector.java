package de.briremex.settings;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Forwards everything to the delegate except rejected URIs.
 */
public final class DelegatingProxySelector extends ProxySelector {
   public final ProxySelector delegate;

   public DelegatingProxySelector(ProxySelector delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
      this.delegate.connectFailed(uri, sa, ioe);
   }

   @Override
   public final List select(URI uri) {
      try {
         return this.delegate.select(uri);
      } catch (IllegalArgumentException e) {
         return CollectionsKt.listOf(new Proxy[]{Proxy.NO_PROXY});
      }
   }
}
