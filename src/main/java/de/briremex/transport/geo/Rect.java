package de.briremex.transport.geo;

/**
 * No ordering between left and right or between top and bottom is checked.
 */
public final class Rect {
   public final String id;
   public final double left;
   public final double top;
   public final double right;
   public final double bottom;

   public Rect(String id, double left, double top, double right, double bottom) {
      super();
      this.id = id;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public final double getTop() {
      return this.top;
   }

   public final double getLeft() {
      return this.left;
   }

   public final double getRight() {
      return this.right;
   }

   public final double getBottom() {
      return this.bottom;
   }
}
