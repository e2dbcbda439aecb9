package de.briremex.settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class Ipv4FirstComparator implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      // The arguments are passed as b before a.
      return ComparisonsKt.compareValues((InetAddress)b instanceof Inet4Address, (InetAddress)a instanceof Inet4Address);
   }
}
