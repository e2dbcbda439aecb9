package de.briremex.settings;

/**
 * Holds no state; the public constructor still allows more instances.
 */
public final class SlotE extends Slot {
   public static final SlotE INSTANCE = new SlotE();

   public SlotE() {
   }
}
