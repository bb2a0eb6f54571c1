/*
 * Application subclass whose single instance shares the song and karaoke lists between screens and
 * sets up the Universal Image Loader singleton at process start. The getters return the same list
 * objects, so changes made through them are seen by every screen.
 */
package com.mirerel.freeofflinemusic.data.helper;

import android.app.Application;

import com.mirerel.freeofflinemusic.data.model.Song;
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the device's song list shared by the library screens and initialises
 * the image loader used by the playback notification.
 */
public class App extends Application {

    /** The device's songs as last loaded by the library (never null). */
    public List<Song> songs = new ArrayList<>();

    /** The karaoke songs as last loaded by the karaoke tab (never null). */
    public List<KaraokeSong> midiList = new ArrayList<>();

    /** Search settings from the remote config, if loaded. */
    public JSONObject searchConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or service, so ImageLoader is initialised
        // before its first use, with a default configuration built from this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public List<Song> getSongs() {
        return songs;
    }

    public List<KaraokeSong> getMidiList() {
        return midiList;
    }

    public int getScreenWidthDp() {
        // The value is read on every call, so it follows rotation and window size changes.
        return getResources().getConfiguration().screenWidthDp;
    }
}
