package de.briremex.transport.geo.area;

/**
 * Minimum and maximum are stored as given; nothing checks that min is at most max.
 */
public final class GeoBounds {
   public final double minLat;
   public final double minLon;
   public final double maxLat;
   public final double maxLon;
   public final long timestamp;

   public GeoBounds(double minLat, double minLon, double maxLat, double maxLon, long timestamp) {
      super();
      this.minLat = minLat;
      this.minLon = minLon;
      this.maxLat = maxLat;
      this.maxLon = maxLon;
      // The timestamp has no getter and is read only through the field.
      this.timestamp = timestamp;
   }

   public final double getMinLat() {
      return this.minLat;
   }

   public final double getMinLon() {
      return this.minLon;
   }

   public final double getMaxLat() {
      return this.maxLat;
   }

   public final double getMaxLon() {
      return this.maxLon;
   }
}
