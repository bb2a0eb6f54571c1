/*
 * Maps Android layout resources to their data-binding classes so a binding can be built for an
 * inflated root view. Two tables list the same 35 layouts: INTERNAL_LAYOUT_ID_LOOKUP turns an
 * R.layout id into a small local index that getDataBinder switches on, and LayoutTags turns a root
 * view's tag string back into an R.layout id for getLayoutId. getDataBinder first checks that the
 * layout is known, then requires the view's tag to equal that layout's exact tag string before
 * constructing the binding. Layouts it does not know yield null, and collectDependencies supplies
 * one further mapper. All state is static and filled once by class initializers.
 */
package com.mirerel.freeofflinemusic;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mirerel.freeofflinemusic.databinding.ActivityEditorBinding;
import com.mirerel.freeofflinemusic.databinding.ActivityHomeBinding;
import com.mirerel.freeofflinemusic.databinding.ActivityQueueBinding;
import com.mirerel.freeofflinemusic.databinding.ActivitySplashBinding;
import com.mirerel.freeofflinemusic.databinding.DialogAfterSaveActionBinding;
import com.mirerel.freeofflinemusic.databinding.DialogFileDetailsBinding;
import com.mirerel.freeofflinemusic.databinding.DialogFileSaveBinding;
import com.mirerel.freeofflinemusic.databinding.DialogTimerBinding;
import com.mirerel.freeofflinemusic.databinding.AllRecordsBinding;
import com.mirerel.freeofflinemusic.databinding.GameStoreBinding;
import com.mirerel.freeofflinemusic.databinding.FragmentHomeBinding;
import com.mirerel.freeofflinemusic.databinding.KaraokeFragmentBinding;
import com.mirerel.freeofflinemusic.databinding.LiveSearchBinding;
import com.mirerel.freeofflinemusic.databinding.MusicPlayerBinding;
import com.mirerel.freeofflinemusic.databinding.FragmentRecycleviewBinding;
import com.mirerel.freeofflinemusic.databinding.FragmentSearchLiveSongBinding;
import com.mirerel.freeofflinemusic.databinding.FragmentViewStubBinding;
import com.mirerel.freeofflinemusic.databinding.ItemActionDialogBinding;
import com.mirerel.freeofflinemusic.databinding.ItemActionPersonalDialogBinding;
import com.mirerel.freeofflinemusic.databinding.ItemCategoryLanscapseLayoutBinding;
import com.mirerel.freeofflinemusic.databinding.ItemKaraLayoutBinding;
import com.mirerel.freeofflinemusic.databinding.ItemLibraryCategoryBinding;
import com.mirerel.freeofflinemusic.databinding.LayoutDiskBinding;
import com.mirerel.freeofflinemusic.databinding.LayoutLostConnectionBinding;
import com.mirerel.freeofflinemusic.databinding.LayoutSlidepanelContentBinding;
import com.mirerel.freeofflinemusic.databinding.LayoutSmallMusicPlayerPanelBinding;
import com.mirerel.freeofflinemusic.databinding.LayoutVolumeBinding;
import com.mirerel.freeofflinemusic.databinding.LayoutWebviewBinding;
import com.mirerel.freeofflinemusic.databinding.LoadingDataLayoutBinding;
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumAdmobCustomBinding;
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumCustomBinding;
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumFbCustomBinding;
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallAdmobCustomBinding;
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallCustomBinding;
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallFbCustomBinding;
import com.sing.karaoke.offline.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every table is static, so all instances share the same lookups. Adding
 * a layout means keeping four places in step: a new LAYOUT_ constant, its
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a case in the single-view getDataBinder, and its LayoutTags
 * entry. Leaving out any of the last three makes that layout quietly come back as null from
 * getDataBinder or 0 from getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run from 1 to 35 with no gaps or repeats. They must stay positive because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats 0 as an unknown
   * layout.
   */
  private static final int LAYOUT_ACTIVITYEDITOR = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_ACTIVITYQUEUE = 3;

  private static final int LAYOUT_ACTIVITYSPLASH = 4;

  private static final int LAYOUT_DIALOGAFTERSAVEACTION = 5;

  private static final int LAYOUT_DIALOGFILEDETAILS = 6;

  private static final int LAYOUT_DIALOGFILESAVE = 7;

  private static final int LAYOUT_DIALOGTIMER = 8;

  private static final int LAYOUT_FRAGMENTDETAIL = 9;

  private static final int LAYOUT_FRAGMENTGAME = 10;

  private static final int LAYOUT_FRAGMENTHOME = 11;

  private static final int LAYOUT_FRAGMENTLIBRARY = 12;

  private static final int LAYOUT_FRAGMENTLIVESONG = 13;

  private static final int LAYOUT_FRAGMENTMUSICPLAYER = 14;

  private static final int LAYOUT_FRAGMENTRECYCLEVIEW = 15;

  private static final int LAYOUT_FRAGMENTSEARCHLIVESONG = 16;

  private static final int LAYOUT_FRAGMENTVIEWSTUB = 17;

  private static final int LAYOUT_ITEMACTIONDIALOG = 18;

  private static final int LAYOUT_ITEMACTIONPERSONALDIALOG = 19;

  private static final int LAYOUT_ITEMCATEGORYLANSCAPSELAYOUT = 20;

  private static final int LAYOUT_ITEMKARALAYOUT = 21;

  private static final int LAYOUT_ITEMLIBRARYCATEGORY = 22;

  private static final int LAYOUT_LAYOUTDISK = 23;

  private static final int LAYOUT_LAYOUTLOSTCONNECTION = 24;

  private static final int LAYOUT_LAYOUTSLIDEPANELCONTENT = 25;

  private static final int LAYOUT_LAYOUTSMALLMUSICPLAYERPANEL = 26;

  private static final int LAYOUT_LAYOUTVOLUME = 27;

  private static final int LAYOUT_LAYOUTWEBVIEW = 28;

  private static final int LAYOUT_LOADINGDATALAYOUT = 29;

  private static final int LAYOUT_NATIVELAYOUTMEDIUMADMOBCUSTOM = 30;

  private static final int LAYOUT_NATIVELAYOUTMEDIUMCUSTOM = 31;

  private static final int LAYOUT_NATIVELAYOUTMEDIUMFBCUSTOM = 32;

  private static final int LAYOUT_NATIVELAYOUTSMALLADMOBCUSTOM = 33;

  private static final int LAYOUT_NATIVELAYOUTSMALLCUSTOM = 34;

  /**
   * The highest index equals the layout count, 35, which is also the initial capacity given to
   * both lookup tables.
   */
  private static final int LAYOUT_NATIVELAYOUTSMALLFBCUSTOM = 35;

  // Maps R.layout ids to the local indices switched on in getDataBinder
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Filled once when the class initializes. Each put pairs an R.layout id with its local index,
    // and the 35 puts exactly fill the capacity given above. Putting the same R.layout id twice
    // would keep only the later index.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_editor, LAYOUT_ACTIVITYEDITOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_queue, LAYOUT_ACTIVITYQUEUE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_after_save_action, LAYOUT_DIALOGAFTERSAVEACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_details, LAYOUT_DIALOGFILEDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_save, LAYOUT_DIALOGFILESAVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_timer, LAYOUT_DIALOGTIMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail, LAYOUT_FRAGMENTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game, LAYOUT_FRAGMENTGAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_library, LAYOUT_FRAGMENTLIBRARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_song, LAYOUT_FRAGMENTLIVESONG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_music_player, LAYOUT_FRAGMENTMUSICPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycleview, LAYOUT_FRAGMENTRECYCLEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_live_song, LAYOUT_FRAGMENTSEARCHLIVESONG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_stub, LAYOUT_FRAGMENTVIEWSTUB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_action_dialog, LAYOUT_ITEMACTIONDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_action_personal_dialog, LAYOUT_ITEMACTIONPERSONALDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_lanscapse_layout, LAYOUT_ITEMCATEGORYLANSCAPSELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_kara_layout, LAYOUT_ITEMKARALAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_library_category, LAYOUT_ITEMLIBRARYCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_disk, LAYOUT_LAYOUTDISK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_lost_connection, LAYOUT_LAYOUTLOSTCONNECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_slidepanel_content, LAYOUT_LAYOUTSLIDEPANELCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_small_music_player_panel, LAYOUT_LAYOUTSMALLMUSICPLAYERPANEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_volume, LAYOUT_LAYOUTVOLUME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_webview, LAYOUT_LAYOUTWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_data_layout, LAYOUT_LOADINGDATALAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_medium_admob_custom, LAYOUT_NATIVELAYOUTMEDIUMADMOBCUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_medium_custom, LAYOUT_NATIVELAYOUTMEDIUMCUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_medium_fb_custom, LAYOUT_NATIVELAYOUTMEDIUMFBCUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_small_admob_custom, LAYOUT_NATIVELAYOUTSMALLADMOBCUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_small_custom, LAYOUT_NATIVELAYOUTSMALLCUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_small_fb_custom, LAYOUT_NATIVELAYOUTSMALLFBCUSTOM);
  }

  /**
   * These are the other mappers to consult for layouts that are not in INTERNAL_LAYOUT_ID_LOOKUP.
   * The data-binding adapters' mapper is the only other one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the one mapper added. A new list and mapper instance are built on every call, so
    // each caller receives its own list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view inflated from layoutId. The result passes three
   * gates in order: the layout must be in INTERNAL_LAYOUT_ID_LOOKUP, the view must carry a
   * non-null tag, and that tag must equal the layout's exact tag string. Only then is the matching
   * binding constructed from bindingComponent and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For a layoutId not in the table, SparseIntArray.get yields 0, so localizedLayoutId is 0 and
    // the method skips straight to returning null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only after this test, so an unknown layout with an untagged view still
    // returns null instead of throwing.
    if(localizedLayoutId > 0) {
      // view must be non-null here, since calling getTag on a null view throws
      // NullPointerException before any of the checks below.
      final Object tag = view.getTag();
      // A missing tag is reported with a RuntimeException, which is distinct from the
      // IllegalArgumentException thrown for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with a fixed string through the literal's equals, so a tag of
      // any other type, such as an Integer, never matches and reaches that case's throw. Every
      // case either returns or throws, so none falls through to the next.
      switch(localizedLayoutId) {
        // Worked path: for R.layout.activity_editor the lookup gives 1 and this case is taken. A
        // root tagged "layout/activity_editor_0" yields an ActivityEditorBinding. A root tagged
        // "layout/activity_home_0" throws instead, because each case accepts only its own layout's
        // tag.
        case  LAYOUT_ACTIVITYEDITOR: {
          if("layout/activity_editor_0".equals(tag)) {
            return new ActivityEditorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUEUE: {
          if("layout/activity_queue_0".equals(tag)) {
            return new ActivityQueueBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_queue is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAFTERSAVEACTION: {
          if("layout/dialog_after_save_action_0".equals(tag)) {
            return new DialogAfterSaveActionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_after_save_action is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILEDETAILS: {
          if("layout/dialog_file_details_0".equals(tag)) {
            return new DialogFileDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_details is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILESAVE: {
          if("layout/dialog_file_save_0".equals(tag)) {
            return new DialogFileSaveBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_save is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIMER: {
          if("layout/dialog_timer_0".equals(tag)) {
            return new DialogTimerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_timer is invalid. Received: " + tag);
        }
        // fragment_detail builds AllRecordsBinding. Likewise fragment_game, fragment_library and
        // fragment_music_player build GameStoreBinding, KaraokeFragmentBinding and
        // MusicPlayerBinding. The class to edit for a layout is whichever class its case
        // constructs, not one derived from the layout's name.
        case  LAYOUT_FRAGMENTDETAIL: {
          if("layout/fragment_detail_0".equals(tag)) {
            return new AllRecordsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAME: {
          if("layout/fragment_game_0".equals(tag)) {
            return new GameStoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIBRARY: {
          if("layout/fragment_library_0".equals(tag)) {
            return new KaraokeFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
        }
        // fragment_live_song binds through LiveSearchBinding, while fragment_search_live_song,
        // three cases below, uses FragmentSearchLiveSongBinding. Their tags differ only by
        // search_, so a view carrying the other layout's tag throws rather than building the wrong
        // class.
        case  LAYOUT_FRAGMENTLIVESONG: {
          if("layout/fragment_live_song_0".equals(tag)) {
            return new LiveSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_song is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUSICPLAYER: {
          if("layout/fragment_music_player_0".equals(tag)) {
            return new MusicPlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLEVIEW: {
          if("layout/fragment_recycleview_0".equals(tag)) {
            return new FragmentRecycleviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycleview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHLIVESONG: {
          if("layout/fragment_search_live_song_0".equals(tag)) {
            return new FragmentSearchLiveSongBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_live_song is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWSTUB: {
          if("layout/fragment_view_stub_0".equals(tag)) {
            return new FragmentViewStubBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_stub is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIONDIALOG: {
          if("layout/item_action_dialog_0".equals(tag)) {
            return new ItemActionDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_action_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIONPERSONALDIALOG: {
          if("layout/item_action_personal_dialog_0".equals(tag)) {
            return new ItemActionPersonalDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_action_personal_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYLANSCAPSELAYOUT: {
          if("layout/item_category_lanscapse_layout_0".equals(tag)) {
            return new ItemCategoryLanscapseLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_category_lanscapse_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKARALAYOUT: {
          if("layout/item_kara_layout_0".equals(tag)) {
            return new ItemKaraLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_kara_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIBRARYCATEGORY: {
          if("layout/item_library_category_0".equals(tag)) {
            return new ItemLibraryCategoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_library_category is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDISK: {
          if("layout/layout_disk_0".equals(tag)) {
            return new LayoutDiskBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_disk is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOSTCONNECTION: {
          if("layout/layout_lost_connection_0".equals(tag)) {
            return new LayoutLostConnectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_lost_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSLIDEPANELCONTENT: {
          if("layout/layout_slidepanel_content_0".equals(tag)) {
            return new LayoutSlidepanelContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_slidepanel_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSMALLMUSICPLAYERPANEL: {
          if("layout/layout_small_music_player_panel_0".equals(tag)) {
            return new LayoutSmallMusicPlayerPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_small_music_player_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVOLUME: {
          if("layout/layout_volume_0".equals(tag)) {
            return new LayoutVolumeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_volume is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWEBVIEW: {
          if("layout/layout_webview_0".equals(tag)) {
            return new LayoutWebviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGDATALAYOUT: {
          if("layout/loading_data_layout_0".equals(tag)) {
            return new LoadingDataLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for loading_data_layout is invalid. Received: " + tag);
        }
        // The six native_layout cases follow the same pattern. Their tag strings differ only in
        // size and one inner word, so each string must be copied letter for letter from its layout
        // name.
        case  LAYOUT_NATIVELAYOUTMEDIUMADMOBCUSTOM: {
          if("layout/native_layout_medium_admob_custom_0".equals(tag)) {
            return new NativeLayoutMediumAdmobCustomBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_layout_medium_admob_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVELAYOUTMEDIUMCUSTOM: {
          if("layout/native_layout_medium_custom_0".equals(tag)) {
            return new NativeLayoutMediumCustomBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_layout_medium_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVELAYOUTMEDIUMFBCUSTOM: {
          if("layout/native_layout_medium_fb_custom_0".equals(tag)) {
            return new NativeLayoutMediumFbCustomBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_layout_medium_fb_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVELAYOUTSMALLADMOBCUSTOM: {
          if("layout/native_layout_small_admob_custom_0".equals(tag)) {
            return new NativeLayoutSmallAdmobCustomBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_layout_small_admob_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVELAYOUTSMALLCUSTOM: {
          if("layout/native_layout_small_custom_0".equals(tag)) {
            return new NativeLayoutSmallCustomBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_layout_small_custom is invalid. Received: " + tag);
        }
        // This is the last index, 35. A new layout needs its own case, because an index with no
        // case passes the checks above, matches nothing, and leaves through the null return below
        // without any error.
        case  LAYOUT_NATIVELAYOUTSMALLFBCUSTOM: {
          if("layout/native_layout_small_fb_custom_0".equals(tag)) {
            return new NativeLayoutSmallFbCustomBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_layout_small_fb_custom is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layouts absent from INTERNAL_LAYOUT_ID_LOOKUP, or for an index that has no case.
    // Null tells the caller this mapper has no binding for layoutId, unlike the throws above,
    // which mean the layout is known but the view is not tagged for it.
    return null;
  }

  /**
   * Overload for the several root views of one layout. It returns null on every path: for null or
   * empty input, for unknown layouts, and for known layouts whose first view is tagged. Its only
   * other outcome is the RuntimeException raised when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot go out of bounds. views[0] itself must still be
    // non-null, because getTag is called on it.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view overload, so unknown layouts give 0 and skip the tag
    // check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the tag scheme: given a root view's tag string, it returns the R.layout id of the
   * layout carrying that tag, or 0 when the tag is null or unknown. Worked:
   * "layout/dialog_timer_0" returns R.layout.dialog_timer, while "layout/dialog_timer_1" returns
   * 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return gives 0 without touching LayoutTags at all, so a null tag never causes the
    // tag map to be built.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutTags here runs its static initializer. The tag map is therefore
    // built on the first non-null lookup rather than when this mapper loads.
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    // get returns null for an unknown tag. Testing for null before unboxing avoids a
    // NullPointerException and maps the miss to 0, the same result as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /** No binding of this module declares variables through BR, so there is no name to give. */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * A separate holder class, so the 35-entry tag map is not built until getLayoutId first needs
   * it. It is private, and nothing changes the map after its initializer runs.
   */
  private static class LayoutTags {
    /**
     * A capacity of 35 rounds up to a 64-slot table, whose resize threshold at the default load
     * factor of 0.75 is 48. All 35 puts below therefore fit without rehashing.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(35);

    static {
      // Each key is the exact tag string that getDataBinder compares against for the same layout,
      // so these entries and the switch cases must stay in agreement. A tag listed here but
      // spelled differently there would resolve in getLayoutId yet throw in getDataBinder.
      tagToLayoutId.put("layout/activity_editor_0", R.layout.activity_editor);
      tagToLayoutId.put("layout/activity_home_0", R.layout.activity_home);
      tagToLayoutId.put("layout/activity_queue_0", R.layout.activity_queue);
      tagToLayoutId.put("layout/activity_splash_0", R.layout.activity_splash);
      tagToLayoutId.put("layout/dialog_after_save_action_0", R.layout.dialog_after_save_action);
      tagToLayoutId.put("layout/dialog_file_details_0", R.layout.dialog_file_details);
      tagToLayoutId.put("layout/dialog_file_save_0", R.layout.dialog_file_save);
      tagToLayoutId.put("layout/dialog_timer_0", R.layout.dialog_timer);
      tagToLayoutId.put("layout/fragment_detail_0", R.layout.fragment_detail);
      tagToLayoutId.put("layout/fragment_game_0", R.layout.fragment_game);
      tagToLayoutId.put("layout/fragment_home_0", R.layout.fragment_home);
      tagToLayoutId.put("layout/fragment_library_0", R.layout.fragment_library);
      tagToLayoutId.put("layout/fragment_live_song_0", R.layout.fragment_live_song);
      tagToLayoutId.put("layout/fragment_music_player_0", R.layout.fragment_music_player);
      tagToLayoutId.put("layout/fragment_recycleview_0", R.layout.fragment_recycleview);
      tagToLayoutId.put("layout/fragment_search_live_song_0", R.layout.fragment_search_live_song);
      tagToLayoutId.put("layout/fragment_view_stub_0", R.layout.fragment_view_stub);
      tagToLayoutId.put("layout/item_action_dialog_0", R.layout.item_action_dialog);
      tagToLayoutId.put("layout/item_action_personal_dialog_0", R.layout.item_action_personal_dialog);
      tagToLayoutId.put("layout/item_category_lanscapse_layout_0", R.layout.item_category_lanscapse_layout);
      tagToLayoutId.put("layout/item_kara_layout_0", R.layout.item_kara_layout);
      tagToLayoutId.put("layout/item_library_category_0", R.layout.item_library_category);
      tagToLayoutId.put("layout/layout_disk_0", R.layout.layout_disk);
      tagToLayoutId.put("layout/layout_lost_connection_0", R.layout.layout_lost_connection);
      tagToLayoutId.put("layout/layout_slidepanel_content_0", R.layout.layout_slidepanel_content);
      tagToLayoutId.put("layout/layout_small_music_player_panel_0", R.layout.layout_small_music_player_panel);
      tagToLayoutId.put("layout/layout_volume_0", R.layout.layout_volume);
      tagToLayoutId.put("layout/layout_webview_0", R.layout.layout_webview);
      tagToLayoutId.put("layout/loading_data_layout_0", R.layout.loading_data_layout);
      tagToLayoutId.put("layout/native_layout_medium_admob_custom_0", R.layout.native_layout_medium_admob_custom);
      tagToLayoutId.put("layout/native_layout_medium_custom_0", R.layout.native_layout_medium_custom);
      tagToLayoutId.put("layout/native_layout_medium_fb_custom_0", R.layout.native_layout_medium_fb_custom);
      tagToLayoutId.put("layout/native_layout_small_admob_custom_0", R.layout.native_layout_small_admob_custom);
      tagToLayoutId.put("layout/native_layout_small_custom_0", R.layout.native_layout_small_custom);
      tagToLayoutId.put("layout/native_layout_small_fb_custom_0", R.layout.native_layout_small_fb_custom);
    }
  }
}
