/*
 * Edits the tags of one audio file, or of every song in an album, and writes them back to storage.
 * The intent song is read with jaudiotagger into audioFile and tag. populate copies tag fields
 * into the inputs, and each text change or picked image re-runs updateSaveButton, which enables
 * titleLabel whenever something differs. Saving copies the inputs into tag and goes through
 * saveAudioFile: it writes in place, or, for files that need the Storage Access Framework, writes
 * a temp copy through a tree URI stored under "sd_card_ui". Activity results 500, 501 and 502 feed
 * the picked image and storage grants back into this flow, while isSaved and countProcessed track
 * progress until finish.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.activity

import android.Manifest
import android.annotation.TargetApi
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.documentfile.provider.DocumentFile

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.transition.Transition
import com.facebook.android.gms.ads.AdPreferences
import com.google.android.material.textfield.TextInputEditText
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.AlbumEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.databinding.FormEditBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.SymbolInputFilter
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.StorageHelper
import com.evvirex.apps.best.music.playermusic.util.StreamUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper2 as ToastHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import org.jaudiotagger.audio.AudioFile
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.generic.Utils
import org.jaudiotagger.audio.wav.WavSaveOptions
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag
import org.jaudiotagger.tag.TagOptionSingleton
import org.jaudiotagger.tag.id3.AbstractID3v2Tag
import org.jaudiotagger.tag.id3.ID3v22Tag
import org.jaudiotagger.tag.id3.valuepair.ImageFormats
import org.jaudiotagger.tag.images.AndroidArtwork
import org.jaudiotagger.tag.reference.ID3V2Version
import org.jaudiotagger.tag.reference.PictureTypes

/**
 * Runs in two modes chosen by launch_from: 1 edits the album-wide fields of every song in
 * songList, and any other value edits one track, including its title.
 */
class EditInfoActivity: BaseActivity(), View.OnClickListener {

    private var binding: FormEditBinding? = null
    private var song: Song? = null
    private var launchFrom = 0
    /**
     * Null until an image is picked; the picked image is decoded into this bitmap and later
     * compressed to JPEG for the album-art table.
     */
    private var images: Bitmap? = null
    /**
     * File of the song being read or written; in album mode saveChanges repoints it at each song
     * in turn, and the media scans after a write use it.
     */
    private var songFile: File? = null
    /**
     * audioFile and tag must refer to the same file when a save starts, because writeTags edits
     * tag and saveAudioFile writes audioFile.
     */
    private var audioFile: AudioFile? = null
    private var tag: Tag? = null
    /**
     * Set once an image is picked; it makes isTagUnchanged false and makes writeTags embed new
     * artwork.
     */
    private var isThumbChanged: Boolean = false
    private var selectedFileBytes: ByteArray? = null
    /**
     * Reread in writeTags to embed the raw image bytes, while selectedFileBytes only feeds the
     * bitmap decode.
     */
    private var selectedFileUri: Uri? = null
    /**
     * Counts successful SD card writes in album mode; writeToSdCard finishes when it equals
     * songList.size, e.g. 3 after the third of three songs.
     */
    private var countProcessed: Int = 0
    /**
     * Resolved from the intent song in album mode; populate shows its albumArt as the cover.
     */
    private var album: AlbumEntity? = null

