/*
 * Hosts the main screen: a bottom bar whose selections switch tabs through MainNavigator, the
 * inherited mini player, an exit and rate dialog, a native banner ad and permission handling for
 * the library and recordings tabs. onCreate binds listeners, selects the karaoke tab only on a
 * fresh start, then builds the player, the dialog, the record-done receiver and the ad; the
 * receiver is unregistered in onDestroy. A song URI in an incoming Intent goes to the main view
 * model, and its intentSongs result is queued before the Intent is replaced. Tab refreshes find
 * each nav host's first child fragment and call whatever method that fragment type offers.
 */
package com.mirerel.freeofflinemusic.ui.screen.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.navigation.MainNavigator
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.MiniPlayerActivity
import com.mirerel.freeofflinemusic.ui.screen.karaoke.KaraokePreviewActivity
import com.mirerel.freeofflinemusic.ui.screen.karaoke.base.BaseKaraokeActivity
import com.mirerel.freeofflinemusic.ui.screen.library.LibraryFragment
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.BaseDetailFragment
import com.mirerel.freeofflinemusic.ui.screen.livesong.BaseListFragment
import com.mirerel.freeofflinemusic.ui.screen.other.persional.PersonalFragment
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.google.android.material.snackbar.Snackbar
import com.sing.karaoke.offline.free.R
import lib.core.ads.callback.InterstitialCallback
import lib.core.dialog.rate.RateDialog
import lib.core.util.AppPreferences
import lib.core.util.AppUtils
import me.ibrahimsn.lib.OnItemSelectedListener
import smarttools.bananaone.ui.widget.medium.ads.NativeAdListener
import smarttools.bananaone.ui.widget.medium.ads.NativeAdView
import smarttools.bananaone.ui.widget.medium.model.type.AdType
import widget.toast.custom.CustomToast

