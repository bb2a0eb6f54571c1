/*
 * Gives tests a fake MediaStore and screen helpers. install copies the FLAC resources into the
 * app's Music folder, registers their playback length with ShadowMediaPlayer and starts FakeMedia,
 * whose in-memory SQLite tables answer the app's queries; startOnMusicTab runs install after
 * starting MusicService and then opens the main screen. The view helpers count only views that are
 * shown and lie inside the window, so texts, find and inRow ignore pager pages beside the current
 * one.
 */
package com.mirerel.freeofflinemusic

import android.Manifest
import android.animation.ValueAnimator
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import androidx.viewpager.widget.ViewPager
import com.mirerel.freeofflinemusic.data.room.SongRoomDb
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.mirerel.freeofflinemusic.ui.screen.main.SessionMetadata
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionTransportControls
import com.sing.karaoke.offline.free.R
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Device songs for tests: a `media` provider answering MediaStore's audio, genre and genre-member
 * queries from an in-memory table, real small FLAC files behind the rows (song 1 carries a lyrics
 * tag), and helpers to wait and to read what the screen shows.
 *
 * Songs: 1 "Blue Sky" (album 10 Morning, artist 20 Ann, genre 30 Pop), 2 "C++ Blues" (album 10
 * Morning, artist 21 Bob, genre 31 Jazz), 3 "Night Train" (album 11 Evening, artist 21 Bob, genre 31 Jazz).
 */
object TestMedia {

    /**
     * Creates the folder on each call, so the paths from path have a parent before files are
     * written.
     */
    fun dir(): File = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Music").apply { mkdirs() }

    fun path(id: Long): String = File(dir(), "$id.flac").path

    /** Registers the provider, writes the files, grants the storage permission. */
    fun install() {
        val app = RuntimeEnvironment.getApplication()
        for (id in 1L..3L) {
            // Only song 1 gets the lyrics file; songs 2 and 3 share the plain one.
            val res = if (id == 1L) "/media/lyrics.flac" else "/media/plain.flac"
            TestMedia::class.java.getResourceAsStream(res)!!.use { input -> File(path(id)).outputStream().use { input.copyTo(it) } }
            // A 200000 ms duration with no preparation delay, matching the duration column
            // FakeMedia stores.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(id)), ShadowMediaPlayer.MediaInfo(200000, 0))
        }
        // Registered under the authority media, the one MediaStore URIs use, so the app's
        // MediaStore queries reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        // Both permissions are granted so the app's storage check passes whichever one it asks
        // for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Under Robolectric a running ValueAnimator (the players' progress, as long as the song)
        // moves the clock to its end, which ends the song: animators end at once instead.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
    }

    /**
     * Starts the app's main screen with MusicService and these songs, on the music tab's page [page]
     * (0 songs, 1 albums, 2 artists, 3 genres). Needs the session shadows of the main package in @Config.
     */
    fun startOnMusicTab(page: Int): MainActivity {
        SessionMetadata.reset()
        // Starting the service resets the app's singletons first, so each call begins with a fresh
        // app before the media is installed.
        ShadowSessionTransportControls.connect(AppHost.startMusicService().get())
        install()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Item 1 selects the music tab; each idle lets that step's background loading settle.
        main.onItemSelect(1)
        idle()
        // Without animation, so the requested page is current at once.
        main.findViewById<View>(R.id.myMusicTab).findViewById<ViewPager>(R.id.viewPager).setCurrentItem(page, false)
        idle()
        return main
    }

    class FakeMedia : ContentProvider() {
        private lateinit var db: SQLiteDatabase

        override fun onCreate(): Boolean {
            // An in-memory database built anew for each provider instance, so no test sees
            // another's deletions.
            db = SQLiteDatabase.create(null)
            db.execSQL(
                "CREATE TABLE audio (_id INTEGER, title TEXT, _data TEXT, duration INTEGER, album_id INTEGER," +
                    " artist_id INTEGER, album TEXT, artist TEXT, track INTEGER, year INTEGER, date_modified INTEGER, is_music INTEGER)"
            )
            db.execSQL("CREATE TABLE genres (_id INTEGER, name TEXT)")
            db.execSQL("CREATE TABLE members (genre_id INTEGER, audio_id INTEGER)")
            db.execSQL("INSERT INTO genres VALUES (30, 'Pop'), (31, 'Jazz')")
            song(1, "Blue Sky", 10, "Morning", 20, "Ann", 30)
            song(2, "C++ Blues", 10, "Morning", 21, "Bob", 31)
            song(3, "Night Train", 11, "Evening", 21, "Bob", 31)
            return true
        }

