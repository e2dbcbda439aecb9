package de.briremex.transport.web.registry;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class Registry {
   /**
    * Built on the first getInstance call. Kotlin's default lazy mode is synchronized, so all
    * threads share one instance.
    */
   public static final Lazy instanceLazy = LazyKt.lazy(RegistryStoreInitializer.INSTANCE);

   public static final RegistryStore getInstance() {
      return (RegistryStore)instanceLazy.getValue();
   }
}
