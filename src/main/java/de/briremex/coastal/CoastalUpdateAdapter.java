/*
 * Turns one RouteSummary into a single UPDATE that rewrites 111 coastal columns. createQuery fixes
 * the placeholder order, and bind fills placeholders 1 to 111 in that same order from two scalar
 * fields and twelve nested settings objects. When a nested object is null, every column it feeds
 * is bound to SQL NULL. Nullable strings and boxed numbers become NULL one by one, and booleans
 * are stored as 1 or 0. Placeholder 112 is bound to startTime again for the WHERE clause, so the
 * two methods must stay in step column by column.
 */
package de.briremex.coastal;

import static de.briremex.coastal.BindHelper.bindNulls;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.briremex.boat.DriverInfo;
import de.briremex.config.ConfigInfo;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.fetch.CampgroundSettings;
import de.briremex.labels.LocalizedLabels;
import de.briremex.maps.ZoneSettings;
import de.briremex.maps.layers.render.MapSettings;
import de.briremex.maps.layers.render.flags.FlagSettings;
import de.briremex.places.AirportSettings;
import de.briremex.places.CampgroundData;
import de.briremex.route.RouteSummary;
import de.briremex.common.ConfigResult;
import de.briremex.common.options.ElevationSettings;
import de.briremex.status.terrain.SegmentSettings;

/*
 * Updates a coastal row, matched by its airport key.
 */
