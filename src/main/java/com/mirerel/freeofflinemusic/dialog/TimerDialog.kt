/*
 * Shows a sleep-timer picker whose seek bar selects minutes, and schedules a wake-up alarm that
 * broadcasts PlayReporter.pauseAction when the chosen time passes. The start time in seconds and
 * the duration in minutes are kept in AppSettings. Reopening the dialog therefore recomputes the
 * minutes left and puts them back on the seek bar. Setting a timer cancels any earlier alarm
 * before scheduling the new one. Cancelling clears the stored duration, resets the bar to zero and
 * turns the timer flag off.
 */
package com.mirerel.freeofflinemusic.dialog

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.mirerel.freeofflinemusic.services.PlayReporter
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.sing.karaoke.offline.free.R
import es.dmoral.toasty.Toasty
import java.util.Calendar

class TimerDialog(mContext: Context) : Dialog(mContext, R.style.MyCustomDlg), View.OnClickListener {
    /**
     * Shared by scheduleAlarm and cancelAlarm so both build matching PendingIntents; with the same
     * action and this code, cancel finds the alarm set earlier.
     */
    private val requestCode = 1002
    private var timeText: TextView? = null
    private var cancelButton: TextView? = null
    private var setTimerButton: TextView? = null
    private var seekBar: SeekBar? = null
    private var selectedMinutes = 0
    private val preferences: AppSettings
    /**
     * Filled by startTimer with the moment the timer should fire; onSetTimerClicked passes it to
     * scheduleAlarm right after, so startTimer must run first.
     */
    private var calendar: Calendar? = null
    private fun startTimer(minutes: Int) {
        calendar = Calendar.getInstance()
        // the start time is stored in seconds
        preferences.startTime = (calendar!!.timeInMillis / 1000).toInt()
        // Example: started at 21:00 with 30 minutes, the calendar now holds 21:30, which becomes
        // the alarm time.
        calendar!!.add(Calendar.MINUTE, minutes)
    }

    private fun initViews() {
        timeText = findViewById(R.id.myTextViewTime)
        cancelButton = findViewById(R.id.myTextViewCancel)
        setTimerButton = findViewById(R.id.myTextViewSetTimer)
        cancelButton?.setOnClickListener(this)
        setTimerButton?.setOnClickListener(this)
        seekBar = findViewById(R.id.mSeekbar)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for user drags and also for the progress set in loadSavedTimer, so the
                // label and the set button always follow the bar.
                updateTimeLabel(seekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Must come after the views are found above, since it writes to the seek bar and the
        // label.
        loadSavedTimer()
    }

    private fun onSetTimerClicked() {
        selectedMinutes = seekBar!!.progress
        // Zero minutes is refused with a hint, and the dialog stays open.
        if (selectedMinutes == 0) {
            Toasty.info(context, R.string.msg_check_time, Toast.LENGTH_SHORT).show()
        } else {
            startTimer(selectedMinutes)
            preferences.durationMinutes = selectedMinutes
            // Any earlier alarm is cleared before the new one is scheduled.
            cancelAlarm(context)
            scheduleAlarm(context, calendar!!)
            preferences.setTimerEnabled(true)
            dismiss()
        }
    }

    private fun updateTimeLabel(progress: Int) {
        // A bar at zero leaves nothing to schedule, so the set button is disabled.
        if (progress == 0) {
            setTimerButton!!.isEnabled = false
        } else {
            setTimerButton!!.isEnabled = true
        }
        if (progress <= 1) {
            timeText!!.text = "$progress " + context.getString(R.string.minute)
        } else {
            timeText!!.text = progress.toString() + " " + context.getString(R.string.minute)
        }
    }

    fun cancelAlarm(context: Context) {
        val intent = Intent(PlayReporter.pauseAction)
        val pendingIntent =
            PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    fun loadSavedTimer() {
        calendar = Calendar.getInstance()
        // minutes left of a timer that is still running, otherwise 0
        var leftTimeInMins = 0
        // Both values must be positive; cancel stores -1 as the duration, so after a cancel the
        // bar shows 0.
        if (preferences.startTime > 0 && preferences.durationMinutes > 0) {
            val stampNow = (calendar?.timeInMillis!! / 1000).toInt()
            val diffSeconds = stampNow - preferences.startTime
            // Example: start stored at 1000 s, duration 10 min, now 1150 s, so diff is 150, under
            // 600, and the minutes left are 10 - 150/60 = 10 - 2 = 8. Integer division counts only
            // whole elapsed minutes, so the value shown never falls below the real time left.
            if (diffSeconds > 0 && diffSeconds < preferences.durationMinutes * 60) {
                leftTimeInMins = preferences.durationMinutes - diffSeconds / 60
            }
        }
        selectedMinutes = leftTimeInMins
        seekBar!!.progress = selectedMinutes
        updateTimeLabel(selectedMinutes)
    }

    fun scheduleAlarm(context: Context, time: Calendar) {
        val intent = Intent(PlayReporter.pauseAction)
        val alarmBundle = Bundle()
        alarmBundle.putBoolean("ALARM", true)
        val pendingIntent =
            PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Indexing assignment calls AlarmManager.set with RTC_WAKEUP, so the wall-clock time fires
        // even while the device sleeps.
        alarmManager[AlarmManager.RTC_WAKEUP, time.timeInMillis] = pendingIntent
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.myTextViewCancel -> {
                // Storing -1 before loadSavedTimer makes it skip the running-timer branch and
                // reset the bar and label to 0.
                preferences.durationMinutes = -1
                loadSavedTimer()
                cancelAlarm(context)
                preferences.setTimerEnabled(false)
                dismiss()
            }
            R.id.myTextViewSetTimer -> onSetTimerClicked()
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_timer)
        // Back presses and outside touches don't cancel it; onBackPressed and the two buttons
        // close it by calling dismiss themselves.
        setCancelable(false)
        // Settings must be ready before initViews, because its loadSavedTimer call reads them.
        preferences = AppSettings.getInstance(context)!!
        initViews()
    }
}
