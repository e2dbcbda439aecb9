/*
 * Wraps another SupportSQLiteOpenHelper callback and passes every lifecycle event on to it
 * unchanged, except upgrades. When the version rises, it first deletes all rows from each named
 * table and tolerates some delete failures, then lets the delegate run its own upgrade. The
 * wrapper reports the delegate's version to the base class, so both agree on the target schema
 * version.
 */
package de.briremex.db.migration;

import android.database.SQLException;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Set;

import de.briremex.common.util.debug.DebugCheck;

import kotlin.text.u_2;

public final class CleanupOpenHelperCallback extends SupportSQLiteOpenHelper.Callback {

    /**
     * Receives every callback after this wrapper has done its own work, if it had any.
     */
    public final SupportSQLiteOpenHelper.Callback delegate;
    /**
     * Tables emptied on each version increase, visited in the set's own iteration order.
     */
    public final Set<String> tableNames;

    public CleanupOpenHelperCallback(Set<String> tableNames, SupportSQLiteOpenHelper.Callback delegate) {
        // Uses the delegate's version, so the open helper compares the stored version against the
        // number the delegate expects.
        super(delegate.version);
        this.tableNames = tableNames;
        this.delegate = delegate;
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        this.delegate.onCreate(db);
    }

    @Override
    public final void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a real increase clears data. For example, 3 to 4 empties the tables, while 4 to 4
        // or 5 to 3 goes straight to the delegate.
        if (newVersion > oldVersion) {
            // upgrade: empty the listed tables before handing over to the delegate
            for (String it : this.tableNames) {
                // Errors are handled per table, so a tolerated failure on one table still lets the
                // loop go on to the rest.
                try {
                    // The where clause "1" is true for every row, so the table is emptied while
                    // its schema stays in place.
                    db.delete(it, "1", null);
                } catch (Throwable cause) {
                    if (DebugCheck.isDebug()) {
                        // debug builds rethrow unless the check on the error text passes
                        if (!u_2.V(cause.toString(), it, false, 2, null)) {
                            throw cause;
                        }
                    } else {
                        // otherwise only SQL errors are ignored
                        if (!(cause instanceof SQLException)) {
                            throw cause;
                        }
                    }
                }
            }
        }
        // Runs after the clearing loop, so the delegate's migration sees emptied tables; an error
        // rethrown above ends the method before this call.
        this.delegate.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onConfigure(SupportSQLiteDatabase db) {
        this.delegate.onConfigure(db);
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        this.delegate.onOpen(db);
    }

    @Override
    public final void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        this.delegate.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onCorruption(SupportSQLiteDatabase db) {
        this.delegate.onCorruption(db);
    }

}
