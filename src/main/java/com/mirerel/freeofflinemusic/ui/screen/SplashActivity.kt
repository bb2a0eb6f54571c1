/*
 * Shows the splash layout and copies the bundled tracks on the IO dispatcher. It then opens the
 * next screen and finishes itself, so Back cannot return here. A failed copy is swallowed, so
 * startup always goes on to the next screen.
 */
package com.mirerel.freeofflinemusic.ui.screen

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mirerel.freeofflinemusic.core.store.KaraokeFiles
import com.mirerel.freeofflinemusic.databinding.ActivitySplashBinding
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.sing.karaoke.offline.free.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher: copies the shipped karaoke tracks into the data folder (those not there yet), then
 * opens the privacy policy until it has been agreed, else the main screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivitySplashBinding>(this, R.layout.activity_splash)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    KaraokeFiles.copyTracks(applicationContext)
                } catch (e: Exception) {
                    // the sing screen reports a missing track itself
                }
            }
            // Runs after withContext returns, back on lifecycleScope's main dispatcher, so
            // startActivity happens on the UI thread. If the activity is destroyed first, the
            // scope is cancelled and no screen opens.
            openNextScreen()
        }
    }

    private fun openNextScreen() {
        // The stored policy flag is read on every launch, so once the policy is agreed the policy
        // screen is skipped.
        val next = if (AppSettings.getInstance(this).isPolicyAgreed) MainActivity::class.java else PolicyActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
