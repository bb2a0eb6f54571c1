/*
 * Stores the app's persistent settings in one private SharedPreferences file, read and written
 * through a single lazily created instance shared by every caller. Each getter reads its key with
 * a fixed default, so a fresh install sees policy not agreed, tab 0, queue index 0, an empty item
 * id, position 0, no repeat, no shuffle and a timer length of -1. Each setter writes one key with
 * apply(), which updates the in-memory values at once and saves to disk in the background. Several
 * pairs of methods are aliases over the same key, so writing through either name changes what both
 * read.
 */
package com.mirerel.freeofflinemusic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.session.PlaybackStateCompat;

import com.mirerel.freeofflinemusic.data.model.CategoryInfo;

import java.util.ArrayList;

/** The app's settings, kept in SharedPreferences. One instance per process. */
public class AppSettings {

    /**
     * Preference file name; every key below lives in this one file, and renaming it would lose the
     * stored values.
     */
    private static final String PREFS_NAME = "app_settings";
    private static final String KEY_POLICY_AGREED = "policy_agreed";
    private static final String KEY_LAST_TAB = "last_tab";
    private static final String KEY_CURRENT_INDEX = "current_index";
    private static final String KEY_QUEUE_ITEM_ID = "queue_item_id";
    private static final String KEY_LAST_POSITION = "last_position";
    private static final String KEY_REPEAT_MODE = "repeat_mode";
    private static final String KEY_SHUFFLE = "shuffle";
    private static final String KEY_TIMER_START = "timer_start";
    private static final String KEY_TIMER_MINUTES = "timer_minutes";
    private static final String KEY_TIMER_ENABLED = "timer_enabled";

    /**
     * Set by the first getInstance call; AppHost.reset clears it by reflection between tests, so
     * the field name matters.
     */
    private static AppSettings instance;

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        // Uses the application context so the singleton keeps no reference to an activity or
        // service that later dies.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on the first call still build one instance; the context
     * passed on any later call is ignored.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public static AppSettings get(Context context) {
        return getInstance(context);
    }

    public boolean isPolicyAgreed() {
        return prefs.getBoolean(KEY_POLICY_AGREED, false);
    }

    public void setPolicyAgreed(boolean agreed) {
        prefs.edit().putBoolean(KEY_POLICY_AGREED, agreed).apply();
    }

    public int getLastTab() {
        return prefs.getInt(KEY_LAST_TAB, 0);
    }

    public void setLastTab(int tab) {
        prefs.edit().putInt(KEY_LAST_TAB, tab).apply();
    }

    /** The karaoke tabs, in order: songs, albums, artists, genres, all shown. */
    public ArrayList<CategoryInfo> getCategories() {
        // Reads no preference: builds a new list on each call with one enabled entry per Category
        // constant, in enum declaration order, so callers may change the list freely.
        ArrayList<CategoryInfo> categories = new ArrayList<>();
        for (CategoryInfo.Category category : CategoryInfo.Category.values()) {
            categories.add(new CategoryInfo(category, true));
        }
        return categories;
    }

    /** Index of the playing song in the play queue. */
    public int getCurrentIndex() {
        return prefs.getInt(KEY_CURRENT_INDEX, 0);
    }

    public void setCurrentIndex(int index) {
        prefs.edit().putInt(KEY_CURRENT_INDEX, index).apply();
    }

    /** The itemId of the playing queue song ("" when none). */
    public String getQueueItemId() {
        return prefs.getString(KEY_QUEUE_ITEM_ID, "");
    }

    public void setQueueItemId(String itemId) {
        prefs.edit().putString(KEY_QUEUE_ITEM_ID, itemId).apply();
    }

    /** Same setting as {@link #getQueueItemId()}. */
    public String getCurrentSongId() {
        return getQueueItemId();
    }

    public void setCurrentSongId(String itemId) {
        setQueueItemId(itemId);
    }

    /** Playback position of the current song, in ms. */
    public int getLastPosition() {
        return prefs.getInt(KEY_LAST_POSITION, 0);
    }

    public void setLastPosition(int position) {
        prefs.edit().putInt(KEY_LAST_POSITION, position).apply();
    }

    /** Same setting as {@link #getLastPosition()}. */
    public int getSavedPosition() {
        return getLastPosition();
    }

    public void setSavedPosition(int position) {
        setLastPosition(position);
    }

    /** A PlaybackStateCompat REPEAT_MODE_* value. */
    public int getRepeatMode() {
        // Any int is stored by the setter as given, with no check that it is one of the
        // REPEAT_MODE_* values.
        return prefs.getInt(KEY_REPEAT_MODE, PlaybackStateCompat.REPEAT_MODE_NONE);
    }

    public void setRepeatMode(int mode) {
        prefs.edit().putInt(KEY_REPEAT_MODE, mode).apply();
    }

    public boolean isShuffle() {
        return prefs.getBoolean(KEY_SHUFFLE, false);
    }

    public void setShuffle(boolean shuffle) {
        prefs.edit().putBoolean(KEY_SHUFFLE, shuffle).apply();
    }

    /** Sleep timer start, in epoch seconds. */
    public int getStartTime() {
        return prefs.getInt(KEY_TIMER_START, 0);
    }

    public void setStartTime(int seconds) {
        prefs.edit().putInt(KEY_TIMER_START, seconds).apply();
    }

    /** Sleep timer length in minutes; -1 when cancelled. */
    public int getDurationMinutes() {
        // The -1 default means a timer that was never set reads the same as a cancelled one.
        return prefs.getInt(KEY_TIMER_MINUTES, -1);
    }

    public void setDurationMinutes(int minutes) {
        prefs.edit().putInt(KEY_TIMER_MINUTES, minutes).apply();
    }

    public void setTimerEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_TIMER_ENABLED, enabled).apply();
    }
}
