/*
 * Adapts a Kotlin lambda to View.OnClickListener and passes each clicked view to it.
 */
package com.mirerel.freeofflinemusic.ui.screen

import android.view.View

class CallbackClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }
}