    private var songList = ArrayList<Song>()
    /**
     * False while a save runs; finish paths and onSaveAborted set it back, and handleBack uses it
     * to block leaving mid-save.
     */
    private var isSaved = true
    /**
     * applyTheme runs before super.onCreate so the theme applies to the inflated layout, and
     * readIntentValues runs before populate because populate reads tag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(true, false)
        super.onCreate(savedInstanceState)
        AdPreferences.loadAds(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_info)
        binding?.clickListener = this
        readIntentValues()

        // Album mode hides genreInput because it holds the per-track TITLE, which is never written
        // in that mode.
        if (launchFrom != 1) {
            binding?.genreInput?.addTextChangedListener(textWatcher)
        } else {
            binding?.genreInput?.visibility = View.GONE
        }

        setupInputField(binding?.titleInput)
        setupInputField(binding?.artistInput)
        setupInputField(binding?.albumInput)

        setStatusBarLight(false)

        populate()
        // These global jaudiotagger options affect later writes: isAndroid marks the runtime as
        // Android, and WAV saves write both the INFO and ID3 chunks and keep them in sync.
        TagOptionSingleton.getInstance().isAndroid = true
        TagOptionSingleton.getInstance().wavSaveOptions = WavSaveOptions.SAVE_BOTH_AND_SYNC
    }

    private fun setupInputField(editText: TextInputEditText?) {
        editText?.let {
            it.filters = arrayOf(SymbolInputFilter())
            it.addTextChangedListener(textWatcher)
        }
    }

    /**
     * The intent carries the Song under "data" and the mode under "launch_from", which defaults to
     * 0. Single-track mode reads the file at once. Album mode first fetches the album's songs,
     * then reads the intent song's file and refills the fields from its tags.
     */
    private fun readIntentValues() {
        song = intent?.getSerializableExtra("data") as Song
        launchFrom = intent?.getIntExtra("launch_from", 0) ?: 0

        binding?.saveText?.text = when (launchFrom) {
            0 -> getString(R.string.edit_track_info)
            1 -> getString(R.string.edit_album_info)
            else -> getString(R.string.edit_track_info)
        }

        if (launchFrom != 1) {
            readAudioFile()
        } else {
            LocalMusicRepository(JayaveluDatabase.getInstance(this), this)
                .fetchSongsByAlbum(song?.albumKey ?: "", object : SongsCallback {
                    override fun onSongs(songs: List<Song>?) {
                        songList.clear()
                        songList.addAll(songs ?: emptyList())
                        // album is set before populate runs again so the album cover can be
                        // loaded.
                        album = MusicLibrary.getAlbumForSong(song, this@EditInfoActivity)
                        readAudioFile()
                        populate()
                    }
                })
        }
    }

    /**
     * A missing file returns with tag unset, so populate leaves the fields empty.
     * tagOrCreateAndSetDefault yields a tag even for an untagged file, so edits can still be
     * written. Read failures, Errors included, show a dialog whose button closes the activity.
     */
    private fun readAudioFile() {
        songFile = File(song?.path)
        if (songFile != null && !songFile!!.exists()) return

        try {
            audioFile = AudioFileIO.read(songFile)
            tag = audioFile?.tagOrCreateAndSetDefault
            promptId3Upgrade()
        } catch (e: Exception) {
            e.printStackTrace()
            showReadError()
        } catch (e: Error) {
            e.printStackTrace()
            showReadError()
        }
    }

    private fun showReadError() {
        DialogHelper.showSingleButtonDialog(this, getString(R.string.alert),
            getString(R.string.invalid_edit_format),
            getString(R.string.okay), object : DialogHelper.SingleButtonCallback {
                override fun onPositive() {
                    finish()
                }
            })
    }

    /**
     * Only an ID3v2.2 tag triggers the prompt; declining keeps the v2.2 tag and editing goes on.
     */
    private fun promptId3Upgrade() {
        if (tag is ID3v22Tag) {
            DialogHelper.showTwoButtonDialog(this, getString(R.string.re_tag),
                getString(R.string.id3_v22_to_v24), getString(R.string.okay),
                getString(R.string.cancel),
                object : DialogHelper.TwoButtonCallback {
                    override fun onPositive() {
                        convertToId3v24()
                    }
                    override fun onNegative() {}
                })
        }
    }

