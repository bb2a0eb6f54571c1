/*
 * Shows an editable name field in a data-bound custom layout inside a MaterialDialog with a
 * transparent background. The field is prefilled from the "Data" argument. Save puts the field's
 * text into the Message supplied through setMessage, sends it to that Message's target, then
 * dismisses; Cancel only dismisses. The binding is created in onCreateDialog and unbound in
 * onDestroy, so updateTitle and onClick depend on onCreateDialog having run first.
 */
package com.mirerel.freeofflinemusic.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.mirerel.freeofflinemusic.databinding.DialogFileSaveBinding
import com.sing.karaoke.offline.free.R

class EditTextDialog : DialogFragment(), View.OnClickListener {
    private lateinit var binding: DialogFileSaveBinding
    private var initialText: String? = null
    private var message: Message? = null

    /**
     * Save sends this message; a dialog recreated without it (after rotation) only closes.
     */
    fun setMessage(message: Message?){
        this.message = message
    }

    private fun updateTitle() {
        // "Song" becomes "Song Cutter". A null argument gives "null Cutter", since Kotlin string
        // concatenation renders null as "null".
        binding.myDeitTextName.setText(initialText + " Cutter")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
            R.layout.dialog_file_save, null,
            false)
        val builder = MaterialDialog.Builder(activity!!)
        // This has to be read before updateTitle below, which builds the field's text from it.
        initialText = arguments!!.getString("Data")
        // Both buttons go through the same onClick so the id switch handles them in one place.
        binding.myButtonSave.setOnClickListener { onClick(it) }
        binding.myButtonCancel.setOnClickListener { onClick(it) }

        updateTitle()
        builder.customView(binding.root, false)
        builder.backgroundColor(resources.getColor(R.color.transparent))
        return builder.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.myButtonCancel -> {
                dismiss()
            }
            R.id.myButtonSave ->
            {
                // The receiver gets the field's text object through obj.
                message?.obj = binding.myDeitTextName.text
                message?.sendToTarget()
                dismiss()
            }
            else -> {
            }
        }
    }
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
    init {
        NoOpClickListener
    }
    companion object {
        /**
         * The text is stored under "Data", the key onCreateDialog reads back.
         */
        fun newInstance(text: String?): EditTextDialog {
            val editTextDialog = EditTextDialog()
            val bundle = Bundle()
            bundle.putString("Data", text)
            editTextDialog.arguments = bundle
            return editTextDialog
        }
    }
}
