/*
 * Translates Android layout resource ids and view tags into data-binding objects for 66 layouts.
 * Each layout resource id is first mapped through layoutIdsById to a local number from 1 to 66.
 * getDataBinder then checks that the root view carries a tag and hands numbers 1–50 to
 * bindLayoutsPartOne and numbers 51–66 to bindLayoutsPartTwo. Those methods compare the tag with
 * the expected "layout/<name>_0" string before building the matching binding. getLayoutId runs the
 * reverse lookup from tag to resource id through LayoutTagLookup, and convertBrIdToString turns a
 * numeric variable id into its name through BrIdLookup.
 */
package com.evvirex.apps.best.music.playermusic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.evvirex.apps.best.music.playermusic.databinding.ActivityBlackWhiteSkinBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ActivityCassetteSkinBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ActivityDefaultSongBinding;
import com.evvirex.apps.best.music.playermusic.databinding.FormEditScreenBinding;
import com.evvirex.apps.best.music.playermusic.databinding.BottomControlsBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.ActivityIpodSkinBinding;
import com.evvirex.apps.best.music.playermusic.databinding.FolderListBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.ActivityRedSkinBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ActivityRetroSongBinding;
import com.evvirex.apps.best.music.playermusic.databinding.SettingsBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.ActivitySpectrumSkinBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ActivityWaveSkinBinding;
import com.evvirex.apps.best.music.playermusic.databinding.SongItemBinding2;
import com.evvirex.apps.best.music.playermusic.databinding.SongItemBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.FolderItemBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.GridItemBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.EqualizerItemBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.SelectableItemBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.AlbumArtCardBinding;
import com.evvirex.apps.best.music.playermusic.databinding.AlbumClickBinding;
import com.evvirex.apps.best.music.playermusic.databinding.FavoriteItemBinding;
import com.evvirex.apps.best.music.playermusic.databinding.CircularAlbumLayoutBinding;
import com.evvirex.apps.best.music.playermusic.databinding.MediumTextInfoBinding;
import com.evvirex.apps.best.music.playermusic.databinding.SortOptionsLayoutBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ScrollActionsBinding;
import com.evvirex.apps.best.music.playermusic.databinding.RadioSortBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.ReelCassetteBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.CheckedTextBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.TextViewsBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.TextImageBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.ToastBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.EditInputBinding;
import com.evvirex.apps.best.music.playermusic.databinding.RecyclerListBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ProgressItemBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ToolbarListBinding;
import com.evvirex.apps.best.music.playermusic.databinding.PlayerMusicBinding;
import com.evvirex.apps.best.music.playermusic.databinding.PlayerScreenBinding;
import com.evvirex.apps.best.music.playermusic.databinding.EqualizerBinding;
import com.evvirex.apps.best.music.playermusic.databinding.HeaderBinding;
import com.evvirex.apps.best.music.playermusic.databinding.SwipeListBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ListBinding;
import com.evvirex.apps.best.music.playermusic.databinding.PlayerBinding;
import com.evvirex.apps.best.music.playermusic.databinding.MainListBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.RecordNameBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.TextPairBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.PlayerControlsBinding2;
import com.evvirex.apps.best.music.playermusic.databinding.FileInfoBinding;
import com.evvirex.apps.best.music.playermusic.databinding.WaveformEditorBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.WebPageBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.SortOptionsBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.OptionItemBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.TextOnlyBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.DualActionBindingImpl;
import com.evvirex.apps.best.music.playermusic.databinding.ScrollFourTextBinding;
import com.evvirex.apps.best.music.playermusic.databinding.LinearLayoutTextBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ScrollTextPairBinding;
import com.evvirex.apps.best.music.playermusic.databinding.RadioSortContentBinding;
import com.evvirex.apps.best.music.playermusic.databinding.MiniPlayerBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ScrollFiveTextBinding;
import com.evvirex.apps.best.music.playermusic.databinding.SingleTextBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ScrollSixTextBinding;
import com.evvirex.apps.best.music.playermusic.databinding.NineItemBinding;
import com.evvirex.apps.best.music.playermusic.databinding.ScrollMultiTextBinding;
import com.evvirex.apps.best.music.playermusic.databinding.SingleMediumTextBinding;
import com.evvirex.apps.best.music.playermusic.databinding.SortOptionsLayoutBinding2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A subclass of the data-binding library's DataBinderMapper whose only state is static lookup
 * tables, filled once when the class and its nested holders are initialized. Instances carry no
 * fields of their own, so every instance reads the same tables. Adding a layout means keeping four
 * places in step: a new constant, an entry in layoutIdsById, an entry in LayoutTagLookup, and a
 * case in the bind method whose number range contains the new constant.
 */
