/*
 * Hands out data-access objects that are kept as fields on the generated database implementation
 * and created lazily with double-checked locking on that database object. Most getters wrap the
 * shared DAO in a new holder on each call. clearAllTables empties every store in a fixed order,
 * and getDaoFor maps a worker item's concrete type to the store that persists it. The provider
 * keeps no state besides the database reference, and each DAO getter needs that reference to be a
 * WebWorkDb_Impl.
 */
package de.briremex.db.provider;

import de.briremex.route.ThirdCategory;
import de.briremex.route.FirstCategory;
import de.briremex.route.SecondCategory;
import de.briremex.route.url.search.SearchTab;
import de.briremex.ride.model.RouteTab;
import de.briremex.route.item.ToolbarItem;
import de.briremex.route.item.DrawerItem;
import de.briremex.route.item.track.TrackItem;
import de.briremex.task.TaskItem;
import de.briremex.task.RouteItem;
import de.briremex.adapter.ReportAdapter;
import de.briremex.monitor.adapter.record.Record;
import de.briremex.monitor.adapter.record.event.EventRecord;
import de.briremex.db.api.DatabaseHandle;
import de.briremex.db.WebWorkDb;
import de.briremex.db.WebWorkDb_Impl;
import de.briremex.dao.OpenedFromDao;
import de.briremex.dao.WindshieldDaoImpl;
import de.briremex.dao.holder.settings.SettingsDaoHolder;
import de.briremex.dao.holder.settings.windshield.WindshieldDaoHolder;
import de.briremex.dao2.TaxiDaoImpl;
import de.briremex.address.AddressDaoImpl;
import de.briremex.region.dao.AltimeterDaoImpl;
import de.briremex.region.dao.RegionDaoImpl;
import de.briremex.dao2.BacktrackingDaoImpl;
import de.briremex.settings.SettingsItem;
import de.briremex.settings.RecordItem;
import de.briremex.holder.dao.task.TaskDaoHolder;
import de.briremex.holder.dao.task.incomplete.IncompleteDaoHolder;
import de.briremex.fetch.AbstractWorker;
import de.briremex.work.MediaItem;
import de.briremex.model.DefaultGroupKey;
import de.briremex.coastal.PreferenceRecordStore;
import de.briremex.coastal.CoastalDao;
import de.briremex.coastal.store.LocalizedDaoImpl;
import de.briremex.coastal.store.queue.QueueDaoImpl;
import de.briremex.coastal.store.queue.form.FormStore;
import de.briremex.entity.StatsItem;
import de.briremex.source.DefaultTask;
import de.briremex.task.handler.HandlerTask;
import de.briremex.incomplete.IncompleteDaoImpl;
import de.briremex.local.survey.incomplete.task.TaskDaoImpl;
import de.briremex.survey.SurveyDao;
import de.briremex.data.DaoWrapper;
import de.briremex.data.LocalizedDaoHolder;
import de.briremex.pages.GlobeDaoHolder;
import de.briremex.contour.PageStore;
import de.briremex.boat.NotifierDaoImpl;
import de.briremex.boat.BoatDaoImpl;
import de.briremex.boat.cache.dao.StatsDaoImpl;
import de.briremex.boat.cache.dao.media.MediaDaoImpl;

import kotlin.NoWhenBranchMatchedException;

// Each DAO is created once on the database, under the database's lock.
public final class DaoProvider {

    /**
     * Declared as the marker interface, but the constructor only accepts a WebWorkDb. Methods cast
     * it down to WebWorkDb or WebWorkDb_Impl as needed.
     */
    public final DatabaseHandle database;

    /**
     * Any WebWorkDb compiles here, but the DAO getters throw ClassCastException unless it is
     * actually a WebWorkDb_Impl.
     */
    public DaoProvider(WebWorkDb database) {
        this.database = database;
    }

