/*
 * Robolectric test that drives the app's launch path and records what appears. start builds the
 * splash screen, follow keeps opening whatever activity each screen launches until none is
 * started, and shot draws the final window to a PNG and prints its visible texts.
 */
package com.mirerel.freeofflinemusic

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirerel.freeofflinemusic.ui.screen.SplashActivity
import com.sing.karaoke.offline.free.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command: runs the launcher as the app starts, follows the screens it opens,
 * saves a PNG of the screen that is shown and prints its visible texts. `-Dstart.agree=true` also
 * ticks the policy box and presses Next, showing the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    fun start() {
        // The service must exist before the splash screen so that activities binding to it receive
        // its binder.
        AppHost.startMusicService()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        activity = follow(activity)
        shot(activity, "start")
        if (System.getProperty("start.agree") == "true") {
            activity.findViewById<android.widget.CheckBox>(R.id.myCheckBox).isChecked = true
            activity.findViewById<View>(R.id.myButtonNext).performClick()
            shot(follow(activity), "start-main")
        }
    }

    private fun follow(from: Activity): Activity {
        var activity = from
        // Advances the virtual clock 2 s so work posted with a delay of up to 2 s runs before the
        // launch check.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        while (true) {
            // Reading nextStartedActivity consumes that intent; null means the current screen
            // launched nothing, which ends the loop.
            val next: Intent = shadowOf(activity).nextStartedActivity ?: return activity
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            // Built with the launching intent so its extras reach the new activity.
            activity = Robolectric.buildActivity(cls, next).setup().get()
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        }
    }

    private fun shot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // If layout left the window at zero size, the bitmap falls back to 360 x 640, the size set
        // in @Config.
        val bm = Bitmap.createBitmap(root.width.coerceAtLeast(360), root.height.coerceAtLeast(640), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bm))
        // Relative to the working directory; the target folder must already exist or the stream
        // cannot open.
        val file = File("target/$name.png")
        FileOutputStream(file).use { bm.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN ${activity.javaClass.simpleName}: ${file.absolutePath}")
        texts(root).forEach { println("  text: $it") }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
