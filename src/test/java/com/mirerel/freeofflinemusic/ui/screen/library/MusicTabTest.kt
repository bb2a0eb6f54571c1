package com.mirerel.freeofflinemusic.ui.screen.library

import android.Manifest
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.services.MusicService
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The music tab on songs put into MediaStore (J6, J10): the Songs page lists them, and the search
 * screen lists the songs matching a query with regex characters in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MusicTabTest {

    /** The `media` provider: an in-memory table of audio rows, queried as MediaStore would be. */
    class FakeMedia : ContentProvider() {
        private lateinit var db: SQLiteDatabase

        override fun onCreate(): Boolean {
            db = SQLiteDatabase.create(null)
            db.execSQL(
                "CREATE TABLE audio (_id INTEGER, title TEXT, _data TEXT, duration INTEGER, album_id INTEGER," +
                    " artist_id INTEGER, album TEXT, artist TEXT, track INTEGER, year INTEGER, date_modified INTEGER, is_music INTEGER)"
            )
            song(1, "Blue Sky", 10, "Morning", 20, "Ann")
            song(2, "C++ Blues", 10, "Morning", 21, "Bob")
            song(3, "Night Train", 11, "Evening", 21, "Bob")
            return true
        }

        private fun song(id: Long, title: String, albumId: Long, album: String, artistId: Long, artist: String) {
            val v = ContentValues()
            v.put("_id", id); v.put("title", title); v.put("_data", "/sdcard/Music/$id.mp3"); v.put("duration", 1000)
            v.put("album_id", albumId); v.put("artist_id", artistId); v.put("album", album); v.put("artist", artist)
            v.put("track", 1); v.put("year", 2020); v.put("date_modified", 0); v.put("is_music", 1)
            db.insert("audio", null, v)
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            if (uri.path?.startsWith("/external/audio/media") == true) db.query("audio", projection, selection, args, null, null, sort)
            else MatrixCursor(projection ?: arrayOf("_id"))

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int = 0
    }

    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun <T : View> find(v: View, cls: Class<T>): T? {
        if (cls.isInstance(v)) return cls.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cls)?.let { return it }
        return null
    }

    @Test
    fun songsAreListedAndSearchMatchesLiterally() {
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Playback is not part of this test: the player service stays unbound.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
            ComponentName(RuntimeEnvironment.getApplication(), MusicService::class.java)
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.onItemSelect(1)
        idle()

        val music = activity.findViewById<FrameLayout>(R.id.myMusicTab)
        val shown = texts(music)
        assertTrue(shown.toString(), shown.containsAll(listOf("Blue Sky", "C++ Blues", "Night Train")))

        music.findViewById<View>(R.id.myLaoutSearch).performClick()
        idle()
        val search = find(music, SearchView::class.java)!!
        search.setQuery("C++", false)
        idle()
        val list = music.findViewById<RecyclerView>(R.id.recyclerview)
        val rows = texts(list)
        assertTrue(rows.toString(), rows.contains("C++ Blues"))
        assertEquals(rows.toString(), false, rows.contains("Night Train"))
    }
}
