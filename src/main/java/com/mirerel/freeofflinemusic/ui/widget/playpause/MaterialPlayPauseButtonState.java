/*
 * An image button that keeps a two-value state and draws its icon and accessibility label from it.
 * The constructor and setState both call applyState, so the icon shown always matches getState.
 * Nothing here changes the state on a tap, so callers must set it.
 */
package com.mirerel.freeofflinemusic.ui.widget.playpause;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.sing.karaoke.offline.free.R;

/**
 * Play/pause button: {@link PlayPauseState#PLAY} shows the play icon (nothing plays, a tap
 * plays), {@link PlayPauseState#PAUSE} shows the pause icon (music plays, a tap pauses).
 */
public class MaterialPlayPauseButtonState extends AppCompatImageButton {

    public enum PlayPauseState {
        PLAY, PAUSE
    }

    /**
     * The field initializer runs before the constructor body, so the first applyState call already
     * sees PLAY.
     */
    @NonNull
    private PlayPauseState state = PlayPauseState.PLAY;

    public MaterialPlayPauseButtonState(@NonNull Context context) {
        this(context, null);
    }

    public MaterialPlayPauseButtonState(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyState();
    }

    @NonNull
    public PlayPauseState getState() {
        return state;
    }

    public void setState(@NonNull PlayPauseState state) {
        this.state = state;
        applyState();
    }

    private void applyState() {
        if (state == PlayPauseState.PAUSE) {
            setImageResource(R.drawable.ic_pause_white_24dp);
            // Screen readers announce the content description, so it changes together with the
            // icon.
            setContentDescription(getContext().getString(R.string.label_pause));
        } else {
            setImageResource(R.drawable.ic_play_white_24dp);
            setContentDescription(getContext().getString(R.string.label_play));
        }
    }
}
