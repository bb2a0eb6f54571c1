/*
 * Each helper depends only on its arguments, except two. saveRingtone writes through the App's
 * ContentResolver, and hideKeyboard goes through the activity's InputMethodManager. No state is
 * shared between calls, and the ad hooks ignore their arguments entirely.
 */
package com.mirerel.freeofflinemusic.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.mirerel.freeofflinemusic.data.helper.App
import com.sing.karaoke.offline.free.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared helpers: permissions, time formats, search highlight, keyboard, saving a sound, and the
 * ad-layout chooser. Ads never load here, so the chooser returns the plain list header layout.
 */
object AdUtils {

    /** The section header of ad-capable lists (no ad: an empty header row). */
    private val headerLayout: Int = R.layout.layout_ad_header

    /**
     * Any ad and view give the same layout.
     */
    fun getAdLayout(ad: Any?, adsView: Any?): Int = headerLayout

    /** Opens a promoted item; promoted items come with ads only, so there is nothing to open. */
    fun open(context: Context?, model: Any) {}

    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun allGranted(grantResults: IntArray): Boolean =
        grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    fun shouldShowRationale(activity: Activity, vararg permissions: String): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /** [seconds] as m:ss, or h:mm:ss when [totalSeconds] reaches an hour. */
    fun formatTime(totalSeconds: Long, seconds: Long): String {
        // Hours come from seconds alone. With seconds 65, a totalSeconds of 3725 gives 0:01:05 and
        // a totalSeconds of 200 gives 1:05. In m:ss form the minutes are not capped, so 3725
        // seconds under a short total read 62:05.
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (totalSeconds >= 3600) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%d:%02d", seconds / 60, s)
    }

    /** A file-name-safe timestamp, e.g. 20240131_142501. */
    fun formatTimestamp(millis: Long): String =
        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date(millis))

    /** The part of [text] that matches [query] ignoring case, or null when there is none. */
    fun findMatch(text: String?, query: String?): String? {
        if (text == null || query.isNullOrEmpty()) return null
        val start = text.lowercase(Locale.getDefault()).indexOf(query.lowercase(Locale.getDefault()))
        // The substring is cut from the original text, so its casing is kept: "Hello World" with
        // "wor" gives "Wor".
        return if (start < 0) null else text.substring(start, start + query.length)
    }

    fun hideKeyboard(activity: Activity?, view: View) {
        // A null activity gives a null manager, and the call does nothing.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Request signature of the maker's server (not computed here: returns [value]). */
    fun sign(value: String): String = value

    /**
     * Adds the sound file at [path] to MediaStore as a ringtone, alarm or notification sound
     * (a RingtoneManager TYPE_* value) and returns its uri, or null on failure.
     */
    fun saveRingtone(app: App, title: CharSequence?, path: String?, ringtoneType: Int): Uri? {
        if (path == null) return null
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, path)
            put(MediaStore.MediaColumns.TITLE, title?.toString() ?: File(path).nameWithoutExtension)
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            // Exactly one of the three flags is true for a matching TYPE_ value; any other value
            // leaves all three false.
            put(MediaStore.Audio.AudioColumns.IS_RINGTONE, ringtoneType == android.media.RingtoneManager.TYPE_RINGTONE)
            put(MediaStore.Audio.AudioColumns.IS_ALARM, ringtoneType == android.media.RingtoneManager.TYPE_ALARM)
            put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, ringtoneType == android.media.RingtoneManager.TYPE_NOTIFICATION)
            put(MediaStore.Audio.AudioColumns.IS_MUSIC, false)
        }
        return try {
            // Returns whatever insert gives, which can itself be null. An exception from the
            // provider also yields null.
            app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            null
        }
    }

    object FileSizeFormatter {
        /** A byte count as text, e.g. 1.2 MB. */
        fun format(bytes: Long): String {
            if (bytes < 1024) return "$bytes B"
            val units = arrayOf("KB", "MB", "GB", "TB")
            // 1,300,000 bytes become 1269.5 KB, then 1.24 MB, and print as "1.2 MB".
            var value = bytes / 1024.0
            var unit = 0
            // The loop stops at TB, so larger sizes stay in TB with a value above 1024.
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            return String.format(Locale.US, "%.1f %s", value, units[unit])
        }
    }
}
