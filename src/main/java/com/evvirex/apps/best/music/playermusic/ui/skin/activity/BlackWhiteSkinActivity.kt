/*
 * Shows the now-playing screen in a grayscale skin. It reads the shared queue, index, repeat mode
 * and play state from SongManager, binds them to the layout, and sends play, pause, seek and init
 * commands to MusicService as intent actions. Player events from the event bus, registered in
 * onCreate and unregistered in onDestroy, move the progress bar, elapsed time and play flag. While
 * playing, random visualizer bars are regenerated on a background thread. Option callbacks open
 * playlist, edit, share, artist, album, trim and equalizer screens, or set a song as ringtone once
 * write-settings permission is held.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.activity

import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.AdapterView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.facebook.android.gms.ads.AdPreferences as m
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as DbMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.databinding.MusicPlayerBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.activity.EditInfoActivity
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistDialogFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistSelectionDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.SongOptionsDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemCheckListener
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as SongManager
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView
import com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.BarVisualizer
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerNext
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPrev
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerStop
import com.evvirex.apps.best.music.playermusic.ui.events.OnProgress
import com.evvirex.apps.best.music.playermusic.ui.events.OnUpdate
import com.evvirex.apps.best.music.playermusic.ui.events.UpdateQueue
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.settings.equalizer.EqualizerFragment
import com.evvirex.apps.best.music.playermusic.ui.skin.contract.SkinContract
import com.evvirex.apps.best.music.playermusic.ui.skin.presenter.SongActionPresenter
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.PlayerCallback
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover
import java.io.File
import java.io.Serializable
import java.util.concurrent.Callable

/**
 * Acts as its own click, long-click, checkbox and dialog listener, so every callback below works
 * on the same SongManager state and the one serviceIntent.
 */
