/*
 * Drives a mini player bar at the bottom of the screen, mirroring media session updates into a
 * small panel with title, artist, album art, a play/pause button and a progress seekbar. Metadata
 * and playback-state callbacks fill the panel and forward the same data to the attached
 * PlayerFragment when there is one. While playing, a ValueAnimator moves the seekbar linearly
 * toward the track end. The panel shows only while a saved queue item id is non-empty, and
 * updateSmallPanel(null) hides it. onCreate must run first, because every other method
 * dereferences the binding with !!.
 */
package com.mirerel.freeofflinemusic.ui.screen.miniplayer

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.helper.glide.ThumbnailTarget
import com.mirerel.freeofflinemusic.data.helper.glide.request.ImageRequestBuilder
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.databinding.ActivityHomeBinding
import com.mirerel.freeofflinemusic.listener.OnSongChangedListener
import com.mirerel.freeofflinemusic.ui.screen.base.viewmodel.SongMenuAction
import com.mirerel.freeofflinemusic.ui.screen.main.MainViewModel
import com.mirerel.freeofflinemusic.ui.screen.mediaplayer.MusicPlayerActivity
import com.mirerel.freeofflinemusic.ui.screen.mediaplayer.fragment.PlayerFragment
import com.mirerel.freeofflinemusic.ui.widget.playpause.MaterialPlayPauseButtonState
import com.squareup.picasso.Picasso
import com.sing.karaoke.offline.free.R
import com.bumptech.glide.Glide

