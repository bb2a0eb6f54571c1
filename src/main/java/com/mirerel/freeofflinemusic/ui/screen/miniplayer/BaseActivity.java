/*
 * Underlies the app's screens that talk to the player. onStart connects a MediaBrowser to
 * MusicService and onStop drops it; once connected, PlaybackController registers a callback that
 * forwards metadata and playback state to overridable hooks. The subclass sets a BaseViewModel
 * before calling setupViews, which observes its LiveData, and each menu request, queue position
 * and lyrics result is handled once and then reset. Queue actions made before the connection are
 * held and replayed when it is made. onSetupFinished fires once both the views and the connection,
 * or its failure, are ready.
 */
package com.mirerel.freeofflinemusic.ui.screen.miniplayer;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import com.mirerel.freeofflinemusic.data.helper.App;
import com.mirerel.freeofflinemusic.data.local.helper.SongHelper;
import com.mirerel.freeofflinemusic.data.model.Album;
import com.mirerel.freeofflinemusic.data.model.RingtoneType;
import com.mirerel.freeofflinemusic.data.model.Song;
import com.mirerel.freeofflinemusic.data.model.lyrics.Lyrics;
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse;
import com.mirerel.freeofflinemusic.dialog.DeleteSongDialog;
import com.mirerel.freeofflinemusic.dialog.LoadingDialog;
import com.mirerel.freeofflinemusic.dialog.LyricsDialog;
import com.mirerel.freeofflinemusic.dialog.TimerDialog;
import com.mirerel.freeofflinemusic.listener.OnSongChangedListener;
import com.mirerel.freeofflinemusic.services.MusicService;
import com.mirerel.freeofflinemusic.transfer.DataEmptyResponse;
import com.mirerel.freeofflinemusic.transfer.DataResponse;
import com.mirerel.freeofflinemusic.transfer.DownloadState;
import com.mirerel.freeofflinemusic.transfer.SyncState;
import com.mirerel.freeofflinemusic.ui.dialog.songdetail.SongDetailDialog;
import com.mirerel.freeofflinemusic.ui.screen.base.viewmodel.BaseViewModel;
import com.mirerel.freeofflinemusic.ui.screen.base.viewmodel.SongMenuAction;
import com.mirerel.freeofflinemusic.ui.screen.base.viewmodel.SongMenuItem;
import com.mirerel.freeofflinemusic.utils.AppSettings;
import com.sing.karaoke.offline.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lib.app.core.callback.ActionCallback;
import lib.app.core.listener.OnSearchClickListener;
import lib.core.ads.callback.InterstitialCallback;

/**
 * Base of the app's screens: connects to {@link MusicService} through a MediaBrowser, hands the
 * controller's metadata and playback state to the subclass hooks, observes the screen's
 * {@link BaseViewModel} (queue, song menu, lyrics, ringtone) and offers the song-list and navigation
 * actions that fragments call on their activity.
 */
public class BaseActivity extends AppCompatActivity {

    /** Menu item ids of the song menu (a PopupMenu built in code). */
    private static final int MENU_PLAY_NEXT = 1;
    private static final int MENU_ADD_TO_QUEUE = 2;
    private static final int MENU_LYRICS = 3;
    private static final int MENU_DETAILS = 4;
    private static final int MENU_SHARE = 5;
    private static final int MENU_RINGTONE = 6;
    private static final int MENU_DELETE = 7;
    /**
     * MENU_TIMER appears only in the current-song menu, never in the list menu.
     */
    private static final int MENU_TIMER = 8;

    /**
     * Points to this same activity and is assigned in onCreate, so it is null before onCreate
     * runs.
     */
    protected Context mContext;
    private AppSettings appSettings;
    /**
     * Supplied by the subclass through setBaseViewModel. observeViewModel and most list actions
     * need it to be set first.
     */
    private BaseViewModel baseViewModel;
    /**
     * Created in onCreate, so the connect and disconnect calls in onStart and onStop always find
     * it.
     */
    private PlaybackController playbackController;
    private final InterstitialManager interstitialManager = new InterstitialManager();
    /**
     * Starts empty, so no search highlighting applies until a query is set.
     */
    private String searchQuery = "";

