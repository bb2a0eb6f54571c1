/*
 * Three Robolectric tests cover the app's entry and the main-screen shell. The first follows
 * SplashActivity to PolicyActivity and checks that Next without the checkbox only shows a toast.
 * With the box checked, MainActivity starts and the policy finishes, and a new splash then skips
 * the policy, so the agreement is kept between activities. The second test switches tabs,
 * recreates the activity, then walks back through the tabs to the exit dialog. The third denies
 * storage, asks for it from the music tab, and delivers a denied result and then a granted one by
 * hand.
 */
package com.mirerel.freeofflinemusic.ui.screen.main

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.AppHost
import com.mirerel.freeofflinemusic.TestMedia
import com.mirerel.freeofflinemusic.ui.screen.PolicyActivity
import com.mirerel.freeofflinemusic.ui.screen.SplashActivity
import com.sing.karaoke.offline.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The start and the shell: the launcher opens the policy until it is agreed, then the
 * main screen; the bottom tabs switch and outlive a rotation, back returns to the previous tab and at
 * the last root offers the exit dialog; the music tab asks for the storage permission.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class StartAndTabsTest {

    /**
     * Same looper pumping as in ProfileTest: 20 runs of 100 ms each, each followed by a short real
     * sleep for background work.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(10) }

    private fun texts(v: View): List<String> = when {
        // Hidden views and everything under them are skipped. isShown also needs every ancestor to
        // be visible and the view to be attached, so tabs that exist but are hidden add no texts.
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    @Test
    fun policyUntilAgreedThenMainScreen() {
        AppHost.startMusicService()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        // On first run the splash starts the policy; this is the intent it started.
        val toPolicy = shadowOf(splash).nextStartedActivity
        assertEquals(PolicyActivity::class.java.name, toPolicy.component!!.className)

        // The policy activity is built from the splash's intent, as the system would launch it.
        val policy = Robolectric.buildActivity(PolicyActivity::class.java, toPolicy).setup().get()
        idle()
        policy.findViewById<View>(R.id.myButtonNext).performClick()
        assertEquals(policy.getString(R.string.agree_policy), ShadowToast.getTextOfLatestToast())
        // nextStartedActivity is null when nothing was started.
        assertNull(shadowOf(policy).nextStartedActivity)

        policy.findViewById<CheckBox>(R.id.myCheckBox).isChecked = true
        policy.findViewById<View>(R.id.myButtonNext).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(policy).nextStartedActivity.component!!.className)
        assertTrue(policy.isFinishing)

        // a later start skips the policy
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsSwitchBackReturnsAndLastRootAsksToExit() {
        AppHost.startMusicService()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // The karaoke tab is the one shown at start.
        assertTrue(controller.get().findViewById<View>(R.id.karaokeTab).isShown)

        // tap "Profile" in the bottom bar; the tab and its back stack outlive a rotation
        (controller.get().findViewById<ViewGroup>(R.id.bottomBar)).getChildAt(3).performClick()
        idle()
        // recreate() takes the activity through a full configuration change. Views are looked up
        // again on the new instance because the old ones belong to the destroyed activity.
        val main = controller.recreate().get()
        idle()
        val karaoke = main.findViewById<View>(R.id.karaokeTab)
        val profile = main.findViewById<View>(R.id.profileTab)
        assertTrue(profile.isShown)
        assertFalse(karaoke.isShown)
        // The bottom bar must restore its selected item as well as the shown tab.
        assertTrue(main.findViewById<ViewGroup>(R.id.bottomBar).getChildAt(3).isSelected)
        // Only rows that are shown count, since texts() skips hidden views.
        val rows = texts(profile.findViewById<RecyclerView>(R.id.recyclerview))
        assertTrue(rows.toString(), rows.containsAll(listOf(
            main.getString(R.string.personal_fav_karaoke), main.getString(R.string.personal_fav_song),
            main.getString(R.string.personal_my_record), main.getString(R.string.personal_play_game))))

        // back at the profile root returns to karaoke
        main.onBackPressed()
        idle()
        // The references taken above still work, because back only switches tabs within the same
        // activity.
        assertTrue(karaoke.isShown)
        assertFalse(profile.isShown)

        // back at the last root: the exit dialog; Exit closes the app
        main.onBackPressed()
        idle()
        // The latest dialog shown; the cast fails if it is not an appcompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button is Exit; after it the activity must be finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun musicTabAsksForStorageThenLoads() {
        AppHost.startMusicService()
        // Test songs, among them "Blue Sky", which the library must show at the end.
        TestMedia.install()
        // Both permissions are denied, so the app's check fails whichever one it reads on this SDK
        // level.
        val storage = arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*storage)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<ViewGroup>(R.id.bottomBar).getChildAt(1).performClick()
        idle()
        val music = main.findViewById<View>(R.id.myMusicTab)
        // Tapping the grant-permissions status view is what sends the request.
        TestMedia.click(music, main.getString(R.string.intro_grant_permissions_title), R.id.statusView)
        val asked = shadowOf(main).lastRequestedPermission
        // The request code tells this request apart from the records screen's RC_RECORD_STORAGE.
        assertEquals(MainActivity.RC_PERMISSION_STORAGE, asked.requestCode)

        // denied: a snackbar leads to the app's settings page
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // snackbar_action is the action button inside Material's Snackbar; the snackbar must be
        // attached under the activity for findViewById to reach it.
        main.findViewById<View>(R.id.snackbar_action).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)

        // granted: the library loads
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        // Granting in the shadow first makes any later permission check by the app agree with the
        // result array.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        // Since texts() skips hidden views, the song must be in the visible list.
        assertTrue(texts(music).toString(), texts(music).contains("Blue Sky"))
    }
}
