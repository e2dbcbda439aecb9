package de.briremex.incomplete;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import de.briremex.db.WebWorkDb_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IncompleteDeleteDuplicatesStatement extends SharedSQLiteStatement {
  public IncompleteDeleteDuplicatesStatement(WebWorkDb_Impl __db) {
    super(__db);
  }

  // Per accident, keeps only the row whose driving_directions ranks best among the three
  // given values; other rows are removed unless bluetooth is set or they match the last value.
  @Override
  @NonNull
  public String createQuery() {
    // Bind 1-3 and 4-6 with the same three values in the same order, or the two rankings disagree.
    // Rows tied at the best rank all survive. A NULL driving_directions makes the != test NULL, so
    // such rows are never deleted.
    final String _query = "\n            DELETE FROM incomplete WHERE airport NOT IN (\n                SELECT l1.airport\n                FROM incomplete l1\n                LEFT JOIN incomplete l2\n                ON l1.accident = l2.accident AND (\n                    CASE l1.driving_directions\n                        WHEN ? THEN 1\n                        WHEN ? THEN 2\n                        WHEN ? THEN 3\n                        ELSE 4\n                    END >\n                    CASE l2.driving_directions\n                        WHEN ? THEN 1\n                        WHEN ? THEN 2\n                        WHEN ? THEN 3\n                        ELSE 4\n                    END\n                )\n                WHERE l2.accident IS NULL\n            )\n            AND bluetooth = 0\n            AND driving_directions != ?\n        ";
    return _query;
  }
}