    /**
     * Converts to ID3v2.4, attaches the new tag and saves at once through saveAudioFile, so an
     * accepted upgrade writes the file before any edit is made.
     */
    fun convertToId3v24() {
        tag = audioFile?.convertID3Tag(tag as AbstractID3v2Tag, ID3V2Version.ID3_V24)
        audioFile?.tag = tag
        saveAudioFile()
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s:CharSequence?, start:Int, count:Int, after:Int) {}
        override fun onTextChanged(s:CharSequence?, start:Int, before:Int, count:Int) {}
        override fun afterTextChanged(s:Editable?) {
            updateSaveButton()
        }
    }

    /**
     * Enables titleLabel when any album-wide field or the image differs from tag, or, in
     * single-track mode, when genreInput differs from TITLE. Example: TITLE "Song", genreInput
     * "Song 2" and the other fields equal gives an enabled state.
     */
    private fun updateSaveButton() {
        if (isTagUnchanged()) {
            val titleChanged = launchFrom != 1 &&
                    tag?.getFirst(FieldKey.TITLE) != binding?.genreInput?.text?.toString()
            if (!titleChanged) {
                setStatusBarLight(false)
                return
            }
        }
        setStatusBarLight(true)
    }

    /**
     * Compares each input with the tag field it is filled from: titleInput with ALBUM, artistInput
     * with ARTIST and albumInput with GENRE. A picked image alone makes the result false.
     */
    private fun isTagUnchanged(): Boolean {
        return tag?.getFirst(FieldKey.ALBUM) == binding?.titleInput?.text?.toString() &&
                tag?.getFirst(FieldKey.ARTIST) == binding?.artistInput?.text?.toString() &&
                tag?.getFirst(FieldKey.GENRE) == binding?.albumInput?.text?.toString() &&
                !isThumbChanged
    }

    /**
     * Sets titleLabel's enabled state and colours: white on the accent colour when true, muted
     * colours when false. handleBack reads this enabled state as a sign of unsaved edits.
     */
    private fun setStatusBarLight(isSave: Boolean) {
        binding?.titleLabel?.isEnabled = isSave
        binding?.titleLabel?.setTextColor(ContextCompat.getColor(this,
            if (isSave) R.color.white else R.color.color_19faf6ff))
        binding?.titleLabel?.setBackgroundColor(ContextCompat.getColor(this,
            if (isSave) R.color.colorAccent else R.color.color_1c0d2e))
    }

    /**
     * Uses the same field mapping as isTagUnchanged and writeTags, so a freshly filled form
     * compares as unchanged. Each setText fires textWatcher, so updateSaveButton runs during
     * filling and ends disabled.
     */
    private fun populate() {
        binding?.titleInput?.setText(tag?.getFirst(FieldKey.ALBUM))
        binding?.artistInput?.setText(tag?.getFirst(FieldKey.ARTIST))
        binding?.albumInput?.setText(tag?.getFirst(FieldKey.GENRE))

        if (launchFrom != 1) {
            binding?.genreInput?.setText(tag?.getFirst(FieldKey.TITLE))
            // Single-track mode loads a cover derived from the song path, and album mode loads the
            // album's albumArt. Both loads crop to 200 by 200 with a rounding radius of 10 and
            // cache the transformed result on disk.
            val artwork = song?.path?.getAlbumCover()
            Glide.with(this)
                .load(artwork)
                .placeholder(R.drawable.ic_song)
                .error(R.drawable.ic_song)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(200, 200)
                .transform(CenterCrop(), RoundedCorners(10))
                .into(target)
        } else {
            Glide.with(this)
                .load(album?.albumArt)
                .placeholder(R.drawable.ic_album_place_holder)
                .error(R.drawable.ic_album_place_holder)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(200, 200)
                .transform(CenterCrop(), RoundedCorners(10))
                .into(target)
        }
    }

    /**
     * One CustomTarget serves every Glide load here, the picked image included, so a newer load
     * into it replaces the cover shown. Placeholder, error and cleared drawables all go straight
     * to coverImage.
     */
    private val target = object : CustomTarget<Drawable>() {
        override fun onLoadCleared(drawable: Drawable?) {
            binding?.coverImage?.setImageDrawable(drawable)
        }
        override fun onResourceReady(resource: Drawable,
            transition: Transition<in Drawable>?) {
            binding?.coverImage?.setImageDrawable(resource)
        }
        override fun onLoadFailed(drawable: Drawable?) {
            binding?.coverImage?.setImageDrawable(drawable)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> handleBack()
            R.id.edit -> pickImage()
            R.id.update -> saveChanges()
        }
    }

    /**
     * Marks a save in progress. Album mode then rewrites each song's file and the MediaStore rows,
     * while single-track mode writes the tag that is already loaded.
     */
    private fun saveChanges() {
        isSaved = false
        if (launchFrom == 1) {
            if (PrefsHelper.getString("sd_card_ui", "", this).isEmpty() &&
                songList.any { StorageHelper.isSafRequired(File(it.path), this) }) {
                // Access is asked for once; the album save runs again from onActivityResult.
                requestSdCardAccess()
                return
            }
            // Each song is reread so that tag and audioFile point at that song's file before
            // writeTags and saveAudioFile run. A failure on one song shows the read-error dialog,
            // and the loop still goes on.
            for (song in songList) {
                try {
                    songFile = File(song.path)
                    audioFile = AudioFileIO.read(songFile)
                    tag = audioFile?.tagOrCreateAndSetDefault
                    writeTags()
                } catch (e: Exception) {
                    e.printStackTrace()
                    showReadError()
                } catch (e: Error) {
                    e.printStackTrace()
                    showReadError()
                }
            }
            // MediaStore is updated once after the loop, and album art only when an image was
            // picked; clearing isThumbChanged keeps the art from being sent again on a later save.
            updateMediaStore()

            if (isThumbChanged) {
                updateAlbumArt()
                isThumbChanged = false
            }
        } else {
            writeTags()
        }
    }

    /**
     * Updates every MediaStore audio row whose album_id equals the intent song's albumId, setting
     * ALBUM from titleInput and ARTIST from artistInput; failures are only logged.
     */
    private fun updateMediaStore() {
        try {
            val musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val values = ContentValues()
            val selection = "album_id=${song?.albumId}"
            values.put(MediaStore.Audio.Media.ALBUM, binding?.titleInput?.text
                ?.toString() ?: "")
            values.put(MediaStore.Audio.Media.ARTIST, binding?.artistInput?.text
                ?.toString() ?: "")
            contentResolver.update(musicUri, values, selection, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the inputs into tag with the mapping populate uses, and sets TITLE only in
     * single-track mode. An exception outside the artwork block re-enables titleLabel through
     * onSaveAborted and shows a format toast.
     */
    private fun writeTags() {
        try {
            tag?.setField(FieldKey.ARTIST, binding?.artistInput?.text?.toString())
            tag?.setField(FieldKey.ALBUM, binding?.titleInput?.text?.toString())
            tag?.setField(FieldKey.GENRE, binding?.albumInput?.text?.toString())

            if (launchFrom != 1) {
                tag?.setField(FieldKey.TITLE, binding?.genreInput?.text?.toString())
            }

            // The image is read again from selectedFileUri as raw bytes, so its own encoding is
            // embedded, and its MIME type comes from the bytes' signature. Existing artwork is
            // deleted first so that only the new picture remains in the tag.
            if (isThumbChanged) {
                try {
                    val uri = selectedFileUri ?: return
                    val pfd = contentResolver.openFileDescriptor(uri, "r") ?: return
                    val imageData = pfd.use {
                        FileInputStream(it.fileDescriptor).use { fileInputStream ->
                            StreamUtils.readAllBytes(fileInputStream)
                        }
                    }
                    val artwork = AndroidArtwork()
                    artwork.binaryData = imageData
                    artwork.setMimeType(ImageFormats.getMimeTypeForBinarySignature(imageData))
                    artwork.description = ""
                    artwork.pictureType = PictureTypes.DEFAULT_ID
                    tag?.deleteArtworkField()
                    tag?.setField(artwork)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            audioFile?.tag = tag
            saveAudioFile()
        } catch (e: Exception) {
            e.printStackTrace()
            onSaveAborted()
            ToastHelper.showToast(this, getString(R.string.invalid_edit_format), false)
        }
    }

    /**
     * Chooses the write route. Files that StorageHelper marks as needing SAF go through the stored
     * tree URI, or first ask for one when none is stored; all other files are written in place.
     * The finally block disables titleLabel after every attempt, including one that only opened an
     * access request.
     */
    private fun saveAudioFile() {
        try {
            val file = audioFile?.file
            if (file != null && StorageHelper.isSafRequired(file, this)) {
                if (PrefsHelper.getString("sd_card_ui", "", this).isEmpty()) {
                    requestSdCardAccess()
                } else {
                    writeToSdCard()
                }
            } else {
                writeFileToStorage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            setStatusBarLight(false)
        }
    }

    /**
     * Writes in place, then requests a scan both through FileUtils.scanFiles and through the
     * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast. A write exception is only logged, and
     * finishWithScan still runs.
     */
    private fun writeFileToStorage() {
        try {
            // Without WRITE_EXTERNAL_STORAGE nothing is written, so the save is dropped and the
            // screen stays open.
            if (AppHelper.hasAllPermissions(this, arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                AudioFileIO.write(audioFile)
                FileUtils.scanFiles(applicationContext, arrayOf(songFile?.absolutePath ?: ""), null, null)
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(songFile)))
            } else {
                onSaveAborted()
                ToastHelper.showToast(this, getString(R.string.permission_title), false)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finishWithScan()
    }

    // Tags are written to a local temp copy, which is then copied over the SD card document.
    private fun writeToSdCard() {
        // processedBefore lets the finally block tell whether this call counted a song.
        val processedBefore = countProcessed
        try {
            // The non-empty path segments go to StorageHelper.findDocumentFile to locate the
            // document under the tree; e.g. "/storage/card/Music/a.mp3" becomes storage, card,
            // Music, a.mp3.
            val path = audioFile?.file?.absolutePath?.split("/")?.filter { it.isNotEmpty() }
            val sdCardUri = Uri.parse(PrefsHelper.getString("sd_card_ui", "", this))
            val document = DocumentFile.fromTreeUri(this, sdCardUri)
            // Removing the stored tree URI makes the next save ask for access again.
            if (document == null) {
                PrefsHelper.remove("sd_card_ui", this)
                return
            }

            val destinationDoc = StorageHelper.findDocumentFile(document, path as ArrayList<String>)
            val destinationUri = destinationDoc?.uri ?: return

            // AudioFileIO.write writes to audioFile.file, so that field is pointed at a temp copy
            // with the same extension. The real file is only reached through the descriptor below.
            val original = audioFile?.file
            val tempExtension = Utils.getExtension(original)
            val audioFileCopy = File.createTempFile("tmp-media", ".$tempExtension")
            Utils.copy(original, audioFileCopy)
            audioFileCopy.deleteOnExit()
            audioFile?.file = audioFileCopy
            AudioFileIO.write(audioFile)

            // The "rw" descriptor lets the tagged copy be streamed over the destination document.
            // The copy is then deleted, and deleteOnExit covers runs that never reach that step.
            val pfd = this.contentResolver.openFileDescriptor(destinationUri, "rw") ?: return

            pfd.use {
                FileInputStream(audioFileCopy).use { fileInputStream ->
                    FileOutputStream(it.fileDescriptor).use { fos ->
                        StreamUtils.copyStream(fileInputStream, fos).close()
                    }
                }
            }
            audioFileCopy.delete()

            FileUtils.scanFiles(applicationContext,
                arrayOf(songFile?.absolutePath ?: ""), null, null)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(songFile)))

            // Reached only when every step succeeded; early returns and exceptions skip it but
            // still run the finally block.
            countProcessed++

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // In album mode the activity closes once every song of the album has been written.
            if (launchFrom == 1) {
                if (countProcessed == songList.size) {
                    ToastHelper.showToast(this, getString(R.string.edit_success), true)
                    isSaved = true
                    finish()
                } else if (countProcessed == processedBefore) {
                    isSaved = true
                }
            } else {
                finishWithScan()
            }
        }
    }

    /**
     * Scans the intent song's path; when the scan reports completion it shows success, clears
     * isSaved and finishes. runOnUiThread puts the toast and finish on the main thread, whatever
     * thread calls the listener. Nothing happens when song is null.
     */
    private fun finishWithScan() {
        song?.also {
            FileUtils.scanFiles(this.applicationContext,
                arrayOf(it.path), null, MediaScannerConnection.OnScanCompletedListener { _, _ ->
                    runOnUiThread {
                        ToastHelper.showToast(this, getString(R.string.edit_success), true)
                        isSaved = true
                        finish()
                    }
                })
        }
    }

    /**
     * Called on every abandoned save: clears isSaved and re-enables titleLabel so the edits can be
     * saved again.
     */
    private fun onSaveAborted() {
        isSaved = true
        setStatusBarLight(true)
    }

    /**
     * Replaces the album's row in the MediaStore album-art table. The picked bitmap is written as
     * JPEG at quality 75 to a temp file, the old row is deleted, and a new row pointing _data at
     * the temp file is inserted. The temp file is removed only when the insert returns null,
     * because an inserted row refers to it.
     */
    private fun updateAlbumArt() {
        try {
            val albumId = song?.albumId ?: 0L
            val albumEntity = MusicLibrary.getAlbumById(this, albumId)
            val sAlbumArtUri = Uri.parse("content://media/external/audio/albumart")
            val imageTemp = File.createTempFile("tmp-media-image", ".jpg")
            try {
                val out = FileOutputStream(imageTemp)
                images?.compress(Bitmap.CompressFormat.JPEG, 75, out)
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val uri = ContentUris.withAppendedId(sAlbumArtUri, albumEntity?.albumId ?: 0L)
            this.contentResolver.delete(uri, null, null)
            val values = ContentValues()
            values.put("album_id", albumEntity?.albumId ?: 0L)
            values.put("_data", imageTemp.absolutePath)
            if (this.contentResolver.insert(sAlbumArtUri, values) == null) {
                imageTemp.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * From Lollipop on, a dialog leads to the tree picker with request 501; older versions open a
     * create-document picker with request 502.
     */
    private fun requestSdCardAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showSafPermissionDialog()
        } else {
            openDocumentCreate()
        }
    }

    private fun openDocumentCreate() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "audio/*"
        this.startActivityForResult(intent, 502)
    }

    /**
     * Declining aborts the save, and accepting asks for a document tree with write permission.
     */
    private fun showSafPermissionDialog() {
        DialogHelper.showImageDialog(this, getString(R.string.permission_title),
            getString(R.string.need_sd_permission), getString(R.string.okay),
            getString(R.string.cancel), object : DialogHelper.TwoButtonCallback {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onPositive() {
                    val safIntent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    safIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    this@EditInfoActivity.startActivityForResult(safIntent, 501)
                }
                override fun onNegative() {
                    onSaveAborted()
                }
            }, UiHelper.getTintedDrawable(R.drawable.saf_uri_flow, this))
    }

    /**
     * The chosen image comes back as request 500.
     */
    private fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.image_picker)), 500)
    }

    /**
     * An enabled titleLabel means unsaved edits, so leaving needs confirmation. When it is
     * disabled, a running save (isSaved false) blocks leaving with a toast.
     */
    private fun handleBack() {
        if (binding?.titleLabel?.isEnabled == true) {
            DialogHelper.showTwoButtonDialog(this, getString(R.string.discard_change_title),
                getString(R.string.discard_change_body),
                getString(R.string.discard), getString(R.string.no),
                object : DialogHelper.TwoButtonCallback {
                    override fun onPositive() {
                        onBackPressed()
                    }
                    override fun onNegative() {}
                })
        } else {
            if (!isSaved) {
                ToastHelper.showToast(this, getString(R.string.still_processong), false)
            } else {
                onBackPressed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            500 -> {
                if (resultCode == RESULT_OK) {
                    // The URI is kept for writeTags, and isThumbChanged makes both
                    // updateSaveButton and writeTags treat the image as a change.
                    selectedFileUri = data?.data
                    isThumbChanged = true
                    selectedFileBytes = selectedFileUri?.let { UiHelper.imageToBytes(it, this) }
                    // The decoded bitmap is kept for updateAlbumArt().
                    images = BitmapFactory.decodeStream(ByteArrayInputStream(selectedFileBytes))
                    Glide.with(this).load(images)
                        .placeholder(R.drawable.ic_album_place_holder)
                        .error(R.drawable.ic_album_place_holder)
                        .transform(CenterCrop(), RoundedCorners(10))
                        .into(target)
                    setStatusBarLight(true)
                }
            }
            501 -> {
                if (resultCode == RESULT_OK) {
                    val treeUri = data?.data
                    val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    // The grant on the tree is made persistable, so later saves can reuse the
                    // stored URI without asking again.
                    this.grantUriPermission(this.packageName, treeUri, takeFlags)
                    PrefsHelper.putString("sd_card_ui",
                        treeUri?.toString() ?: "", this)
                    treeUri?.also { this.contentResolver.takePersistableUriPermission(it, takeFlags) }
                    // Album mode restarts the whole save, which now passes the access check;
                    // single-track mode already holds its edited tag in audioFile and only needs
                    // the SD card write.
                    if (launchFrom == 1) saveChanges() else writeToSdCard()
                } else {
                    onSaveAborted()
                }
            }
            502 -> {
                if (resultCode == RESULT_OK) {
                    writeToSdCard()
                } else {
                    onSaveAborted()
                }
            }
        }
    }
}
