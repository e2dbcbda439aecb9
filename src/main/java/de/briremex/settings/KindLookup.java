package de.briremex.settings;

import de.briremex.j.levels.Stage;
import de.briremex.j.levels.StageActive;
import de.briremex.j.levels.StageFinal;
import de.briremex.j.levels.StageInitial;

import kotlin.collections.CollectionsKt;

public final class KindLookup {
   public static Stage kindAt(int index) {
      // Valid indices are 0 to 2, in array order. A new list is built on every call.
      return CollectionsKt.listOf(new Stage[]{StageInitial.INSTANCE, StageActive.INSTANCE, StageFinal.INSTANCE}).get(index);
   }
}