open class MiniPlayerActivity : BaseActivity(), View.OnClickListener,
    ValueAnimator.AnimatorUpdateListener, OnSongChangedListener {

    /**
     * Set in onCreate and read with !! everywhere else. onDestroy unbinds it but never nulls it.
     */
    private var binding: ActivityHomeBinding? = null
    /**
     * Holds at most one live animator. onPlaybackStateChanged cancels and clears the old one
     * before it may create a new one, and onDestroy cancels whatever is left.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Every call on it is null-safe, so the small panel behaves the same whether or not a player
     * fragment is attached.
     */
    private var musicPlayer: PlayerFragment? = null

    /**
     * Both stay null until loadAnimations runs, so the show and hide methods need bindListeners to
     * have run first.
     */
    private var slideDownAnimation: Animation? = null
    private var slideUpAnimation: Animation? = null

    private fun openMusicPlayer() {
        val intent = Intent(this, MusicPlayerActivity::class.java)
        startActivity(intent)
    }

    private fun loadAnimations() {
        slideDownAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
        slideUpAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
    }

    /**
     * A non-empty saved queue item id asks the view model to load that queue for the player
     * detail. An empty id resets the panel to its defaults and hides it. A null id throws at the
     * !!.
     */
    private fun navigateToDetailIfSongSet() {
        val queueItemId = appSettings!!.queueItemId!!
        if (queueItemId.isNotEmpty()) {
            getMainViewModel().getQueueByItemId(
                view = null,
                itemId = appSettings!!.queueItemId!!,
                queueAsType = SongMenuAction.MediaPlayerDetail
            )
        } else {
            updateSmallPanel(null)
        }
    }

    /**
     * Only a panel that is not GONE is hidden, so repeated calls do not replay the slide-down.
     * INVISIBLE counts as visible here. Visibility is set before the animation starts so that
     * layout settles at once.
     */
    fun hideBottomPanel() {
        val isVisible = binding!!.myLayoutBottom.visibility != View.GONE
        if (isVisible) {
            binding!!.myLayoutBottom.visibility = View.GONE
            binding!!.myLayoutBottom.startAnimation(slideDownAnimation)
        }
    }

    override fun onSongsRefreshed() {
        refreshSongs()
    }

    /**
     * Open so that subclasses can add their own wiring. The order inside decides which panel state
     * is set before the slide animations exist.
     */
    protected open fun bindListeners() {
        binding!!.myLayoutSmallPanel.myImageButtonPlaying.setOnClickListener(this)
        binding!!.myLayoutSmallPanel.myLayoutOffsetPanel.setOnClickListener(this)
        navigateToDetailIfSongSet()
        // Selecting the title is what lets a TextView set to marquee ellipsizing scroll its text.
        binding!!.myLayoutSmallPanel.myTextViewMediaTitle.setSelected(true)
        loadAnimations()
    }

    /**
     * Acts only when the panel is GONE or INVISIBLE and a queue item is saved. With no saved queue
     * the panel stays hidden, even when metadata arrives.
     */
    fun showBottomPanel() {
        val isHidden = binding!!.myLayoutBottom.visibility != View.VISIBLE
        if (isHidden && appSettings!!.queueItemId!!.isNotEmpty()) {
            binding!!.myLayoutBottom.visibility = View.VISIBLE
            binding!!.myLayoutBottom.startAnimation(slideUpAnimation)
        }
    }

    override fun onSetupFinished() {
    }

    /**
     * Shows the panel first, then fills text, art and seekbar. Missing art falls back to the
     * default album drawable.
     */
    override fun onMetadataChanged(metaData: MediaMetadataCompat) {
        musicPlayer?.updateMetadata(metaData)
        showBottomPanel()
        metaData.let {
            binding!!.myLayoutSmallPanel.myTextViewMediaTitle.text =
                it.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            binding!!.myLayoutSmallPanel.myTextViewMediaDes.text =
                it.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            val albumArt = it.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
            if (albumArt != null) {
                binding!!.myLayoutSmallPanel.albumArt.setImageBitmap(
                    albumArt
                )
            } else {
                binding!!.myLayoutSmallPanel.albumArt.setImageResource(R.drawable.ic_default_album)
            }
            setAlbumArt(albumArt)
            // The duration in milliseconds becomes the seekbar max, and progress restarts from the
            // saved last position. Example: duration 215000 and lastPosition 30000 give max 215000
            // and progress 30000.
            val maxDuration = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
            binding!!.myLayoutSmallPanel.mSmallSeekbar.max = maxDuration
            binding!!.myLayoutSmallPanel.mSmallSeekbar.progress = appSettings!!.lastPosition
        }
    }

    /**
     * The button shows PAUSE (a tap will pause) while isPlaying is true or the state is buffering,
     * and PLAY otherwise. The seekbar is made visible in every branch.
     */
    override fun onPlaybackStateChanged(playback: PlaybackStateCompat) {
        binding!!.myLayoutSmallPanel.setIsBuffering(playback.state == PlaybackStateCompat.STATE_BUFFERING)
        when {
            isPlaying -> {
                binding!!.myLayoutSmallPanel.myImageButtonPlaying.state =
                    MaterialPlayPauseButtonState.PlayPauseState.PAUSE
                binding!!.myLayoutSmallPanel.mSmallSeekbar.visibility = View.VISIBLE
            }

            playback.state == PlaybackStateCompat.STATE_BUFFERING -> {
                binding!!.myLayoutSmallPanel.mSmallSeekbar.visibility = View.VISIBLE
                binding!!.myLayoutSmallPanel.myImageButtonPlaying.state =
                    MaterialPlayPauseButtonState.PlayPauseState.PAUSE
            }

            else -> {
                binding!!.myLayoutSmallPanel.myImageButtonPlaying.state =
                    MaterialPlayPauseButtonState.PlayPauseState.PLAY
                binding!!.myLayoutSmallPanel.mSmallSeekbar.visibility = View.VISIBLE
            }
        }

        // Cancelling first keeps two animators from writing to the seekbar at once.
        progressAnimator?.let {
            it.cancel()
            progressAnimator = null
        }

        // Fall back to the saved position when the playback state has none
        var position = playback.position.toInt()
        if (position <= 0 && appSettings!!.lastPosition > 0) {
            position = appSettings!!.lastPosition
        }

        binding!!.myLayoutSmallPanel.mSmallSeekbar.progress = position
        if (playback.state == PlaybackStateCompat.STATE_PLAYING) {
            // Animate the seekbar up to the end at the current playback speed
            val timeToEnd: Int =
                ((binding!!.myLayoutSmallPanel.mSmallSeekbar.max - position)
                        / playback.playbackSpeed).toInt()
            // The check uses the raw playback position, not the fallback one. Example: max 200000,
            // position 50000 and speed 1.0 give 150000 ms, while speed 2.0 gives 75000 ms. A
            // position past max gives a negative time, so no animator starts.
            if (playback.position >= 0 && timeToEnd > 0) {
                progressAnimator = ValueAnimator.ofInt(
                    position,
                    binding!!.myLayoutSmallPanel.mSmallSeekbar.max
                )
                progressAnimator!!.setDuration(timeToEnd.toLong()).interpolator =
                    LinearInterpolator()
                progressAnimator!!.addUpdateListener(this)
                progressAnimator!!.start()
            }
        }
        musicPlayer?.updatePlaybackState(playback)
    }

    /**
     * Local songs load their art through the Glide request builder, and remote songs through
     * Picasso from the thumbnail URL. Both use the default album drawable as placeholder and error
     * image. A null song resets the text to the app name and artist strings and hides the panel.
     */
    override fun updateSmallPanel(songModel: Song?) {
        super.updateSmallPanel(songModel)
        if (songModel != null) {
            showBottomPanel()
            binding!!.myLayoutSmallPanel.myTextViewMediaTitle.text = songModel.title
            binding!!.myLayoutSmallPanel.myTextViewMediaDes.text = songModel.artist
            if (songModel.isLocal) {
                val requestBuilder = ImageRequestBuilder.from(Glide.with(this), songModel)
                requestBuilder.prepare()
                val request = requestBuilder.forContext(this).build()
                request.placeholder(R.drawable.ic_default_album)
                request.error(R.drawable.ic_default_album)
                request.into(object : ThumbnailTarget(binding!!.myLayoutSmallPanel.albumArt) {
                    // The extracted colour is ignored here.
                    override fun onColorReady(color: Int) {}
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                    }
                })
            } else {
                if (!songModel.thumbnail.isNullOrEmpty()) {
                    Picasso.get().load(songModel.thumbnail!!)
                        .error(R.drawable.ic_default_album)
                        .placeholder(R.drawable.ic_default_album)
                        .into(binding!!.myLayoutSmallPanel.albumArt)
                } else {
                    binding!!.myLayoutSmallPanel.albumArt.setImageResource(R.drawable.ic_default_album)
                }
            }
        } else {
            binding!!.myLayoutSmallPanel.myTextViewMediaTitle.text = getString(R.string.app_name)
            binding!!.myLayoutSmallPanel.myTextViewMediaDes.text = getString(R.string.artist)
            binding!!.myLayoutSmallPanel.albumArt.setImageResource(R.drawable.ic_default_album)
            val isGone = binding!!.myLayoutBottom.visibility == View.GONE
            if (!isGone) {
                hideBottomPanel()
            }
        }
    }

    /**
     * While the fragment reports a seek in progress, the animator cancels itself so it does not
     * overwrite the user's drag. The cancelled animator stays in progressAnimator until the next
     * playback state change.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        if (musicPlayer?.isSeeking() == true) {
            valueAnimator.cancel()
            return
        }
        val currentPosition = valueAnimator.animatedValue as Int
        binding!!.myLayoutSmallPanel.mSmallSeekbar.progress = currentPosition
        musicPlayer?.updateProgress(currentPosition)
    }

    /**
     * The icon is flipped before the transport command is sent. A NullPointerException from a
     * missing controller or transport controls falls back to showing PLAY.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.myImageButtonPlaying -> {
                try {
                    if (isPlaying) {
                        val state = binding!!.myLayoutSmallPanel.myImageButtonPlaying.state
                        if (state == MaterialPlayPauseButtonState.PlayPauseState.PAUSE) {
                            binding!!.myLayoutSmallPanel.myImageButtonPlaying.state =
                                MaterialPlayPauseButtonState.PlayPauseState.PLAY
                        }
                        playbackController!!.transportControls!!.pause()
                    } else {
                        val state = binding!!.myLayoutSmallPanel.myImageButtonPlaying.state
                        if (state == MaterialPlayPauseButtonState.PlayPauseState.PLAY) {
                            binding!!.myLayoutSmallPanel.myImageButtonPlaying.state =
                                MaterialPlayPauseButtonState.PlayPauseState.PAUSE
                        }
                        playbackController!!.transportControls!!.play()
                    }
                } catch (e: NullPointerException) {
                    binding!!.myLayoutSmallPanel.myImageButtonPlaying.state =
                        MaterialPlayPauseButtonState.PlayPauseState.PLAY
                }
            }

            R.id.myLayoutOffsetPanel -> {
                whenReady {
                    openMusicPlayer()
                }
            }
        }
    }

    /**
     * The binding and the base view model are both set before setupViews runs, so code it reaches
     * can use getBinding and getMainViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView<ActivityHomeBinding>(this, R.layout.activity_home)
        val viewModelFactory = MainViewModel.ViewModelFactory(baseApplication as App)
        setBaseViewModel(ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java))
        setupViews()
    }

    /**
     * Cancelling the animator stops further update callbacks from writing into the unbound views.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressAnimator?.cancel()
        binding?.unbind()
    }

    /**
     * Lets the attached player fragment refresh its shuffle icon once the player goes away.
     */
    override fun onPlayerDestroy() {
        super.onPlayerDestroy()
        musicPlayer?.updateShuffleIcon()
    }

    fun onBottomVisibilityChanged(visible: Boolean) {
    }

    /**
     * Returns null before onCreate has set the binding.
     */
    protected fun getBinding(): ActivityHomeBinding? = binding

    /**
     * Throws ClassCastException if the base view model is not a MainViewModel. onCreate installs
     * one through MainViewModel.ViewModelFactory.
     */
    fun getMainViewModel(): MainViewModel = baseViewModel as MainViewModel

    private fun setAlbumArt(albumArt: Bitmap?) {
    }
}
