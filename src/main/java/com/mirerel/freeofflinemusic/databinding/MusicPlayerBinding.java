/*
 * Binds the full music player screen: back and front layouts, album art, title and description, a
 * native ads container, a loading bar, ringtone, alarm, notification, queue and more buttons, a
 * seek bar with current and total time labels, and shuffle, previous, play/pause, next and repeat
 * controls. All twenty views are found by id into a twenty-one slot array and cast into public
 * final fields; the class has no behaviour beyond exposing them.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mirerel.freeofflinemusic.ui.widget.playpause.MaterialPlayPauseButtonState;
import com.sing.karaoke.offline.free.R;
import lib.core.ads.widget.NativeAdsLayout;

/** Hand-written binding for layout/fragment_music_player.xml (what the data-binding compiler would generate). */
public class MusicPlayerBinding extends PlainBinding {
    /**
     * Twenty ids take slots 1 to 20 in listing order; slot 0 is the root. Adding a view means a
     * new slot, a new field and raising the 21 below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.myLayoutBack, 1);
        sViewsWithIds.put(R.id.myLayoutFront, 2);
        sViewsWithIds.put(R.id.myImageViewAlbum, 3);
        sViewsWithIds.put(R.id.myTextViewMediaTitle, 4);
        sViewsWithIds.put(R.id.myTextViewMediaDes, 5);
        sViewsWithIds.put(R.id.myNativeAdsLayout, 6);
        sViewsWithIds.put(R.id.myProgressBarLoading, 7);
        sViewsWithIds.put(R.id.myImageButtonRingtone, 8);
        sViewsWithIds.put(R.id.myImageButtonDefaultAlarm, 9);
        sViewsWithIds.put(R.id.myImageButtonDefaultNotification, 10);
        sViewsWithIds.put(R.id.myImageButtonQueue, 11);
        sViewsWithIds.put(R.id.myImageButtonMore, 12);
        sViewsWithIds.put(R.id.mBigSeekbar, 13);
        sViewsWithIds.put(R.id.curTimeTv, 14);
        sViewsWithIds.put(R.id.durationTv, 15);
        sViewsWithIds.put(R.id.myButtonShuffle, 16);
        sViewsWithIds.put(R.id.myButtonPrev, 17);
        sViewsWithIds.put(R.id.myPlayPauseView, 18);
        sViewsWithIds.put(R.id.myButtonNext, 19);
        sViewsWithIds.put(R.id.myButtonRepeat, 20);
    }
    /**
     * Field order mirrors slot order, which keeps each cast matched to its id.
     */
    @NonNull public final FrameLayout myLayoutBack;
    @NonNull public final LinearLayout myLayoutFront;
    @NonNull public final ImageView myImageViewAlbum;
    @NonNull public final TextView myTextViewMediaTitle;
    @NonNull public final TextView myTextViewMediaDes;
    /**
     * NativeAdsLayout comes from the ads library; the cast needs the layout to declare that class
     * at myNativeAdsLayout.
     */
    @NonNull public final NativeAdsLayout myNativeAdsLayout;
    @NonNull public final ProgressBar myProgressBarLoading;
    @NonNull public final ImageButton myImageButtonRingtone;
    @NonNull public final ImageButton myImageButtonDefaultAlarm;
    @NonNull public final ImageButton myImageButtonDefaultNotification;
    @NonNull public final ImageButton myImageButtonQueue;
    @NonNull public final ImageButton myImageButtonMore;
    @NonNull public final SeekBar mBigSeekbar;
    @NonNull public final TextView curTimeTv;
    @NonNull public final TextView durationTv;
    @NonNull public final ImageButton myButtonShuffle;
    @NonNull public final ImageButton myButtonPrev;
    @NonNull public final MaterialPlayPauseButtonState myPlayPauseView;
    @NonNull public final ImageButton myButtonNext;
    @NonNull public final ImageButton myButtonRepeat;

    public MusicPlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the highest slot plus one for the root: myButtonRepeat maps to 20, so the array
        // must reach index 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }

    private MusicPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        myLayoutBack = (FrameLayout) bindings[1];
        myLayoutFront = (LinearLayout) bindings[2];
        myImageViewAlbum = (ImageView) bindings[3];
        myTextViewMediaTitle = (TextView) bindings[4];
        myTextViewMediaDes = (TextView) bindings[5];
        myNativeAdsLayout = (NativeAdsLayout) bindings[6];
        myProgressBarLoading = (ProgressBar) bindings[7];
        myImageButtonRingtone = (ImageButton) bindings[8];
        myImageButtonDefaultAlarm = (ImageButton) bindings[9];
        myImageButtonDefaultNotification = (ImageButton) bindings[10];
        myImageButtonQueue = (ImageButton) bindings[11];
        myImageButtonMore = (ImageButton) bindings[12];
        mBigSeekbar = (SeekBar) bindings[13];
        curTimeTv = (TextView) bindings[14];
        durationTv = (TextView) bindings[15];
        myButtonShuffle = (ImageButton) bindings[16];
        myButtonPrev = (ImageButton) bindings[17];
        // The play/pause control is the custom MaterialPlayPauseButtonState, not an ImageButton
        // like its neighbours.
        myPlayPauseView = (MaterialPlayPauseButtonState) bindings[18];
        myButtonNext = (ImageButton) bindings[19];
        myButtonRepeat = (ImageButton) bindings[20];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Last step: with every field set, a full rebind can be requested.
        invalidateAll();
    }
}
