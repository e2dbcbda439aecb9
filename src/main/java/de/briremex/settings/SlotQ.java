package de.briremex.settings;

/**
 * Holds no state; the public constructor still allows more instances.
 */
public final class SlotQ extends Slot {
   public static final SlotQ INSTANCE = new SlotQ();

   public SlotQ() {
   }
}
