/*
 * Implements TimeLineDao on top of a RoomDatabase. insert binds a TimeLine into a prepared INSERT
 * OR REPLACE and runs it in its own transaction. getAll runs the select, maps the _id and value
 * columns of each row into a TimeLine, and in every case closes the cursor and releases the pooled
 * query.
 */
package com.mirerel.freeofflinemusic.core.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.mirerel.freeofflinemusic.data.model.karaoke.TimeLine;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Hand-written equivalent of Room 2.4 annotation-processor output. */
public final class TimeLineDao_Impl implements TimeLineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TimeLine> __insertionAdapterOfTimeLine;

  public TimeLineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter owns the insert statement and binds the entity's fields into the placeholders in
    // column order, _id first and then value.
    this.__insertionAdapterOfTimeLine = new EntityInsertionAdapter<TimeLine>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `h` (`_id`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeLine value) {
        // bindLong takes a primitive, so a null id has to be bound as SQL NULL explicitly.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        stmt.bindString(2, value.value);
      }
    };
  }

  @Override
  public void insert(final TimeLine timeLine) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when the insert did not throw, so endTransaction in
    // finally commits on success and rolls back otherwise.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimeLine.insert(timeLine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TimeLine> getAll() {
    final String _sql = "SELECT * FROM h";
    // A pooled statement with no bind arguments; the release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name, and the lookup throws if the table lacks the
      // column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<TimeLine> _result = new ArrayList<TimeLine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A NULL column stays null here rather than becoming 0 or an empty string.
        final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        final String _tmpValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
        _result.add(new TimeLine(_tmpId, _tmpValue));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
