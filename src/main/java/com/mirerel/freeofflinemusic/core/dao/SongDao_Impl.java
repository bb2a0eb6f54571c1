/*
 * Carries out the SongDao calls against a RoomDatabase. The constructor prepares three reusable
 * statements, an insert adapter and two deletes. The write methods acquire these, run them inside
 * one transaction each and release them. Reads acquire a pooled RoomSQLiteQuery per call and copy
 * each row into a new Song by column name. Inserts use INSERT OR ABORT, so a key clash throws and
 * rolls the transaction back instead of overwriting the old row. Every method first asserts it is
 * not inside a suspending transaction and blocks until SQLite answers.
 */
package com.mirerel.freeofflinemusic.core.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.mirerel.freeofflinemusic.data.model.Song;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Hand-written equivalent of Room 2.4 annotation-processor output for {@link SongDao}. */
public final class SongDao_Impl implements SongDao {
    /**
     * The database that every statement and query here runs against; the three helpers compile
     * their SQL on it.
     */
    private final RoomDatabase __db;

    /**
     * Compiled once and reused; binds one Song per row, whether called for a single insert or for
     * each element of a list.
     */
    private final EntityInsertionAdapter<Song> __insertionAdapterOfSong;

    /**
     * Lent out by acquire and taken back by release; a caller that finds it already lent gets a
     * separately compiled copy.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByItemId;

    /**
     * Same lending rule as the delete by itemId, for the statement that empties the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;


    /**
     * Only sets up the helpers; each SQL string is compiled on its first acquire.
     */
    public SongDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSong = new EntityInsertionAdapter<Song>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, so a Song with id 0 gets no key value
                // from the caller. A nonzero id such as 7 is written as 7, and if a row with 7
                // already exists, OR ABORT makes the insert throw SQLiteConstraintException.
                return "INSERT OR ABORT INTO `Song` (`id`,`songId`,`title`,`data`,`duration`,`albumId`,`artistId`,`albumName`,`artistName`,`trackNumber`,`year`,`dateModified`,`isOffline`,`isSound`,`plaCount`,`favoriteCount`,`itemId`,`thumb`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Song value) {
                // Parameter numbers match the column list in createQuery position by position, so
                // moving a column means renumbering every later bind.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.songId);
                // Null Strings go through bindNull, because bindString does not accept null.
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.data == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.data);
                }
                stmt.bindLong(5, value.duration);
                stmt.bindLong(6, value.albumId);
                stmt.bindLong(7, value.artistId);
                if (value.albumName == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.albumName);
                }
                if (value.artistName == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.artistName);
                }
                stmt.bindLong(10, value.trackNumber);
                stmt.bindLong(11, value.year);
                stmt.bindLong(12, value.dateModified);
                // true is stored as 1 and false as 0; the readers map any nonzero value back to
                // true.
                final int _tmp13 = value.isOffline ? 1 : 0;
                stmt.bindLong(13, _tmp13);
                final int _tmp14 = value.isSound ? 1 : 0;
                stmt.bindLong(14, _tmp14);
                stmt.bindLong(15, value.plaCount);
                stmt.bindLong(16, value.favoriteCount);
                if (value.itemId == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.itemId);
                }
                if (value.thumb == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.thumb);
                }
                if (value.share == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.share);
                }
            }
        };
        this.__preparedStmtOfDeleteByItemId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row carrying the itemId, not only one.
                return "DELETE FROM Song WHERE itemId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row of Song is removed.
                return "DELETE FROM Song";
            }
        };

    }

    /**
     * Acquires the shared statement before opening the transaction and releases it in finally
     * after endTransaction, so it is handed back even when the delete throws. A null itemId binds
     * NULL, which itemId = NULL never matches, so nothing is deleted.
     */
    @Override
    public void deleteByItemId(final String itemId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByItemId.acquire();
        int _argIndex = 1;
        if (itemId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, itemId);
        }
        __db.beginTransaction();
        try {
            // A throw here skips setTransactionSuccessful, and endTransaction then rolls the
            // delete back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByItemId.release(_stmt);
        }
    }

    /**
     * Empties the table in one statement and one transaction; on an empty table it deletes zero
     * rows and still commits.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns the row id SQLite reports for the new row. A key clash throws instead, and
     * endTransaction then rolls back.
     */
    @Override
    public long insert(final Song song) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfSong.insertAndReturnId(song);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All songs go in one transaction. If the third of five clashes on a key, the exception skips
     * setTransactionSuccessful and endTransaction undoes the first two, so the list is stored
     * whole or not at all. An empty list commits an empty transaction.
     */
    @Override
    public void insertAll(final List<Song> songs) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds and runs the shared statement once per element, in list order.
            __insertionAdapterOfSong.insert(songs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the whole table in ascending id order; an empty table gives an empty list, never
     * null.
     */
    @Override
    public List<Song> getAll() {
        final String _sql = "SELECT * FROM Song ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor and null gives no cancellation signal, so rows
        // come straight from the cursor as returned.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop. A column missing from
            // the result throws IllegalArgumentException here, even when there are no rows.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
            final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
            final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
            final int _cursorIndexOfTrackNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "trackNumber");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
            final int _cursorIndexOfIsSound = CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
            final int _cursorIndexOfPlaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "plaCount");
            final int _cursorIndexOfFavoriteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteCount");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
            final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
            final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
            // Sized to the row count, so filling never grows the list.
            final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Song _item = new Song();
                // Numeric fields are read without a null check, so a NULL stored in, say, duration
                // comes back as 0.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.songId = _cursor.getLong(_cursorIndexOfSongId);
                _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                _item.data = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
                _item.duration = _cursor.getLong(_cursorIndexOfDuration);
                _item.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
                _item.artistId = _cursor.getLong(_cursorIndexOfArtistId);
                _item.albumName = _cursor.isNull(_cursorIndexOfAlbumName) ? null : _cursor.getString(_cursorIndexOfAlbumName);
                _item.artistName = _cursor.isNull(_cursorIndexOfArtistName) ? null : _cursor.getString(_cursorIndexOfArtistName);
                _item.trackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
                _item.year = _cursor.getInt(_cursorIndexOfYear);
                _item.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
                // Any nonzero stored value reads as true, matching the 1 or 0 written by bind.
                _item.isOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
                _item.isSound = _cursor.getInt(_cursorIndexOfIsSound) != 0;
                _item.plaCount = _cursor.getInt(_cursorIndexOfPlaCount);
                _item.favoriteCount = _cursor.getInt(_cursorIndexOfFavoriteCount);
                _item.itemId = _cursor.isNull(_cursorIndexOfItemId) ? null : _cursor.getString(_cursorIndexOfItemId);
                _item.thumb = _cursor.isNull(_cursorIndexOfThumb) ? null : _cursor.getString(_cursorIndexOfThumb);
                _item.share = _cursor.isNull(_cursorIndexOfShare) ? null : _cursor.getString(_cursorIndexOfShare);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both run even when a
            // lookup above throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row whose itemId matches, or null when none does; a null itemId binds NULL
     * and therefore always yields null. With several matching rows, LIMIT 1 without ORDER BY
     * leaves the choice of row to SQLite.
     */
    @Override
    public Song getByItemId(final String itemId) {
        final String _sql = "SELECT * FROM Song WHERE itemId = ? LIMIT 1";
        // 1 is the number of ? placeholders, and the value must be bound before DBUtil.query runs
        // the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
            final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
            final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
            final int _cursorIndexOfTrackNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "trackNumber");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
            final int _cursorIndexOfIsSound = CursorUtil.getColumnIndexOrThrow(_cursor, "isSound");
            final int _cursorIndexOfPlaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "plaCount");
            final int _cursorIndexOfFavoriteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteCount");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
            final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
            final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
            final Song _result;
            // An empty result makes moveToFirst false and leads to the null branch instead of
            // reading a missing row.
            if (_cursor.moveToFirst()) {
                final Song _item = new Song();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.songId = _cursor.getLong(_cursorIndexOfSongId);
                _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                _item.data = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
                _item.duration = _cursor.getLong(_cursorIndexOfDuration);
                _item.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
                _item.artistId = _cursor.getLong(_cursorIndexOfArtistId);
                _item.albumName = _cursor.isNull(_cursorIndexOfAlbumName) ? null : _cursor.getString(_cursorIndexOfAlbumName);
                _item.artistName = _cursor.isNull(_cursorIndexOfArtistName) ? null : _cursor.getString(_cursorIndexOfArtistName);
                _item.trackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
                _item.year = _cursor.getInt(_cursorIndexOfYear);
                _item.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.isOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
                _item.isSound = _cursor.getInt(_cursorIndexOfIsSound) != 0;
                _item.plaCount = _cursor.getInt(_cursorIndexOfPlaCount);
                _item.favoriteCount = _cursor.getInt(_cursorIndexOfFavoriteCount);
                _item.itemId = _cursor.isNull(_cursorIndexOfItemId) ? null : _cursor.getString(_cursorIndexOfItemId);
                _item.thumb = _cursor.isNull(_cursorIndexOfThumb) ? null : _cursor.getString(_cursorIndexOfThumb);
                _item.share = _cursor.isNull(_cursorIndexOfShare) ? null : _cursor.getString(_cursorIndexOfShare);
                _result = _item;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because every Song field maps directly to a long, int, boolean or String column.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
