/*
 * Shows the privacy policy from the app's assets in a WebView and lets the user go on to
 * MainActivity only after ticking the agreement checkbox. onCreate assigns settings and wires the
 * Next button; onClick then either saves the agreement and opens the main screen or shows a toast.
 * View lookups go through a lazily built cache keyed by id.
 */
package com.mirerel.freeofflinemusic.ui.screen

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import lib.ui.toast.ToastHelper
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity

class PolicyActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays null until findCachedView first creates it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null findViewById result is stored too, but it reads back as a miss, so that id is
        // looked up again on the next call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onClick(view: View) {
        if (view.id == R.id.myButtonNext) {
            val checkBoxAgree = (findCachedView(R.id.myCheckBox) as CheckBox)
            if (checkBoxAgree.isChecked) {
                settings.setPolicyAgreed(true)
                openMainScreen()
            } else {
                ToastHelper.getInstance(this)!!.show(getString(R.string.agree_policy))
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The light status bar flag exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        settings = AppSettings.getInstance(this)
        setContentView(R.layout.activity_policy)
        // Any failure while building or attaching the WebView is swallowed, so the checkbox and
        // button still work without the policy text.
        try {
            val myWebView = WebView(this)
            myWebView.loadUrl("file:///android_asset/privacy_policy.html")
            (findCachedView(R.id.policyContainer) as LinearLayout).addView(
                myWebView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        } catch (e: Exception) {
        }
        (findCachedView(R.id.myButtonNext) as Button).setOnClickListener(CallbackClickListener(this::onClick))
        (findCachedView(R.id.myButtonNext) as Button).isEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Assigned in onCreate before the Next button gets its listener, so onClick can rely on it.
     */
    private lateinit var settings: AppSettings

    private fun openMainScreen() {
        startActivity(Intent(activity, MainActivity::class.java))
        // Finishing removes this screen, so Back from MainActivity does not return to it.
        finish()
    }
}
