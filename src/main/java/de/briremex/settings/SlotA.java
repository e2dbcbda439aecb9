package de.briremex.settings;

/**
 * Holds no state; the public constructor still allows more instances.
 */
public final class SlotA extends Slot {
   public static final SlotA INSTANCE = new SlotA();

   public SlotA() {
   }
}
