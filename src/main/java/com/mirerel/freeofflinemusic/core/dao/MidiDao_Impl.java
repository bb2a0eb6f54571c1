/*
 * Answers the two MidiDao reads over a RoomDatabase. Each call acquires a pooled RoomSQLiteQuery
 * and opens a cursor without copying it. It hands rows to one private converter that fills a new
 * KaraokeSong per row, then closes the cursor and releases the query in a finally block. Nothing
 * here writes, so no transaction is opened. Every field is a String or a boxed number, so SQL NULL
 * stays null instead of turning into 0.
 */
package com.mirerel.freeofflinemusic.core.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Hand-written equivalent of Room 2.4 annotation-processor output. */
public final class MidiDao_Impl implements MidiDao {
  /**
   * Used only for queries; there are no prepared write statements to hold.
   */
  private final RoomDatabase __db;

  public MidiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Rows come back in whatever order SQLite yields, since the query has no ORDER BY; an empty
   * table gives an empty list.
   */
  @Override
  public List<KaraokeSong> getAll() {
    final String _sql = "SELECT * FROM midis";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<KaraokeSong> _result = new ArrayList<KaraokeSong>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The converter reads the row the cursor stands on, so it is called only after moveToNext
        // returned true. It resolves all nineteen column positions again for each row.
        _result.add(__entityCursorConverter_KaraokeSong(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches on the _id column and returns null when no row has that id. The argument is a
   * primitive long bound with bindLong, so there is no null case for it.
   */
  @Override
  public KaraokeSong getById(final long id) {
    final String _sql = "SELECT * FROM midis WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false on an empty result, which gives null instead of reading past the end.
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter_KaraokeSong(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the current row and never moves the cursor. Column names are those of the midis table,
   * so lyrics_preview fills lyricsPreview and submitted_by_fk fills submittedBy. A column missing
   * from the result throws IllegalArgumentException.
   */
  private KaraokeSong __entityCursorConverter_KaraokeSong(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
    final int _cursorIndexOfLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics");
    final int _cursorIndexOfLyricsPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lyrics_preview");
    final int _cursorIndexOfDistinctLyrics = CursorUtil.getColumnIndexOrThrow(_cursor, "distinct_lyrics");
    final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
    final int _cursorIndexOfSubmittedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted_by_fk");
    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "is_approved");
    final int _cursorIndexOfComposer = CursorUtil.getColumnIndexOrThrow(_cursor, "composer");
    final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
    final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
    final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
    final KaraokeSong _item = new KaraokeSong();
    // isNull is checked before getLong, so a NULL _id leaves id null rather than 0; views is
    // handled the same way with getInt.
    _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
    _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
    _item.artist = _cursor.isNull(_cursorIndexOfArtist) ? null : _cursor.getString(_cursorIndexOfArtist);
    _item.lyrics = _cursor.isNull(_cursorIndexOfLyrics) ? null : _cursor.getString(_cursorIndexOfLyrics);
    _item.lyricsPreview = _cursor.isNull(_cursorIndexOfLyricsPreview) ? null : _cursor.getString(_cursorIndexOfLyricsPreview);
    _item.distinctLyrics = _cursor.isNull(_cursorIndexOfDistinctLyrics) ? null : _cursor.getString(_cursorIndexOfDistinctLyrics);
    _item.genre = _cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre);
    _item.submittedBy = _cursor.isNull(_cursorIndexOfSubmittedBy) ? null : _cursor.getString(_cursorIndexOfSubmittedBy);
    _item.dateAdded = _cursor.isNull(_cursorIndexOfDateAdded) ? null : _cursor.getString(_cursorIndexOfDateAdded);
    _item.album = _cursor.isNull(_cursorIndexOfAlbum) ? null : _cursor.getString(_cursorIndexOfAlbum);
    _item.description = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
    // isApproved and duration are read with getString, so the caller gets the stored value as text
    // whatever type the column holds.
    _item.isApproved = _cursor.isNull(_cursorIndexOfIsApproved) ? null : _cursor.getString(_cursorIndexOfIsApproved);
    _item.composer = _cursor.isNull(_cursorIndexOfComposer) ? null : _cursor.getString(_cursorIndexOfComposer);
    _item.createdBy = _cursor.isNull(_cursorIndexOfCreatedBy) ? null : _cursor.getString(_cursorIndexOfCreatedBy);
    _item.sourceUrl = _cursor.isNull(_cursorIndexOfSourceUrl) ? null : _cursor.getString(_cursorIndexOfSourceUrl);
    _item.fileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
    _item.duration = _cursor.isNull(_cursorIndexOfDuration) ? null : _cursor.getString(_cursorIndexOfDuration);
    _item.views = _cursor.isNull(_cursorIndexOfViews) ? null : _cursor.getInt(_cursorIndexOfViews);
    _item.language = _cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage);
    return _item;
  }

  /**
   * No type converters are needed: every field is read directly as a String, Long or Integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
