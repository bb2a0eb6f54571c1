/*
 * Opens and maintains the SQLite database behind KaraokeRoomDb, which holds the tables midis and h
 * at schema version 2. createOpenHelper wraps a delegate in a RoomOpenHelper that creates the
 * tables in a new file, checks the live schema against the expected columns on every open, and
 * passes create, open and destructive-migration events to registered callbacks.
 * createInvalidationTracker registers both tables, so observers hear about writes to them. The two
 * DAO getters build their implementation once per database instance, and clearAllTables empties
 * both tables inside one transaction.
 */
package com.mirerel.freeofflinemusic.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mirerel.freeofflinemusic.core.dao.MidiDao;
import com.mirerel.freeofflinemusic.core.dao.MidiDao_Impl;
import com.mirerel.freeofflinemusic.core.dao.TimeLineDao;
import com.mirerel.freeofflinemusic.core.dao.TimeLineDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class KaraokeRoomDb_Impl extends KaraokeRoomDb {
  /**
   * Filled on the first midiDao call. It is volatile so that a DAO assigned under the lock by one
   * thread is seen fully built by threads that read it without the lock.
   */
  private volatile MidiDao _midiDao;

  /**
   * Filled lazily by timeLineDao, in the same way as _midiDao.
   */
  private volatile TimeLineDao _timeLineDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only midis and h are watched. The empty maps mean no shadow tables or views are mapped onto
    // them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "midis", "h");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _openHelperConfiguration) {
    // The 2 given to the delegate is the schema version. The first hash after the delegate is the
    // same string that createAllTables writes into room_master_table, and RoomOpenHelper checks
    // the stored value against it when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_openHelperConfiguration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // _id has no NOT NULL here, so the matching Column in onValidateSchema uses notNull false.
        // Changing one without the other makes every open fail validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `midis` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT NOT NULL, `artist` TEXT, `lyrics` TEXT NOT NULL, `lyrics_preview` TEXT NOT NULL, `distinct_lyrics` TEXT NOT NULL, `genre` TEXT, `submitted_by_fk` TEXT, `date_added` TEXT, `album` TEXT, `description` TEXT, `is_approved` TEXT, `composer` TEXT, `createdBy` TEXT, `sourceUrl` TEXT, `fileName` TEXT NOT NULL, `duration` TEXT NOT NULL, `views` INTEGER, `language` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `h` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again overwrites
        // the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '664e2f02dc2103c1ce17101fdf9aaade')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Both tables are dropped before the per-callback onDestructiveMigration calls run, so those calls see the tables
        // already gone.
        _db.execSQL("DROP TABLE IF EXISTS `midis`");
        _db.execSQL("DROP TABLE IF EXISTS `h`");
        // mCallbacks may be null, and then no entries are visited. The size is read once, so entries added
        // during the loop are skipped.
        if (KaraokeRoomDb_Impl.this.mCallbacks != null) {
          final int _size = KaraokeRoomDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            KaraokeRoomDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(final SupportSQLiteDatabase _db) {
        // This runs only when the file is first created, after createAllTables has built the
        // tables, so callbacks can already use them.
        if (KaraokeRoomDb_Impl.this.mCallbacks != null) {
          final int _size = KaraokeRoomDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            KaraokeRoomDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker init and the per-callback onOpen calls run, so both already see the opened
        // database.
        KaraokeRoomDb_Impl.this.mDatabase = _db;
        KaraokeRoomDb_Impl.this.internalInitInvalidationTracker(_db);
        if (KaraokeRoomDb_Impl.this.mCallbacks != null) {
          final int _size = KaraokeRoomDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            KaraokeRoomDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // This runs before migrations and removes any FTS sync triggers, so they don't fire while
        // tables are changed.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Describes the expected shape of midis. Each Column gives a name, type, notNull flag and
        // primary-key position: 1 for _id and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsMidi = new HashMap<String, TableInfo.Column>(19);
        _columnsMidi.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsMidi.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsMidi.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
        _columnsMidi.put("lyrics", new TableInfo.Column("lyrics", "TEXT", true, 0, null, 1));
        _columnsMidi.put("lyrics_preview", new TableInfo.Column("lyrics_preview", "TEXT", true, 0, null, 1));
        _columnsMidi.put("distinct_lyrics", new TableInfo.Column("distinct_lyrics", "TEXT", true, 0, null, 1));
        _columnsMidi.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
        _columnsMidi.put("submitted_by_fk", new TableInfo.Column("submitted_by_fk", "TEXT", false, 0, null, 1));
        _columnsMidi.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, 1));
        _columnsMidi.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, 1));
        _columnsMidi.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsMidi.put("is_approved", new TableInfo.Column("is_approved", "TEXT", false, 0, null, 1));
        _columnsMidi.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, 1));
        _columnsMidi.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, 1));
        _columnsMidi.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, 1));
        _columnsMidi.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        _columnsMidi.put("duration", new TableInfo.Column("duration", "TEXT", true, 0, null, 1));
        _columnsMidi.put("views", new TableInfo.Column("views", "INTEGER", false, 0, null, 1));
        _columnsMidi.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMidi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMidi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMidi = new TableInfo("midis", _columnsMidi, _foreignKeysMidi, _indicesMidi);
        // TableInfo.read inspects the live table. equals compares columns, foreign keys and
        // indices, so, for example, a views column stored as TEXT instead of INTEGER fails the
        // check.
        final TableInfo _existingMidi = TableInfo.read(_db, "midis");
        if (! _infoMidi.equals(_existingMidi)) {
          // A false result stops the open and reports this expected-versus-found text. Returning
          // here also means h is never checked when midis already differs.
          return new RoomOpenHelper.ValidationResult(false, "midis(com.mirerel.freeofflinemusic.data.model.karaoke.Midi).\n"
                  + " Expected:\n" + _infoMidi + "\n"
                  + " Found:\n" + _existingMidi);
        }
        // Builds the expected shape of h: an _id key that may be null and a required value column.
        final HashMap<String, TableInfo.Column> _columnsTimeLine = new HashMap<String, TableInfo.Column>(2);
        _columnsTimeLine.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsTimeLine.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeLine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeLine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeLine = new TableInfo("h", _columnsTimeLine, _foreignKeysTimeLine, _indicesTimeLine);
        final TableInfo _existingTimeLine = TableInfo.read(_db, "h");
        if (! _infoTimeLine.equals(_existingTimeLine)) {
          return new RoomOpenHelper.ValidationResult(false, "h(com.mirerel.freeofflinemusic.data.model.karaoke.TimeLine).\n"
                  + " Expected:\n" + _infoTimeLine + "\n"
                  + " Found:\n" + _existingTimeLine);
        }
        // Reached only when both midis and h match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }
    }, "664e2f02dc2103c1ce17101fdf9aaade", "64723cf96bf97e2b3d444f1fe1883458");
    // The helper configuration carries the context, the database name taken from the Room
    // configuration, and the RoomOpenHelper callback. The factory from the same configuration then
    // builds the SQLite helper that is returned.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(_openHelperConfiguration.context);
    _sqliteConfigBuilder.name(_openHelperConfiguration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = _openHelperConfiguration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction. If either throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back, leaving both tables unchanged. DELETE does not reset
      // AUTOINCREMENT counters: if the largest _id in midis was 57, the next row inserted after
      // clearing gets 58, not 1.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `midis`");
      _db.execSQL("DELETE FROM `h`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally, so they run even after a failed delete. VACUUM
      // is skipped while the caller still holds an outer transaction, because SQLite refuses
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MidiDao midiDao() {
    // The unlocked read serves the common case once the field is set. The second null check inside
    // the lock stops two threads that both saw null from each building a DAO.
    if (_midiDao != null) {
      return _midiDao;
    } else {
      synchronized(this) {
        if(_midiDao == null) {
          _midiDao = new MidiDao_Impl(this);
        }
        return _midiDao;
      }
    }
  }

  @Override
  public TimeLineDao timeLineDao() {
    // Uses the same double-checked pattern as midiDao and locks on the same monitor, this.
    if (_timeLineDao != null) {
      return _timeLineDao;
    } else {
      synchronized(this) {
        if(_timeLineDao == null) {
          _timeLineDao = new TimeLineDao_Impl(this);
        }
        return _timeLineDao;
      }
    }
  }
}
