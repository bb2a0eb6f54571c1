/*
 * Builds its children in code: a centred ProgressBar and a padded vertical block holding a bold
 * title above a message, with both children hidden at first. showLoading, showMessage and hide
 * each choose which child shows, and they also show or hide the whole overlay, so callers need no
 * separate visibility calls.
 */
package com.mirerel.freeofflinemusic.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Overlay that shows a spinner, a message with a title, or nothing; a tap runs the listener given to
 * [setOnclick].
 */
class StatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context)
    private val messageLayout = LinearLayout(context)
    private val titleView = TextView(context)
    private val messageView = TextView(context)

    init {
        val center = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(progressBar, center)
        messageLayout.orientation = LinearLayout.VERTICAL
        messageLayout.gravity = Gravity.CENTER_HORIZONTAL
        // Converts 16dp to pixels: at density 2.0 this is 32 px on each side.
        val pad = (16 * resources.displayMetrics.density).toInt()
        messageLayout.setPadding(pad, pad, pad, pad)
        titleView.gravity = Gravity.CENTER
        titleView.textSize = 18f
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        messageView.gravity = Gravity.CENTER
        messageView.textSize = 14f
        messageLayout.addView(titleView)
        messageLayout.addView(messageView)
        addView(messageLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Only the children are hidden here. The view itself stays visible until hide is called,
        // so an unused overlay shows nothing but still takes its space.
        progressBar.visibility = View.GONE
        messageLayout.visibility = View.GONE
    }

    fun showLoading() {
        visibility = View.VISIBLE
        messageLayout.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    fun hide() {
        progressBar.visibility = View.GONE
        messageLayout.visibility = View.GONE
        visibility = View.GONE
    }

    fun showMessage(message: String?, title: String?) {
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        titleView.text = title
        // Each text hides when it is null or empty, so a message without a title shows alone. With
        // both empty, a padded but blank block is made visible.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        messageView.text = message
        messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        messageLayout.visibility = View.VISIBLE
    }

    fun setOnclick(listener: View.OnClickListener?) {
        // A non-null listener also makes the whole overlay clickable.
        setOnClickListener(listener)
    }
}