    /**
     * setupDone records that setupViews has run; setupFinishedCalled limits onSetupFinished to one
     * call per activity instance.
     */
    private boolean setupDone;
    private boolean setupFinishedCalled;
    /** A queue position to play once the controller is connected, or -1. */
    private int pendingQueuePosition = -1;
    /**
     * A reload requested while disconnected. onConnected sends it unless a pending queue position
     * takes over.
     */
    private boolean pendingQueueReload;
    /** The type to apply once the current song has been looked up for setRingtone(null, ...). */
    private RingtoneType pendingRingtoneType;
    /**
     * Non-null from a ringtone START until the next status, so a repeated START does not stack up
     * dialogs.
     */
    private DialogFragment progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        appSettings = AppSettings.getInstance(this);
        // Only creates the controller; connecting waits for onStart.
        playbackController = new PlaybackController();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect ignores repeated calls while a browser exists, and onStop clears the browser, so
        // each start makes one fresh connection.
        playbackController.connect();
    }

    @Override
    protected void onStop() {
        // Disconnects before super.onStop, which unregisters the callback so that no hooks fire on
        // a stopped screen.
        playbackController.disconnect();
        super.onStop();
    }

    // ---- properties ------------------------------------------------------------------------

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public BaseViewModel getBaseViewModel() {
        return baseViewModel;
    }

    public void setBaseViewModel(BaseViewModel viewModel) {
        baseViewModel = viewModel;
    }

    public Application getBaseApplication() {
        return getApplication();
    }

    public PlaybackController getPlaybackController() {
        return playbackController;
    }

    public InterstitialManager getInterstitialManager() {
        return interstitialManager;
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public boolean isPlaying() {
        // Reads false when not connected or when no state has been reported yet. Only
        // STATE_PLAYING counts, so buffering or paused read as not playing.
        MediaControllerCompat controller = playbackController == null ? null : playbackController.getMediaController();
        PlaybackStateCompat state = controller == null ? null : controller.getPlaybackState();
        return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    /** The storage permissions that the library and the records need. */
    public String[] getRequiredPermissions() {
        // From Android 13, audio files need the media-specific READ_MEDIA_AUDIO permission in
        // place of the broad storage read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String query) {
        searchQuery = query;
    }

    public void setSearchText(String query) {
        setSearchQuery(query);
    }

    public int getAccentColor() {
        // Reads colorAccent from the current theme and falls back to a fixed colour when the
        // attribute is missing. The finally block recycles the TypedArray even if getColor throws.
        TypedArray a = obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.parseColor("#FF4081"));
        } finally {
            a.recycle();
        }
    }

    // ---- hooks -----------------------------------------------------------------------------

    /** Screen setup: observes the view model, sets the tabs up; onSetupFinished follows once connected. */
    public void setupViews() {
        // Observing comes first, so the view model must be set before this call. The setup flag
        // then lets maybeFinishSetup fire if the connection is already up.
        observeViewModel();
        setupTabs();
        setupDone = true;
        maybeFinishSetup();
    }

    /** Runs once per screen, when the views are set up and the player is connected. */
    protected void onSetupFinished() {
    }

    protected void setupTabs() {
    }

    protected void refreshTabs() {
    }

    protected void refreshAdapter() {
    }

    protected void onConnected() {
    }

    protected void onMetadataChanged(@NonNull MediaMetadataCompat metadata) {
    }

    protected void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
    }

    protected void onPlayerDestroy() {
    }

    protected void onBaseHookDisabled() {
    }

    public void updateSmallPanel(@Nullable Song song) {
        // Routes to the onSongChanged hook. onQueueState calls this for MediaPlayerDetail items.
        onSongChanged(song);
    }

    public void onSongChanged(@Nullable Song song) {
    }

    public void navigateUp(@NonNull Intent upIntent) {
        // The default handles up navigation the same way as back.
        onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // An empty intent is passed when no parent activity is declared, so navigateUp never gets
        // null. Returning true marks the event as handled.
        Intent upIntent = getSupportParentActivityIntent();
        navigateUp(upIntent != null ? upIntent : new Intent());
        return true;
    }

    /** Pushes the controller's current metadata and state to the hooks. */
    public void setupMiniPlayer() {
        // Does nothing until the controller is connected.
        playbackController.dispatchCurrent();
    }

    private void maybeFinishSetup() {
        // All three conditions must hold: the views are set up, the hook has not fired yet, and
        // the controller is connected or the connection failed. Both setupViews and the connection
        // callbacks call this, so whichever finishes last triggers the hook.
        if (setupDone && !setupFinishedCalled && playbackController.isReady()) {
            setupFinishedCalled = true;
            onSetupFinished();
        }
    }

    // ---- view model --------------------------------------------------------------------------

    private final Observer<SongMenuItem> queueStateObserver = this::onQueueState;
    /**
     * Kept as fields, so calling observeViewModel again passes the same instances, which LiveData
     * ignores for the same owner.
     */
    private final Observer<DataResponse<Integer>> queueCountObserver = this::onQueueCount;
    private final Observer<DownloadState> ringtoneStatusObserver = this::onRingtoneStatus;
    private final Observer<DataResponse<Lyrics>> lyricsObserver = this::onLyrics;

    protected void observeViewModel() {
        // Screens without a view model skip observing, so their menu, lyrics and ringtone results
        // never arrive.
        if (baseViewModel == null) {
            return;
        }
        // Observers are tied to this activity, so LiveData delivers only while it is started and
        // removes them when it is destroyed.
        baseViewModel.getQueueState().observe(this, queueStateObserver);
        baseViewModel.getQueueCount().observe(this, queueCountObserver);
        baseViewModel.getRingtoneStatus().observe(this, ringtoneStatusObserver);
        baseViewModel.getLyrics().observe(this, lyricsObserver);
    }

    private void onQueueState(SongMenuItem item) {
        if (item == null || item.getMenuType() == null) {
            return;
        }
        Song song = item.getSong();
        switch (item.getMenuType()) {
            // MediaPlayerDetail only updates the panel and stays in the LiveData, so a recreated
            // screen shows the song again.
            case MediaPlayerDetail:
                updateSmallPanel(song);
                return;
            // Empty is the reset value written below, so handling stops here to avoid a loop.
            case Empty:
                return;
            default:
                break;
        }
        // A menu request is handled once; a recreated screen must not show it again.
        baseViewModel.getQueueState().setValue(new SongMenuItem(null, null, SongMenuAction.Empty));
        // The reset happens even when the song is null, so a failed lookup also clears the
        // request.
        if (song == null) {
            return;
        }
        switch (item.getMenuType()) {
            case MoreInfo:
                showCurrentSongMenu(item.getAnchorView(), song);
                break;
            case GetLyric:
                baseViewModel.loadLyrics(song);
                break;
            case DetailSong:
                showSongDetails(song);
                break;
            case ShareSong:
                shareSong(song);
                break;
            case CurRingtone:
                // Acts only when setRingtone(null, ...) stored a type. The field is cleared first,
                // so a second delivery cannot apply the type twice.
                if (pendingRingtoneType != null) {
                    RingtoneType type = pendingRingtoneType;
                    pendingRingtoneType = null;
                    setRingtone(song, type, false);
                }
                break;
            default:
                break;
        }
    }

    private void onQueueCount(DataResponse<Integer> response) {
        // Only a SUCCESS response carries a position; the cast below relies on SUCCESS responses
        // being DataSuccessResponse.
        if (response == null || response.getState() != SyncState.SUCCESS) {
            return;
        }
        Integer position = ((DataSuccessResponse<Integer>) response).getData();
        // Resetting to an empty response marks the value as handled, so a recreated screen does
        // not replay it.
        baseViewModel.getQueueCount().setValue(new DataEmptyResponse<>());
        // A position of 0 or more plays that entry. Null or a negative value such as -1 only asks
        // the service to reload its queue.
        if (position != null && position >= 0) {
            playQueueAt(position);
        } else {
            reloadQueue();
        }
    }

    private void onRingtoneStatus(DownloadState status) {
        // Any status other than START, such as SUCCESS, ERROR or null, closes the dialog.
        if (status == DownloadState.START) {
            if (progressDialog == null) {
                progressDialog = LoadingDialog.Companion.newInstance();
                progressDialog.show(getSupportFragmentManager(), "ringtone_progress");
            }
        } else if (progressDialog != null) {
            // dismissAllowingStateLoss avoids a crash when the status arrives after the activity
            // has saved its state.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    private void onLyrics(DataResponse<Lyrics> response) {
        if (response == null || response.getState() != SyncState.SUCCESS) {
            return;
        }
        Lyrics lyrics = ((DataSuccessResponse<Lyrics>) response).getData();
        // Cleared before showing, so a recreated screen does not open the lyrics dialog a second
        // time.
        baseViewModel.getLyrics().setValue(new DataEmptyResponse<>());
        if (lyrics != null) {
            LyricsDialog.Companion.newInstance(lyrics).show(getSupportFragmentManager(), "lyrics");
        }
    }

    // ---- playback ----------------------------------------------------------------------------

    /** Plays queue entry {@code position} (the service reloads the queue first). */
    private void playQueueAt(int position) {
        // Without a controller, the position waits in pendingQueuePosition, and a later call
        // overwrites an earlier position that was not sent.
        MediaControllerCompat.TransportControls controls = playbackController.getTransportControls();
        if (controls != null) {
            controls.skipToQueueItem(position);
        } else {
            pendingQueuePosition = position;
        }
    }

    /** Tells the service that the queue table changed. */
    private void reloadQueue() {
        // While disconnected only a flag is kept, so several reloads collapse into one.
        MediaControllerCompat.TransportControls controls = playbackController.getTransportControls();
        if (controls != null) {
            controls.sendCustomAction(MusicService.ACTION_RELOAD_QUEUE, null);
        } else {
            pendingQueueReload = true;
        }
    }

    public void skipToQueueItem(int position) {
        playQueueAt(position);
    }

    /** Replaces the queue with {@code songs} and plays from {@code index}. */
    public void playSongs(int index, List<Song> songs) {
        if (baseViewModel == null || songs == null || songs.isEmpty()) {
            return;
        }
        // The index is clamped into range: 7 with five songs becomes 4, and -2 becomes 0. The list
        // is copied, so later changes to the caller's list do not reach the view model.
        baseViewModel.updateQueues(new ArrayList<>(songs), Math.max(0, Math.min(index, songs.size() - 1)));
    }

    public void addListToQueue(int position, List<Song> songs) {
        // Requires baseViewModel to be set, as do playNext and addToQueue.
        baseViewModel.insertListAt(position, songs);
    }

    public void shuffle(List<Song> songs) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        // Shuffles a copy, so the caller's list keeps its order, and plays from the first shuffled
        // song.
        List<Song> shuffled = new ArrayList<>(songs);
        Collections.shuffle(shuffled);
        playSongs(0, shuffled);
    }

    public void playNext(List<Song> songs) {
        baseViewModel.addList2Next(songs);
    }

    public void addToQueue(List<Song> songs) {
        baseViewModel.insertList2Queue(songs);
    }

    /** Reloads the device songs into App's list, then refreshes the tabs. */
    public void refreshSongs() {
        final App app = (App) getApplication();
        // Queries the device on a plain background thread and changes App's shared list only on
        // the main thread.
        new Thread(() -> {
            final List<Song> songs = SongHelper.INSTANCE.getLocalSongs(app);
            runOnUiThread(() -> {
                if (app.getSongs() != null) {
                    // Refilled in place, so anyone holding the same list object sees the new
                    // songs, and null songs are skipped. If App has no list, nothing is stored,
                    // but the tabs still refresh.
                    app.getSongs().clear();
                    for (Song s : songs) {
                        if (s != null) app.getSongs().add(s);
                    }
                }
                refreshTabs();
            });
        }).start();
    }

    // ---- ad gates (no ads: each runs its callback at once) -----------------------------------

    public void whenReady(Runnable block) {
        // With no ads, each gate runs its action synchronously on the caller's thread.
        block.run();
    }

    public void requestAction(ActionCallback callback) {
        // Reports true at once, whereas the karaoke screens' AdController reports false.
        callback.onResult(true);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        // The listener is invoked immediately and not stored, so nothing is kept for later clicks.
        listener.onSearchClick(true);
    }

    public void setOnOpenQueueListener(Function1<Boolean, Unit> listener) {
        listener.invoke(true);
    }

    /** The interstitial ad gate. */
    public static class InterstitialManager {
        public void showInterstitial(InterstitialCallback callback) {
            callback.onResult(true);
        }
    }

    // ---- navigation --------------------------------------------------------------------------

    public void openAlbumDetail(View view, long albumId, long artistId) {
        // The argument keys must match the arguments of the navigation graph's detail destination.
        // view must sit inside a NavHost, or findNavController throws.
        Bundle args = new Bundle();
        args.putLong("albumId", albumId);
        args.putLong("artistId", artistId);
        Navigation.findNavController(view).navigate(R.id.action_global_detailAlbumFragment, args);
    }

    public void openArtistDetail(View view, long artistId) {
        Bundle args = new Bundle();
        args.putLong("artistId", artistId);
        Navigation.findNavController(view).navigate(R.id.action_global_detailArtistFragment, args);
    }

    public void openGenreDetail(View view, long genreId, String genreName) {
        Bundle args = new Bundle();
        args.putLong("genresId", genreId);
        args.putString("genresName", genreName);
        Navigation.findNavController(view).navigate(R.id.action_global_detailGenresFragment, args);
    }

    /** Opens the artist of the album {@code albumId} (found among the device songs). */
    public void goToArtist(View view, long albumId) {
        // Takes the artist of the first device song on that album. If no song matches or the list
        // is missing, nothing happens. On an album with several artists, whichever artist's song
        // comes first in the list is opened.
        List<Song> songs = ((App) getApplication()).getSongs();
        if (songs != null) {
            for (Song s : songs) {
                if (s.albumId == albumId) {
                    openArtistDetail(view, s.artistId);
                    return;
                }
            }
        }
    }

    public void deleteAlbum(Album album) {
        // Copies the album's songs into a new ArrayList for the dialog.
        showDeleteDialog(new ArrayList<>(album.getSongs()));
    }

    // ---- song menu ---------------------------------------------------------------------------

    /** The menu of one song in a list: play next, add to queue, lyrics, details, share, ringtone, delete. */
    public void showSongMenu(View anchor, final Song song, int type) {
        PopupMenu popup = new PopupMenu(this, anchor);
        Menu menu = popup.getMenu();
        menu.add(0, MENU_PLAY_NEXT, 0, R.string.action_play_next);
        menu.add(0, MENU_ADD_TO_QUEUE, 1, R.string.action_add_to_queue);
        // Non-local songs get only the two queue actions; local songs also get lyrics, details,
        // share, ringtone and delete. The order arguments 0 to 6 fix the display order.
        if (song.isLocal()) {
            menu.add(0, MENU_LYRICS, 2, R.string.action_lyrics);
            menu.add(0, MENU_DETAILS, 3, R.string.action_details);
            menu.add(0, MENU_SHARE, 4, R.string.action_share);
            menu.add(0, MENU_RINGTONE, 5, R.string.action_set_ringtone);
            menu.add(0, MENU_DELETE, 6, R.string.action_delete);
        }
        // The lambda captures the song, so a click acts on the song the menu was opened for even
        // if the list changes in the meantime.
        popup.setOnMenuItemClickListener(item -> {
            onSongMenuItem(item.getItemId(), song);
            return true;
        });
        popup.show();
    }

    public void showSongPopup(View anchor, Song song) {
        showSongMenu(anchor, song, 0);
    }

    /** The player's "more" menu for the current song. */
    public void showMorePlay(View view) {
        // No menu opens here. onQueueState opens it when a MoreInfo item carrying this anchor
        // comes back from the view model.
        String itemId = appSettings.getCurrentSongId();
        if (baseViewModel != null && itemId != null) {
            baseViewModel.getQueueByItemId(view, itemId, SongMenuAction.MoreInfo);
        }
    }

    private void showCurrentSongMenu(View anchor, final Song song) {
        // A PopupMenu needs an anchor view, so a request without one shows nothing.
        if (anchor == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(this, anchor);
        Menu menu = popup.getMenu();
        if (song.isLocal()) {
            menu.add(0, MENU_LYRICS, 0, R.string.action_lyrics);
            menu.add(0, MENU_DETAILS, 1, R.string.action_details);
            menu.add(0, MENU_SHARE, 2, R.string.action_share);
        }
        // The sleep timer is offered for every song, local or not.
        menu.add(0, MENU_TIMER, 3, R.string.action_sleep_timer);
        popup.setOnMenuItemClickListener(item -> {
            onSongMenuItem(item.getItemId(), song);
            return true;
        });
        popup.show();
    }

    private void onSongMenuItem(int itemId, Song song) {
        switch (itemId) {
            case MENU_PLAY_NEXT:
                baseViewModel.add2Next(song);
                break;
            case MENU_ADD_TO_QUEUE:
                baseViewModel.insertQueue(song);
                break;
            case MENU_LYRICS:
                baseViewModel.loadLyrics(song);
                break;
            case MENU_DETAILS:
                showSongDetails(song);
                break;
            case MENU_SHARE:
                shareSong(song);
                break;
            case MENU_RINGTONE:
                // The list menu always uses the Ringtone type; other types come only through
                // setRingtone callers.
                setRingtone(song, RingtoneType.Ringtone, false);
                break;
            case MENU_DELETE:
                // Wrapped in a one-element list because the delete dialog takes a list of songs.
                ArrayList<Song> songs = new ArrayList<>();
                songs.add(song);
                showDeleteDialog(songs);
                break;
            case MENU_TIMER:
                new TimerDialog(this).show();
                break;
            default:
                break;
        }
    }

    private void showSongDetails(Song song) {
        SongDetailDialog.Companion.newInstance(song).show(getSupportFragmentManager(), "song_detail");
    }

    private void showDeleteDialog(ArrayList<Song> songs) {
        DeleteSongDialog dialog = DeleteSongDialog.Companion.newInstanceFromSongs(songs);
        // Only screens that implement OnSongChangedListener are passed as the dialog's callback;
        // other screens get none.
        if (this instanceof OnSongChangedListener) {
            dialog.setCallback((OnSongChangedListener) this);
        }
        dialog.show(getSupportFragmentManager(), "delete_song");
    }

    private void shareSong(Song song) {
        String path = song.getPath();
        // A content URI stored as the path is shared as it is. Otherwise the URI is built from
        // songId in the external audio table, so songId 42 becomes EXTERNAL_CONTENT_URI with 42
        // appended.
        Uri uri = path != null && path.startsWith("content://") ? Uri.parse(path)
                : ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.songId);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app temporary read access to the URI, which it could not open
        // otherwise.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.action_share)));
    }

    /**
     * Sets {@code song} (null: the current song) as the system sound of {@code type}; asks for the
     * write-settings permission first.
     */
    public void setRingtone(@Nullable Song song, RingtoneType type, boolean flag) {
        // On Android 6 and later, setting a system sound needs the write-settings grant. The user
        // is sent to its settings page and this call ends, so the user must choose the action
        // again after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            return;
        }
        if (baseViewModel == null) {
            return;
        }
        // For the current song, the view model looks up its id, and the result returns as a
        // CurRingtone item to onQueueState, which finishes the job with the stored type.
        if (song == null) {
            String itemId = appSettings.getCurrentSongId();
            // Without a current song id there is nothing to look up.
            if (itemId == null || itemId.isEmpty()) {
                return;
            }
            pendingRingtoneType = type;
            baseViewModel.getQueueByItemId(null, itemId, SongMenuAction.CurRingtone);
            return;
        }
        baseViewModel.setRingtone(song, type);
    }

    // ---- connection to MusicService ------------------------------------------------------------

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Callbacks can deliver null metadata or state; those are skipped, so the hooks always
            // get the non-null values their signatures declare.
            if (metadata != null) {
                BaseActivity.this.onMetadataChanged(metadata);
                // Every new metadata also triggers refreshAdapter, after the metadata hook has
                // run.
                refreshAdapter();
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (state != null) {
                BaseActivity.this.onPlaybackStateChanged(state);
            }
        }

        @Override
        public void onSessionDestroyed() {
            // Only the hook runs here; the controller stays until onStop's disconnect.
            onPlayerDestroy();
        }
    };

    /** The MediaBrowser connection to {@link MusicService} and its controller (null until connected). */
    public class PlaybackController {
        /**
         * mediaBrowser exists from connect until disconnect; mediaController exists only while
         * connected.
         */
        private MediaBrowserCompat mediaBrowser;
        private MediaControllerCompat mediaController;

        @Nullable
        public MediaControllerCompat getMediaController() {
            return mediaController;
        }

        @Nullable
        public MediaControllerCompat.TransportControls getTransportControls() {
            return mediaController == null ? null : mediaController.getTransportControls();
        }

        boolean isReady() {
            // Ready once connected, or once a connection attempt has failed, so an unreachable
            // service does not block setup. After disconnect both fields are null, so this reads
            // false.
            return mediaController != null || (mediaBrowser != null && failed);
        }

        /**
         * Reset on each connect and set by onConnectionFailed.
         */
        private boolean failed;

        void connect() {
            // A repeated connect is ignored while a browser exists, including one whose connection
            // is still pending.
            if (mediaBrowser != null) {
                return;
            }
            failed = false;
            mediaBrowser = new MediaBrowserCompat(BaseActivity.this,
                    new ComponentName(BaseActivity.this, MusicService.class), connectionCallback, null);
            mediaBrowser.connect();
        }

        void disconnect() {
            // Unregisters before dropping the controller, so the old session stops calling the
            // hooks.
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
                mediaController = null;
            }
            if (mediaBrowser != null) {
                mediaBrowser.disconnect();
                mediaBrowser = null;
            }
        }

        /**
         * Replays the cached metadata and then the cached state into the hooks; either one is
         * skipped when the session has none yet.
         */
        void dispatchCurrent() {
            if (mediaController == null) {
                return;
            }
            MediaMetadataCompat metadata = mediaController.getMetadata();
            if (metadata != null) {
                BaseActivity.this.onMetadataChanged(metadata);
            }
            PlaybackStateCompat state = mediaController.getPlaybackState();
            if (state != null) {
                BaseActivity.this.onPlaybackStateChanged(state);
            }
        }

        private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                // A connection that completes after disconnect finds mediaBrowser null and is
                // ignored.
                if (mediaBrowser == null) {
                    return;
                }
                mediaController = new MediaControllerCompat(BaseActivity.this, mediaBrowser.getSessionToken());
                mediaController.registerCallback(controllerCallback);
                // Also registers the controller with the activity, so
                // MediaControllerCompat.getMediaController for this activity returns it elsewhere.
                MediaControllerCompat.setMediaController(BaseActivity.this, mediaController);
                // The order is the onConnected hook, then the current metadata and state, then
                // pending queue work, then the setup check.
                BaseActivity.this.onConnected();
                dispatchCurrent();
                // A pending position takes precedence and also clears a pending reload, since
                // skipping to a queue item has the service reload first. For example, reloadQueue
                // followed by playQueueAt(3) while disconnected ends as just skipToQueueItem(3).
                if (pendingQueuePosition >= 0) {
                    int position = pendingQueuePosition;
                    pendingQueuePosition = -1;
                    pendingQueueReload = false;
                    playQueueAt(position);
                } else if (pendingQueueReload) {
                    pendingQueueReload = false;
                    reloadQueue();
                }
                maybeFinishSetup();
            }

            @Override
            public void onConnectionFailed() {
                // Marks the failure, so isReady lets onSetupFinished run without a controller;
                // queue work stays pending.
                failed = true;
                maybeFinishSetup();
            }
        };
    }
}