    /**
     * Stores are cleared one call after another, and each getter creates its DAO if it does not
     * exist yet. If one clearAll throws, the stores earlier in the list stay emptied and the later
     * ones keep their data.
     */
    public final void clearAllTables() {
        getFileDao().dao.clearAll();
        getTaskDao().dao.clearAll();
        getIndexDao().dao.clearAll();
        getStatsDao().dao.clearAll();
        getMediaDao().dao.clearAll();
        // The region DAO is created with the same pattern as getSessionDao and shares the
        // impl.regionDao field with it, so there is a single instance. Here clearAll is called on
        // that RegionDaoImpl directly as a PageStore rather than through a wrapper.
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        PageStore regionDao;
        if (impl.regionDao != null) {
            regionDao = impl.regionDao;
        } else {
            // The null test is repeated under the lock, so two threads that both saw null still
            // create only one instance.
            synchronized (impl) {
                if (impl.regionDao == null) {
                    impl.regionDao = new RegionDaoImpl(impl);
                }
                regionDao = impl.regionDao;
            }
        }
        regionDao.clearAll();
        getUserDao().dao.clearAll();
        getBookmarkDao().dao.clearAll();
        getPageDao().dao.clearAll();
        getCacheDao().dao.clearAll();
        getRouteDao().dao.clearAll();
        getLogDao().dao.clearAll();
        getHistoryDao().dao.clearAll();
        getTokenDao().dao.clearAll();
        // The queue getter returns the DAO itself with no holder, so clearAll is called on it
        // directly.
        getQueueDao().clearAll();
        ((WebWorkDb) database).preferenceRecordStore.clearAll();
        ((WebWorkDb) database).formStore.clearAll();
        // The settings and record stores are cleared last, after the two stores read straight from
        // WebWorkDb fields.
        getSettingsDao().dao.clearAll();
        getRecordDao().dao.clearAll();
    }

    /**
     * Types are tested in a fixed order and the first match wins. An item that is an instance of
     * several listed types gets the earliest one; for example, an object that is both a TaskItem
     * and a RouteItem goes to the task DAO. Some types share a store: TaskItem and RouteTab both
     * return getTaskDao().
     */
    public final PageStore getDaoFor(AbstractWorker item) {
        if (item instanceof TaskItem) return getTaskDao();
        if (item instanceof RouteItem) return getRouteDao();
        if (item instanceof ReportAdapter) return getQueueDao();
        // These two stores are returned as whatever the WebWorkDb fields hold, with no lazy
        // creation in this class.
        if (item instanceof SearchTab) return ((WebWorkDb) database).preferenceRecordStore;
        if (item instanceof ThirdCategory) return ((WebWorkDb) database).formStore;
        if (item instanceof RouteTab) return getTaskDao();
        if (item instanceof DefaultGroupKey) return getFileDao();
        if (item instanceof FirstCategory) return getHistoryDao();
        if (item instanceof SecondCategory) return getIndexDao();
        if (item instanceof StatsItem) return getStatsDao();
        if (item instanceof Record) return getLogDao();
        if (item instanceof EventRecord) return getUserDao();
        if (item instanceof MediaItem) return getMediaDao();
        if (item instanceof TrackItem) return getPageDao();
        if (item instanceof ToolbarItem) return getTokenDao();
        if (item instanceof DrawerItem) return getCacheDao();
        if (item instanceof DefaultTask) return getBookmarkDao();
        // HandlerTask items go to the region DAO, wrapped by getSessionDao.
        if (item instanceof HandlerTask) return getSessionDao();
        if (item instanceof SettingsItem) return getSettingsDao();
        if (item instanceof RecordItem) return getRecordDao();
        // Any unmatched item ends here. This includes null, because instanceof is false for null.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Returns a new TaskDaoHolder on every call around the one shared TaskDaoImpl, so holders
     * differ by identity while their DAO is the same. TaskItem and RouteTab items both resolve
     * here.
     */
    public final TaskDaoHolder getTaskDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        TaskDaoImpl taskDao;
        // The fast path reads the field without the lock once it is set. The second null test
        // inside the lock covers a thread that created the DAO in the meantime.
        if (impl.taskDao != null) {
            taskDao = impl.taskDao;
        } else {
            synchronized (impl) {
                if (impl.taskDao == null) {
                    impl.taskDao = new TaskDaoImpl(impl);
                }
                taskDao = impl.taskDao;
            }
        }
        return new TaskDaoHolder(taskDao);
    }