public class PlayerLayoutBinderMapper extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 66 with no gaps. getDataBinder divides (number - 1) by 50
   * to pick a bind method, so a constant's value decides which switch must hold its case. The
   * value 0 is never used, because SparseIntArray.get returns 0 for a key that was never put, and
   * that 0 is how unknown layouts are recognized.
   */
  private static final int LAYOUT_ACTIVITYBLACKWHITESKIN = 1;

  private static final int LAYOUT_ACTIVITYCASSETTESKIN = 2;

  private static final int LAYOUT_ACTIVITYDEFAULTSONG = 3;

  private static final int LAYOUT_ACTIVITYEDITINFO = 4;

  private static final int LAYOUT_ACTIVITYHOME = 5;

  private static final int LAYOUT_ACTIVITYIPODSKIN = 6;

  private static final int LAYOUT_ACTIVITYITEMLIST = 7;

  private static final int LAYOUT_ACTIVITYREDSKIN = 8;

  private static final int LAYOUT_ACTIVITYRETROSONG = 9;

  private static final int LAYOUT_ACTIVITYSETTINGS = 10;

  private static final int LAYOUT_ACTIVITYSPECTRUMSKIN = 11;

  private static final int LAYOUT_ACTIVITYWAVESKIN = 12;

  private static final int LAYOUT_ADAPTERFONTLANG = 13;

  private static final int LAYOUT_ADAPTERIPODSKINSONGITEM = 14;

  private static final int LAYOUT_ADAPTERMUSICITEM = 15;

  private static final int LAYOUT_ADAPTERMUSICSKIN = 16;

  private static final int LAYOUT_ADAPTERQUEUELIST = 17;

  private static final int LAYOUT_ADAPTERRECORDLIST = 18;

  private static final int LAYOUT_ADAPTERREDSKINSONGITEM = 19;

  private static final int LAYOUT_ADAPTERRETROSKINSONGITEM = 20;

  private static final int LAYOUT_ADAPTERSONGITEM = 21;

  private static final int LAYOUT_ADAPTERSPECTRUMSKINSONGITEM = 22;

  private static final int LAYOUT_ADAPTERTRACKS = 23;

  private static final int LAYOUT_ALBUMOPTION = 24;

  private static final int LAYOUT_ALBUMSITEMOPTION = 25;

  private static final int LAYOUT_ARTISTOPTION = 26;

  private static final int LAYOUT_CASSETLAYOUT = 27;

  private static final int LAYOUT_CHECKEDSPINNERLAYOUT = 28;

  private static final int LAYOUT_CUSTOMALERTDIALOG = 29;

  private static final int LAYOUT_CUSTOMALERTDIALOGWITHIMAGE = 30;

  private static final int LAYOUT_CUSTOMTOAST = 31;

  private static final int LAYOUT_DIALOGPLAYLIST = 32;

  private static final int LAYOUT_DIALOGPLAYLISTSELECTION = 33;

  private static final int LAYOUT_DIALOGSCANMEDIA = 34;

  private static final int LAYOUT_FRAGMENTAPPLANGFONT = 35;

  private static final int LAYOUT_FRAGMENTAUDIO = 36;

  private static final int LAYOUT_FRAGMENTAUDIOLIST = 37;

  private static final int LAYOUT_FRAGMENTEQUALIZER = 38;

  private static final int LAYOUT_FRAGMENTFOLDER = 39;

  private static final int LAYOUT_FRAGMENTPLAYER = 40;

  private static final int LAYOUT_FRAGMENTQUEUELIST = 41;

  private static final int LAYOUT_FRAGMENTRECORDER = 42;

  private static final int LAYOUT_FRAGMENTRECORDERLIST = 43;

  private static final int LAYOUT_FRAGMENTRENAMEDIALOG = 44;

  private static final int LAYOUT_FRAGMENTTEST = 45;

  private static final int LAYOUT_FRAGMENTTRACKLIST = 46;

  private static final int LAYOUT_FRAGMENTTRIM = 47;

  private static final int LAYOUT_FRAGMENTTRIMSONG = 48;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 49;

  private static final int LAYOUT_GENREOPTION = 50;

  /**
   * This is the first number in the second group: (51 - 1) / 50 = 1, so this constant and every
   * later one are handled by bindLayoutsPartTwo. genre_option at 50 gives (50 - 1) / 50 = 0 and
   * stays in bindLayoutsPartOne.
   */
  private static final int LAYOUT_ITEMLISTADAPTER = 51;

  private static final int LAYOUT_ITEMPLAYLISTSELECTION = 52;

  private static final int LAYOUT_MENUARTISTITEM = 53;

  private static final int LAYOUT_MENUGENRE = 54;

  private static final int LAYOUT_MENUQUEUE = 55;

  private static final int LAYOUT_MENUQUEUEITEM = 56;

  private static final int LAYOUT_MENUQUEUEITEMMAIN = 57;

  private static final int LAYOUT_PLAYLISTOPTION = 58;

  private static final int LAYOUT_PLAYINGDIALOG = 59;

  private static final int LAYOUT_PLAYLISTITEMOPTION = 60;

  private static final int LAYOUT_PROGRESSDIALOG = 61;

  private static final int LAYOUT_RECORDINGPOPUP = 62;

  private static final int LAYOUT_SONGBOTTOMDIALOG = 63;

  private static final int LAYOUT_SONGPOPUP = 64;

  private static final int LAYOUT_SPINNERLAYOUT = 65;

  /**
   * This is the highest local number. It matches the 66 pairs put into layoutIdsById and the
   * initial capacity given to both lookup tables, and (66 - 1) / 50 = 1 keeps it in the second
   * group.
   */
  private static final int LAYOUT_TRACKOPTION = 66;

  /**
   * Maps each R.layout resource id, as passed to getDataBinder, to one of the LAYOUT_ constants. A
   * resource id that was never put reads back as 0, which getDataBinder treats as a layout this
   * mapper does not handle.
   */
  private static final SparseIntArray layoutIdsById = new SparseIntArray(66);

  static {
    // The static initializer fills the table while the class is initialized, so it is complete
    // before any getDataBinder call can read it. Each resource id paired here also appears as a
    // value in LayoutTagLookup, keyed by the tag its bind case expects.
    layoutIdsById.put(R.layout.activity_black_white_skin, LAYOUT_ACTIVITYBLACKWHITESKIN);
    layoutIdsById.put(R.layout.activity_cassette_skin, LAYOUT_ACTIVITYCASSETTESKIN);
    layoutIdsById.put(R.layout.activity_default_song, LAYOUT_ACTIVITYDEFAULTSONG);
    layoutIdsById.put(R.layout.activity_edit_info, LAYOUT_ACTIVITYEDITINFO);
    layoutIdsById.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    layoutIdsById.put(R.layout.activity_ipod_skin, LAYOUT_ACTIVITYIPODSKIN);
    layoutIdsById.put(R.layout.activity_item_list, LAYOUT_ACTIVITYITEMLIST);
    layoutIdsById.put(R.layout.activity_red_skin, LAYOUT_ACTIVITYREDSKIN);
    layoutIdsById.put(R.layout.activity_retro_song, LAYOUT_ACTIVITYRETROSONG);
    layoutIdsById.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    layoutIdsById.put(R.layout.activity_spectrum_skin, LAYOUT_ACTIVITYSPECTRUMSKIN);
    layoutIdsById.put(R.layout.activity_wave_skin, LAYOUT_ACTIVITYWAVESKIN);
    layoutIdsById.put(R.layout.adapter_font_lang, LAYOUT_ADAPTERFONTLANG);
    layoutIdsById.put(R.layout.adapter_ipod_skin_song_item, LAYOUT_ADAPTERIPODSKINSONGITEM);
    layoutIdsById.put(R.layout.adapter_music_item, LAYOUT_ADAPTERMUSICITEM);
    layoutIdsById.put(R.layout.adapter_music_skin, LAYOUT_ADAPTERMUSICSKIN);
    layoutIdsById.put(R.layout.adapter_queue_list, LAYOUT_ADAPTERQUEUELIST);
    layoutIdsById.put(R.layout.adapter_record_list, LAYOUT_ADAPTERRECORDLIST);
    layoutIdsById.put(R.layout.adapter_red_skin_song_item, LAYOUT_ADAPTERREDSKINSONGITEM);
    layoutIdsById.put(R.layout.adapter_retro_skin_song_item, LAYOUT_ADAPTERRETROSKINSONGITEM);
    layoutIdsById.put(R.layout.adapter_song_item, LAYOUT_ADAPTERSONGITEM);
    layoutIdsById.put(R.layout.adapter_spectrum_skin_song_item, LAYOUT_ADAPTERSPECTRUMSKINSONGITEM);
    layoutIdsById.put(R.layout.adapter_tracks, LAYOUT_ADAPTERTRACKS);
    layoutIdsById.put(R.layout.album_option, LAYOUT_ALBUMOPTION);
    layoutIdsById.put(R.layout.albums_item_option, LAYOUT_ALBUMSITEMOPTION);
    layoutIdsById.put(R.layout.artist_option, LAYOUT_ARTISTOPTION);
    layoutIdsById.put(R.layout.casset_layout, LAYOUT_CASSETLAYOUT);
    layoutIdsById.put(R.layout.checked_spinner_layout, LAYOUT_CHECKEDSPINNERLAYOUT);
    layoutIdsById.put(R.layout.custom_alert_dialog, LAYOUT_CUSTOMALERTDIALOG);
    layoutIdsById.put(R.layout.custom_alert_dialog_with_image, LAYOUT_CUSTOMALERTDIALOGWITHIMAGE);
    layoutIdsById.put(R.layout.custom_toast, LAYOUT_CUSTOMTOAST);
    layoutIdsById.put(R.layout.dialog_playlist, LAYOUT_DIALOGPLAYLIST);
    layoutIdsById.put(R.layout.dialog_playlist_selection, LAYOUT_DIALOGPLAYLISTSELECTION);
    layoutIdsById.put(R.layout.dialog_scan_media, LAYOUT_DIALOGSCANMEDIA);
    layoutIdsById.put(R.layout.fragment_app_lang_font, LAYOUT_FRAGMENTAPPLANGFONT);
    layoutIdsById.put(R.layout.fragment_audio, LAYOUT_FRAGMENTAUDIO);
    layoutIdsById.put(R.layout.fragment_audio_list, LAYOUT_FRAGMENTAUDIOLIST);
    layoutIdsById.put(R.layout.fragment_equalizer, LAYOUT_FRAGMENTEQUALIZER);
    layoutIdsById.put(R.layout.fragment_folder, LAYOUT_FRAGMENTFOLDER);
    layoutIdsById.put(R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
    layoutIdsById.put(R.layout.fragment_queue_list, LAYOUT_FRAGMENTQUEUELIST);
    layoutIdsById.put(R.layout.fragment_recorder, LAYOUT_FRAGMENTRECORDER);
    layoutIdsById.put(R.layout.fragment_recorder_list, LAYOUT_FRAGMENTRECORDERLIST);
    layoutIdsById.put(R.layout.fragment_rename_dialog, LAYOUT_FRAGMENTRENAMEDIALOG);
    layoutIdsById.put(R.layout.fragment_test, LAYOUT_FRAGMENTTEST);
    layoutIdsById.put(R.layout.fragment_track_list, LAYOUT_FRAGMENTTRACKLIST);
    layoutIdsById.put(R.layout.fragment_trim, LAYOUT_FRAGMENTTRIM);
    layoutIdsById.put(R.layout.fragment_trim_song, LAYOUT_FRAGMENTTRIMSONG);
    layoutIdsById.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    layoutIdsById.put(R.layout.genre_option, LAYOUT_GENREOPTION);
    layoutIdsById.put(R.layout.item_list_adapter, LAYOUT_ITEMLISTADAPTER);
    layoutIdsById.put(R.layout.item_playlist_selection, LAYOUT_ITEMPLAYLISTSELECTION);
    layoutIdsById.put(R.layout.menu_artist_item, LAYOUT_MENUARTISTITEM);
    layoutIdsById.put(R.layout.menu_genre, LAYOUT_MENUGENRE);
    layoutIdsById.put(R.layout.menu_queue, LAYOUT_MENUQUEUE);
    layoutIdsById.put(R.layout.menu_queue_item, LAYOUT_MENUQUEUEITEM);
    layoutIdsById.put(R.layout.menu_queue_item_main, LAYOUT_MENUQUEUEITEMMAIN);
    layoutIdsById.put(R.layout.play_list_option, LAYOUT_PLAYLISTOPTION);
    layoutIdsById.put(R.layout.playing_dialog, LAYOUT_PLAYINGDIALOG);
    layoutIdsById.put(R.layout.playlist_item_option, LAYOUT_PLAYLISTITEMOPTION);
    layoutIdsById.put(R.layout.progress_dialog, LAYOUT_PROGRESSDIALOG);
    layoutIdsById.put(R.layout.recording_popup, LAYOUT_RECORDINGPOPUP);
    layoutIdsById.put(R.layout.song_bottom_dialog, LAYOUT_SONGBOTTOMDIALOG);
    layoutIdsById.put(R.layout.song_popup, LAYOUT_SONGPOPUP);
    layoutIdsById.put(R.layout.spinner_layout, LAYOUT_SPINNERLAYOUT);
    layoutIdsById.put(R.layout.track_option, LAYOUT_TRACKOPTION);
  }

  /**
   * Creates the binding for a single inflated root view. The resource id is turned into a local
   * number, a missing tag is rejected, and the group switch delegates to a bind method that checks
   * the tag text itself and may throw IllegalArgumentException. Resource ids not found in
   * layoutIdsById return null instead of throwing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a resource id that is not in the table gives 0 here, skips the whole block and
    // falls through to the final return null.
    final int localizedLayoutId = layoutIdsById.get(layoutId);
    // Every real constant is at least 1, so this test is the only thing that separates known
    // layouts from unknown ones.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. For a known layout a null tag throws RuntimeException
      // here, while a tag that is present but is not the expected String fails later in the bind
      // method with IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50
      switch((localizedLayoutId - 1) / 50) {
        // Integer division puts numbers 1–50 in case 0 and 51–100 in case 1. Since 66 is the
        // highest number in use, only these two cases can occur, and the switch needs no default.
        case 0:  {
          return  bindLayoutsPartOne(component, view, localizedLayoutId, tag);
        }
        // Numbers 51 to 66 land here. For example, LAYOUT_MENUGENRE is 54, and (54 - 1) / 50 = 1.
        case 1:  {
          return  bindLayoutsPartTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only for unknown resource ids. A known id always either returns a binding or throws
    // inside the switch above, because each of the numbers 1 to 66 has a case in one of the two
    // bind methods.
    return null;
  }

  /**
   * Variant for layouts whose root is an array of views. It returns null for every input that does
   * not throw. A null or empty array returns at once, an unknown resource id skips the block, and
   * a known id only has its first view's tag checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard runs first, so views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    final int localizedLayoutId = layoutIdsById.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and the other elements of the array are never read.
      // A null tag on that view throws, just as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // no binding is created for view arrays
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its layout resource id: "layout/fragment_audio_0" gives
   * R.layout.fragment_audio. A null tag and a tag missing from the table both give 0, the same
   * value layoutIdsById uses for an unknown layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early here also means LayoutTagLookup is not initialized when no tag is given.
    if (tag == null) {
      return 0;
    }
    // The first access to idsByTag triggers LayoutTagLookup's static initializer, so its 66
    // entries are built only when the first non-null tag is looked up.
    Integer tmpVal = LayoutTagLookup.idsByTag.get(tag);
    // intValue is called only on a non-null Integer, so an unknown tag yields 0 instead of a
    // NullPointerException from unboxing.
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  /**
   * Returns the name of a binding variable id, for example 2 gives "isPlaying" and 0 gives "_all".
   * SparseArray.get returns null for keys that were never put, so any id outside 0 to 16 yields
   * null rather than an exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String localVal = BrIdLookup.namesById.get(localId);
    return localVal;
  }

  /**
   * Returns the mappers this one depends on: a single DataBinderMapperImpl from the library's
   * baseAdapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper instance and a new list are created on every call, so callers never share the
    // returned list.
    result.add(new DataBinderMapperImpl());
    return result;
  }
  /**
   * Handles local numbers 1 to 50. Every case follows the same rule: if the tag equals exactly
   * "layout/<resource name>_0" for the layout that number stands for, a new binding is built over
   * the given component and view. Otherwise an IllegalArgumentException naming the layout and the
   * received tag is thrown, so a view tagged for another layout is never bound with the wrong
   * class.
   */
  private final ViewDataBinding bindLayoutsPartOne(DataBindingComponent component, View view,
       int localizedLayoutId, Object tag) {
    // Cases are keyed by the LAYOUT_ constants, so the constant values decide which branch runs,
    // not the order of the case blocks.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYBLACKWHITESKIN: {
        // The literal sits on the left of equals, so String.equals does the comparison, and a tag
        // of any other type simply compares unequal and leads to the throw below.
        if ("layout/activity_black_white_skin_0".equals(tag)) {
          return new ActivityBlackWhiteSkinBinding(component, view);
        }
        // Throwing here, rather than returning null, keeps a known layout with a wrong tag
        // distinct from the null that getDataBinder returns for unknown resource ids.
        throw new IllegalArgumentException("The tag for activity_black_white_skin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCASSETTESKIN: {
        if ("layout/activity_cassette_skin_0".equals(tag)) {
          return new ActivityCassetteSkinBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cassette_skin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEFAULTSONG: {
        if ("layout/activity_default_song_0".equals(tag)) {
          return new ActivityDefaultSongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_default_song is invalid. Received: " + tag);
      }
      // Each case alone decides which binding class a layout gets: activity_edit_info yields
      // FormEditScreenBinding. Neither lookup table records this pairing, so changing the class
      // only touches this line.
      case  LAYOUT_ACTIVITYEDITINFO: {
        if ("layout/activity_edit_info_0".equals(tag)) {
          return new FormEditScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_info is invalid. Received: " + tag);
      }
      // For the same reason, the activity_home tag produces a BottomControlsBindingImpl. Changing
      // which class is built for it needs only this case.
      case  LAYOUT_ACTIVITYHOME: {
        if ("layout/activity_home_0".equals(tag)) {
          return new BottomControlsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIPODSKIN: {
        if ("layout/activity_ipod_skin_0".equals(tag)) {
          return new ActivityIpodSkinBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ipod_skin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYITEMLIST: {
        if ("layout/activity_item_list_0".equals(tag)) {
          return new FolderListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_item_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREDSKIN: {
        if ("layout/activity_red_skin_0".equals(tag)) {
          return new ActivityRedSkinBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_red_skin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRETROSONG: {
        if ("layout/activity_retro_song_0".equals(tag)) {
          return new ActivityRetroSongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_retro_song is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGS: {
        if ("layout/activity_settings_0".equals(tag)) {
          return new SettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPECTRUMSKIN: {
        if ("layout/activity_spectrum_skin_0".equals(tag)) {
          return new ActivitySpectrumSkinBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_spectrum_skin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWAVESKIN: {
        if ("layout/activity_wave_skin_0".equals(tag)) {
          return new ActivityWaveSkinBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wave_skin is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERFONTLANG: {
        if ("layout/adapter_font_lang_0".equals(tag)) {
          return new SongItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_font_lang is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERIPODSKINSONGITEM: {
        if ("layout/adapter_ipod_skin_song_item_0".equals(tag)) {
          return new SongItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_ipod_skin_song_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERMUSICITEM: {
        if ("layout/adapter_music_item_0".equals(tag)) {
          return new FolderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_music_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERMUSICSKIN: {
        if ("layout/adapter_music_skin_0".equals(tag)) {
          return new GridItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_music_skin is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERQUEUELIST: {
        if ("layout/adapter_queue_list_0".equals(tag)) {
          return new EqualizerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_queue_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERRECORDLIST: {
        if ("layout/adapter_record_list_0".equals(tag)) {
          return new SelectableItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_record_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERREDSKINSONGITEM: {
        if ("layout/adapter_red_skin_song_item_0".equals(tag)) {
          return new AlbumArtCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_red_skin_song_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERRETROSKINSONGITEM: {
        if ("layout/adapter_retro_skin_song_item_0".equals(tag)) {
          return new AlbumClickBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_retro_skin_song_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSONGITEM: {
        if ("layout/adapter_song_item_0".equals(tag)) {
          return new FavoriteItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_song_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSPECTRUMSKINSONGITEM: {
        if ("layout/adapter_spectrum_skin_song_item_0".equals(tag)) {
          return new CircularAlbumLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_spectrum_skin_song_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERTRACKS: {
        if ("layout/adapter_tracks_0".equals(tag)) {
          return new MediumTextInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_tracks is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMOPTION: {
        if ("layout/album_option_0".equals(tag)) {
          return new SortOptionsLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for album_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMSITEMOPTION: {
        if ("layout/albums_item_option_0".equals(tag)) {
          return new ScrollActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for albums_item_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ARTISTOPTION: {
        if ("layout/artist_option_0".equals(tag)) {
          return new RadioSortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for artist_option is invalid. Received: " + tag);
      }
      case  LAYOUT_CASSETLAYOUT: {
        if ("layout/casset_layout_0".equals(tag)) {
          return new ReelCassetteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for casset_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CHECKEDSPINNERLAYOUT: {
        if ("layout/checked_spinner_layout_0".equals(tag)) {
          return new CheckedTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for checked_spinner_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMALERTDIALOG: {
        if ("layout/custom_alert_dialog_0".equals(tag)) {
          return new TextViewsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_alert_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMALERTDIALOGWITHIMAGE: {
        if ("layout/custom_alert_dialog_with_image_0".equals(tag)) {
          return new TextImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_alert_dialog_with_image is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMTOAST: {
        if ("layout/custom_toast_0".equals(tag)) {
          return new ToastBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_toast is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPLAYLIST: {
        if ("layout/dialog_playlist_0".equals(tag)) {
          return new EditInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_playlist is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPLAYLISTSELECTION: {
        if ("layout/dialog_playlist_selection_0".equals(tag)) {
          return new RecyclerListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_playlist_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSCANMEDIA: {
        if ("layout/dialog_scan_media_0".equals(tag)) {
          return new ProgressItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_scan_media is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAPPLANGFONT: {
        if ("layout/fragment_app_lang_font_0".equals(tag)) {
          return new ToolbarListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_app_lang_font is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIO: {
        if ("layout/fragment_audio_0".equals(tag)) {
          return new PlayerMusicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIOLIST: {
        if ("layout/fragment_audio_list_0".equals(tag)) {
          return new PlayerScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEQUALIZER: {
        if ("layout/fragment_equalizer_0".equals(tag)) {
          return new EqualizerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_equalizer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFOLDER: {
        if ("layout/fragment_folder_0".equals(tag)) {
          return new HeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_folder is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPLAYER: {
        if ("layout/fragment_player_0".equals(tag)) {
          return new SwipeListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTQUEUELIST: {
        if ("layout/fragment_queue_list_0".equals(tag)) {
          return new ListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_queue_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECORDER: {
        if ("layout/fragment_recorder_0".equals(tag)) {
          return new PlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recorder is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECORDERLIST: {
        if ("layout/fragment_recorder_list_0".equals(tag)) {
          return new MainListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recorder_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRENAMEDIALOG: {
        if ("layout/fragment_rename_dialog_0".equals(tag)) {
          return new RecordNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rename_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEST: {
        if ("layout/fragment_test_0".equals(tag)) {
          return new TextPairBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_test is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRACKLIST: {
        if ("layout/fragment_track_list_0".equals(tag)) {
          return new PlayerControlsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_track_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRIM: {
        if ("layout/fragment_trim_0".equals(tag)) {
          return new FileInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_trim is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRIMSONG: {
        if ("layout/fragment_trim_song_0".equals(tag)) {
          return new WaveformEditorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_trim_song is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBVIEW: {
        if ("layout/fragment_web_view_0".equals(tag)) {
          return new WebPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
      }
      // Last case of the first group. A layout numbered 50 or lower that has no case here would
      // fall through to the null below, even though getDataBinder routed it to this method.
      case  LAYOUT_GENREOPTION: {
        if ("layout/genre_option_0".equals(tag)) {
          return new SortOptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for genre_option is invalid. Received: " + tag);
      }
    }
    // Reached only when a number between 1 and 50 has no case above. getDataBinder never sends a
    // number outside that range here.
    return null;
  }

  /**
   * Handles local numbers 51 to 66 with the same rule as bindLayoutsPartOne: check the tag, then
   * construct the binding, or throw IllegalArgumentException with the received tag.
   */
  private final ViewDataBinding bindLayoutsPartTwo(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_ITEMLISTADAPTER: {
        if ("layout/item_list_adapter_0".equals(tag)) {
          return new OptionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_list_adapter is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPLAYLISTSELECTION: {
        if ("layout/item_playlist_selection_0".equals(tag)) {
          return new TextOnlyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_playlist_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_MENUARTISTITEM: {
        if ("layout/menu_artist_item_0".equals(tag)) {
          return new DualActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for menu_artist_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MENUGENRE: {
        if ("layout/menu_genre_0".equals(tag)) {
          return new ScrollFourTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for menu_genre is invalid. Received: " + tag);
      }
      case  LAYOUT_MENUQUEUE: {
        if ("layout/menu_queue_0".equals(tag)) {
          return new LinearLayoutTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for menu_queue is invalid. Received: " + tag);
      }
      // This layout and menu_queue_item_main, numbered 56 and 57, both produce a
      // ScrollTextPairBinding. Only the expected tag differs between the two cases.
      case  LAYOUT_MENUQUEUEITEM: {
        if ("layout/menu_queue_item_0".equals(tag)) {
          return new ScrollTextPairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for menu_queue_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MENUQUEUEITEMMAIN: {
        if ("layout/menu_queue_item_main_0".equals(tag)) {
          return new ScrollTextPairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for menu_queue_item_main is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYLISTOPTION: {
        if ("layout/play_list_option_0".equals(tag)) {
          return new RadioSortContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for play_list_option is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYINGDIALOG: {
        if ("layout/playing_dialog_0".equals(tag)) {
          return new MiniPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for playing_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYLISTITEMOPTION: {
        if ("layout/playlist_item_option_0".equals(tag)) {
          return new ScrollFiveTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for playlist_item_option is invalid. Received: " + tag);
      }
      case  LAYOUT_PROGRESSDIALOG: {
        if ("layout/progress_dialog_0".equals(tag)) {
          return new SingleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for progress_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_RECORDINGPOPUP: {
        if ("layout/recording_popup_0".equals(tag)) {
          return new ScrollSixTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recording_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_SONGBOTTOMDIALOG: {
        if ("layout/song_bottom_dialog_0".equals(tag)) {
          return new NineItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for song_bottom_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_SONGPOPUP: {
        if ("layout/song_popup_0".equals(tag)) {
          return new ScrollMultiTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for song_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_SPINNERLAYOUT: {
        if ("layout/spinner_layout_0".equals(tag)) {
          return new SingleMediumTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_layout is invalid. Received: " + tag);
      }
      // Highest local number in use. A new layout numbered 67 would still fall in this group,
      // since (67 - 1) / 50 = 1, and would need its case added to this switch.
      case  LAYOUT_TRACKOPTION: {
        if ("layout/track_option_0".equals(tag)) {
          return new SortOptionsLayoutBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for track_option is invalid. Received: " + tag);
      }
    }
    // Reached only when a number between 51 and 66 has no case above. getDataBinder passes this
    // method only numbers from 51 up, and none higher than 66 exists.
    return null;
  }

  /**
   * Holds binding variable names for convertBrIdToString. A static nested class is initialized on
   * its first active use, so the table is not built until convertBrIdToString first reads it.
   */
  private static class BrIdLookup {
    /**
     * Keyed by the integer id of a binding variable, with the variable's name as the String value.
     */
    static final SparseArray<String> namesById = new SparseArray<String>(18);

    static {
      // Ids run from 0 to 16 with no gaps, giving 17 entries. Id 0 is the "_all" entry, and each
      // other id names one variable.
      namesById.put(0, "_all");
      namesById.put(1, "handler");
      namesById.put(2, "isPlaying");
      namesById.put(3, "clickHandler");
      namesById.put(4, "repeatValue");
      namesById.put(5, "isTrimming");
      namesById.put(6, "isEmpty");
      namesById.put(7, "isRecorderSelected");
      namesById.put(8, "percent");
      namesById.put(9, "isPlayerSelected");
      namesById.put(10, "listTitle");
      namesById.put(11, "isRecording");
      namesById.put(12, "isLongPressed");
      namesById.put(13, "isSearch");
      namesById.put(14, "startedRecording");
      namesById.put(15, "isSearchOn");
      namesById.put(16, "isTrimAndJoin");
    }
  }

  /**
   * Reverse of layoutIdsById at the resource level. Keys are the root tags that the two bind
   * methods accept, and values are R.layout ids. Like BrIdLookup, it is initialized on first use,
   * here by getLayoutId.
   */
  private static class LayoutTagLookup {
    /**
     * Keys are full tag strings, including the "layout/" prefix and the "_0" suffix. A bare layout
     * name such as "fragment_audio" is not found, and getLayoutId returns 0 for it.
     */
    static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(66);

    static {
      // Each key must match the literal in its bind case character for character. Otherwise
      // getLayoutId would return a resource id whose binding then fails the tag check in
      // getDataBinder with IllegalArgumentException.
      idsByTag.put("layout/activity_black_white_skin_0", R.layout.activity_black_white_skin);
      idsByTag.put("layout/activity_cassette_skin_0", R.layout.activity_cassette_skin);
      idsByTag.put("layout/activity_default_song_0", R.layout.activity_default_song);
      idsByTag.put("layout/activity_edit_info_0", R.layout.activity_edit_info);
      idsByTag.put("layout/activity_home_0", R.layout.activity_home);
      idsByTag.put("layout/activity_ipod_skin_0", R.layout.activity_ipod_skin);
      idsByTag.put("layout/activity_item_list_0", R.layout.activity_item_list);
      idsByTag.put("layout/activity_red_skin_0", R.layout.activity_red_skin);
      idsByTag.put("layout/activity_retro_song_0", R.layout.activity_retro_song);
      idsByTag.put("layout/activity_settings_0", R.layout.activity_settings);
      idsByTag.put("layout/activity_spectrum_skin_0", R.layout.activity_spectrum_skin);
      idsByTag.put("layout/activity_wave_skin_0", R.layout.activity_wave_skin);
      idsByTag.put("layout/adapter_font_lang_0", R.layout.adapter_font_lang);
      idsByTag.put("layout/adapter_ipod_skin_song_item_0", R.layout.adapter_ipod_skin_song_item);
      idsByTag.put("layout/adapter_music_item_0", R.layout.adapter_music_item);
      idsByTag.put("layout/adapter_music_skin_0", R.layout.adapter_music_skin);
      idsByTag.put("layout/adapter_queue_list_0", R.layout.adapter_queue_list);
      idsByTag.put("layout/adapter_record_list_0", R.layout.adapter_record_list);
      idsByTag.put("layout/adapter_red_skin_song_item_0", R.layout.adapter_red_skin_song_item);
      idsByTag.put("layout/adapter_retro_skin_song_item_0", R.layout.adapter_retro_skin_song_item);
      idsByTag.put("layout/adapter_song_item_0", R.layout.adapter_song_item);
      idsByTag.put("layout/adapter_spectrum_skin_song_item_0", R.layout.adapter_spectrum_skin_song_item);
      idsByTag.put("layout/adapter_tracks_0", R.layout.adapter_tracks);
      idsByTag.put("layout/album_option_0", R.layout.album_option);
      idsByTag.put("layout/albums_item_option_0", R.layout.albums_item_option);
      idsByTag.put("layout/artist_option_0", R.layout.artist_option);
      idsByTag.put("layout/casset_layout_0", R.layout.casset_layout);
      idsByTag.put("layout/checked_spinner_layout_0", R.layout.checked_spinner_layout);
      idsByTag.put("layout/custom_alert_dialog_0", R.layout.custom_alert_dialog);
      idsByTag.put("layout/custom_alert_dialog_with_image_0", R.layout.custom_alert_dialog_with_image);
      idsByTag.put("layout/custom_toast_0", R.layout.custom_toast);
      idsByTag.put("layout/dialog_playlist_0", R.layout.dialog_playlist);
      idsByTag.put("layout/dialog_playlist_selection_0", R.layout.dialog_playlist_selection);
      idsByTag.put("layout/dialog_scan_media_0", R.layout.dialog_scan_media);
      idsByTag.put("layout/fragment_app_lang_font_0", R.layout.fragment_app_lang_font);
      idsByTag.put("layout/fragment_audio_0", R.layout.fragment_audio);
      idsByTag.put("layout/fragment_audio_list_0", R.layout.fragment_audio_list);
      idsByTag.put("layout/fragment_equalizer_0", R.layout.fragment_equalizer);
      idsByTag.put("layout/fragment_folder_0", R.layout.fragment_folder);
      idsByTag.put("layout/fragment_player_0", R.layout.fragment_player);
      idsByTag.put("layout/fragment_queue_list_0", R.layout.fragment_queue_list);
      idsByTag.put("layout/fragment_recorder_0", R.layout.fragment_recorder);
      idsByTag.put("layout/fragment_recorder_list_0", R.layout.fragment_recorder_list);
      idsByTag.put("layout/fragment_rename_dialog_0", R.layout.fragment_rename_dialog);
      idsByTag.put("layout/fragment_test_0", R.layout.fragment_test);
      idsByTag.put("layout/fragment_track_list_0", R.layout.fragment_track_list);
      idsByTag.put("layout/fragment_trim_0", R.layout.fragment_trim);
      idsByTag.put("layout/fragment_trim_song_0", R.layout.fragment_trim_song);
      idsByTag.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
      idsByTag.put("layout/genre_option_0", R.layout.genre_option);
      idsByTag.put("layout/item_list_adapter_0", R.layout.item_list_adapter);
      idsByTag.put("layout/item_playlist_selection_0", R.layout.item_playlist_selection);
      idsByTag.put("layout/menu_artist_item_0", R.layout.menu_artist_item);
      idsByTag.put("layout/menu_genre_0", R.layout.menu_genre);
      idsByTag.put("layout/menu_queue_0", R.layout.menu_queue);
      idsByTag.put("layout/menu_queue_item_0", R.layout.menu_queue_item);
      idsByTag.put("layout/menu_queue_item_main_0", R.layout.menu_queue_item_main);
      idsByTag.put("layout/play_list_option_0", R.layout.play_list_option);
      idsByTag.put("layout/playing_dialog_0", R.layout.playing_dialog);
      idsByTag.put("layout/playlist_item_option_0", R.layout.playlist_item_option);
      idsByTag.put("layout/progress_dialog_0", R.layout.progress_dialog);
      idsByTag.put("layout/recording_popup_0", R.layout.recording_popup);
      idsByTag.put("layout/song_bottom_dialog_0", R.layout.song_bottom_dialog);
      idsByTag.put("layout/song_popup_0", R.layout.song_popup);
      idsByTag.put("layout/spinner_layout_0", R.layout.spinner_layout);
      // This is the last of 66 entries, one for each resource id in layoutIdsById. A layout listed
      // in only one of the two tables would be found by resource id but not by tag, or the other
      // way round.
      idsByTag.put("layout/track_option_0", R.layout.track_option);
    }
  }
}
