/*
 * Room database declaration with one entity, GhdEntity, at schema version 4 and without schema
 * export; its single DAO getter satisfies DaoProvider.
 */
package de.pellatec.truth.components.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import de.pellatec.truth.DaoProvider;
import de.pellatec.truth.GhdDao;
import de.pellatec.truth.GhdEntity;

@Database(entities = {GhdEntity.class}, version = 4, exportSchema = false)
public abstract class GtDatabase extends RoomDatabase implements DaoProvider {

    @Override
    public abstract GhdDao getGhdDao();

}