    /**
     * Same lazy pattern, backed by impl.incompleteDao and wrapped in IncompleteDaoHolder. It
     * serves DefaultGroupKey items and is the first store clearAllTables empties.
     */
    public final IncompleteDaoHolder getFileDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        IncompleteDaoImpl incompleteDao;
        if (impl.incompleteDao != null) {
            incompleteDao = impl.incompleteDao;
        } else {
            synchronized (impl) {
                if (impl.incompleteDao == null) {
                    impl.incompleteDao = new IncompleteDaoImpl(impl);
                }
                incompleteDao = impl.incompleteDao;
            }
        }
        return new IncompleteDaoHolder(incompleteDao);
    }

    /**
     * Backed by impl.localizedDao and wrapped in LocalizedDaoHolder. It serves RouteItem items in
     * getDaoFor.
     */
    public final LocalizedDaoHolder getRouteDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        LocalizedDaoImpl localizedDao;
        if (impl.localizedDao != null) {
            localizedDao = impl.localizedDao;
        } else {
            synchronized (impl) {
                if (impl.localizedDao == null) {
                    impl.localizedDao = new LocalizedDaoImpl(impl);
                }
                localizedDao = impl.localizedDao;
            }
        }
        return new LocalizedDaoHolder(localizedDao);
    }

    /**
     * Backed by impl.statsDao and wrapped in GlobeDaoHolder. It serves StatsItem items.
     */
    public final GlobeDaoHolder getStatsDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        StatsDaoImpl statsDao;
        if (impl.statsDao != null) {
            statsDao = impl.statsDao;
        } else {
            synchronized (impl) {
                if (impl.statsDao == null) {
                    impl.statsDao = new StatsDaoImpl(impl);
                }
                statsDao = impl.statsDao;
            }
        }
        return new GlobeDaoHolder(statsDao);
    }

    /**
     * Unlike the other getters, this returns the shared QueueDaoImpl itself, so every call yields
     * the same object. ReportAdapter items and clearAllTables use it directly.
     */
    public final QueueDaoImpl getQueueDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        // Once the DAO is created, this returns without taking the lock.
        if (impl.queueDao != null) {
            return impl.queueDao;
        }
        QueueDaoImpl queueDao;
        synchronized (impl) {
            if (impl.queueDao == null) {
                impl.queueDao = new QueueDaoImpl(impl);
            }
            queueDao = impl.queueDao;
        }
        return queueDao;
    }

    /**
     * Backed by impl.windshieldDao and wrapped in WindshieldDaoHolder. It serves RecordItem items
     * and is the last store clearAllTables empties.
     */
    public final WindshieldDaoHolder getRecordDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        WindshieldDaoImpl windshieldDao;
        if (impl.windshieldDao != null) {
            windshieldDao = impl.windshieldDao;
        } else {
            synchronized (impl) {
                if (impl.windshieldDao == null) {
                    impl.windshieldDao = new WindshieldDaoImpl(impl);
                }
                windshieldDao = impl.windshieldDao;
            }
        }
        return new WindshieldDaoHolder(windshieldDao);
    }

    /**
     * Backed by impl.surveyDao and wrapped in a new DaoWrapper. It serves SecondCategory items.
     */
    public final DaoWrapper getIndexDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        SurveyDao surveyDao;
        if (impl.surveyDao != null) {
            surveyDao = impl.surveyDao;
        } else {
            synchronized (impl) {
                if (impl.surveyDao == null) {
                    impl.surveyDao = new SurveyDao(impl);
                }
                surveyDao = impl.surveyDao;
            }
        }
        return new DaoWrapper(surveyDao);
    }

    /**
     * Backed by impl.mediaDao and wrapped in a new DaoWrapper. It serves MediaItem items.
     */
    public final DaoWrapper getMediaDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        MediaDaoImpl mediaDao;
        if (impl.mediaDao != null) {
            mediaDao = impl.mediaDao;
        } else {
            synchronized (impl) {
                if (impl.mediaDao == null) {
                    impl.mediaDao = new MediaDaoImpl(impl);
                }
                mediaDao = impl.mediaDao;
            }
        }
        return new DaoWrapper(mediaDao);
    }

    /**
     * Backed by impl.regionDao, the same field that clearAllTables fills inline, so both paths
     * reach one RegionDaoImpl. It serves HandlerTask items.
     */
    public final DaoWrapper getSessionDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        RegionDaoImpl regionDao;
        if (impl.regionDao != null) {
            regionDao = impl.regionDao;
        } else {
            synchronized (impl) {
                if (impl.regionDao == null) {
                    impl.regionDao = new RegionDaoImpl(impl);
                }
                regionDao = impl.regionDao;
            }
        }
        return new DaoWrapper(regionDao);
    }

    /**
     * Backed by impl.notifierDao and wrapped in a new DaoWrapper. It serves EventRecord items.
     */
    public final DaoWrapper getUserDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        NotifierDaoImpl notifierDao;
        if (impl.notifierDao != null) {
            notifierDao = impl.notifierDao;
        } else {
            synchronized (impl) {
                if (impl.notifierDao == null) {
                    impl.notifierDao = new NotifierDaoImpl(impl);
                }
                notifierDao = impl.notifierDao;
            }
        }
        return new DaoWrapper(notifierDao);
    }

    /**
     * Backed by impl.altimeterDao and wrapped in a new DaoWrapper. It serves DefaultTask items.
     */
    public final DaoWrapper getBookmarkDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        AltimeterDaoImpl altimeterDao;
        if (impl.altimeterDao != null) {
            altimeterDao = impl.altimeterDao;
        } else {
            synchronized (impl) {
                if (impl.altimeterDao == null) {
                    impl.altimeterDao = new AltimeterDaoImpl(impl);
                }
                altimeterDao = impl.altimeterDao;
            }
        }
        return new DaoWrapper(altimeterDao);
    }

    /**
     * Backed by impl.backtrackingDao and wrapped in a new DaoWrapper. It serves TrackItem items.
     */
    public final DaoWrapper getPageDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        BacktrackingDaoImpl backtrackingDao;
        if (impl.backtrackingDao != null) {
            backtrackingDao = impl.backtrackingDao;
        } else {
            synchronized (impl) {
                if (impl.backtrackingDao == null) {
                    impl.backtrackingDao = new BacktrackingDaoImpl(impl);
                }
                backtrackingDao = impl.backtrackingDao;
            }
        }
        return new DaoWrapper(backtrackingDao);
    }

    /**
     * Backed by impl.taxiDao and wrapped in a new DaoWrapper. It serves DrawerItem items.
     */
    public final DaoWrapper getCacheDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        TaxiDaoImpl taxiDao;
        if (impl.taxiDao != null) {
            taxiDao = impl.taxiDao;
        } else {
            synchronized (impl) {
                if (impl.taxiDao == null) {
                    impl.taxiDao = new TaxiDaoImpl(impl);
                }
                taxiDao = impl.taxiDao;
            }
        }
        return new DaoWrapper(taxiDao);
    }

    /**
     * Backed by impl.boatDao and wrapped in a new DaoWrapper. It serves Record items.
     */
    public final DaoWrapper getLogDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        BoatDaoImpl boatDao;
        if (impl.boatDao != null) {
            boatDao = impl.boatDao;
        } else {
            synchronized (impl) {
                if (impl.boatDao == null) {
                    impl.boatDao = new BoatDaoImpl(impl);
                }
                boatDao = impl.boatDao;
            }
        }
        return new DaoWrapper(boatDao);
    }

    /**
     * Backed by impl.coastalDao and wrapped in a new DaoWrapper. It serves FirstCategory items.
     */
    public final DaoWrapper getHistoryDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        CoastalDao coastalDao;
        if (impl.coastalDao != null) {
            coastalDao = impl.coastalDao;
        } else {
            synchronized (impl) {
                if (impl.coastalDao == null) {
                    impl.coastalDao = new CoastalDao(impl);
                }
                coastalDao = impl.coastalDao;
            }
        }
        return new DaoWrapper(coastalDao);
    }

    /**
     * Backed by impl.addressDao and wrapped in a new DaoWrapper. It serves ToolbarItem items.
     */
    public final DaoWrapper getTokenDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        AddressDaoImpl addressDao;
        if (impl.addressDao != null) {
            addressDao = impl.addressDao;
        } else {
            synchronized (impl) {
                if (impl.addressDao == null) {
                    impl.addressDao = new AddressDaoImpl(impl);
                }
                addressDao = impl.addressDao;
            }
        }
        return new DaoWrapper(addressDao);
    }

    /**
     * Backed by impl.openedFromDao and wrapped in SettingsDaoHolder. It serves SettingsItem items
     * and is cleared just before the record store.
     */
    public final SettingsDaoHolder getSettingsDao() {
        WebWorkDb_Impl impl = (WebWorkDb_Impl) database;
        OpenedFromDao openedFromDao;
        if (impl.openedFromDao != null) {
            openedFromDao = impl.openedFromDao;
        } else {
            synchronized (impl) {
                if (impl.openedFromDao == null) {
                    impl.openedFromDao = new OpenedFromDao(impl);
                }
                openedFromDao = impl.openedFromDao;
            }
        }
        return new SettingsDaoHolder(openedFromDao);
    }

}
