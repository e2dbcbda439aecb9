package de.briremex.common;

/**
 * The constructor is public, so INSTANCE is not the only possible instance.
 */
public final class KindOne extends Kind {
   public static final KindOne INSTANCE = new KindOne();

   public KindOne() {
   }

   @Override
   public final int getCode() {
      return 1;
   }
}