class MainActivity : MiniPlayerActivity(), OnItemSelectedListener {
    /**
     * Builds the dialog but does not show it; showRateDialog shows it later, so this must run
     * first.
     */
    private fun setupExitDialog() {
        // The config is read once here, so the rate button uses the value present when the dialog
        // was built.
        val pref = AppPreferences.getInstance(this)!!
        val config = pref.appConfig
        val alert = RateDialog.Builder(this)
        alert.setTitle(getString(R.string.exit_app))
        alert.setMessage(getString(R.string.rate_me))
        alert.setNegativeButton(getString(R.string.cancel), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                rateDialog!!.dismiss()
            }
        })
        alert.setPositiveButton(getString(R.string.exit), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                this@MainActivity.finish()
            }
        })
        alert.setNeutralButton(getString(R.string.rate_now), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // A non-empty configured rate URL is opened; otherwise the store page for this
                // package name is used.
                if (config?.rateUrl != null && config.rateUrl!!.length > 0) {
                    AppUtils.openUrl(mContext!!, config.rateUrl)
                } else {
                    AppUtils.rateApp(mContext!!, packageName)
                }
            }
        })
        alert.setStyle(R.style.MyCustomDlg)
        rateDialog = alert.build()
    }
    /**
     * Null until setupExitDialog runs in onCreate.
     */
    private var rateDialog: RateDialog? = null

    /**
     * Readable from outside but assigned only in setupBannerAd.
     */
    var adsView: NativeAdView? = null
        private set

    /**
     * The navigator is created lazily on first use, after the activity object exists.
     */
    private val presenterLazy = lazy { MainNavigator(this) }
    private val presenter: MainNavigator by presenterLazy

    /**
     * Any broadcast matching the filter registered in onCreate is reported as a successful
     * recording; the Intent contents are not read.
     */
    private var recordDoneReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onRecordDone(true)
        }
    }

    override fun navigateUp(upIntent: Intent) {
        presenter.navigateUp(upIntent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindListeners()
        // After recreation the navigator restores the selected tab through onRestoreInstanceState
        // instead.
        if (savedInstanceState == null) {
            presenter.selectTab(R.id.navigation_karaoke, false)
        }
        setupMiniPlayer()
        setupExitDialog()
        // From Android 13 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(recordDoneReceiver, IntentFilter("com.mirerel.freeofflinemusic.ui.activity.ACTION_RECORD_DONE"), Context.RECEIVER_NOT_EXPORTED)
        } else this@MainActivity.registerReceiver(
            recordDoneReceiver,
            IntentFilter("com.mirerel.freeofflinemusic.ui.activity.ACTION_RECORD_DONE")
        )
        setupBannerAd()
    }

    /**
     * Creates a banner-type ad with the small native layout; both listener callbacks are empty, so
     * a load success or failure triggers nothing here.
     */
    private fun setupBannerAd() {
        adsView = NativeAdView(this,
            AdType.Banner,
            R.layout.native_layout_small_custom,
            5,
            100,
            12, object : NativeAdListener {
                override fun onAdsLoaded() {
                }

                override fun onAdsFailed() {
                }

            })

    }
    override fun onDestroy() {
        // Unregister the receiver
        super.onDestroy()
        // Pairs with the registration in onCreate, which runs on every create, so the receiver is
        // registered when this is reached.
        unregisterReceiver(recordDoneReceiver)
    }

    fun onRecordDone(success: Boolean?) {
    }

    // Returns the first child fragment of the nav host with the given id
    private fun findNavFragment(id: Int): Fragment? {
        // Returns null when the host has no child fragments; otherwise the first child is treated
        // as the tab's current fragment.
        val nav = supportFragmentManager.findFragmentById(id)
        return nav
            ?.childFragmentManager
            ?.fragments!!
            .let {
                if (it.isNotEmpty()) nav.childFragmentManager.fragments[0] else null
            }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.onRestoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    /**
     * The launch Intent is handled from this callback rather than onCreate, so it is processed
     * after the base class's setup step.
     */
    override fun onSetupFinished() {
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current, so later reads such as onSetupFinished see the newest
        // Intent.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val uri = intent.data

        // A play-from-search request only resumes current playback; the search query in the Intent
        // is not read.
        if (intent.action != null && intent.action == MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH && playbackController != null) {
            if (playbackController!!.transportControls != null) {
                playbackController!!.transportControls!!.play()
            }
        }
        // The loaded songs arrive through intentSongs, which bindListeners observes.
        if (uri != null && uri.toString().isNotEmpty()) {
            getMainViewModel().loadSongFromIntent(uri)
        }
    }
    /**
     * Library detail screens rebuild their adapter, the library root reloads its first page, and
     * the trend list redraws.
     */
    override fun refreshTabs() {
        super.refreshTabs()
        findNavFragment(R.id.myMusicTab)?.run {
            if (this is BaseDetailFragment) refreshAdapter()
            else if (this is LibraryFragment) refreshFirstPage()
        }
        findNavFragment(R.id.profileTab)?.run {
            if (this is BaseDetailFragment) refreshAdapter()
        }
        findNavFragment(R.id.trendTab)?.run {
            if (this is BaseListFragment) notifyAdapterChanged()
        }
    }

    /**
     * Shows the bottom bar, then initialises the music and profile tabs; the library root requests
     * an update instead of calling initView.
     */
    override fun setupTabs() {
        super.setupTabs()
        onBottomVisibilityChanged(true)
        findNavFragment(R.id.myMusicTab)?.run {
            if (this is BaseDetailFragment) initView()
            else if (this is LibraryFragment) requestUpdate()
        }
        findNavFragment(R.id.profileTab)?.run {
            if (this is BaseDetailFragment) initView()
        }
    }

    /**
     * Throws if setupExitDialog has not run; onCreate runs it.
     */
    fun showRateDialog() {
        rateDialog!!.show()
    }

    override fun bindListeners() {
        super.bindListeners()
        // Bottom-bar selections arrive in onItemSelect.
        getBinding()!!.bottomBar.setOnItemSelectedListener(this)

        getMainViewModel().intentSongs.observe(this, object : Observer<DataResponse<List<Song>>> {
            override fun onChanged(response: DataResponse<List<Song>>?) {
                if (response != null) {
                    when (response.status) {
                        // A SUCCESS status is assumed to mean a DataSuccessResponse; non-empty
                        // results are inserted at queue position 0.
                        SyncState.SUCCESS -> {
                            val songs: List<Song> = (response as DataSuccessResponse<List<Song>>).data
                            if (!songs.isEmpty()) {
                                addListToQueue(0, songs)
                            }
                            // Replacing the Intent with an empty one drops its data URI, so a
                            // later handleIntent call, such as from onSetupFinished, does not load
                            // the same songs again.
                            setIntent(Intent())
                        }
                        SyncState.ERROR -> {
                            setIntent(Intent())
                        }
                        else -> {}
                    }
                }
            }
        })
    }

    fun hasPermissions() = AdUtils.hasPermissions(this, *requiredPermissions)

    /**
     * The index maps into tabIds in bottom-bar order; for example, 2 selects navigation_trend.
     */
    override fun onItemSelect(i: Int): Boolean {
        presenter.selectTab(tabIds[i])
        showBottomPanel()
        return true
    }

    fun requestPermissions() {
        ActivityCompat.requestPermissions(this, requiredPermissions, RC_PERMISSION_STORAGE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A denied request, or one cancelled with empty results, leaves the library unchanged and
        // shows either a toast or a settings snackbar.
        if (grantResults.isEmpty() || !AdUtils.allGranted(grantResults)) {
            refreshLibraryTab(false)
            showPermissionSnackbar(getBinding()!!.root)
            return
        }

        when (requestCode) {
            RC_PERMISSION_STORAGE -> {
                if (AdUtils.shouldShowRationale(this, *requiredPermissions)) {
                    refreshLibraryTab(false)
                    return
                }

                if (!AdUtils.hasPermissions(this, *requiredPermissions)) {
                    refreshLibraryTab(false)
                    return
                }

                // Reached only when every check passed, so the library becomes visible and builds
                // its pager.
                refreshLibraryTab(true)
            }

            // For the recording request, the profile tab opens its records only while the
            // permissions are held; otherwise a toast asks for them.
            RC_RECORD_STORAGE -> {
                if (!AdUtils.hasPermissions(this, *requiredPermissions)) {
                    CustomToast.makeResText(mContext!!, R.string.grant_message, Toast.LENGTH_SHORT).show()
                    return
                }

                findNavFragment(R.id.profileTab)?.run {
                    (this as? PersonalFragment)?.openRecords()
                }
            }
        }
    }

    /**
     * Back handling is delegated to the navigator; the superclass implementation is not called
     * here.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    /**
     * Acts only when the permissions are held and haveAccess is true; in every other case the
     * library tab is left as it is.
     */
    private fun refreshLibraryTab(haveAccess: Boolean) {
        if (AdUtils.hasPermissions(this, *requiredPermissions)) {
            (findNavFragment(R.id.myMusicTab) as? LibraryFragment)?.run {
                if (haveAccess) {
                    updateVisibility(true)
                    setupViewPager()
                }
            }
        }
    }

    /**
     * When the system would show a rationale, a short toast explains the request; otherwise a
     * snackbar offers the app's settings page, since asking again would not prompt.
     */
    private fun showPermissionSnackbar(root: View) {
        if (AdUtils.shouldShowRationale(this, *requiredPermissions)) {
            CustomToast.makeText(this, getString(R.string.intro_grant_permissions_des), Toast.LENGTH_SHORT).show()
            return
        }

        Snackbar.make(root, resources.getString(R.string.goto_settings), Snackbar.LENGTH_LONG).apply {
            setAction(resources.getString(R.string.settings)) {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The package URI selects this app's details page in system settings.
                    data = Uri.fromParts("package", packageName, null)
                }

                startActivity(intent)
            }

            show()
        }
    }

    /**
     * Pauses playback, then opens the preview from the interstitial callback; the agreed flag is
     * ignored, so the preview opens either way, and songId must be non-null.
     */
    fun openKaraokePreview(songId: Long?) {
        if (playbackController != null) {
            playbackController!!.transportControls?.pause()
        }

        interstitialManager!!.showInterstitial(object : InterstitialCallback {
            override fun onResult(agreed: Boolean) {

                val intent = Intent(mContext!!, KaraokePreviewActivity::class.java)

                val bundle = Bundle()
                bundle.putLong(BaseKaraokeActivity.TUNES_ID.extraKey, songId!!)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }

    companion object {
        /**
         * These request codes route onRequestPermissionsResult to the library branch or the
         * recording branch.
         */
        const val RC_PERMISSION_STORAGE = 10102
        const val RC_RECORD_STORAGE = 1232
    }

    /**
     * The order must match the bottom-bar items, because onItemSelect indexes this list by
     * position.
     */
    private val tabIds = arrayListOf(
        R.id.navigation_karaoke,
        R.id.navigation_music,
        R.id.navigation_trend,
        R.id.navigation_profile
    )
}
