/*
 * Shows the choices offered after a song is saved: make it the default alarm, notification or
 * ringtone, or close. Each choice goes through setAsDefault, which either sends the user to the
 * system write-settings screen or asks AfterSaveViewModel to apply the song. The view model's
 * state drives a modal progress dialog. START shows it, every other state hides it, and SUCCESS
 * also dismisses this fragment and finishes the host activity. The song arrives as a Parcelable
 * argument built by newInstance.
 */
package com.mirerel.freeofflinemusic.ui.dialog.aftersave

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.RingtoneType
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.databinding.DialogAfterSaveActionBinding
import com.mirerel.freeofflinemusic.transfer.DownloadState
import com.mirerel.freeofflinemusic.utils.SettingsPermission
import com.sing.karaoke.offline.free.R
import com.afollestad.materialdialogs.MaterialDialog

class AfterSaveDialogFragment() : DialogFragment(), View.OnClickListener {

    private var song: Song? = null
    private lateinit var binding: DialogAfterSaveActionBinding
    private lateinit var progressDialog: androidx.appcompat.app.AlertDialog
    private lateinit var viewModel: AfterSaveViewModel

    companion object {
        /**
         * Use this instead of the constructor so the song is kept in the arguments bundle, which
         * survives fragment recreation, under the key read in onCreateDialog.
         */
        fun newInstance(song: Song): AfterSaveDialogFragment {
            val fragment = AfterSaveDialogFragment()
            val args = Bundle()
            args.putParcelable("Data", song)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_after_save_action, null, false)
        val app = requireActivity().application as App
        val factory = AfterSaveViewModel.Factory(app)
        viewModel = ViewModelProvider(this, factory).get(AfterSaveViewModel::class.java)
        // Observed with the fragment as owner, so updates arrive only once it is started; by then
        // setupProgressDialog below has assigned progressDialog.
        viewModel.state.observe(this, object : Observer<DownloadState> {
            override fun onChanged(t: DownloadState?) {
                t?.let {
                    when (it) {
                        DownloadState.ERROR -> {
                            progressDialog.dismiss()
                        }
                        DownloadState.START -> {
                            if (!progressDialog.isShowing) {
                                progressDialog.show()
                            }
                            progressDialog.setMessage(getString(R.string.loading))
                        }
                        DownloadState.SUCCESS -> {
                            progressDialog.dismiss()
                            dismiss()
                            requireActivity().finish()
                        }
                        else -> {
                            progressDialog.dismiss()
                        }
                    }
                }
            }
        })

        // Reads the song put by newInstance under the same key.
        this.song = arguments!!.getParcelable("Data")

        // Each button routes to onClick so all the actions sit in one place.
        binding.root.findViewById<Button>(R.id.myButtonCancel)?.setOnClickListener {
            this.onClick(it)
        }
        binding.root.findViewById<Button>(R.id.myButtonSetAsDefaultAlarm)?.setOnClickListener {
            this.onClick(it)
        }
        binding.root.findViewById<Button>(R.id.myButtonSetAsDefaultNotification)?.setOnClickListener {
            this.onClick(it)
        }
        binding.root.findViewById<Button>(R.id.myButtonSetAsDefaultRingtone)?.setOnClickListener {
            this.onClick(it)
        }
        setupProgressDialog()

        // The bound layout becomes the custom view of a material dialog with a transparent
        // background, so only the layout's own background shows.
        val dialogBuilder =
            MaterialDialog.Builder(activity!!)
        dialogBuilder.customView(binding.root, false)
        dialogBuilder.backgroundColor(resources.getColor(R.color.transparent))
        return dialogBuilder.build()
    }

    fun setupProgressDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(
            androidx.appcompat.view.ContextThemeWrapper(
                requireActivity(),
                R.style.mySingAlertDialog
            )
        )
        builder.setView(R.layout.dialog_progress)
        progressDialog = builder.create()
        // Not cancelable, so the user can't close it while the ringtone is being set; only state
        // changes close it.
        progressDialog.setCancelable(false)
    }

    private fun requestWriteSettings() {
        // Before Android 6 there is no runtime grant for this setting, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (!Settings.System.canWrite(requireContext())) {
            val intent =
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + requireContext().packageName))
            startActivity(intent)
        }
    }

    private fun setAsDefault(ringtoneType: RingtoneType) {
        // Without the permission, this tap only asks for it and the song is not applied.
        if (!SettingsPermission.hasWriteSettings(context)) {
            requestWriteSettings()
        } else {
            viewModel.setRingtone(song!!, ringtoneType)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.myButtonCancel -> {
                // Cancel closes both the dialog and the host activity.
                dismiss()
                activity!!.finish()
            }
            R.id.myButtonSetAsDefaultAlarm -> {
                setAsDefault(RingtoneType.Alarm)
            }
            R.id.myButtonSetAsDefaultNotification -> {
                setAsDefault(RingtoneType.Notification)
            }
            R.id.myButtonSetAsDefaultRingtone -> {
                setAsDefault(RingtoneType.Ringtone)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding created in onCreateDialog.
        binding.unbind()
    }


}
