/*
 * Runs player pages through a fixed sequence: onAttach keeps the host, onCreateView inflates the
 * subclass layout, onViewCreated hands the view to initView, and onDetach releases the host.
 */
package com.mirerel.freeofflinemusic.ui.screen.mediaplayer.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity

/**
 * A player page: inflates [getLayoutId], hands the view to [initView] and keeps the hosting
 * [BaseActivity] (player connection, ringtone and menu actions) in [baseActivity].
 */
abstract class BasePlayerFragment : Fragment() {
    var baseActivity: BaseActivity? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View?, savedInstanceState: Bundle?)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host is not a BaseActivity, so subclasses must check it before use.
        baseActivity = context as? BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        baseActivity = null
    }
}
