package de.briremex.settings;

/**
 * Holds no state; the public constructor still allows more instances.
 */
public final class SlotO extends Slot {
   public static final SlotO INSTANCE = new SlotO();

   public SlotO() {
   }
}
