package de.briremex.common;

/**
 * The constructor is public, so INSTANCE is not the only possible instance.
 */
public final class KindTwo extends Kind {
   public static final KindTwo INSTANCE = new KindTwo();

   public KindTwo() {
   }

   @Override
   public final int getCode() {
      return 2;
   }
}
