/*
 * Drives the music player screen: it binds the layout, forwards button taps and seekbar drags to
 * the activity's playback controller, and mirrors metadata, playback state and progress ticks back
 * into the title, artwork, seekbar and time labels. Repeat and shuffle settings are read from and
 * written to AppSettings, and their icons and toasts are refreshed from the stored values after
 * each change. A native ad view sits beside the player's front layout. maybeLoadAd runs when
 * playback is playing or a skip button is tapped; it requests a new ad at most once per interval
 * and flips between the two layouts with FlipAnimation. initView must run before any update
 * method, since they all dereference binding with !!.
 */
package com.mirerel.freeofflinemusic.ui.screen.mediaplayer.fragment

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.animation.Animation
import android.widget.SeekBar
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.mirerel.freeofflinemusic.data.model.RingtoneType
import com.mirerel.freeofflinemusic.databinding.MusicPlayerBinding
import com.mirerel.freeofflinemusic.storage.flip.FlipAnimation
import com.mirerel.freeofflinemusic.ui.screen.mediaplayer.MusicPlayerActivity
import com.mirerel.freeofflinemusic.ui.widget.playpause.MaterialPlayPauseButtonState
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.sing.karaoke.offline.free.R
import lib.core.listener.OnLoadedResponse
import lib.core.util.ToastHelper
import java.util.Date

