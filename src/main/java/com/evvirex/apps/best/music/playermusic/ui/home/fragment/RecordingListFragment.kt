/*
 * Shows the audio files found under the folder passed in the arguments as a list that the user can
 * search, play, share, delete, rename, trim or set as ringtone. onCreateView builds the views and
 * loads the songs into allRecordings. filteredList, which the adapter also holds, is refilled from
 * allRecordings by applyFilter and by the search watcher. Row actions reach the fragment through
 * the overridden listener methods, each taking an index into filteredList. onRemoved starts a
 * selection mode for bulk share or delete, and deletes and renames end with a media scan and event
 * bus posts.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.fragment

import android.content.Intent
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.MainListBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.SymbolInputFilter
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as PlaybackStore
import com.evvirex.apps.best.music.playermusic.ui.events.DeleteListCompletely
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.ui.events.OnUpdate
import com.evvirex.apps.best.music.playermusic.ui.home.adapter.RecordListAdapter
import com.evvirex.apps.best.music.playermusic.ui.home.listener.FileCallback
import com.evvirex.apps.best.music.playermusic.ui.home.listener.PositionCallback
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.PlaybackListener2
import com.evvirex.apps.best.music.playermusic.util.ThemeUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.getFileSize
import com.evvirex.apps.best.music.playermusic.util.getFilenameExtension
import com.evvirex.apps.best.music.playermusic.util.getFilenameFromPath
import java.io.File

class RecordingListFragment : AdFragment(), View.OnClickListener, PlaybackListener2, PositionCallback {

    /**
     * Nullable because every view access goes through it with safe calls; it is set once in
     * onCreateView.
     */
    private var binding: MainListBinding? = null
    /**
     * Folder whose songs are listed; read from the "Files" argument and reused as a scan path
     * after a rename.
     */
    private var recordingsDir: File? = null
    /**
     * True while the search bar is open; while it is set, onRemoved will not start selection mode.
     */
    private var searchActive = false
    /**
     * When true, taps in onSelected do nothing and back leaves selection mode instead of popping
     * the fragment.
     */
    private var selectionMode = false

    private var adapter: RecordListAdapter? = null
    /**
     * Every loaded recording, used as the source that search and applyFilter copy from.
     */
    private val allRecordings = ArrayList<Song>()
    /**
     * The rows shown; the adapter is built over this same list, so all positions passed back by
     * the adapter index into it.
     */
    private val filteredList = ArrayList<Song>()
    /**
     * Row picked in onPlayClicked, kept so onResume can finish setting the ringtone after the
     * settings screen; -1 means none.
     */
    private var songIndex = -1
    /**
     * Set when the user is sent to the write-settings screen, so the next onResume retries the
     * ringtone exactly once.
     */
    private var pendingWriteSettings = false

    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

        // Rebuilds filteredList from allRecordings on every edit, keeping titles that contain the
        // text, ignoring case.
        override fun afterTextChanged(editable: Editable?) {
            var searchText: String? = null
            // The listener is removed before setText below, which would otherwise call
            // afterTextChanged again and loop.
            binding?.searchEditText?.removeTextChangedListener(this)
            filteredList.clear()

            val text = binding?.searchEditText?.text
            if (text != null) {
                searchText = text.toString()

                // Only input that starts with a space is trimmed, at both ends: " ab " becomes
                // "ab", while "ab " is left as it is.
                if (searchText.isNotEmpty() && searchText[0].toString() == " ") {
                    searchText = searchText.trim()
                }
            }

            // Writes the cleaned text back and puts the cursor at its end.
            binding?.searchEditText?.setText(searchText)
            binding?.searchEditText?.setSelection(searchText?.length ?: 0)

            if (searchText != null && searchText.isNotEmpty()) {
                for (song in allRecordings) {
                    if (song.title.contains(searchText, ignoreCase = true)) {
                        filteredList.add(song)
                    }
                }
                adapter?.setRecords(filteredList)
            } else {
                // Empty text shows every recording again, which is how clearSearch restores the
                // full list.
                filteredList.addAll(allRecordings)
                adapter?.setRecords(filteredList)
            }

            binding?.searchEditText?.addTextChangedListener(this)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with the unregister in onDestroy.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recorder_list, container, false)
        val helper = permissionHelper
        if (helper != null) permissionHelper = helper
        eventBus.register(this)

        // Needs a File under the "Files" argument; if it is missing, the cast throws.
        recordingsDir = arguments?.getSerializable("Files") as File
        // The first callback shows the ad view and the second hides it. Each then refreshes the
        // binding.
        loadNativeAd(binding?.adView, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.adView?.visibility = View.VISIBLE
                binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.adView?.visibility = View.GONE
                binding?.notifyChange()
            }
        })
        // setupViews must run before loadRecordings, because loadRecordings fills the adapter that
        // setupViews creates.
        setupViews()
        loadRecordings()
        return binding?.root
    }

    /**
     * Appends rather than replaces, so it relies on filteredList having been cleared first, as
     * loadRecordings does.
     */
    private fun applyFilter() {
        for (song in allRecordings) {
            filteredList.add(song)
        }
        adapter?.setRecords(filteredList)
    }

    override fun onResume() {
        super.onResume()
        // Only reached after onPlayClicked sent the user to the system settings. It uses
        // songIndex, so filteredList must not have changed in between.
        if (pendingWriteSettings) {
            pendingWriteSettings = false
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(context)) {
                    if (context != null)
                        UiHelper2.showToast(context!!, getString(R.string.txt_need_system_permission), false)
                } else {
                    setRingtone(filteredList[songIndex])
                }
            }
        }


    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Reloads from storage on the calling thread, then updates the views on the UI thread. It is
     * called on first load and after a rename's scan finishes.
     */
    private fun loadRecordings() {
        allRecordings.clear()
        filteredList.clear()

        if (context != null) {
            val path = recordingsDir?.absolutePath ?: ""
            val songs = MusicLibrary.getSongsByPath(path, context!!, true)
            // Drops files whose formatted size reads "0 KB".
            allRecordings.addAll(songs.filter {
                it.path.getFileSize() != "0 KB"
            })

            activity?.runOnUiThread(object : Runnable{
                override fun run(){
                    // With nothing to show, the list and options bar are hidden and the title text
                    // is shown instead.
                    if (allRecordings.isEmpty()) {
                        binding?.recyclerView?.visibility = View.GONE
                        binding?.titleText?.visibility = View.VISIBLE
                        binding?.optionsLayout?.visibility = View.GONE
                    } else {
                        applyFilter()
                    }
                }
            })
        }

    }


    /**
     * Shows the normal toolbar state with the search bar hidden, then attaches the search watcher
     * and adapter.
     */
    private fun setupViews() {
        binding?.clickListener = this
        binding?.setOptionsVisible(selectionMode)
        filteredList.clear()
        filteredList.addAll(allRecordings)

        binding?.container?.visibility = View.GONE
        binding?.backButton?.visibility = View.GONE
        binding?.searchEditText?.addTextChangedListener(searchWatcher)

        // Search input passes through SymbolInputFilter and is capped at 30 characters.
        val filters = arrayOfNulls<InputFilter>(2)
        filters[0] = SymbolInputFilter()
        filters[1] = InputFilter.LengthFilter(30)
        binding?.searchEditText?.filters = filters

        adapter = RecordListAdapter(filteredList, this, 0, this)

        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        // Stops two rows from taking touches at the same time.
        binding?.recyclerView?.setMotionEventSplittingEnabled(false)
    }

    /**
     * Plays the tapped row, queuing the whole visible list so playback continues through it.
     */
    override fun onSelected(position: Int) {
        // With an empty list, position -1 passes this check (0 > -1); the isNotEmpty check below
        // stops it.
        if (!selectionMode && filteredList.size > position) {
            val intent = AppHelper.getSkinActivityIntent(context)
            PlaybackStore.playQueue.clear()

            if (filteredList.isNotEmpty()) {
                PlaybackStore.playQueue.addAll(filteredList)
                PlaybackStore.currentIndex = position
                PlaybackStore.sourceType = 1
                context?.startActivity(intent)
            }
        }
    }

    /**
     * Dispatches toolbar clicks by view id; ids not listed are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                binding?.searchEditText?.let { UiHelper.setKeyboardVisible(it, false) }
                handleBack()
            }
            R.id.share -> shareSelected()
            R.id.delete -> deleteSelected()
            R.id.search -> openSearch()
            R.id.cancel -> clearSearch()
        }
    }

    /**
     * Closes search and restores the normal toolbar. The empty setText runs the watcher, which
     * refills filteredList with every recording.
     */
    private fun clearSearch() {
        searchActive = false
        binding?.searchEditText?.setText("")
        binding?.searchEditText?.setSelection(0)
        binding?.container?.visibility = View.GONE
        binding?.backButton?.visibility = View.GONE
        binding?.deleteButton?.visibility = View.VISIBLE
        binding?.doneText?.visibility = View.VISIBLE
        binding?.subtitleText?.visibility = View.GONE
        binding?.toolbar?.setBackgroundColor(
            ThemeUtils.resolveColor(
                context,
                R.attr.toolBarColor
            )
        )

        binding?.searchEditText?.let { UiHelper.setKeyboardVisible(it, false) }
    }

    /**
     * Opens search only when there are rows to search, then focuses the field and shows the
     * keyboard.
     */
    private fun openSearch() {
        if (filteredList.isNotEmpty()) {
            searchActive = true
            binding?.subtitleText?.visibility = View.VISIBLE
            binding?.container?.visibility = View.VISIBLE
            binding?.toolbar?.setBackgroundColor(
                ThemeUtils.resolveColor(
                    context,
                    R.attr.toolBarColor
                )
            )
            binding?.backButton?.visibility = View.VISIBLE
            binding?.deleteButton?.visibility = View.GONE
            binding?.searchEditText?.requestFocus()
            binding?.doneText?.visibility = View.GONE

            binding?.searchEditText?.let { UiHelper.setKeyboardVisible(it, true) }
        }
    }

    /**
     * Shares the files behind the checked rows; nothing happens when none are checked.
     */
    private fun shareSelected() {
        val selectedList = filteredList.filter { it.isChecked }
        if (selectedList.isNotEmpty()) {
            val files = ArrayList<File>()
            for (selectedSong in selectedList) {
                files.add(File(selectedSong.path))
            }
            if (context != null) FileUtils.shareFiles(files, context!!)
        }
    }

    /**
     * Unchecks every visible row, switches the adapter back to normal mode and resets the title
     * and toolbar colour.
     */
    private fun exitSelectionMode() {
        binding?.setOptionsVisible(false)
        selectionMode = false
        binding?.doneText?.text = context?.getString(R.string.recordings)
        for (song in filteredList) {
            song.isChecked = false
        }
        adapter?.selectionMode = false
        binding?.toolbar?.setBackgroundColor(
            ThemeUtils.resolveColor(
                context,
                R.attr.toolBarColor
            )
        )
    }

    /**
     * Back first leaves selection mode and only pops the fragment when not selecting.
     */
    private fun handleBack() {
        if (selectionMode) {
            exitSelectionMode()
        } else {
            fragmentManager?.popBackStackImmediate()
        }
    }

    /**
     * Starts selection mode with the given row checked, unless search is open or selection mode is
     * already on.
     */
    override fun onRemoved(position: Int) {
        if (!searchActive && !selectionMode && filteredList.size > position) {
            selectionMode = true
            filteredList[position].isChecked = true
            binding?.setOptionsVisible(true)
            binding?.toolbar?.setBackgroundColor(
                ThemeUtils.resolveColor(
                    context,
                    R.attr.longPressToolBg
                )
            )
            // The title shows how many rows are checked, for example "1" right after the first row
            // is checked.
            binding?.doneText?.text = filteredList.count { it.isChecked }.toString()
            adapter?.selectionMode = true
        }
    }


    /**
     * Updates one row's check state and the checked count shown in the title.
     */
    override fun onSelectedChanged(song: Int, selected: Boolean) {
        if (filteredList.size > song) {
            filteredList[song].isChecked = selected
            binding?.doneText?.text = filteredList.count { it.isChecked }.toString()
        }
    }

    /**
     * Asks for confirmation before making the row the default ringtone.
     */
    override fun onPlayClicked(id: Int) {
        if (id > -1 && filteredList.size > id) {
            songIndex = id
            val song = filteredList[id]

            DialogHelper.showTwoButtonDialog(context, getString(R.string.alert_title_ringtine), getString(R.string.alert_ring_confirm, song.title), getString(android.R.string.ok), getString(android.R.string.cancel), object : DialogHelper.TwoButtonCallback {
                override fun onPositive() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // From API 23, writing the default ringtone needs the write-settings
                        // grant. Without it the user is sent to that screen, and onResume finishes
                        // the job.
                        if (!Settings.System.canWrite(context)) {
                            pendingWriteSettings = true
                            val intent = Intent("android.settings.action.MANAGE_WRITE_SETTINGS")
                            startActivity(intent)
                        } else {
                            setRingtone(song)
                        }
                    } else {
                        setRingtone(song)
                    }
                }

                override fun onNegative() {
                    // Cancelling clears the stored row so a later onResume cannot use it.
                    songIndex = -1
                }
            })
        }
    }

    /**
     * Saves the song through MusicLibrary and makes the returned URI the default ringtone. Any
     * exception shows the failure toast instead.
     */
    private fun setRingtone(song: Song) {
        try {
            val newUri = if (context != null) MusicLibrary.saveSongAsRingtone(song, context!!) else null
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri)
            if (context != null) UiHelper2.showToast(context!!, getString(R.string.txt_ringtone_set_success), true)
        } catch (e: Exception) {
            e.printStackTrace()
            if (context != null) UiHelper2.showToast(context!!, getString(R.string.txt_ringtone_set_failed), false)
        }
    }

    /**
     * Shares the song's file.
     */
    override fun onSongPlayed(song: Song) {
        if (context != null) FileUtils.shareFile(File(song.path), context!!)
    }

    /**
     * Behaves exactly like tapping the row.
     */
    override fun onPrevious(song: Int) {
        onSelected(song)
    }

    override fun onNext(position: Int) {
        // The position is the row's, which indexes filteredList, the list shown.
        if (position > -1 && filteredList.size > position) {
            val renameFragment = RenameFileDialogFragment()
            renameFragment.setFile(File(filteredList[position].path))
            renameFragment.setNameAndType(filteredList[position].path.getFilenameFromPath(), filteredList[position].path.getFilenameExtension())
            renameFragment.setListener(object : FileCallback {
                override fun onFileReady(file: File?) {

                }

                // Renames the file to the chosen name. After the scan below completes, it reloads
                // the list so the new name appears.
                override fun onFileSaved(name: String, file: File?) {
                    var file = file
                    file = if (file != null) FileUtils.renameFile(file, name) else null

                    context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))

                    context?.applicationContext?.let { context ->

                        FileUtils.scanFiles(context, arrayOf(recordingsDir?.absolutePath ?: "", file?.absolutePath ?: ""), null,
                            object : MediaScannerConnection.OnScanCompletedListener {
                                override fun onScanCompleted(path: String?, uri: Uri?) {
                                    activity?.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            loadRecordings()
                                        }
                                    })
                                }
                            }
                        )
                    }

                }
            })
            renameFragment.setTitle(getString(R.string.rename_recording))
            renameFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            renameFragment.show(fragmentManager, RenameFileDialogFragment::class.java.name)
        }
    }

    /**
     * Opens the trim screen for the song at position, passed under "data". Expects position to
     * index filteredList.
     */
    override fun onSeek(position: Int) {
        val fragment = TrimFragment2()
        val bundle = Bundle()
        bundle.putSerializable("data", filteredList[position])
        fragment.arguments = bundle
        addFragment(fragment, fragmentManager)
    }

    /**
     * Bulk delete of the checked rows, after one confirmation whose text is singular or plural by
     * count.
     */
    private fun deleteSelected() {
        val list = filteredList.filter { it.isChecked }
        if (list.isNotEmpty()) {
            val title = getString(if (list.size > 1) R.string.delete else R.string.delete_single_title)
            val desc = getString(if (list.size > 1) R.string.delete_multiple_desc else R.string.delete_single_desc)

            DialogHelper.showTwoButtonDialog(context, title, desc, getString(R.string.delete), getString(R.string.cancel), object : DialogHelper.TwoButtonCallback {
                override fun onPositive() {
                    // Iterates a snapshot taken before deleting and looks up each index again,
                    // because each removal shifts later rows. If rows 1 and 3 are checked, the
                    // second song sits at 2 once row 1 is gone.
                    for (song in list) {
                        deleteAt(filteredList.indexOf(song), true)
                    }
                    // deleteAt got fromBulk true, so selection mode is left once here rather than
                    // after each file.
                    exitSelectionMode()
                }

                override fun onNegative() {
                    exitSelectionMode()
                }
            })
        }
    }

    /**
     * Single-row delete after confirmation; deleteAt then leaves selection mode itself.
     */
    override fun onProgress(id: Int) {
        DialogHelper.showTwoButtonDialog(context, getString(R.string.alert_title_delete_song), getString(R.string.alert_delete_song_confirm, filteredList[id].title), getString(android.R.string.ok), getString(android.R.string.cancel), object : DialogHelper.TwoButtonCallback {
            override fun onPositive() {
                deleteAt(id, false)
            }

            override fun onNegative() {}
        })
    }

    /**
     * Removes the song from both lists, the library and the adapter only if the file was deleted.
     * The media notification runs either way.
     */
    private fun deleteAt(index: Int, fromBulk: Boolean) {
        val ds = filteredList[index]
        val f = File(ds.path)
        if (FileUtils.deleteFile(f)) {
            filteredList.remove(ds)
            allRecordings.remove(ds)
            if (context != null) MusicLibrary.removeSong(ds, context!!)
            adapter?.notifyItemRemoved(index)
        }
        notifyFileChanged(f, fromBulk)
    }

    /**
     * Tells the media store about the change and posts OnUpdate. When no rows remain, it posts
     * DeleteListCompletely and leaves the screen.
     */
    private fun notifyFileChanged(f: File, fromBulk: Boolean) {

        context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)))

        context?.applicationContext?.let { context ->
            FileUtils.scanFiles(context, arrayOf(f.path), arrayOf("audio/*"), null)
        }

        eventBus.post(OnUpdate())

        if (filteredList.isEmpty()) {
            eventBus.post(DeleteListCompletely())
            fragmentManager?.popBackStackImmediate()
        }
        if (!fromBulk) exitSelectionMode()
    }


    override fun onPause() {
        // Posted on every pause so open popups are dismissed before the fragment leaves the
        // foreground.
        eventBus.post(OnDismissPopup())
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
