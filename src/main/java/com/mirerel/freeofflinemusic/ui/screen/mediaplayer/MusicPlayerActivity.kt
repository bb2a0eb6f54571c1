/*
 * Shows the full player screen, with PlayerFragment placed in myContentPlaying and a
 * MediaPlayerViewModel built through its factory. BaseActivity's callbacks drive the screen:
 * metadata updates the fragment and re-queries the queue entry, playback state restarts a linear
 * progress animation, and a song change shows or hides the like button. Liking or unliking calls
 * the view model with the current song id, and the observed songs LiveData sets whether the button
 * appears liked. onCreate has to assign baseViewModel before anything reads viewModel.
 */
package com.mirerel.freeofflinemusic.ui.screen.mediaplayer

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.base.viewmodel.SongMenuAction
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.mirerel.freeofflinemusic.ui.screen.mediaplayer.fragment.PlayerFragment
import com.mirerel.freeofflinemusic.ui.screen.queue.QueueActivity
import com.like.LikeButton
import com.like.OnLikeListener
import com.sing.karaoke.offline.free.R

class MusicPlayerActivity : BaseActivity(), ValueAnimator.AnimatorUpdateListener, View.OnClickListener {

  private var mediaPlayerFragment: PlayerFragment? = null
  private var animator: ValueAnimator? = null
  /**
   * Casts baseViewModel on every read, so it works only after onCreate has assigned it.
   */
  private val viewModel: MediaPlayerViewModel get() = baseViewModel as MediaPlayerViewModel
  /**
   * Both views are looked up with findViewById on each access rather than cached.
   */
  private val myImageButtonDown: View get() = findViewById(R.id.myImageButtonDown)
  private val myLikeButton: LikeButton get() = findViewById(R.id.myLikeButton)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_music_player)

    val application = baseApplication as App
    val viewModelFactory = MediaPlayerViewModelFactory(application)
    // This must happen before observeViewModel and setupListeners, because both read the view
    // model.
    baseViewModel = ViewModelProvider(this, viewModelFactory).get(MediaPlayerViewModel::class.java)

    observeViewModel()
    setupListeners()
  }

  private fun setupListeners() {
    setupPlayerFragment()

    myImageButtonDown.setOnClickListener(this)

    myLikeButton.setOnLikeListener(object : OnLikeListener {
        override fun liked(likeButton: LikeButton) {
            // Throws if appSettings or currentSongId is null when the user taps like.
            viewModel.addToFavourite(appSettings!!.currentSongId!!)
        }

        override fun unLiked(likeButton: LikeButton) {
            viewModel.deleteFavouriteByItemId(appSettings!!.currentSongId!!)
        }
    })

    // Responses drive the button: SUCCESS shows it as liked, every other state shows it as not
    // liked, and null responses are ignored.
    viewModel.songs.observe(this, Observer { response ->
      if (response != null) {
        when (response.state) {
            SyncState.SUCCESS -> {
                myLikeButton.setLiked(true)
            }
            else -> {
                myLikeButton.setLiked(false)
            }
        }
      }
    })
  }

  private fun setupPlayerFragment() {
    mediaPlayerFragment = PlayerFragment()
    val transaction = supportFragmentManager.beginTransaction()
    // replace removes whatever fragment already sits in myContentPlaying.
    transaction.replace(R.id.myContentPlaying, mediaPlayerFragment!!)
    transaction.commit()
  }

  override fun onBaseHookDisabled() {
  }

  override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat) {
    myLikeButton.isEnabled = true
    mediaPlayerFragment?.updateMetadata(mediaMetadata)

    baseViewModel!!.getQueueByItemId(null, appSettings!!.currentSongId!!, SongMenuAction.MediaPlayerDetail)
  }

  override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
    // Cancelling first ensures that only one animator ever writes progress to the fragment.
    animator?.cancel()
    animator = null

    var playbackPosition: Int = playbackState.position.toInt()
    // A zero or negative reported position falls back to the saved one; for example, a reported 0
    // with savedPosition 42000 starts the bar at 42000.
    if (playbackPosition <= 0 && appSettings!!.savedPosition > 0) {
      playbackPosition = appSettings!!.savedPosition
    }

    // While playing, animate the progress from the current position to the end of the track
    if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
      val fullPosition = mediaPlayerFragment!!.getDuration()
      val delta = fullPosition - playbackPosition
      // Remaining time is scaled by speed; for example, length 180000, position 60000 and speed
      // 2.0 give 120000 / 2.0 = 60000 ms of animation.
      val duration = (delta / playbackState.playbackSpeed).toInt()
      // No animator is created when the reported position is negative or nothing remains to play.
      if (playbackState.position >= 0 && duration > 0) {
        animator = ValueAnimator.ofInt(playbackPosition, fullPosition.toInt()).setDuration(duration.toLong())
        animator?.let {
          it.interpolator = LinearInterpolator()
          it.addUpdateListener(this)
          it.start()
        }
      }
    }

    mediaPlayerFragment?.updatePlaybackState(playbackState)
  }

  override fun onSongChanged(song: Song?) {
    super.onSongChanged(song)
    if (song != null) {
      myLikeButton.visibility = View.VISIBLE
      // The like button is visible only when there is a song, and the favourite lookup refreshes
      // its state for the current id.
      viewModel.getFavouriteByItemId(appSettings!!.currentSongId!!)
    } else
      myLikeButton.visibility = View.GONE
  }

  override fun onAnimationUpdate(animation: ValueAnimator) {
    // While the user drags the seek bar, the animation stops so it cannot overwrite the drag; only
    // the next playback state change creates a new one.
    if (mediaPlayerFragment != null && mediaPlayerFragment!!.isSeeking()) {
      animation.cancel()
      return
    }
    // The value is an Int because the animator was built with ofInt.
    val progress = animation.animatedValue as Int
    mediaPlayerFragment?.updateProgress(progress)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.myImageButtonDown -> onBackPressed()
    }
  }

  fun openQueue() {
    // Nothing opens here; the call only registers a listener that launches QueueActivity with no
    // transition animation.
    setOnOpenQueueListener { _ ->
        val intent = Intent(context, QueueActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancelling stops update callbacks from reaching the fragment after the activity is gone.
    animator?.cancel()
  }

  override fun onPlayerDestroy() {
    super.onPlayerDestroy()
    // Refreshes the fragment's shuffle icon once the base class has handled the player teardown.
    mediaPlayerFragment?.updateShuffleIcon()
  }
}
