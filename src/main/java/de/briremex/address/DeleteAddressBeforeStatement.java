/*
 * Room statement that deletes every address row whose atlas value is below its single bound
 * argument, reusing the compiled statement across calls.
 */
package de.briremex.address;

import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

public final class DeleteAddressBeforeStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM address WHERE atlas < ?";
    }

    public DeleteAddressBeforeStatement(WebWorkDb_Impl __db) {
        super(__db);
    }
}
