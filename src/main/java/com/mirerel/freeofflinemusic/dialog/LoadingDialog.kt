/*
 * Shows a titled loading dialog with a custom layout that the user cannot cancel, so whoever shows
 * it must also dismiss it.
 */
package com.mirerel.freeofflinemusic.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.sing.karaoke.offline.free.R

class LoadingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialDialog.Builder(activity!!)
        builder.title(getString(R.string.loading))
        builder.customView(R.layout.dialog_loading, false)
        builder.cancelable(false)
        return builder.build()
    }

    companion object {
        fun newInstance(): LoadingDialog {
            return LoadingDialog()
        }
    }
}