class BlackWhiteSkinActivity : BaseActivity(), View.OnClickListener, View.OnLongClickListener,
  PlayerCallback,
  ExtendedStateListener, ServiceListener, PlaylistSelectionDialog.OnConfirmListener,
  ItemCheckListener, SkinContract.ViewCallback {

  /**
   * Stays null until setContentView in onCreate; every use is null-safe, so calls made before that
   * do nothing.
   */
  private var binding: MusicPlayerBinding? = null
  /**
   * Copied from SongManager when loading; the skip methods store the index before the move, so it
   * can be one behind SongManager.currentIndex.
   */
  private var currentIndex: Int = 0
  /**
   * Assigned in onCreate before the presenter is built and before refreshViews first looks up the
   * favorite state.
   */
  private lateinit var dataManager: MusicRepository
  /**
   * A single Intent reused for each service command; each sender sets its action before starting
   * the service.
   */
  private var serviceIntent: Intent? = null
  /**
   * Starts at 5 so the first progress tick while playing draws visualizer bars at once.
   */
  private var updateCounter = 5
  /**
   * -1 until loaded; 2 allows restoring the saved position without the service, and 1 picks the
   * recording placeholder image.
   */
  private var sourceType: Int = -1
  /**
   * Captured only when sourceType is 2; skips and next, previous or queue events clear both flags.
   */
  private var wasPlaying = false
  private var wasPaused = false
  private var currentSong: Song? = null
  var songActionListener: SkinContract.SongActionListener? = null
  /**
   * Set when the user is sent to the system write-settings screen; onResume consumes it once.
   */
  private var pendingWriteSettings: Boolean = false
  /**
   * Queue position picked for the ringtone; reset to INVALID_POSITION when the dialog is
   * cancelled.
   */
  private var mSongIndex = AdapterView.INVALID_POSITION

  override fun onCreate(savedInstanceState: Bundle?) {
    applyTheme(false, true)
    UiHelper.setStatusBarColor(R.color.color_090d10, this)
    super.onCreate(savedInstanceState)
    m.loadAds(this)
    // The layout must be bound before loadPlaybackState, because refreshViews writes into binding.
    binding = DataBindingUtil
            .setContentView(this, R.layout.activity_black_white_skin)
    // Routes layout clicks to onClick below.
    binding?.setClickHandler(this)

    serviceIntent = Intent(this, MusicService::class.java)

    // Only the local database repository is supplied; the other two slots are null.
    dataManager = MusicRepository(
            null,
            LocalMusicRepository(JayaveluDatabase.getInstance(this), this),
            null
    )
    songActionListener = SongActionPresenter(this, dataManager)

    // Must run before syncPlayback, which reads sourceType, wasPlaying, wasPaused and currentSong
    // set here.
    loadPlaybackState()
    syncPlayback()

    // Bus events posted before this registration are not seen by this screen.
    eventBus.register(this)

    binding?.shuffleButton?.setOnLongClickListener(this)
    binding?.moreButton?.setOnLongClickListener(this)
    // Uses SongManager.currentIndex rather than the local currentIndex, so the song that toggles
    // is the one SongManager reports as current.
    binding?.favoriteButton?.setOnCheckedChangeListener(object : CheckBoxImageView.OnCheckedChangeListener {
      override fun onCheckedChanged(view: View?, isChecked: Boolean) {
        onItemChecked(
                SongManager.currentIndex,
                isChecked
        )
      }
    })

    // The first callback shows the background container and the second hides it; notifyChange
    // refreshes the bound views.
    loadNativeAd(binding?.background, object : SelectionModeListener {
      override fun getPermissionHelper() {
        binding?.background?.visibility = View.VISIBLE
        binding?.notifyChange()
      }

      override fun getEventBus() {
        binding?.background?.visibility = View.GONE
        binding?.notifyChange()
      }

    })
  }

  override fun onDestroy() {
    // Mirrors the registration in onCreate so the bus stops delivering to this finished screen.
    eventBus.unregister(this)
    super.onDestroy()
  }

  private fun loadPlaybackState() {
    currentIndex = SongManager.currentIndex
    sourceType = SongManager.sourceType
    // The play and pause flags are kept only for sourceType 2; for other sources they keep their
    // earlier values.
    if (sourceType == 2) {
      wasPlaying = SongManager.isPlaying
      wasPaused = SongManager.isPaused
    }
    refreshViews()
  }

  private fun refreshViews() {
    // currentSong changes only for an index inside the queue; otherwise the previous song, or
    // null, stays. For a queue of 3 and index 3, the old song is still shown.
    if (!SongManager.playQueue.isEmpty()
            && SongManager.playQueue.size > SongManager.currentIndex
            && SongManager.currentIndex > -1
    ) {
      currentSong = SongManager.playQueue[SongManager.currentIndex]
    }

    binding?.position = SongManager.repeatMode
    binding?.playing = SongManager.isPlaying
    binding?.elapsedText?.text = currentSong?.title
    binding?.titleText?.text = currentSong?.artist
    binding?.visualizer?.setDensity(60f)
    // The bar's maximum is the song's duration, or 0 when there is no song.
    binding?.progressBar?.max = currentSong?.duration?.toInt() ?: 0
    binding?.progressBar?.setOnSeekBarChangeListener(seekListener)
    // Source 1 shows the recording placeholder; every other source, including -1, shows the song
    // placeholder.
    val defaultImg = when (sourceType) {
      1 -> R.drawable.ic_rec_place_holder
      else -> R.drawable.ic_song_place_holder
    }

    // The cover is drawn into playButton; placeholder and error both use defaultImg, so a missing
    // path or cover shows the placeholder.
    binding?.playButton?.let {
      Glide.with(this)
              .load(currentSong?.path?.getAlbumCover())
              .placeholder(defaultImg)
              .error(defaultImg)
              .transform(CenterCrop(), RoundedCorners(10))
              .into(it)
    }
    val cm = ColorMatrix()
    // Saturation 0 removes all colour, so the cover is shown in grayscale.
    cm.setSaturation(0f)
    val cf = ColorMatrixColorFilter(cm)
    binding?.playButton?.setColorFilter(cf)

    // The checked state arrives through the repository callback, while the button is enabled at
    // once.
    updateFavoriteState(currentSong)
    binding?.favoriteButton?.isEnabled = true

    binding?.durationText?.text =
            TimeFormatter.formatDuration(currentSong?.duration?.toLong() ?: 0L, false)
    // Shows the song_time string until the first progress event replaces it with the elapsed time.
    binding?.artistText?.setText(R.string.song_time)
  }

  /**
   * RandomSampler fills a fresh list on the io scheduler, and PlayerBinder passes it to the
   * visualizer on the main thread. Errors only reach ErrorLogger. A new list is made on each call,
   * so the bars change every time.
   */
  private fun startVisualizer() {
    binding?.visualizer?.let {
      it.setColor(ContextCompat.getColor(this, R.color.white))
      val arrayList = ArrayList<Byte>(1024)
      io.reactivex.Single.fromCallable(RandomSampler(arrayList))
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(PlayerBinder(it, arrayList), ErrorLogger)
    }
  }

  /**
   * Receives MediaPlayerPlayPosition but does nothing; mediaCompleted handles the same event type.
   */
  @Subscribe
  fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {

  }

  /**
   * Stores the event position as the shared index, then redraws; a position outside the queue
   * leaves the shown song unchanged.
   */
  @Subscribe
  fun mediaCompleted(event: MediaPlayerPlayPosition) {
    SongManager.currentIndex = event.pos
    refreshViews()
  }

  @Subscribe
  fun playNext(event: MediaPlayerNext) {
    // Clearing the flags makes the next syncPlayback send ACTION_INIT instead of restoring a saved
    // position.
    wasPlaying = false
    wasPaused = false
  }

  @Subscribe
  fun playPrev(event: MediaPlayerPrev) {
    wasPlaying = false
    wasPaused = false
  }

  @Subscribe
  fun playPause(event: MediaPlayerPlayPause) {
    // Only the bound play flag changes; the service is not contacted.
    binding?.playing = event.isPlaying
  }

  @Subscribe
  fun updateUI(event: OnProgress) {
    if (this.isDestroyed.not()) {
      if (isFinishing) {
        // Events with progress outside 0..100 are dropped only while the screen is finishing.
        if (event.progress.toInt() !in 0..100) {
          return
        }
      }
      // Refresh the random visualizer bars every few progress ticks while playing
      if (updateCounter == 5 && binding?.playing == true) {
        updateCounter = 0
        startVisualizer()
      } else if (binding?.playing == false) {
        updateCounter = 0
      }
      // Runs after either branch, so a redraw leaves the counter at 1.
      updateCounter++
      binding?.progressBar?.progress = event.currentPosition.toInt()
      binding?.artistText?.text =
              TimeFormatter.formatDuration(event.currentPosition, false)
    }
  }

  @Subscribe
  fun updateQueue(event: UpdateQueue) {
    // Clears the saved flags so the next sync asks the service to re-init.
    wasPlaying = false
    wasPaused = false
  }

  @Subscribe
  fun stopPlaying(event: MediaPlayerStop) {
    binding?.playing = false
  }

  private fun syncPlayback() {
    // Restores the saved position only for source 2 with a saved play or pause state; every other
    // case falls through to ACTION_INIT.
    if (sourceType == 2) {
      if (wasPlaying || wasPaused) {
        // Shows the saved position as a percentage of the track without contacting the service.
        // For example, a duration of 240000 and a progressPercent of 25 give 60000. Integer division
        // truncates, and a missing song gives 0.
        val sliderValue = ((currentSong?.duration ?: 0) * SongManager.progressPercent) / 100
        binding?.progressBar?.progress = sliderValue
        binding?.artistText?.text =
                TimeFormatter.formatDuration(sliderValue.toLong(), false)
        return
      }
    }
    sendInitAction()
  }

  private fun sendInitAction() {
    // The action is set on the shared intent first, because startServiceSafely sends whatever
    // action it currently holds.
    serviceIntent?.action = "ACTION_INIT"
    AppHelper.startServiceSafely(serviceIntent, this)
  }

  /**
   * Checking passes the song at position to onFavorite, and unchecking passes it to onUnfavorite.
   * Positions outside the queue are ignored.
   */
  override fun onItemChecked(position: Int, isChecked: Boolean) {
    if (!SongManager.playQueue.isEmpty() && position > -1
            && SongManager.playQueue.size > position
    ) {
      if (isChecked) {
        songActionListener?.onFavorite(SongManager.playQueue[position])
      } else {
        songActionListener?.onUnfavorite(SongManager.playQueue[position])
      }
    }
  }

  /**
   * Only the prev and next ids are handled; they send FAST_BACKWARD or FAST_FORWARD with seek_pos
   * 1000 and return true. Any other view returns false.
   */
  override fun onLongClick(view: View?): Boolean {
    when (view?.id) {
      R.id.prev -> {
        serviceIntent?.action = "FAST_BACKWARD"
        serviceIntent?.putExtra("seek_pos", 1000)
        AppHelper.startServiceSafely(serviceIntent, this)
        return true
      }

      R.id.next -> {
        serviceIntent?.action = "FAST_FORWARD"
        serviceIntent?.putExtra("seek_pos", 1000)
        AppHelper.startServiceSafely(serviceIntent, this)
        return true
      }

      else -> return false
    }
  }

  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.minimise -> onBackPressed()
      R.id.queue -> openQueue()
      R.id.moreOption -> showMoreOptions()
      R.id.play_button -> togglePlayback()
      // Skipping clears wasPlaying and wasPaused, so the syncPlayback that follows always sends
      // ACTION_INIT for the new song.
      R.id.prev -> {
        skipPrevious()
        refreshViews()
        syncPlayback()
      }

      R.id.next -> {
        skipNext()
        refreshViews()
        syncPlayback()
      }

      R.id.shuffle -> shuffleQueue()
      // Cycles the repeat mode 2 → 3 → 1 → 2, and any unknown value goes to 3. Each toast names
      // the new mode.
      R.id.repeat -> {
        val mode = when (SongManager.repeatMode) {
          1 -> {
            UiHelper2.showToast(this, getString(R.string.txt_repeat_all), false)
            2
          }

          3 -> {
            UiHelper2.showToast(this, getString(R.string.txt_repeat_one), false)
            1
          }

          else -> {
            UiHelper2.showToast(this, getString(R.string.txt_repeat_off), false)
            3
          }
        }
        SongManager.repeatMode = mode
        binding?.position = SongManager.repeatMode
      }
    }
  }

  private fun shuffleQueue() {
    // The index resets to 0 before shuffling, so playback restarts at whatever song lands first;
    // the nanoTime seed gives a different order each time.
    SongManager.currentIndex = 0
    SongManager.playQueue.shuffle(kotlin.random.Random(System.nanoTime()))
    MusicLibrary.resetPlayback(this)
  }

  private fun showMoreOptions() {
    val dialog = SongOptionsDialog()
    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    dialog.setListener(this)
    dialog.show(supportFragmentManager, SongOptionsDialog::class.java.name)
  }

  private fun openQueue() {
    // Marks the shared state paused when nothing is playing, before the queue fragment is added.
    if (binding?.playing == false) {
      SongManager.isPaused = true
    }
    addFragment(QueueFragment(), supportFragmentManager)
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // Applies the slide-down animation to the finishing transition.
    this.overridePendingTransition(
            R.anim.slide_in_down,
            R.anim.slide_out_down
    )
  }

  private fun skipNext() {
    wasPlaying = false
    wasPaused = false
    // Moves forward only when an item follows. For a size-4 queue, index 1 becomes 2 and
    // currentIndex stays 1, while index 3 changes nothing. No service command is sent here; the
    // caller's syncPlayback sends it.
    val newIndex = SongManager.currentIndex
    if (newIndex < SongManager.playQueue.size - 1) {
      currentIndex = newIndex
      SongManager.currentIndex = newIndex + 1
      currentSong = SongManager.playQueue[newIndex + 1]
      currentSong?.let {
        songActionListener?.onPlayed(it)
      }
    }
  }

  /**
   * Mirrors skipNext: moves SongManager back one place, keeps the old index in currentIndex and
   * reports the new song through onPlayed.
   */
  private fun skipPrevious() {
    wasPlaying = false
    wasPaused = false
    val newIndex = SongManager.currentIndex
    // On the first item, or on an index outside the queue, nothing changes.
    if (!SongManager.playQueue.isEmpty() && newIndex > 0 && newIndex < SongManager.playQueue.size) {
      currentIndex = newIndex
      SongManager.currentIndex = newIndex - 1
      currentSong = SongManager.playQueue[newIndex - 1]
      currentSong?.let {
        songActionListener?.onPlayed(it)
      }
    }
  }

  private fun togglePlayback() {
    // The play flag changes at once, before any playback event confirms it.
    if (binding?.playing == true) {
      pausePlayback()
    } else {
      serviceIntent?.action = "ACTION_PLAY"
      AppHelper.startServiceSafely(serviceIntent, this)
      binding?.playing = true
    }
  }

  private fun pausePlayback() {
    // The flag is cleared before the pause command is sent, so the view updates even if the
    // service call fails.
    binding?.playing = false
    serviceIntent?.action = "ACTION_PAUSE"
    AppHelper.startServiceSafely(serviceIntent, this)
  }

  override fun onActionDone() {
    // Posts OnUpdate so other bus subscribers refresh after a song action.
    eventBus.post(OnUpdate())
  }

  override fun onResume() {
    super.onResume()

    // Runs once after returning from the write-settings screen. It sets the ringtone if permission
    // is now granted; otherwise it shows the permission toast.
    if (pendingWriteSettings) {
      pendingWriteSettings = false
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.System.canWrite(this)) {
          setRingtone(SongManager.playQueue[mSongIndex])
        } else {
          UiHelper2.showToast(
                  this, getString(R.string.txt_need_system_permission), false
          )
        }
      }
    }
  }

  /**
   * Wraps the song's MediaStore id in a list. With no playlists it goes straight to playlist
   * creation; otherwise the selection dialog's confirm callback leads to onTracksConfirmed.
   */
  override fun onSongChanged(song: Song) {
    val arrayList = ArrayList<String>()
    arrayList.add(song.mediaStoreId.toString())
    if (SongManager.isPlaylistsEmpty()) {
      onTracksConfirmed(arrayList)
    } else {
      val dialog = PlaylistSelectionDialog()
      dialog.setTracks(arrayList)
      dialog.setCallback(this)
      dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
      dialog.show(supportFragmentManager, PlaylistSelectionDialog::class.java.simpleName)
    }
  }

  override fun onTracksConfirmed(tracks: ArrayList<String>) {
    val dialog = PlaylistDialogFragment()
    // Opens the dialog in create mode with an empty name and the given track ids.
    dialog.setCreateArguments(true, "", tracks)
    dialog.setListener(this)
    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    dialog.show(supportFragmentManager, PlaylistDialogFragment::class.java.simpleName)
  }

  override fun onSongAdded(song: Song) {
    // Opens the editor with launch_from 0 and the song under "data".
    startActivity(Intent(this, EditInfoActivity::class.java).apply {
      putExtra("launch_from", 0)
      putExtra("data", song as Serializable)
    })
  }

  override fun onSongRemoved(song: Song) {
    // A song with a null path shares nothing.
    song.path?.let {
      FileUtils.shareFile(File(it), this)
    }
  }

  override fun onQueueIndexChanged(id: Int) {
    // Only positions inside the queue open the confirmation; mSongIndex keeps the choice for
    // onResume.
    if (id > -1 && SongManager.playQueue.size > id) {
      mSongIndex = id
      val song = SongManager.playQueue[mSongIndex]
      DialogHelper.showTwoButtonDialog(
              this,
              getString(R.string.alert_title_ringtine),
              getString(R.string.alert_ring_confirm, song.title),
              getString(android.R.string.ok),
              getString(android.R.string.cancel),
              object : DialogHelper.TwoButtonCallback {
                override fun onNegative() {
                  mSongIndex = AdapterView.INVALID_POSITION
                }

                override fun onPositive() {
                  // On Android M and later without write permission, the flag is set and the
                  // system screen opened; onResume completes the change. Otherwise the ringtone is
                  // set now.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                          && !Settings.System.canWrite(this@BlackWhiteSkinActivity)
                  ) {
                    pendingWriteSettings = true
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    startActivity(intent)
                  } else {
                    setRingtone(song)
                  }
                }
              }
      )
    }
  }

  private fun setRingtone(song: Song) {
    // The song is saved first and its returned uri becomes the default ringtone; any exception in
    // either step shows the failure toast.
    try {
      val uri = MusicLibrary.saveSongAsRingtone(song, this)
      RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri)
      UiHelper2.showToast(
              this, getString(R.string.txt_ringtone_set_success),
              true
      )
    } catch (e: Exception) {
      e.printStackTrace()
      UiHelper2.showToast(this, getString(R.string.txt_ringtone_set_failed), false)
    }
  }

  override fun onServiceStopped() {
    // Posts OnUpdate so other subscribers refresh after the service stops.
    eventBus.post(OnUpdate())
  }

  override fun onDurationChanged(position: Int) {
    if (!SongManager.playQueue.isEmpty() && position > -1
        && SongManager.playQueue.size > position
    ) {
      val song = SongManager.playQueue[position]
      // Only the first artist is used; its albums replace the shared featuredAlbums list before
      // the artist view opens.
      val artists = MusicLibrary.getArtistsForSong(song, this)
      if (artists.isNotEmpty()) {
        val artist = artists[0]
        val albums = MusicLibrary.getAlbumsByArtist(artist, this)
        SongManager.featuredAlbums.clear()
        SongManager.featuredAlbums.addAll(albums)
        openArtistAlbums(artists[0])
      } else {
        UiHelper2.showToast(
                this,
                getString(R.string.error_no_artists), false
        )
      }
    }
  }

  private fun openArtistAlbums(artist: ArtistEntity) {
    val trackFragment = TrackListFragment()
    // Opens the track list with source type 3, keyed by the artist's name and id.
    trackFragment.setSource(artist.artistName, 3, artist.artistId)
    addFragment(trackFragment, supportFragmentManager)
  }

  override fun onVolumeChanged(position: Int) {
    if (!SongManager.playQueue.isEmpty() && position > -1
        && SongManager.playQueue.size > position
    ) {
      val song = SongManager.playQueue[position]
      // A song with no album shows an error toast. Otherwise the album's songs replace the shared
      // searchSongs list inside the callback, and a null result leaves it empty before the album
      // list opens.
      MusicLibrary.getAlbumForSong(song, this)?.let { album ->
        dataManager.fetchSongsByAlbum(album.albumKey,
                object : DbMusicRepository.SongsCallback {
                  override fun onSongs(songs: List<Song>?) {
                    SongManager.searchSongs.clear()
                    songs?.let { SongManager.searchSongs.addAll(it) }
                    openItemList(ItemData(album.album, album.albumArt, 2, album.albumId))
                  }
                })
      } ?: run {
        UiHelper2.showToast(
                this, getString(R.string.error_something_went_wrong),
                false
        )
      }
    }
  }

  private fun openItemList(item: ItemData) {
    startActivity(Intent(this, ItemListActivity::class.java).apply {
      // Opens the item list with launch_from 2 and the album data under "data".
      putExtra("launch_from", 2)
      putExtra("data", item as Serializable)
    })
  }

  override fun onModeChanged(position: Int) {
    val trimFragment = TrimFragment2()
    val bundle = Bundle()
    // Positions outside the queue do nothing; otherwise the song goes to the trim fragment under
    // "data".
    if (position > -1 && SongManager.playQueue.size > position) {
      bundle.putSerializable("data", SongManager.playQueue[position])
      trimFragment.arguments = bundle
      addFragment(trimFragment, supportFragmentManager)
    }
  }

  override fun onQueueCleared() {
    // Opens the equalizer as an added fragment.
    addFragment(EqualizerFragment(), supportFragmentManager)
  }

  private fun updateFavoriteState(song: Song?) {
    // A null song looks up an empty path. The button is checked only when a favorite record comes
    // back.
    dataManager.findFavorite(song?.path ?: "",
            object : DbMusicRepository.FavoriteCallback {
              override fun onFavorite(domain: SongFavorite?) {
                binding?.favoriteButton?.isChecked = domain != null
              }
            })
  }

  /**
   * These four callbacks are received but leave the screen unchanged.
   */
  override fun onRepeatChanged(id: Int) {

  }

  override fun onShuffleChanged(id: Int) {

  }

  override fun onPositionChanged(id: Int) {
  }

  override fun onErrorChanged(id: Int) {
  }

  private val seekListener: SeekBar.OnSeekBarChangeListener =
    object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags seek; progress set in code from OnProgress sends nothing. The value is
        // scaled by 1000, so progress 30 sends 30000.
        if (fromUser) {
          serviceIntent?.action = "SEEK_TO"
          serviceIntent?.putExtra("seek_pos", progress * 1000)
          AppHelper.startServiceSafely(serviceIntent, this@BlackWhiteSkinActivity)
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {
      }

      override fun onStopTrackingTouch(seekBar: SeekBar?) {
      }
    }

  // Fills the list with random bar heights for the visualizer
  private class RandomSampler(private val list: ArrayList<Byte>) : Callable<Unit> {
    override fun call() {
      fill()
    }

    private fun fill() {
      // 0..64 is inclusive, giving 65 values. toByte keeps the low 8 bits, so 200 becomes -56.
      for (i in 0..64) {
        list.add((70..200).random().toByte())
      }
    }
  }

  /**
   * Runs on the main thread after sampling and passes the same filled list to the visualizer.
   */
  private class PlayerBinder(
          private val visualizer: BarVisualizer,
          private val list: ArrayList<Byte>
  ) : io.reactivex.functions.Consumer<Unit> {
    override fun accept(t: Unit?) {
      visualizer.setPlayer(list)
    }
  }

  /**
   * Logs a sampling failure without stopping the screen; the bars then keep their previous values.
   */
  private object ErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable?) {
      t?.printStackTrace()
    }
  }
}
