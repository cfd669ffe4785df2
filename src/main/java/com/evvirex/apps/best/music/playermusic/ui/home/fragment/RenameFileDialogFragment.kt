/*
 * A dialog that lets the user edit a file's base name while its extension stays fixed. The caller
 * sets the name and type, title, listener and file before the view is built, because onCreateView
 * reads them only once. Each edit runs the text watcher, which flags an empty entry or calls
 * validateName to ask FileUtils whether the new name is already taken, toggling the error and
 * cancelText. Confirm passes the trimmed name plus the extension to onFileSaved, dismiss passes
 * the untouched file to onFileReady, and both close the dialog.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.RecordNameBinding
import com.evvirex.apps.best.music.playermusic.ui.common.SymbolInputFilter
import com.evvirex.apps.best.music.playermusic.ui.home.listener.FileCallback
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import java.io.File

class RenameFileDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Null until onCreateView runs; every use goes through safe calls, so earlier calls do
     * nothing.
     */
    private var binding: RecordNameBinding? = null
    private var fileName: String? = null
    private var fileExtension: String? = null
    private var listener: FileCallback? = null
    private var title: String? = null
    private var file: File? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil
            .inflate(inflater, R.layout.fragment_rename_dialog, container, false)
        binding?.clickListener = this
        // Removes a trailing ".ext" ignoring case, e.g. "Song.MP3" with type "mp3" gives "Song";
        // a null name leaves the field empty.
        val fileNameNoExtension = fileName?.let {
            if (it.endsWith(".$fileExtension", true)) it.dropLast(".$fileExtension".length) else it }
        binding?.titleText?.text = title
        binding?.nameEditText?.setText(fileNameNoExtension)
        // Puts the cursor after the prefilled text, e.g. "Song" places it at 4; a null name gives
        // 0.
        binding?.nameEditText?.setSelection(fileNameNoExtension?.length ?: 0)
        // The watcher is attached after setText, so the prefilled name is not validated until the
        // user edits it.
        binding?.nameEditText?.addTextChangedListener(textWatcher)
        // Filters act on later edits only; the name already set is not cut to 60 characters.
        binding?.nameEditText?.filters = arrayOf(
            InputFilter.LengthFilter(60),
            SymbolInputFilter())
        return binding?.root
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The attributes object is edited and then assigned back below so the window applies it on
        // each resume.
        val params = dialog?.window?.attributes
        params?.dimAmount = 0.3f
        params?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setGravity(Gravity.CENTER)
        // Back presses and outside taps no longer close the dialog; only the two buttons do.
        dialog?.setCancelable(false)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.attributes = params as WindowManager.LayoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before content is added, which is why this runs here
        // and not in onResume.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.confirm -> submitName()
            R.id.dismiss -> {
                // The caller still gets the original file when the rename is abandoned.
                listener?.onFileReady(file)
                dismissDialog()
            }
        }
    }

    /**
     * Must be called before the view exists; later calls do not update the shown text.
     */
    fun setNameAndType(name: String, fileType: String) {
        this.fileName = name
        this.fileExtension = fileType
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setListener(listener: FileCallback) {
        this.listener = listener
    }

    // The confirm button stays disabled while a file with the new name exists
    private fun validateName() {
        // Text is trimmed before the extension is added, e.g. " Mix 2 " with "mp3" gives "Mix
        // 2.mp3"; a null file gives a null result, treated as not existing.
        val newName = "${binding?.nameEditText?.text?.trim() ?: ""}.$fileExtension"
        val exists = file?.let {
            FileUtils.renamedFileExists(it, newName) }
        binding?.cancelText?.isEnabled = exists ?: false
        if (exists == true) {
            binding?.cancelText?.isEnabled = false
            binding?.nameInputLayout?.error = getString(R.string.rename_error)
        } else {
            binding?.nameInputLayout?.error = null
            binding?.cancelText?.isEnabled = true
        }
    }

    private fun submitName() {
        // Built the same way as in validateName, so the saved name matches the checked one.
        val newName = "${binding?.nameEditText?.text?.trim() ?: ""}.$fileExtension"
        listener?.onFileSaved(newName, file)
        dismissDialog()
    }

    fun setFile(file: File?) {
        this.file = file
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }


        override fun afterTextChanged(s: Editable?) {
            // Text made only of spaces counts as empty.
            when (binding?.nameEditText?.text?.trim()?.isNotEmpty() ?: false) {
                true -> {
                    binding?.nameInputLayout?.error = null
                    binding?.cancelText?.isEnabled = true
                    // The error was just cleared, but validateName may set it again if the name is
                    // taken.
                    validateName()
                }

                false -> {
                    binding?.nameInputLayout?.error = getString(R.string.error_empty_field)
                    binding?.cancelText?.isEnabled = false
                }
            }
        }
    }
}
