package de.briremex.common;

public abstract class HashMix {
   public static int hashOf(String value, int seed, int multiplier) {
      // Overflow wraps silently. Example: "a" has hashCode 97, so seed 1 and multiplier 31 give
      // (97 + 1) * 31 = 3038.
      return (value.hashCode() + seed) * multiplier;
   }
}
