package de.briremex.settings;

public final class SlotC extends Slot {
   public static final SlotC INSTANCE = new SlotC();

   public SlotC() {
   }
}
