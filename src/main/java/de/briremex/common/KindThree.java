package de.briremex.common;

/**
 * The constructor is public, so INSTANCE is not the only possible instance.
 */
public final class KindThree extends Kind {
   public static final KindThree INSTANCE = new KindThree();

   public KindThree() {
   }

   @Override
   public final int getCode() {
      return 3;
   }
}
