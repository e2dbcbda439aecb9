package de.briremex.settings;

import java.util.LinkedHashMap;

/**
 * LinkedHashMap is not thread-safe, so shared use needs every access synchronized on one object,
 * such as lock. Insertion order is kept.
 */
public final class ThreadSafeMap {
   public final LinkedHashMap entries;
   public final Object lock;

   public ThreadSafeMap() {
      this.entries = new LinkedHashMap();
      this.lock = new Object();
   }
}