        private fun song(id: Long, title: String, albumId: Long, album: String, artistId: Long, artist: String, genre: Long) {
            val v = ContentValues()
            v.put("_id", id); v.put("title", title); v.put("_data", path(id)); v.put("duration", 200000)
            v.put("album_id", albumId); v.put("artist_id", artistId); v.put("album", album); v.put("artist", artist)
            v.put("track", 1); v.put("year", 2020); v.put("date_modified", 0); v.put("is_music", 1)
            db.insert("audio", null, v)
            // Each song joins exactly one genre through the members table.
            db.execSQL("INSERT INTO members VALUES (?, ?)", arrayOf(genre, id))
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val p = uri.pathSegments
            // Routes by path: .../audio/media, with or without an id, hits audio with the caller's
            // filter; .../audio/genres/31/members splits into [external, audio, genres, 31,
            // members] and returns songs 2 and 3, with the caller's selection replaced by
            // genre_id; .../audio/genres lists the genres; anything else gets an empty cursor with
            // the requested columns.
            return when {
                uri.path!!.startsWith("/external/audio/media") -> db.query("audio", projection, selection, args, null, null, sort)
                p.size == 5 && p[2] == "genres" && p[4] == "members" ->
                    db.query("audio JOIN members ON members.audio_id = audio._id", projection, "genre_id = ?", arrayOf(p[3]), null, null, sort)
                p.size == 3 && p[2] == "genres" -> db.query("genres", projection, selection, args, null, null, sort)
                else -> MatrixCursor(projection ?: arrayOf("_id"))
            }
        }

        /**
         * Deletes from audio whatever the URI, so a delete by _data path, as
         * DurationFormatter.delete sends, removes the matching row.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = db.delete("audio", selection, args)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int = 0
    }

    /** Runs the main looper while background work (Room, MediaStore reads) finishes. */
    fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /** Runs the main looper until [condition] holds, for at most 10 s, then asserts it. */
    fun waitFor(condition: () -> Boolean) {
        // The deadline is wall-clock time; on timeout the final assert evaluates the condition
        // once more and fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        org.junit.Assert.assertTrue(condition())
    }

    /** Shown and on the screen (not on a pager's page beside it). */
    private fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    /** The texts shown under [v]. */
    fun texts(v: View): List<String> = when {
        // onScreen needs getGlobalVisibleRect to be true, which fails when no part of the view is
        // inside the window, so an off-screen pager page is cut off here together with all its
        // children.
        !onScreen(v) -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** The first shown view of type [cls] under [v]. */
    fun <T : View> find(v: View, cls: Class<T>): T? {
        // Depth-first in child order, checking v itself first, so the match returned is the
        // outermost, earliest one.
        if (!onScreen(v)) return null
        if (cls.isInstance(v)) return cls.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cls)?.let { return it }
        return null
    }

    /** The shown view with id [id] in the list row that shows [text]. */
    fun inRow(root: View, text: String, id: Int): View {
        // Walks up from the exact-text match until an ancestor holds a view with id, then returns
        // that view; no match fails with the texts that were shown.
        var v: View = shown(root, text) ?: throw AssertionError("'$text' not shown in ${texts(root)}")
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    private fun shown(v: View, text: String): View? = when {
        !onScreen(v) -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { shown(v.getChildAt(it), text) }
        else -> null
    }

    fun click(root: View, text: String, id: Int) { inRow(root, text, id).performClick(); idle() }

    /** The titles of the play queue (the Song table), in order. */
    fun queue(): List<String> = Executors.newSingleThreadExecutor().submit(Callable {
        SongRoomDb.getInstance(RuntimeEnvironment.getApplication()).songDao().getAll().map { it.title }
    }).get()

}
