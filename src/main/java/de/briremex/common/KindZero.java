package de.briremex.common;

/**
 * The constructor is public, so INSTANCE is not the only possible instance.
 */
public final class KindZero extends Kind {
   public static final KindZero INSTANCE = new KindZero();

   public KindZero() {
   }

   @Override
   public final int getCode() {
      return 0;
   }
}
