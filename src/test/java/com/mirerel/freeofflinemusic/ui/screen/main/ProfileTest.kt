package com.mirerel.freeofflinemusic.ui.screen.main

import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.services.MusicService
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
import smarttools.bananaone.ui.screen.GamePlayActivity
import java.util.concurrent.TimeUnit

/** The profile tab (J23) lists its four rows; Play games (J24) lists the games and a tap opens one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ProfileTest {

    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(10) }

    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 360, 640)
    }

    private fun lists(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(v: View): List<String> = when {
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    @Test
    fun profileRowsAndGameStore() {
        // playback is not part of this test: the player service stays unbound
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MusicService::class.java))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.onItemSelect(3)
        idle()
        val profile = main.findViewById<ViewGroup>(R.id.profileTab)
        layout(main.window.decorView)
        val rows = profile.findViewById<RecyclerView>(R.id.recyclerview)
        assertTrue(texts(rows).toString(), texts(rows).contains(main.getString(R.string.personal_play_game)))

        // "Play games" is the fourth row (after the header row)
        val gameRow = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { texts(it).contains(main.getString(R.string.personal_play_game)) }
        gameRow.findViewById<View>(R.id.itemLayout).performClick()
        idle()
        layout(main.window.decorView)
        val games = lists(main.findViewById(R.id.gameFragment)).first()
        assertTrue(games.adapter!!.itemCount > 0)
        val first = games.findViewHolderForAdapterPosition(0)!!.itemView
        val title = texts(first).first()
        first.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(GamePlayActivity::class.java.name, started.component!!.className)
        assertEquals(title, started.getStringExtra("title"))
    }
}
