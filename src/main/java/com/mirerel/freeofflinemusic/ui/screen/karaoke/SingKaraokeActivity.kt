/*
 * Runs one karaoke session: it loads the song detail through the view model, plays the backing
 * track from the app's data directory with a MediaPlayer, scrolls the lyrics in step with playback
 * and, in record mode, records the singer to an mp3 file. Control runs from onCreate to
 * loadDetail, then the detailLiveData observer, prepareSinging, prepareAsync and onPrepared, which
 * starts playback, recording and the progress animator. A ValueAnimator moves the disabled seekbar
 * and the time text, and the seekbar's listener moves the lyric view. Pause, resume and restart
 * keep the player, recorder, buttons and animator in step. Saving goes through
 * viewModel.saveAudio, and the downloadState observer closes the screen.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke

import android.Manifest
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.mirerel.freeofflinemusic.adapter.ActionAdapter
import com.mirerel.freeofflinemusic.storage.DataStorage
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.MenuItem
import com.mirerel.freeofflinemusic.data.model.lyrics.LyricsData
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.DownloadState
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.databinding.LayoutVolumeBinding
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.ui.screen.karaoke.base.BaseKaraokeActivity
import com.mirerel.freeofflinemusic.ui.screen.karaoke.base.KaraokeSingViewModel
import com.mirerel.freeofflinemusic.ui.widget.playpause.MaterialPlayPauseButtonState
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.mirerel.freeofflinemusic.utils.recorder.AudioRecorder
import com.mirerel.freeofflinemusic.utils.recorder.listener.AudioDataListener
import com.like.LikeButton
import com.like.OnLikeListener

import com.sing.karaoke.offline.free.R

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.gauravk.audiovisualizer.base.BaseVisualizer
import com.mirerel.freeofflinemusic.ui.widget.lyrics.LyricView

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.ViewHolder

import es.dmoral.toasty.Toasty

import java.io.File

import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class SingKaraokeActivity : BaseKaraokeActivity(), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, View.OnClickListener,
    ValueAnimator.AnimatorUpdateListener {

    /**
     * Created once in initPlayer during onCreate; later methods force-unwrap it, so they must not
     * run before onCreate.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Null until onCreate reads the intent extra; every reader force-unwraps it, so setupViews and
     * the receiver run only after that read.
     */
    private var isRecordMode: Boolean? = null
    private lateinit var recordAnimation: Animation
    /**
     * Created on the first onPrepared in record mode and kept afterwards, so a restart reuses this
     * instance and its outputFile.
     */
    private var audioRecorder: AudioRecorder? = null
    private var storageManager: DataStorage? = null
    private lateinit var musicDir: File
    /**
     * Assigned only when the recorder is first built; saveRecording tests isInitialized before
     * using it.
     */
    private lateinit var outputFile: File
    private var progressAnimator: ValueAnimator? = null
    /**
     * Set by onCreate's completion path; it makes the play button restart rather than resume, and
     * keeps the finish button hidden while paused.
     */
    private var finished = false

    private lateinit var menuSheet: DialogPlus
    private lateinit var volumeSheet: DialogPlus
    private lateinit var loadingDialog: AlertDialog
    private lateinit var preparingDialog: AlertDialog
    private lateinit var saveDialog: AlertDialog
    /**
     * False while prepareAsync is pending, so pauseSinging does not query or pause a player that
     * is not ready.
     */
    private var isPrepared = false

    /**
     * Music volume in percent (0 to 100), kept across openings of the volume sheet.
     */
    private var volume = 100

    /**
     * Valid only after onCreate assigns baseViewModel.
     */
    private val viewModel get() = baseViewModel as KaraokeSingViewModel

    // Views of activity_sing_karaoke.
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val myPlayPauseView by lazy { findViewById<MaterialPlayPauseButtonState>(R.id.myPlayPauseView) }
    private val myButtonFinish by lazy { findViewById<View>(R.id.myButtonFinish) }
    private val myImageButtonVolume by lazy { findViewById<View>(R.id.myImageButtonVolume) }
    private val mSmallSeekbar by lazy { findViewById<SeekBar>(R.id.mSmallSeekbar) }
    private val myTextViewProgress by lazy { findViewById<TextView>(R.id.myTextViewProgress) }
    private val layoutRecord by lazy { findViewById<View>(R.id.layoutRecord) }
    private val img_record by lazy { findViewById<ImageView>(R.id.img_record) }
    private val lyricView by lazy { findViewById<LyricView>(R.id.lyricView) }
    private val myLikeButton by lazy { findViewById<LikeButton>(R.id.myLikeButton) }
    private val visualizer by lazy { findViewById<BaseVisualizer>(R.id.visualizer) }

    /**
     * Registered in onCreate and unregistered in onDestroy; it only shows a tip, and only in
     * record mode.
     */
    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "android.intent.action.HEADSET_PLUG") {
                // A missing extra yields -1, which never matches the plugged-in value 1.
                val state = intent.getIntExtra("state", -1)
                if (state == 1 && isRecordMode!!) {
                    Toasty
                        .info(context, R.string.recommend_unplug_headphone, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Builds the BestKara folder under the app-specific Music directory and stores it for
     * beginRecording; mkdirs also creates missing parents.
     */
    private fun ensureRecordDir() {
        val musicDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC)
        val externalFilesDir = "${musicDir!!.path}${File.separator}"
        this.musicDir = File("${externalFilesDir}BestKara")
        if (!this.musicDir.exists()) {
            this.musicDir.mkdirs()
        }
    }

    /**
     * Running it twice changes nothing. Registering this activity routes every prepareAsync to
     * onPrepared and the end of the track to onCompletion.
     */
    private fun initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)
        }
    }

    /**
     * Returns quietly when not recording or before the recorder exists, for example when the
     * screen is paused before the track is prepared.
     */
    private fun pauseRecording() {
        if (!isRecordMode!!) return
        if (audioRecorder == null) return
        if (AdUtils.hasPermissions(this, *BaseKaraokeActivity.getRequiredPermissions())) {
            audioRecorder!!.pauseRecording()
        }
    }

    /**
     * Shared by the play button, onPause, the exit sheet and onCompletion. A second call leaves
     * the player alone because isPlaying is already false. updateProgressAnimation then cancels
     * the animator and builds none, so progress freezes where it stopped.
     */
    private fun pauseSinging() {
        if (isRecordMode!!) {
            pauseRecording()
        }
        if (isPrepared && mediaPlayer!!.isPlaying) mediaPlayer!!.pause()
        myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PLAY)
        updateProgressAnimation()
        // After completion the finish button stays hidden, because the completion sheet offers the
        // choices instead.
        if (!finished)
            myButtonFinish.visibility = View.VISIBLE
    }

    /**
     * The player starts before updateProgressAnimation so that isPlaying is true and a new
     * animator starts from the current position. In record mode the recorder already exists,
     * because the first onPrepared created it.
     */
    private fun resumePlayback() {
        myButtonFinish.visibility = View.GONE
        myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PAUSE)
        mediaPlayer!!.start()
        if (isRecordMode!!) audioRecorder!!.resumeRecording()
        updateProgressAnimation()
    }

    /**
     * Pauses first, then builds a fresh three-entry sheet. A click's position is the list index: 0
     * keeps singing, 1 restarts, 2 quits. In record mode, quitting goes through the save-early
     * dialog so the take can be kept.
     */
    private fun showExitOptions() {
        pauseSinging()

        val menus = mutableListOf<MenuItem>()
        menus.add(
            MenuItem(
                resId = R.drawable.play,
                title = getString(R.string.keep_singing)
            )
        )
        menus.add(
            MenuItem(
                resId = R.drawable.refresh,
                title = getString(R.string.restart)
            )
        )
        menus.add(
            MenuItem(
                resId = R.drawable.close,
                title = getString(R.string.quit)
            )
        )

        val itemClickListener = object : ItemClickListener {
            override fun onItemClick(v: View?, holder: Section?, pos: Int) {
                if (isRecordMode!!) {
                    when (pos) {
                        0 -> {
                            resumePlayback()
                        }

                        1 -> {
                            restartSinging()
                        }

                        2 -> {
                            showSaveEarlyDialog()
                        }
                    }
                } else {

                    when (pos) {
                        0 -> {
                            resumePlayback()
                        }

                        1 -> {
                            restartSinging()
                        }

                        2 -> {
                            finish()
                        }
                    }
                }

                // menuSheet is reassigned each time a sheet is built, so this dismisses the sheet
                // that delivered the click.
                menuSheet.dismiss()
            }
        }

        val adapter = ActionAdapter(this, menus, itemClickListener)
        val builder = DialogPlus.newDialog(this)
        builder.setContentHolder(ListHolder())
        builder.setCancelable(true)
        builder.setExpanded(false)
        builder.setAdapter(adapter)
        builder.setGravity(Gravity.BOTTOM)
        builder.setAdapter(adapter)


        menuSheet = builder.create()
        menuSheet.show()
    }

    /**
     * The list length depends on the mode: three entries (restart, save, quit) in record mode, two
     * (restart, quit) otherwise. So position 1 means save in record mode but quit otherwise, and
     * the lists and the when branches must change together.
     */
    private fun showCompletionOptions() {
        val menus = mutableListOf<MenuItem>()
        menus.add(
            MenuItem(
                resId = R.drawable.refresh,
                title = getString(R.string.restart)
            )
        )

        if (isRecordMode!!) {
            menus.add(
                MenuItem(
                    resId = R.drawable.content_save,
                    title = getString(R.string.save_early)
                )
            )
        }

        menus.add(
            MenuItem(
                resId = R.drawable.close,
                title = getString(R.string.quit)
            )
        )

        val itemClickListener = object : ItemClickListener {
            override fun onItemClick(v: View?, holder: Section?, pos: Int) {
                if (isRecordMode!!) {
                    when (pos) {
                        0 -> {
                            restartSinging()
                        }

                        1 -> {
                            showSaveEarlyDialog()
                        }

                        2 -> {
                            finish()
                        }
                    }
                } else {

                    when (pos) {
                        0 -> {
                            restartSinging()
                        }

                        1 -> {
                            finish()
                        }
                    }
                }

                menuSheet.dismiss()
            }

        }

        val adapter = ActionAdapter(this, menus, itemClickListener)
        val builder = DialogPlus.newDialog(this)
        builder.setContentHolder(ListHolder())
        builder.setCancelable(true)
        builder.setExpanded(false)
        builder.setAdapter(adapter)
        builder.setGravity(Gravity.BOTTOM)
        builder.setAdapter(adapter)


        menuSheet = builder.create()
        menuSheet.show()
    }

    /**
     * Not cancelable. It is shown right after prepareAsync and dismissed in onPrepared, which
     * arrives later on the main looper. A restart does not show it again, so onPrepared's
     * isShowing check finds it already dismissed.
     */
    private fun showPreparingDialog() {
        val dialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.mySingAlertDialog))
        dialog.setView(R.layout.dialog_progress)
        dialog.setCancelable(false)
        preparingDialog = dialog.create()
        preparingDialog.show()

    }

    /**
     * Shown on DownloadState.START and dismissed on SUCCESS or ERROR; unlike the preparing dialog,
     * it can be cancelled.
     */
    private fun showProgressDialog() {
        val dialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.mySingAlertDialog))
        dialog.setView(R.layout.dialog_progress)
        loadingDialog = dialog.create()
        loadingDialog.show()
    }

    /**
     * Inflates a new binding each time and seeds its seekbar from volume. Only drags by the user
     * change the player.
     */
    private fun showVolumeDialog() {
        val binding = DataBindingUtil.inflate<LayoutVolumeBinding>(
            LayoutInflater.from(
                this
            ), R.layout.layout_volume, null, false
        )

        val contentHolder = ViewHolder(binding.root)

        val builder = DialogPlus.newDialog(this)
        builder.setContentHolder(contentHolder)
        builder.setCancelable(true)
        builder.setExpanded(false)
        builder.setGravity(Gravity.BOTTOM)

        binding.mySeekBarMusic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    volume = progress
                    // Both channels get progress as a fraction, for example 75 gives 0.75f.
                    mediaPlayer!!.setVolume(progress / 100.toFloat(), progress / 100.toFloat())
                    binding.myTextViewVolume.text = volume.toString()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        binding.mySeekBarMusic.progress = volume
        binding.myTextViewVolume.text = volume.toString()

        volumeSheet = builder.create()

        // The close view belongs to the inflated layout and is reachable through holderView only
        // after create().
        volumeSheet.holderView.findViewById<View>(R.id.myTextViewClose).setOnClickListener {
            volumeSheet.dismiss()
        }

        volumeSheet.show()
    }


    /**
     * Called from every onPrepared in record mode. Without the required permissions the activity
     * closes instead. The file is named from the song title plus a formatted timestamp.
     */
    private fun beginRecording() {
        if (AdUtils.hasPermissions(this, *BaseKaraokeActivity.getRequiredPermissions())) {
            ensureRecordDir()
            if (audioRecorder == null) {
                outputFile = File(
                    "${musicDir.absolutePath}/${detailKaraokeResponse!!.info!!.getTitle()}-${
                        AdUtils.formatTimestamp(
                            System.currentTimeMillis()
                        )
                    }.mp3"
                )
                audioRecorder = AudioRecorder(
                    outputFile.absolutePath,
                    32000,
                    object : AudioDataListener {
                        // PCM data is not examined here; the recorder writes the file by itself.
                        override fun onPcmData(data: ShortArray?, length: Int) {

                        }
                    }
                )
            }
            // Runs on every prepare, including after restartSinging, with the existing recorder.
            audioRecorder!!.start()
            img_record.startAnimation(recordAnimation)
        } else {
            finish()
        }
    }

    /**
     * Example: duration 180000 ms at position 60000 gives an animation from 60000 to 180000 over
     * 120000 ms with a linear interpolator, so the animated value keeps pace with playback.
     */
    private fun updateProgressAnimation() {
        // Cancel the previous animation.
        if (progressAnimator != null) {
            progressAnimator!!.cancel()
            progressAnimator = null
        }

        if (mediaPlayer!!.isPlaying) {
            // Animate the progress from the current position to the end over the remaining time.
            val remainingTime = mediaPlayer!!.duration - mediaPlayer!!.currentPosition
            // Skips a zero-length or negative animation at or past the end of the track.
            if (mediaPlayer!!.currentPosition >= 0 && remainingTime > 0) {
                progressAnimator =
                    ValueAnimator.ofInt(mediaPlayer!!.currentPosition, mediaPlayer!!.duration)
                        .setDuration(remainingTime.toLong())
                progressAnimator!!.interpolator = LinearInterpolator()
                progressAnimator!!.addUpdateListener(this)
                progressAnimator!!.start()
            }
        }
    }

    /**
     * The seekbar max is the duration in ms, set in onPrepared. Both halves of the text are passed
     * in seconds, with the total as the first argument. For example, max 180000 and progress 65000
     * give formatTime(180, 65) and formatTime(180, 180), joined by "|".
     */
    private fun updateProgressText(currentProgress: Int) {
        mSmallSeekbar.progress = currentProgress
        myTextViewProgress.text = "${
            AdUtils
                .formatTime(
                    mSmallSeekbar.max / 1000L,
                    currentProgress / 1000L
                )
        }|${
            AdUtils
                .formatTime(
                    mSmallSeekbar.max / 1000L,
                    mSmallSeekbar.max / 1000L
                )
        }"
    }

    /**
     * A stopped MediaPlayer must be prepared again before start, so this ends in prepareAsync, and
     * onPrepared then restarts playback, recording and the animator. Clearing isPrepared keeps
     * pauseSinging away from the player while it prepares.
     */
    fun restartSinging() {
        finished = false
        mediaPlayer!!.seekTo(0)
        mediaPlayer!!.stop()
        isPrepared = false
        mediaPlayer!!.prepareAsync()
    }

    /**
     * The result arrives through the downloadState observer, which shows a toast and closes the
     * activity.
     */
    fun saveRecording() {
        // The file is complete only once the recorder has stopped.
        audioRecorder?.stop()
        // Before the track was prepared nothing was recorded, so there is no file to save.
        if (!::outputFile.isInitialized) return finish()
        viewModel.saveAudio(
            outputFile,
            "${detailKaraokeResponse!!.info!!.getTitle()}_${getString(R.string.app_name)}",
            mSmallSeekbar.progress
        )
    }

    /**
     * Passes the info object to the view model after its like flag was changed in setupViews.
     */
    fun saveLikeState() {
        viewModel.updateLike(detailKaraokeResponse!!.info!!)
    }

    /**
     * Offers three ways out of a recording: save it, resume singing, or quit without saving.
     */
    fun showSaveEarlyDialog() {
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.mySingAlertDialog))
        builder.setTitle(
            R.string.save_early_title
        )
        builder.setMessage(R.string.save_early_message)
        builder.setPositiveButton(R.string.save_early) { _, _ ->
            saveRecording()
        }
        builder.setNeutralButton(R.string.keep_singing) { _, _ ->
            resumePlayback()
        }
        builder.setNegativeButton(R.string.quit) { _, _ ->
            finish()
        }
        saveDialog = builder.create()
        saveDialog.show()
    }

    /**
     * Reads isRecordMode, so onCreate calls it after the mode is set. The seekbar is disabled
     * because it only shows progress. Its listener passes whole seconds to the lyric view, for
     * example 65400 ms gives 65.
     */
    override fun setupViews() {
        super.setupViews()

        myPlayPauseView.setOnClickListener(this)
        myImageButtonVolume.setOnClickListener(this)

        myButtonFinish.visibility = View.GONE
        myButtonFinish.setOnClickListener(this)

        mSmallSeekbar.isEnabled = false

        recordAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha)
        if (isRecordMode!!) {
            layoutRecord.visibility = View.VISIBLE
            img_record.animation = recordAnimation
        } else layoutRecord.visibility = View.GONE
        toolbar.title = getString(if (isRecordMode!!) R.string.recording else R.string.singing)
        mSmallSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                lyricView.onTimeChanged(progress / 1000)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        myLikeButton.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton?) {

                // "1" and "0" are the values prepareSinging compares against to set the initial
                // like state.
                detailKaraokeResponse!!.info!!.setLikeState("1")
                saveLikeState()
            }

            override fun unLiked(likeButton: LikeButton?) {
                detailKaraokeResponse!!.info!!.setLikeState("0")
                saveLikeState()
            }
        })

    }

    /**
     * A finished track restarts from the beginning instead of resuming at the end.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.myImageButtonVolume -> {
                showVolumeDialog()
            }
            R.id.myPlayPauseView -> {
                if (mediaPlayer!!.isPlaying) {
                    pauseSinging()
                } else {
                    if (finished) {
                        restartSinging()
                    } else resumePlayback()
                }
            }
            R.id.myButtonFinish -> {
                if (isRecordMode!!) {
                    showSaveEarlyDialog()
                } else finish()
            }
        }
    }

    /**
     * The visualizer is bound only while RECORD_AUDIO is granted, matching the same check before
     * release in onDestroy.
     */
    override fun onResume() {
        super.onResume()
        lyricView.loadAds()
        if (AdUtils.hasPermissions(this, *RECORD_AUDIO_PERMISSIONS)) {
            visualizer.setAudioSessionId(0)
        }

    }

    /**
     * This can run before the track is prepared; the isPrepared guard inside pauseSinging covers
     * that case.
     */
    override fun onPause() {
        super.onPause()
        pauseSinging()
    }

    /**
     * The values are Ints because the animator is built with ofInt.
     */
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val animatedValue = animation!!.animatedValue
        updateProgressText(animatedValue as Int)
    }

    /**
     * Back opens the exit sheet instead of closing the screen directly.
     */
    override fun onBackPressed() {
        showExitOptions()
    }

    /**
     * Releases the player and stops the recorder in record mode. It also unregisters the receiver
     * that onCreate registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer!!.release()
        if (audioRecorder != null && isRecordMode!!) {
            audioRecorder!!.stop()
        }
        if (AdUtils.hasPermissions(
                this,
                *RECORD_AUDIO_PERMISSIONS
            )
        )
            visualizer.release()
        unregisterReceiver(headsetReceiver)
    }

    /**
     * finished is set before pauseSinging so that the finish button stays hidden and the
     * completion sheet takes its place.
     */
    override fun onCompletion(player: MediaPlayer?) {
        finished = true
        pauseSinging()
        showCompletionOptions()
    }

    /**
     * Runs after every prepareAsync, both the first load and each restart. The player starts
     * before updateProgressAnimation so the animator is created. updateProgressText(0) resets the
     * display because the animator's first update comes later.
     */
    override fun onPrepared(player: MediaPlayer?) {
        if (preparingDialog.isShowing)
            preparingDialog.dismiss()

        mSmallSeekbar.max = mediaPlayer!!.duration

        myButtonFinish.visibility = View.GONE

        myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PAUSE)
        isPrepared = true
        mediaPlayer!!.start()
        if (isRecordMode!!) {
            beginRecording()
        }

        updateProgressAnimation()
        updateProgressText(0)
    }

    /**
     * The order matters: layout, mode, storage, player, receiver, view model, observers,
     * setupViews, then loadDetail. Everything the detail observer uses therefore exists before any
     * data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen awake for the whole session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_sing_karaoke)
        isRecordMode = intent!!.extras!!.getBoolean(BaseKaraokeActivity.RECORD_MODE_KEY)
        storageManager = DataStorage.getInstance(this)
        initPlayer()

        val filter = IntentFilter("android.intent.action.HEADSET_PLUG")
        registerReceiver(headsetReceiver, filter)

        baseViewModel =
            ViewModelProvider(
                this,
                KaraokeSingViewModel.Factory(application as App)
            )
                .get(KaraokeSingViewModel::class.java)

        // Only a successful response is used. It stores the detail and starts preparing the track.
        viewModel.detailLiveData.observe(this, Observer {
            if (it != null && it.status == SyncState.SUCCESS) {
                detailKaraokeResponse = (it as DataSuccessResponse<LyricsData>).data
                prepareSinging()
            }
        })

        // Reports the outcome of saveAudio. Both success and error close the activity, and success
        // also sends the record-done broadcast.
        viewModel.downloadState.observe(this, Observer {
            if (it != null) {
                if (it == DownloadState.START) {
                    showProgressDialog()
                } else if (it == DownloadState.SUCCESS) {
                    // The loading dialog exists only if START was seen first, hence the
                    // isInitialized check.
                    if (::loadingDialog.isInitialized && loadingDialog.isShowing)
                        loadingDialog.dismiss()
                    Toasty.normal(
                        mContext!!,
                        getString(R.string.file_saved_successfully),
                        Toast.LENGTH_SHORT
                    ).show()
                    sendRecordDoneBroadcast()
                    finish()
                } else if (it == DownloadState.ERROR) {
                    if (::loadingDialog.isInitialized && loadingDialog.isShowing)
                        loadingDialog.dismiss()
                    Toasty.normal(
                        mContext!!,
                        getString(R.string.msg_unsuccessful_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }
        })
        setupViews()
        viewModel.loadDetail(songId)
    }

    /**
     * The track path is the storage data directory plus a separator plus the song's file name.
     * prepareAsync returns at once, and onPrepared continues the flow.
     */
    protected fun prepareSinging() {
        myLikeButton.isLiked = detailKaraokeResponse!!.info!!.getLikeState()!! == "1"
        lyricView.setLyrics(detailKaraokeResponse!!.lines)
        mediaPlayer!!.setDataSource("${storageManager!!.dataDir.absolutePath}${File.separator}${detailKaraokeResponse!!.info!!.getFileName()}")
        isPrepared = false
        mediaPlayer!!.prepareAsync()
        showPreparingDialog()
    }

    /**
     * Sends a broadcast with this fixed action so that other screens can learn that a recording
     * was saved.
     */
    fun sendRecordDoneBroadcast() {
        val intent = Intent("com.mirerel.freeofflinemusic.ui.activity.ACTION_RECORD_DONE")
        sendBroadcast(intent)
    }

    companion object {
        /**
         * Used only for the visualizer, separately from getRequiredPermissions, which guards
         * recording.
         */
        private val RECORD_AUDIO_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)
    }
}
