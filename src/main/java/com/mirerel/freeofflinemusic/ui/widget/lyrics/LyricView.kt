/*
 * Shows lyric lines as a column of centred TextViews inside a ScrollView. setLyrics rebuilds the
 * column with one child per line in list order. onTimeChanged relies on that order to map a line
 * index to its view. The index of the highlighted line is the only state kept between calls.
 */
package com.mirerel.freeofflinemusic.ui.widget.lyrics

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.mirerel.freeofflinemusic.ui.widget.lyrics.model.LyricLine

/** Scrolling lyrics: the line sung at the current second is highlighted and kept in the middle. */
class LyricView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var lines: List<LyricLine> = emptyList()
    private var current = -1

    init {
        isVerticalScrollBarEnabled = false
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setLyrics(lyrics: List<LyricLine>?) {
        lines = lyrics.orEmpty()
        // Reset together with the views, so the first onTimeChanged afterwards highlights afresh
        // instead of matching a stale index.
        current = -1
        container.removeAllViews()
        val pad = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)).toInt()
        for (line in lines) {
            container.addView(TextView(context).apply {
                text = line.text
                gravity = Gravity.CENTER
                setPadding(pad, pad, pad, pad)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                setTextColor(NORMAL_COLOR)
            })
        }
        scrollTo(0, 0)
    }

    /** Highlights the last line that starts at or before [seconds]. */
    fun onTimeChanged(seconds: Int) {
        // For lines starting at 0, 5 and 12 in ascending order, seconds 7 gives index 1. Before
        // the first line, or with no lines, the result is -1.
        val index = lines.indexOfLast { it.time <= seconds }
        // Skips repeated ticks within the same line, so the view is not scrolled again every
        // second.
        if (index == current) return
        (container.getChildAt(current) as TextView?)?.apply { setTextColor(NORMAL_COLOR); typeface = Typeface.DEFAULT }
        current = index
        // For -1 there is no child, so the old line is cleared and nothing new is highlighted.
        val view = container.getChildAt(index) as TextView? ?: return
        view.setTextColor(CURRENT_COLOR)
        view.typeface = Typeface.DEFAULT_BOLD
        // Centres the line: a top of 400, a line height of 60 and a view height of 600 scroll to
        // 130. Lines near the top clamp at 0.
        smoothScrollTo(0, maxOf(0, view.top + view.height / 2 - height / 2))
    }

    /** The ad slot of the lyrics: ads never load. */
    fun loadAds() {}

    companion object {
        private val NORMAL_COLOR = Color.parseColor("#B0BEC5")
        private val CURRENT_COLOR = Color.parseColor("#FFC107")
    }
}
