package de.briremex.settings;

import de.briremex.app.AppProvider;
import de.briremex.common.options.Settings2;
import de.briremex.config.routing.resolve.LegResolver;
import de.briremex.services.Provider;
import de.briremex.dao.RegionDao;
import de.briremex.data.AlertSource;
import de.briremex.db.WebWorkDb;
import de.briremex.results.ResultUtils;
import de.briremex.route.RouteLeg;
import de.briremex.route.url.search.CoastalSnapshot;
import de.briremex.traffic.LocalDataStore;
import de.briremex.traffic.provider.store.DataStore;
import de.briremex.transport.session.Session;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.r_2;
import kotlin.text.u_2;

public final class SessionFactory {
   /**
    * Always returns a session with a resolver installed, even when the query finds no regions.
    */
   public static Session create(Provider driverContext, AlertSource topology, Settings2 options) {
      Session driverSession = new Session(driverContext, topology, options);
      // Forces the lazy store now; the cast requires it to be a LocalDataStore.
      LocalDataStore localStore = (LocalDataStore)driverSession.serviceLazy.getValue();
      // Throws ClassCastException unless the provider is an AppProvider whose database instance is
      // a WebWorkDb.
      RegionDao regionDao = ((WebWorkDb)((AppProvider)driverContext).databaseHolder.instance).regionDao;
      List legsRaw = regionDao.query(Integer.MAX_VALUE);
      LegResolver cached = new LegResolver(options, localStore);
      if (legsRaw.isEmpty()) {
         r_2.k();
      } else {
         List legs = new ArrayList();

         for (CoastalSnapshot snapshot : (List<CoastalSnapshot>)legsRaw) {
            List zone;
            // A snapshot with targetId 0, or whose key fails the u_2.k0 check, adds no legs.
            if (snapshot.targetId != 0 && !u_2.k0(snapshot.key)) {
               int kind = snapshot.kind;
               Iterable codes;
               // Kind 5 expands into legs for codes 2 and 3.
               if (kind == 5) {
                  codes = r_2.n(new Integer[]{2, 3});
               } else {
                  // Any other kind gives one leg whose fromIndex is that kind.
                  codes = r_2.e(kind);
               }

               ArrayList built = new ArrayList(r_2.v(codes, 10));
               zone = built;

               for (Number code : (Iterable<Number>)codes) {
                  int fromIndex = code.intValue();
                  DataStore store = cached.store;
                  // The key is resolved once per code, so kind 5 looks up the same key twice.
                  String resolvedKey = ((LocalDataStore)store).lookup(snapshot.key);
                  built.add(new RouteLeg(fromIndex, snapshot.targetId, snapshot.time, snapshot.time, null, resolvedKey, null));
               }
            } else {
               zone = r_2.k();
            }

            r_2.B(legs, zone);
         }

         List noZone = new ArrayList();

         for (Object element : legs) {
            // Gathers every code-3 leg, whether it came from kind 3 or kind 5.
            if (((RouteLeg)element).fromIndex == 3) {
               noZone.add(element);
            }
         }

         List remaining = r_2.f1(r_2.G0(legs, noZone));
         long cutoff = 1672531199809L;

         for (RouteLeg leg : (List<RouteLeg>)noZone) {
            // The comparison is inclusive: a code-3 leg enters remaining only when startTime is at
            // most the cutoff.
            if (leg.startTime <= cutoff) {
               remaining.add(leg);
            }
         }

         List realSchedule = (List)ResultUtils.valueOrNull(((LocalDataStore)cached.store).getAll());
         // When the store yields no schedule, matching runs against an empty list.
         List schedule = realSchedule == null ? r_2.k() : realSchedule;
         List matched = new ArrayList();

         for (RouteLeg leg : (List<RouteLeg>)remaining) {
            // Legs without a match are left out.
            RouteLeg match = (RouteLeg)ResultUtils.valueOrNull(cached.match(leg.fromIndex, leg.toIndex, schedule, leg.startTime, null));
            if (match != null) {
               matched.add(match);
            }
         }
      }

      // Assigned only after all the work above, so readers of the volatile field never see a
      // half-built resolver.
      driverSession.snapshot = cached;
      return driverSession;
   }
}
