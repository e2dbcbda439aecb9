package de.briremex.transport.geo.area.list;

import java.util.ArrayList;
import java.util.List;

public final class ItemList2 {
   public final List items;

   public ItemList2(ArrayList items) {
      super();
      // Keeps the caller's list itself, so later changes to it show here.
      this.items = items;
   }
}
