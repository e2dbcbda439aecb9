package de.briremex.common;

public abstract class Kind {
   /**
    * The subclasses here return the distinct constants 0 to 3.
    */
   public abstract int getCode();
}
