package de.briremex.transport.session;

import de.briremex.common.options.Settings2;
import de.briremex.services.Provider;
import de.briremex.data.AlertSource;
import de.briremex.transport.LegSource;
import de.briremex.transport.session.client.ClientApi;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds the provider, the alert source and the resolver that SessionFactory installs after
 * construction.
 */
public final class Session implements ClientApi {
   public final Provider context;
   public final AlertSource store;
   /**
    * Volatile so a resolver assigned on one thread is seen by readers on others.
    */
   public volatile LegSource snapshot;
   public final Lazy serviceLazy;

   public Session(Provider driverContext, AlertSource topology, Settings2 readPreference) {
      super();
      this.context = driverContext;
      this.store = topology;
      // The store is built on the first getValue call, not here, so the initializer runs after
      // context and store are assigned.
      this.serviceLazy = LazyKt.lazy(new DataStoreInitializer(this));
   }
}
