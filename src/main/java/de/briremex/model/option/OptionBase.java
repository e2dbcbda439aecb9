/*
 * Abstract ColumnList base whose subclasses supply a key through getKey; both constructors end up
 * passing 0 to ColumnList.
 */
package de.briremex.model.option;

import de.briremex.dao.ColumnList;

public abstract class OptionBase extends ColumnList {
   public abstract String getKey();

   public OptionBase() {
      super(0);
   }

   public OptionBase(int i) {
      this();
   }
}