public final class CoastalUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public CoastalUpdateAdapter(WebWorkDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The SET list has exactly 111 placeholders and the WHERE key is placeholder 112. Adding,
        // removing or moving a column here shifts every bind index after it. With OR ABORT, a
        // constraint conflict makes SQLite abort this statement and undo its changes.
        return "UPDATE OR ABORT `coastal` SET "
                + "`airport` = ?,`atlas` = ?,`topographyisle` = ?,`topographymeter` = ?,"
                + "`sailingreal_time_maps` = ?,`estatesreal_time_maps` = ?,"
                + "`estatesestate` = ?,`estatesget_directions` = ?,`estatessubway_stop` = ?,"
                + "`statereal_time_maps` = ?,`statebikeshare` = ?,`statecountry` = ?,"
                + "`statedetected` = ?,`stateeast` = ?,`stateoffline_navigation` = ?,"
                + "`statepublic_transit` = ?,`statesquare` = ?,`statetides` = ?,"
                + "`statesubregion` = ?,`stateappId` = ?,"
                + "`campgroundsreal_time_maps` = ?,`campgroundssubway_stop` = ?,"
                + "`campgroundsaeronautical` = ?,`campgroundsactivation` = ?,"
                + "`campgroundscompass` = ?,`campgroundscontour_line` = ?,"
                + "`campgroundsellipsoid` = ?,`campgroundsexit` = ?,`campgroundshazards` = ?,"
                + "`campgroundsmeridian` = ?,`campgroundsnationwide` = ?,`campgroundsnavigate_to` = ?,"
                + "`campgroundsoverlay` = ?,`campgroundsparking_lot` = ?,`campgroundsroads` = ?,"
                + "`campgroundssurface` = ?,`campgroundstheater` = ?,`campgroundstropic` = ?,"
                + "`campgroundstrucker` = ?,`campgroundsscale` = ?,`campgroundstheater_list` = ?,"
                + "`campgroundswoods` = ?,`campgroundsworld` = ?,`campgroundswilderness` = ?,"
                + "`satellitereal_time_maps` = ?,`satelliteaccount` = ?,`satellitedetours` = ?,"
                + "`satellitegulf` = ?,`satellitehill_shading` = ?,`satellitemap` = ?,"
                + "`satellitemaps` = ?,`satelliteradar_detection_zones` = ?,"
                + "`satelliterainforest` = ?,`satellitereal_time` = ?,`satelliteroute` = ?,"
                + "`satellitesubbasin` = ?,`satellitetrikes` = ?,`satellitedriver` = ?,"
                + "`fleetsreal_time_maps` = ?,`fleetskilometers` = ?,`fleetsmountain` = ?,"
                + "`fleetsprojection` = ?,`fleetsride_details` = ?,`fleetssingletrack` = ?,`fleetswest` = ?,"
                + "`imageryreal_time_maps` = ?,`imagerymarine` = ?,`imageryparking_meter` = ?,"
                + "`footpathsreal_time_maps` = ?,`footpathsmountaineering` = ?,"
                + "`footpathsmulti_stop` = ?,`footpathsaltitude` = ?,`footpathsdashcam` = ?,"
                + "`footpathsdelivery` = ?,`footpathsdelivery_routes` = ?,`footpathsfeature` = ?,"
                + "`footpathsfetched` = ?,`footpathsgeologic` = ?,`footpathsloop` = ?,"
                + "`footpathsmarks` = ?,`footpathsmount` = ?,`footpathsnavigation` = ?,"
                + "`footpathspositions` = ?,`footpathspublic_transport` = ?,"
                + "`footpathstrain_stop` = ?,`footpathswind` = ?,"
                + "`transitreal_time_maps` = ?,`transitcommercial_vehicles` = ?,"
                + "`transitgas` = ?,`transitsteps` = ?,`localizedreal_time_maps` = ?,"
                + "`localizedaxis` = ?,`localizeddepth` = ?,`localizeddriving_directions` = ?,"
                + "`localizedhighway` = ?,`localizedmark` = ?,`localizedmeteorological_data` = ?,"
                + "`localizedindicator` = ?,`localizedinterstate` = ?,`localizedprecision` = ?,"
                + "`localizednature_preserve` = ?,`localizedplotter` = ?,`localizedvoice_command` = ?,"
                + "`localizedcontour_line` = ?,`speedreal_time_maps` = ?,`speedcoordinates` = ?,"
                + "`speedcharts` = ?,`speedzoom_level` = ?,`speedtides` = ?,`speedstream` = ?,`speedworld` = ? "
                + "WHERE `airport` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        // Any other entity type throws ClassCastException before anything is bound.
        RouteSummary e = (RouteSummary) entity;
        // airport gets the same startTime that the WHERE clause matches at 112, so this update
        // never changes a row's key. endTime goes to atlas.
        stmt.bindLong(1, e.startTime);
        stmt.bindLong(2, e.endTime);

        // origin
        LocalizedLabels origin = e.origin;
        // origin feeds the two topography columns (3 and 4). A null origin leaves both as NULL.
        if (origin != null) {
            String l = origin.label;
            // A null label is bound with bindNull so the column holds SQL NULL instead of text.
            if (l == null) stmt.bindNull(3);
            else stmt.bindString(3, l);

            String al = origin.altLabel;
            if (al != null) stmt.bindString(4, al);
            else stmt.bindNull(4);
        } else {
            stmt.bindNull(3);
            stmt.bindNull(4);
        }

        // route
        FlagSettings route = e.route;
        // route feeds only sailingreal_time_maps (5): 1 if enabled, 0 if not, NULL if route is
        // null.
        if (route != null) {
            stmt.bindLong(5, route.enabled ? 1L : 0L);
        } else {
            stmt.bindNull(5);
        }

        // vehicle
        ElevationSettings vehicle = e.vehicle;
        // vehicle feeds the four estates columns (6 to 9). int-like fields are widened to long by
        // bindLong.
        if (vehicle != null) {
            stmt.bindLong(6, vehicle.enabled ? 1L : 0L);
            stmt.bindLong(7, vehicle.altitude);
            String d = vehicle.datum;
            if (d == null) stmt.bindNull(8);
            else stmt.bindString(8, d);
            stmt.bindLong(9, vehicle.resolution);
        } else {
            // The helper clears all four vehicle slots in one call, which keeps the range
            // contiguous.
            bindNulls(stmt, 6, 7, 8, 9);
        }

        // driver
        DriverInfo driver = e.driver;
        // driver feeds the eleven state columns (10 to 20), ending with the two nullable vehicle
        // strings.
        if (driver != null) {
            stmt.bindLong(10, driver.enabled ? 1L : 0L);
            stmt.bindLong(11, driver.startMs);
            stmt.bindLong(12, driver.endMs);
            stmt.bindLong(13, driver.distance);
            stmt.bindLong(14, driver.speed);
            stmt.bindLong(15, driver.heading);
            stmt.bindLong(16, driver.altitude);
            stmt.bindLong(17, driver.accuracy);
            stmt.bindLong(18, driver.sampleCount);
            String name = driver.vehicleName;
            if (name == null) stmt.bindNull(19);
            else stmt.bindString(19, name);
            String type = driver.vehicleType;
            if (type == null) stmt.bindNull(20);
            else stmt.bindString(20, type);
        } else {
            // When driver is null, all eleven slots from 10 to 20 must still be bound to NULL.
            // Four, four and then three single calls cover them.
            bindNulls(stmt, 10, 11, 12, 13);
            bindNulls(stmt, 14, 15, 16, 17);
            stmt.bindNull(18);
            stmt.bindNull(19);
            stmt.bindNull(20);
        }

        // path
        CampgroundData path = e.path;
        // path feeds the 24 campgrounds columns (21 to 44). It mixes 1/0 booleans, longs, three
        // doubles and two boxed numbers.
        if (path != null) {
            stmt.bindLong(21, path.enabled ? 1L : 0L);
            stmt.bindLong(22, path.start);
            stmt.bindLong(23, path.active ? 1L : 0L);
            stmt.bindLong(24, path.count);
            stmt.bindLong(25, path.total);
            stmt.bindLong(26, path.limit);
            // ratio is bound as a double, so the column gets a REAL value rather than a truncated
            // integer.
            stmt.bindDouble(27, path.ratio);
            stmt.bindLong(28, path.offset);
            stmt.bindLong(29, path.size);
            stmt.bindLong(30, path.capacity);
            // A null Integer code becomes NULL. Otherwise it is unboxed and widened; for example,
            // code 7 binds as 7L.
            Integer code = path.code;
            if (code == null) stmt.bindNull(31);
            else stmt.bindLong(31, code);
            Long tag = path.tag;
            if (tag == null) stmt.bindNull(32);
            else stmt.bindLong(32, tag);
            stmt.bindLong(33, path.weight);
            stmt.bindDouble(34, path.score);
            stmt.bindLong(35, path.rank);
            stmt.bindDouble(36, path.density);
            stmt.bindLong(37, path.depth);
            stmt.bindLong(38, path.height);
            stmt.bindLong(39, path.flagged ? 1L : 0L);
            stmt.bindLong(40, path.width);
            stmt.bindLong(41, path.left);
            stmt.bindLong(42, path.right);
            stmt.bindLong(43, path.top);
            stmt.bindLong(44, path.visible ? 1L : 0L);
        } else {
            // Six groups of four clear exactly the 24 path slots, 21 through 44.
            bindNulls(stmt, 21, 22, 23, 24);
            bindNulls(stmt, 25, 26, 27, 28);
            bindNulls(stmt, 29, 30, 31, 32);
            bindNulls(stmt, 33, 34, 35, 36);
            bindNulls(stmt, 37, 38, 39, 40);
            bindNulls(stmt, 41, 42, 43, 44);
        }

        // stop
        MapSettings stop = e.stop;
        // stop feeds the 14 satellite columns (45 to 58). Its only double is scale, and its only
        // nullable string is style.
        if (stop != null) {
            stmt.bindLong(45, stop.enabled ? 1L : 0L);
            stmt.bindLong(46, stop.visible ? 1L : 0L);
            stmt.bindLong(47, stop.layerId);
            stmt.bindLong(48, stop.clustered ? 1L : 0L);
            stmt.bindLong(49, stop.minZoom);
            stmt.bindLong(50, stop.maxZoom);
            stmt.bindLong(51, stop.tileSize);
            stmt.bindLong(52, stop.refreshMs);
            stmt.bindLong(53, stop.cacheMs);
            stmt.bindLong(54, stop.retentionMs);
            stmt.bindDouble(55, stop.scale);
            stmt.bindLong(56, stop.priority);
            String style = stop.style;
            if (style == null) stmt.bindNull(57);
            else stmt.bindString(57, style);
            stmt.bindLong(58, stop.version);
        } else {
            // Three groups of four plus two single calls clear the 14 stop slots.
            bindNulls(stmt, 45, 46, 47, 48);
            bindNulls(stmt, 49, 50, 51, 52);
            bindNulls(stmt, 53, 54, 55, 56);
            stmt.bindNull(57);
            stmt.bindNull(58);
        }

        // segment
        SegmentSettings segment = e.segment;
        // segment feeds the seven fleets columns (59 to 65). Four of them are 1/0 flags.
        if (segment != null) {
            stmt.bindLong(59, segment.enabled ? 1L : 0L);
            stmt.bindLong(60, segment.delay);
            stmt.bindLong(61, segment.verbose ? 1L : 0L);
            stmt.bindLong(62, segment.retries);
            stmt.bindLong(63, segment.window);
            stmt.bindLong(64, segment.secure ? 1L : 0L);
            stmt.bindLong(65, segment.debug ? 1L : 0L);
        } else {
            bindNulls(stmt, 59, 60, 61, 62);
            stmt.bindNull(63);
            stmt.bindNull(64);
            stmt.bindNull(65);
        }

        // zone
        ZoneSettings zone = e.zone;
        // zone feeds the three imagery columns (66 to 68).
        if (zone != null) {
            stmt.bindLong(66, zone.enabled ? 1L : 0L);
            stmt.bindLong(67, zone.timeoutMs);
            stmt.bindLong(68, zone.limitMs);
        } else {
            stmt.bindNull(66);
            stmt.bindNull(67);
            stmt.bindNull(68);
        }

        // schedule
        CampgroundSettings schedule = e.schedule;
        // schedule feeds the 18 footpaths columns (69 to 86). Seventeen primitives come first, and
        // the nullable label goes last into footpathswind.
        if (schedule != null) {
            stmt.bindLong(69, schedule.enabled ? 1L : 0L);
            stmt.bindLong(70, schedule.interval);
            stmt.bindLong(71, schedule.shaded ? 1L : 0L);
            stmt.bindLong(72, schedule.width);
            stmt.bindLong(73, schedule.height);
            stmt.bindLong(74, schedule.depth);
            stmt.bindLong(75, schedule.offset);
            stmt.bindLong(76, schedule.limit);
            stmt.bindLong(77, schedule.threshold);
            stmt.bindLong(78, schedule.minimum);
            stmt.bindLong(79, schedule.maximum);
            stmt.bindLong(80, schedule.step);
            stmt.bindLong(81, schedule.rate);
            stmt.bindLong(82, schedule.budget);
            stmt.bindLong(83, schedule.window);
            stmt.bindLong(84, schedule.ceiling);
            stmt.bindLong(85, schedule.floor);
            String gridId = schedule.label;
            if (gridId == null) stmt.bindNull(86);
            else stmt.bindString(86, gridId);
        } else {
            // Four groups of four plus 85 and 86 clear all 18 schedule slots.
            bindNulls(stmt, 69, 70, 71, 72);
            bindNulls(stmt, 73, 74, 75, 76);
            bindNulls(stmt, 77, 78, 79, 80);
            bindNulls(stmt, 81, 82, 83, 84);
            stmt.bindNull(85);
            stmt.bindNull(86);
        }

        // note
        ConfigResult note = e.note;
        // note feeds the four transit columns (87 to 90): the valid flag followed by three
        // nullable strings.
        if (note != null) {
            stmt.bindLong(87, note.valid ? 1L : 0L);
            String errorCode = note.code;
            if (errorCode == null) stmt.bindNull(88);
            else stmt.bindString(88, errorCode);
            String errorMsg = note.message;
            if (errorMsg == null) stmt.bindNull(89);
            else stmt.bindString(89, errorMsg);
            String errorDetail = note.detail;
            if (errorDetail == null) stmt.bindNull(90);
            else stmt.bindString(90, errorDetail);
        } else {
            bindNulls(stmt, 87, 88, 89, 90);
        }

        // config
        ConfigInfo cfg = e.config;
        // config feeds the 14 localized columns (91 to 104). ratio, factor, weight and bias are
        // bound as doubles; the rest are longs or 1/0 flags.
        if (cfg != null) {
            stmt.bindLong(91, cfg.enabled ? 1L : 0L);
            stmt.bindLong(92, cfg.interval);
            stmt.bindLong(93, cfg.timeout);
            stmt.bindLong(94, cfg.attempts);
            stmt.bindLong(95, cfg.batch);
            stmt.bindDouble(96, cfg.ratio);
            stmt.bindLong(97, cfg.minValue);
            stmt.bindLong(98, cfg.maxValue);
            stmt.bindDouble(99, cfg.factor);
            stmt.bindLong(100, cfg.verbose ? 1L : 0L);
            stmt.bindLong(101, cfg.delay);
            stmt.bindDouble(102, cfg.weight);
            stmt.bindDouble(103, cfg.bias);
            stmt.bindLong(104, cfg.seed);
        } else {
            bindNulls(stmt, 91, 92, 93, 94);
            bindNulls(stmt, 95, 96, 97, 98);
            bindNulls(stmt, 99, 100, 101, 102);
            stmt.bindNull(103);
            stmt.bindNull(104);
        }

        // metadata
        AirportSettings meta = e.metadata;
        // metadata feeds the seven speed columns (105 to 111). Its boxed parentId may be null, and
        // factor is bound as a double.
        if (meta != null) {
            stmt.bindLong(105, meta.enabled ? 1L : 0L);
            stmt.bindLong(106, meta.id);
            Long pid = meta.parentId;
            if (pid == null) stmt.bindNull(107);
            else stmt.bindLong(107, pid);
            stmt.bindLong(108, meta.level);
            stmt.bindLong(109, meta.count);
            stmt.bindDouble(110, meta.factor);
            stmt.bindLong(111, meta.sequence);
        } else {
            bindNulls(stmt, 105, 106, 107, 108);
            stmt.bindNull(109);
            stmt.bindNull(110);
            stmt.bindNull(111);
        }

        // This is the WHERE key. For example, with startTime 42 the statement sets airport to 42
        // and matches only the row already keyed 42. If there is no such row, nothing is updated
        // and nothing is inserted.
        stmt.bindLong(112, e.startTime);
    }
}
