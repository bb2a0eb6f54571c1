/*
 * Opens and maintains the SQLite database behind SongRoomDb, which holds the tables Song and
 * FavoriteSong at schema version 2. Both tables share one 19-column layout, and FavoriteSong also
 * has a unique index on data and itemId. createOpenHelper pairs a RoomOpenHelper with a delegate
 * that creates the tables, validates the live schema on every open, and relays lifecycle events to
 * registered callbacks. The invalidation tracker watches both tables, so observers learn of
 * writes. songDao and favoriteSongDao each build their implementation once per instance under a
 * lock, and clearAllTables empties both tables in one transaction, then checkpoints the log and
 * vacuums.
 */
package com.mirerel.freeofflinemusic.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mirerel.freeofflinemusic.core.dao.FavoriteSongDao;
import com.mirerel.freeofflinemusic.core.dao.FavoriteSongDao_Impl;
import com.mirerel.freeofflinemusic.core.dao.SongDao;
import com.mirerel.freeofflinemusic.core.dao.SongDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SongRoomDb_Impl extends SongRoomDb {
  /**
   * Set on the first songDao call. It is volatile so that readers outside the lock see a fully
   * built DAO.
   */
  private volatile SongDao _songDao;

  /**
   * Filled lazily by favoriteSongDao, in the same way as _songDao.
   */
  private volatile FavoriteSongDao _favoriteSongDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Registers Song and FavoriteSong as the tables whose writes notify observers. The empty maps
    // mean no shadow tables or views are involved.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Song", "FavoriteSong");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration _openHelperConfiguration) {
    // The delegate is built for schema version 2. The first hash after it is the value
    // createAllTables stores in room_master_table, and RoomOpenHelper compares the stored value
    // with it when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_openHelperConfiguration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Every column, including the id key, is NOT NULL, so an insert that leaves any column
        // null fails. onValidateSchema marks all 19 columns notNull true to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Song` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT NOT NULL, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT NOT NULL, `artistName` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `thumb` TEXT NOT NULL, `share` TEXT NOT NULL)");
        // Has the same columns as Song, so the two column maps in onValidateSchema are identical.
        // FavoriteSong differs only by the index created next.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteSong` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` INTEGER NOT NULL, `title` TEXT NOT NULL, `data` TEXT NOT NULL, `duration` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, `albumName` TEXT NOT NULL, `artistName` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `year` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSound` INTEGER NOT NULL, `plaCount` INTEGER NOT NULL, `favoriteCount` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `thumb` TEXT NOT NULL, `share` TEXT NOT NULL)");
        // The unique index allows two rows with equal data but different itemId. A second row that
        // repeats both data and itemId violates the index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FavoriteSong_data_itemId` ON `FavoriteSong` (`data`, `itemId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE leaves exactly one row with id 42, so running creation again
        // overwrites the hash instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6038d6ec6480ecd76c5403b826824d73')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Both tables are dropped first, and then each callback gets onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `Song`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteSong`");
        // A null mCallbacks skips the loop. The size is captured once, so later additions are not visited.
        if (SongRoomDb_Impl.this.mCallbacks != null) {
          final int _size = SongRoomDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            SongRoomDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(final SupportSQLiteDatabase _db) {
        // This fires only for a newly created file, after createAllTables, so callbacks see both
        // tables and the index in place.
        if (SongRoomDb_Impl.this.mCallbacks != null) {
          final int _size = SongRoomDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            SongRoomDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker init and the per-callback onOpen calls, so they run against the opened database.
        SongRoomDb_Impl.this.mDatabase = _db;
        SongRoomDb_Impl.this.internalInitInvalidationTracker(_db);
        if (SongRoomDb_Impl.this.mCallbacks != null) {
          final int _size = SongRoomDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            SongRoomDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes FTS sync triggers so they cannot fire while
        // tables change.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Describes the expected Song table. The id column has primary-key position 1 and notNull
        // true, and all other columns have position 0. There are no foreign keys or indices, so an
        // index added to Song outside this schema would make the equals check below fail.
        final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(19);
        _columnsSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSong.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
        _columnsSong.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsSong.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsSong.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsSong.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, 1));
        _columnsSong.put("artistId", new TableInfo.Column("artistId", "INTEGER", true, 0, null, 1));
        _columnsSong.put("albumName", new TableInfo.Column("albumName", "TEXT", true, 0, null, 1));
        _columnsSong.put("artistName", new TableInfo.Column("artistName", "TEXT", true, 0, null, 1));
        _columnsSong.put("trackNumber", new TableInfo.Column("trackNumber", "INTEGER", true, 0, null, 1));
        _columnsSong.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsSong.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", true, 0, null, 1));
        _columnsSong.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, 1));
        _columnsSong.put("isSound", new TableInfo.Column("isSound", "INTEGER", true, 0, null, 1));
        _columnsSong.put("plaCount", new TableInfo.Column("plaCount", "INTEGER", true, 0, null, 1));
        _columnsSong.put("favoriteCount", new TableInfo.Column("favoriteCount", "INTEGER", true, 0, null, 1));
        _columnsSong.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, 1));
        _columnsSong.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, 1));
        _columnsSong.put("share", new TableInfo.Column("share", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSong = new TableInfo("Song", _columnsSong, _foreignKeysSong, _indicesSong);
        // TableInfo.read reads the live table, and equals compares columns, foreign keys and
        // indices. For example, a year column stored as TEXT fails the check.
        final TableInfo _existingSong = TableInfo.read(_db, "Song");
        if (! _infoSong.equals(_existingSong)) {
          // A false result stops the open with this expected-versus-found text. FavoriteSong is
          // not checked when Song already differs.
          return new RoomOpenHelper.ValidationResult(false, "Song(com.mirerel.freeofflinemusic.data.model.Song).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        // Repeats the Song column map for FavoriteSong. Any change to one table's columns must be
        // made in createAllTables and in both places here.
        final HashMap<String, TableInfo.Column> _columnsFavoriteSong = new HashMap<String, TableInfo.Column>(19);
        _columnsFavoriteSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFavoriteSong.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("artistId", new TableInfo.Column("artistId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("albumName", new TableInfo.Column("albumName", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("artistName", new TableInfo.Column("artistName", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("trackNumber", new TableInfo.Column("trackNumber", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("isSound", new TableInfo.Column("isSound", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("plaCount", new TableInfo.Column("plaCount", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("favoriteCount", new TableInfo.Column("favoriteCount", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSong.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, 1));
        _columnsFavoriteSong.put("share", new TableInfo.Column("share", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteSong = new HashSet<TableInfo.ForeignKey>(0);
        // FavoriteSong is the only table with an expected index. A database where
        // index_FavoriteSong_data_itemId is missing, is not unique, or covers other columns fails
        // the equals check below.
        final HashSet<TableInfo.Index> _indicesFavoriteSong = new HashSet<TableInfo.Index>(1);
        _indicesFavoriteSong.add(new TableInfo.Index("index_FavoriteSong_data_itemId", true, Arrays.asList("data", "itemId")));
        final TableInfo _infoFavoriteSong = new TableInfo("FavoriteSong", _columnsFavoriteSong, _foreignKeysFavoriteSong, _indicesFavoriteSong);
        final TableInfo _existingFavoriteSong = TableInfo.read(_db, "FavoriteSong");
        if (! _infoFavoriteSong.equals(_existingFavoriteSong)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteSong(com.mirerel.freeofflinemusic.data.model.FavoriteSong).\n"
                  + " Expected:\n" + _infoFavoriteSong + "\n"
                  + " Found:\n" + _existingFavoriteSong);
        }
        // Reached only when both tables, including the FavoriteSong index, match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }
    }, "6038d6ec6480ecd76c5403b826824d73", "b674a297ea1f75e10d5a54a0dfd27f3f");
    // The helper configuration carries the context, the database name from the Room configuration,
    // and the RoomOpenHelper callback. The factory from that same configuration builds the helper
    // that is returned.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(_openHelperConfiguration.context);
    _sqliteConfigBuilder.name(_openHelperConfiguration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = _openHelperConfiguration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Song and FavoriteSong are cleared in one transaction. If either DELETE throws, the
      // transaction is not marked successful and endTransaction rolls both back. AUTOINCREMENT
      // counters survive DELETE, so ids keep rising after a clear.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Song`");
      _db.execSQL("DELETE FROM `FavoriteSong`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, even after a failed delete. VACUUM is skipped
      // when an outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavoriteSongDao favoriteSongDao() {
    // The unlocked read returns the cached DAO. The null check repeated under the lock keeps two
    // racing threads from each building a FavoriteSongDao_Impl.
    if (_favoriteSongDao != null) {
      return _favoriteSongDao;
    } else {
      synchronized(this) {
        if(_favoriteSongDao == null) {
          _favoriteSongDao = new FavoriteSongDao_Impl(this);
        }
        return _favoriteSongDao;
      }
    }
  }

  @Override
  public SongDao songDao() {
    // Uses the same double-checked pattern as favoriteSongDao and locks on the same monitor, this.
    if (_songDao != null) {
      return _songDao;
    } else {
      synchronized(this) {
        if(_songDao == null) {
          _songDao = new SongDao_Impl(this);
        }
        return _songDao;
      }
    }
  }
}
