/*
 * Binds SQL NULL to four statement placeholders at once, in the order given.
 */
package de.briremex.coastal;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class BindHelper {

    public static void bindNulls(SupportSQLiteStatement stmt, int i, int j, int k, int l) {
        stmt.bindNull(i);
        stmt.bindNull(j);
        stmt.bindNull(k);
        stmt.bindNull(l);
    }
}