open class PlayerFragment : BasePlayerFragment(), View.OnClickListener,
    Animation.AnimationListener {
    /**
     * Set in initView and unbound in onDestroyView; the other methods dereference it with !!, so
     * it must be bound first.
     */
    private var binding: MusicPlayerBinding? = null
    /**
     * True from a loadAd request until onLoaded or onFailed, so maybeLoadAd never starts a second
     * request while one is pending.
     */
    private var adLoading: Boolean = false
    /**
     * Track length in milliseconds from the last metadata. A value of 0 or less means the length
     * is unknown, which switches the seekbar and labels to open-ended mode.
     */
    private var duration: Long = 0
    /**
     * True while the user drags the seekbar, so updateProgress does not move the thumb under the
     * finger.
     */
    private var seeking: Boolean = false
    /**
     * False until non-null metadata arrives. The play/pause tap checks it and shows the
     * empty-queue toast instead of sending play.
     */
    private var hasMedia: Boolean = false
    private var frontAnimation: FlipAnimation? = null
    /**
     * Toggled by onAnimationStart and onAnimationEnd. animateAdLayoutIn does nothing while it is
     * true, so flips never overlap.
     */
    private var animating: Boolean = false
    /**
     * Wall-clock millis of the last loadAd request; lastUpdateTime below holds the time of the
     * last successful onLoaded.
     */
    private var lastAdTime: Long = 0
    private var lastUpdateTime: Long = 0
    /**
     * 10 seconds between ad requests. A third of it, 3333 ms by integer division, is how long
     * after a load maybeLoadAd waits before flipping again while the front layout is gone.
     */
    private val adIntervalMs = 10000

    override fun getLayoutId(): Int {
        return R.layout.fragment_music_player
    }

    /**
     * Binds the inflated view, routes every control's clicks to onClick, and sets the initial
     * play/pause icon from the activity's current state. It also hides the loading spinner until a
     * buffering state arrives.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding = DataBindingUtil.bind(view!!)
        binding!!.myButtonNext.setOnClickListener(this)
        binding!!.myButtonPrev.setOnClickListener(this)
        binding!!.myPlayPauseView.setOnClickListener(this)
        binding!!.myButtonRepeat.setOnClickListener(this)
        binding!!.myButtonShuffle.setOnClickListener(this)
        binding!!.myImageButtonDefaultAlarm.setOnClickListener(this)
        binding!!.myImageButtonRingtone.setOnClickListener(this)
        binding!!.myImageButtonQueue.setOnClickListener(this)
        binding!!.myImageButtonDefaultNotification.setOnClickListener(this)
        binding!!.myImageButtonMore.setOnClickListener(this)

        //update ui
        if (baseActivity!!.isPlaying) binding!!.myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PAUSE)
        else binding!!.myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PLAY)
        updateRepeatIcon()
        updateShuffleIcon()
        binding!!.mBigSeekbar.setOnSeekBarChangeListener(seekListener)
        // onLoaded records the time that the 3333 ms check in maybeLoadAd measures from. It flips
        // only while the front layout is not gone.
        binding!!.myNativeAdsLayout.setOnLoadedResponse(object : OnLoadedResponse {
            override fun onLoaded() {
                adLoading = false
                lastUpdateTime = Date().time
                if (binding!!.myLayoutFront.visibility != View.GONE)
                    animateAdLayoutIn()
            }

            override fun onFailed() {
                adLoading = false
                if (binding!!.myLayoutFront.visibility != View.GONE)
                else
                    animateAdLayoutIn()
            }
        })
        binding!!.myProgressBarLoading.visibility = View.INVISIBLE
    }


    /**
     * Milliseconds from the latest metadata, 0 before any arrives.
     */
    fun getDuration(): Long {
        return duration
    }

    /**
     * True from the start of a touch until the seek is sent on release.
     */
    fun isSeeking(): Boolean {
        return seeking
    }

    /**
     * Builds a new FlipAnimation between the front layout and the ad view on each call and runs it
     * on the back container. When the front is already gone the animation is reversed first, so
     * one method handles both directions.
     */
    private fun animateAdLayoutIn() {
        if (!animating) {
            frontAnimation = FlipAnimation(binding!!.myLayoutFront, binding!!.myNativeAdsLayout)
            frontAnimation!!.setAnimationListener(this)
            if (binding!!.myLayoutFront.visibility == View.GONE) {
                frontAnimation!!.reverse()
            }
            binding!!.myLayoutBack.startAnimation(frontAnimation)
        }
    }

    fun updateMetadata(metadata: MediaMetadataCompat?) {
        // Null metadata marks the player as empty, resets the art and returns, leaving the seekbar
        // and labels as they were.
        if (metadata == null) {
            hasMedia = false
            binding!!.myImageViewAlbum.setImageResource(R.drawable.ic_default_album)
            return
        }
        hasMedia = true
        if (binding!!.myTextViewMediaTitle != null && binding!!.myTextViewMediaDes != null) {
            binding!!.myTextViewMediaTitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            binding!!.myTextViewMediaDes.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            val bm = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
            if (bm != null)
                binding!!.myImageViewAlbum.setImageBitmap(bm)
            else
                binding!!.myImageViewAlbum.setImageResource(R.drawable.ic_default_album)
        }
        // For example, 215000 ms gives a seekbar max of 215000, and a saved position of 30000
        // shows formatTime(215, 30).
        duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)

        // The saved position is in milliseconds, like the seekbar; dividing by 1000 gives the
        // seconds the labels use.
        var position: Int = AppSettings.getInstance(baseActivity!!)!!.getSavedPosition()
        if (duration > 0) {

            binding!!.mBigSeekbar.max = duration.toInt()
            binding!!.mBigSeekbar.isEnabled = true
            binding!!.curTimeTv.text = AdUtils.formatTime(duration / 1000, (position/1000).toLong())
            binding!!.durationTv.text = AdUtils.formatTime(duration / 1000, duration / 1000)
        } else {
            binding!!.curTimeTv.text = AdUtils.formatTime(duration / 1000,( position/1000).toLong())
            binding!!.durationTv.text = AdUtils.formatTime(0, (position/1000).toLong())
            binding!!.mBigSeekbar.isEnabled = false
            // With no known length the bar is disabled and capped at 24 h, which is 86,400,000 ms,
            // so any progress value still fits.
            binding!!.mBigSeekbar.max = 24 * 60 * 60 * 1000
        }
        // The saved position is shown first, within the new max. A later playback state or
        // progress tick replaces it.
        binding!!.mBigSeekbar.progress = position
    }

    /**
     * Playing shows PAUSE and may load an ad. Buffering or skipping also shows PAUSE but with the
     * spinner visible. Any other state shows PLAY without the spinner.
     */
    fun updatePlaybackState(state: PlaybackStateCompat?) {
        if (baseActivity!!.isPlaying) {
            binding!!.myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PAUSE)
            binding!!.myProgressBarLoading.visibility = View.INVISIBLE
            maybeLoadAd()
        } else {
            if (state != null && (state.state == PlaybackStateCompat.STATE_BUFFERING || state.state == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT || state.state == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS)) {
                binding!!.myProgressBarLoading.visibility = View.VISIBLE
                binding!!.myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PAUSE)
            } else {
                binding!!.myProgressBarLoading.visibility = View.INVISIBLE
                binding!!.myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PLAY)
            }
        }
        // A null state or a non-positive position falls back to the saved position when that is
        // above 0. For example, a state position of 0 with 45000 saved puts the thumb at 45000 and
        // the label at 45 s.
        var position: Int = if (state != null) state.position.toInt() else 0
        if (position <= 0)
            if (AppSettings.getInstance(baseActivity!!)!!.getSavedPosition() > 0)
                position = AppSettings.getInstance(baseActivity!!)!!.getSavedPosition()
        binding!!.mBigSeekbar.progress = position
        binding!!.curTimeTv.text = AdUtils.formatTime(duration / 1000, (position/1000).toLong())
    }

    /**
     * Ticks are dropped while seeking or when not playing, so only live playback moves the bar.
     * With an unknown duration the duration label shows elapsed time instead.
     */
    open fun updateProgress(progress: Int) {
        if (seeking)
            return
        if (baseActivity!!.isPlaying) {
            binding!!.mBigSeekbar.progress = progress
            binding!!.curTimeTv.text = AdUtils.formatTime(duration / 1000, (progress/1000).toLong())
            if (duration <= 0)
                binding!!.durationTv.text =AdUtils.formatTime(0, (progress/1000).toLong())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.unbind()
    }

    /**
     * onProgressChanged does nothing, so dragging sends no commands until release.
     */
    private val seekListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            seeking = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // On release, playback is started first if it is not currently playing, then seekTo
            // sends the thumb value in milliseconds, since max was set from duration. seeking is
            // cleared last, so updateProgress resumes only after the seek is sent.
            val playbackState = baseActivity!!.playbackController!!.mediaController!!.playbackState
            if (playbackState == null
                || playbackState.state != PlaybackStateCompat.STATE_PLAYING
            ) {
                baseActivity!!.playbackController!!.transportControls!!.play()
            }
            baseActivity!!.playbackController!!.transportControls!!.seekTo(
                seekBar.progress.toLong()
            )
            seeking = false
        }

    }

    /**
     * Picks the enabled or disabled shuffle drawable from the stored flag.
     */
    fun updateShuffleIcon() {
        if (AppSettings.getInstance(baseActivity!!)!!.isShuffle()) binding!!.myButtonShuffle.setImageResource(
            R.drawable.shuffle
        )
        else binding!!.myButtonShuffle.setImageResource(R.drawable.shuffle_disabled)
    }

    /**
     * A new request needs 10000 ms since the previous one and no load pending; if the front layout
     * is gone at that moment, it also flips while the ad loads. Otherwise, once 3333 ms have
     * passed since the last onLoaded and the front is gone, it only flips. For example, a tap 12 s
     * after the last request loads an ad, while one 5 s after a load with the front gone just
     * flips.
     */
    private fun maybeLoadAd() {
        val now = Date()
        if (now.time - lastAdTime >= adIntervalMs && !adLoading && binding!!.myNativeAdsLayout != null) {
            lastAdTime = now.time
            adLoading = true
            binding!!.myNativeAdsLayout.loadAd()
            if (binding!!.myLayoutFront.visibility == View.GONE) {
                animateAdLayoutIn()
            }
        } else if (now.time - lastUpdateTime >= adIntervalMs / 3 && binding!!.myLayoutFront.visibility == View.GONE) {
            animateAdLayoutIn()
        }
    }

    /**
     * REPEAT_MODE_ONE and REPEAT_MODE_ALL get their own icons; any other stored value, including
     * NONE, shows the off icon.
     */
    private fun updateRepeatIcon() {
        val repeatMode = AppSettings.getInstance(baseActivity!!)!!.getRepeatMode()
        when (repeatMode) {
            PlaybackStateCompat.REPEAT_MODE_ONE -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat_once)
            PlaybackStateCompat.REPEAT_MODE_ALL -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat)
            else -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat_off)
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        animating = false
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
        animating = true
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.myButtonNext -> {
                // Next and previous taps also give maybeLoadAd a chance. A null link in the
                // controller chain throws NullPointerException, which is caught, so the tap is
                // ignored.
                maybeLoadAd()
                try {
                    baseActivity!!.playbackController!!.transportControls!!.skipToNext()
                } catch (e: NullPointerException) {
                }
            }
            R.id.myButtonPrev -> {
                maybeLoadAd()
                try {
                    baseActivity!!.playbackController!!.transportControls!!.skipToPrevious()
                } catch (e: NullPointerException) {
                }
            }
            R.id.myButtonRepeat -> {
                var repeatMode = AppSettings.getInstance(baseActivity!!)!!.getRepeatMode()
                // Cycles through PlaybackStateCompat's NONE (0), ONE (1) and ALL (2); for example,
                // ALL becomes (2+1)%3 = 0, which is NONE. The toast reads the stored value back
                // rather than the local one.
                repeatMode = (repeatMode + 1) % 3
                AppSettings.getInstance(baseActivity!!)!!.setRepeatMode(repeatMode)
                if (AppSettings.getInstance(baseActivity!!)!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_NONE) {
                    ToastHelper.getInstance(baseActivity)!!.showToast(getString(R.string.repeat_off))
                } else if (AppSettings.getInstance(baseActivity!!)!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE) {
                    ToastHelper.getInstance(baseActivity)!!.showToast(getString(R.string.repeat_one))
                } else if (AppSettings.getInstance(baseActivity!!)!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ALL) {
                    ToastHelper.getInstance(baseActivity)!!.showToast(getString(R.string.repeat_all))
                } else {
                    ToastHelper.getInstance(baseActivity)!!.showToast(getString(R.string.repeat_off))
                }
                updateRepeatIcon()
            }
            R.id.myButtonShuffle -> {
                // Inverts the stored flag, then redraws the icon and picks the toast from the
                // stored value.
                val shuffle = AppSettings.getInstance(baseActivity!!)!!.isShuffle()
                AppSettings.getInstance(baseActivity!!)!!.setShuffle(!shuffle)
                updateShuffleIcon()
                if (AppSettings.getInstance(baseActivity!!)!!.isShuffle())
                    ToastHelper.getInstance(baseActivity)!!.showToast(getString(R.string.shuffle_on))
                else
                    ToastHelper.getInstance(baseActivity)!!.showToast(getString(R.string.shuffle_off))
            }
            R.id.myImageButtonDefaultAlarm -> {
                // The three ringtone buttons all call setRingtone with null and false, differing
                // only in RingtoneType.
                baseActivity!!.setRingtone(null, RingtoneType.Alarm, false)
            }
            R.id.myImageButtonRingtone -> {
                baseActivity!!.setRingtone(null, RingtoneType.Ringtone, false)
            }
            R.id.myImageButtonDefaultNotification -> {
                baseActivity!!.setRingtone(null, RingtoneType.Notification, false)
            }

            // menu
            R.id.myImageButtonMore -> baseActivity!!.showMorePlay(view)
            R.id.myImageButtonQueue -> {
                (baseActivity as MusicPlayerActivity).openQueue()
            }

            // play
            R.id.myPlayPauseView -> {
                // Without metadata the tap only shows the empty-queue toast and sets the icon to
                // PLAY.
                if (!hasMedia) {
                    es.dmoral.toasty.Toasty.info(baseActivity!!, R.string.empty_queue, Toast.LENGTH_SHORT).show()
                    binding!!.myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PLAY)
                } else {
                    try {
                        // The icon is switched before the transport command is sent, so it changes
                        // even if the command throws. Later updatePlaybackState calls set it again
                        // from isPlaying.
                        if (baseActivity!!.isPlaying) {

                            if (binding!!.myPlayPauseView.state === MaterialPlayPauseButtonState.PlayPauseState.PAUSE) {
                                binding!!.myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PLAY)
                            }
                            baseActivity!!.playbackController!!.transportControls!!.pause()
                        } else {
                            if (binding!!.myPlayPauseView.state === MaterialPlayPauseButtonState.PlayPauseState.PLAY) {
                                binding!!.myPlayPauseView.setState(MaterialPlayPauseButtonState.PlayPauseState.PAUSE)
                            }
                            baseActivity!!.playbackController!!.transportControls!!.play()
                        }
                    } catch (e: NullPointerException) {

                    }

                }
            }
        }
    }
}
