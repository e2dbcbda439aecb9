package de.briremex.common.options;

import de.briremex.hash.HashCombiner32;
import de.briremex.hash.HashUtils;
import de.briremex.platform.device.DefaultValues;

public final class Settings2 {
   public final boolean enabled;
   public final long delay;
   public final boolean verbose;
   public final int retries;
   public final long window;
   public final boolean secure;
   public final boolean debug;

   /**
    * Each null argument takes the default beside it. Retries comes from DefaultValues.retries() at
    * construction time.
    */
   public Settings2(Boolean enabled, Long delay, Boolean verbose, Integer retries, Long window, Boolean secure, Boolean debug) {
      this(enabled != null ? (Boolean)enabled : true, delay != null ? delay : 50035926L, verbose != null ? (Boolean)verbose : true, retries != null ? (Integer)retries : DefaultValues.retries(), window != null ? window : 8586L, secure != null ? (Boolean)secure : false, debug != null ? (Boolean)debug : false);
   }

   public Settings2(boolean enabled, long delay, boolean verbose, int retries, long window, boolean secure, boolean debug) {
      this.enabled = enabled;
      this.delay = delay;
      this.verbose = verbose;
      this.retries = retries;
      this.window = window;
      this.secure = secure;
      this.debug = debug;
   }

   @Override
   public final boolean equals(Object other) {
      // All seven fields take part in equality. A new field must be added here and in hashCode
      // together.
      if (this == other) {
         return true;
      } else if (!(other instanceof Settings2)) {
         return false;
      } else {
         Settings2 rhs = (Settings2)other;
         if (this.enabled != rhs.enabled) {
            return false;
         } else if (this.delay != rhs.delay) {
            return false;
         } else if (this.verbose != rhs.verbose) {
            return false;
         } else if (this.retries != rhs.retries) {
            return false;
         } else if (this.window != rhs.window) {
            return false;
         } else if (this.secure != rhs.secure) {
            return false;
         } else {
            return this.debug == rhs.debug;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Uses the same fields in the same order as equals with multiplier 31, so equal settings
      // always hash alike.
      int result = (this.enabled ? 1 : 0) * 31;
      result = HashUtils.combine(this.delay, result, 31);
      result = (result + (this.verbose ? 1 : 0)) * 31;
      result = HashCombiner32.combine(this.retries, result, 31);
      result = HashUtils.combine(this.window, result, 31);
      result = (result + (this.secure ? 1 : 0)) * 31;
      return result + (this.debug ? 1 : 0);
   }

   @Override
   public final String toString() {
      // Gives Object's class-and-hash form, not the field values.
      return super.toString();
   }
}
