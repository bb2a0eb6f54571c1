/*
 * Shows a song's lyrics before singing and lets the user start either a plain or a recorded
 * singing session. onCreate builds the view model through its factory, observes the detail
 * LiveData, wires both buttons and then asks the view model to load songId. A successful response
 * is stored in detailKaraokeResponse and its lines are passed to the LyricView. The Sing button
 * opens the singing screen directly. The Record button first checks the required permissions and
 * requests them if missing, and the permission result opens record mode once they are held.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.lyrics.LyricsData
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.karaoke.base.BaseKaraokeActivity
import com.mirerel.freeofflinemusic.ui.screen.karaoke.base.KaraokePreviewViewModel
import com.mirerel.freeofflinemusic.ui.widget.lyrics.LyricView
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import es.dmoral.toasty.Toasty
import lib.app.core.callback.ActionCallback

class KaraokePreviewActivity : BaseKaraokeActivity(), View.OnClickListener {
    protected fun showLyrics() {
        val view = findViewById<LyricView>(R.id.lyricView)
        // This throws if no song is set yet. It is only called from the observer, right after
        // the song is set.
        val song = detailKaraokeResponse!!
        view.setLyrics(song.lines)
    }

    /**
     * Spreads the base class's required permission array into AdUtils.hasPermissions as varargs.
     */
    fun hasRecordPermission(): Boolean {
        return AdUtils.hasPermissions(this, *BaseKaraokeActivity.getRequiredPermissions())
    }

    fun requestRecordPermission() {
        // Uses the same request code that onRequestPermissionsResult compares against, so the
        // result is routed back to the record flow.
        ActivityCompat.requestPermissions(this, BaseKaraokeActivity.getRequiredPermissions(), BaseKaraokeActivity.recordRequestCode())
    }

    /**
     * The intent is built inside the adController callback, so the singing screen opens only when
     * onResult is called. The isPremium argument does not change the extras. The extras carry
     * songId under TUNES_ID.extraKey and the isRecord flag.
     */
    fun openSingScreen(isRecord: Boolean) {
        adController!!.requestAction(object : ActionCallback {
            override fun onResult(isPremium: Boolean) {
                val intent = Intent(mContext, SingKaraokeActivity::class.java)
                val bundle = Bundle()
                bundle.putLong(BaseKaraokeActivity.TUNES_ID.extraKey, songId)
                bundle.putBoolean(BaseKaraokeActivity.RECORD_MODE_KEY, isRecord)
                intent.putExtras(bundle)
                setIntent(intent)
                startActivity(intent)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_karaoke_preview)
        val factory = KaraokePreviewViewModel.Factory(application as App)
        baseViewModel = ViewModelProvider(this, factory).get(KaraokePreviewViewModel::class.java)
        // Only non-null SUCCESS responses are handled. Any other state leaves the stored song and
        // the shown lyrics as they were.
        getViewModel().detailLiveData().observe(this) { response: DataResponse<LyricsData>? ->
            if (response != null && response.state() == SyncState.SUCCESS) {
                // The cast relies on a SUCCESS state always coming as a DataSuccessResponse.
                detailKaraokeResponse = (response as DataSuccessResponse<LyricsData>).data()
                showLyrics()
            }
        }
        setupViews()
        // Loading starts after the observer and the views are in place, so the result can be shown
        // as soon as it arrives.
        getViewModel().loadDetail(songId)
    }

    private fun getViewModel(): KaraokePreviewViewModel {
        return baseViewModel as KaraokePreviewViewModel
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<Button>(R.id.myButtonSing).setOnClickListener(this)
        findViewById<Button>(R.id.myButtonRecord).setOnClickListener(this)
    }

    /**
     * Reads the current permission state through hasRecordPermission instead of grantResults. If
     * anything is still missing, a grant_message toast is shown. Otherwise the screen opens in
     * record mode.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == BaseKaraokeActivity.recordRequestCode()) {
            if (!hasRecordPermission()) {
                Toasty.info(mContext!!, R.string.grant_message, Toast.LENGTH_SHORT).show()
            } else {
                if (!hasRecordPermission()) {
                    Toasty.info(mContext!!, R.string.grant_message, Toast.LENGTH_SHORT).show()
                    return
                }
                openSingScreen(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        findViewById<LyricView>(R.id.lyricView).loadAds()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.myButtonSing -> openSingScreen(false)
            // Record mode needs the recording permissions. Without them, the request is made and
            // the flow continues in onRequestPermissionsResult.
            R.id.myButtonRecord -> if (hasRecordPermission()) {
                openSingScreen(true)
            } else {
                requestRecordPermission()
            }
        }
    }
}
