/*
 * Maps this module's layout resource ids and root view tags to its generated binding classes for
 * the data binding runtime. A layout id is first turned into a local number from 1 to 10 through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder switches on that number, checks the root tag and builds
 * the binding. getLayoutId goes from tag to layout id, and convertBrIdToString from property id to
 * name. All tables are static and are filled once by static initializers.
 */
package com.dalrato.bitmap;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalrato.bitmap.databinding.ActivityBitmapShowBindingImpl;
import com.dalrato.bitmap.databinding.ActivityLauncherBindingImpl;
import com.dalrato.bitmap.databinding.ActivityMainBindingImpl;
import com.dalrato.bitmap.databinding.FraMainMyBindingImpl;
import com.dalrato.bitmap.databinding.FraMainOneBindingImpl;
import com.dalrato.bitmap.databinding.FraMainThreeBindingImpl;
import com.dalrato.bitmap.databinding.FraMainTwoBindingImpl;
import com.dalrato.bitmap.databinding.VbvActivityAlbumBindingImpl;
import com.dalrato.bitmap.databinding.VbvActivityCameraABindingImpl;
import com.dalrato.bitmap.databinding.VbvActivityVideoShowBindingImpl;
import com.szjchl.jggptxj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, and
   * getDataBinder treats 0 as a layout outside this module.
   */
  private static final int LAYOUT_ACTIVITYBITMAPSHOW = 1;

  private static final int LAYOUT_ACTIVITYLAUNCHER = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_FRAMAINMY = 4;

  private static final int LAYOUT_FRAMAINONE = 5;

  private static final int LAYOUT_FRAMAINTHREE = 6;

  private static final int LAYOUT_FRAMAINTWO = 7;

  private static final int LAYOUT_VBVACTIVITYALBUM = 8;

  private static final int LAYOUT_VBVACTIVITYCAMERAA = 9;

  private static final int LAYOUT_VBVACTIVITYVIDEOSHOW = 10;

  /**
   * Maps a resource layout id to a local id, sized for the ten layouts and never written after
   * class initialization.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bitmap_show, LAYOUT_ACTIVITYBITMAPSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_my, LAYOUT_FRAMAINMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_one, LAYOUT_FRAMAINONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_three, LAYOUT_FRAMAINTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_two, LAYOUT_FRAMAINTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbv_activity_album, LAYOUT_VBVACTIVITYALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbv_activity_camera_a, LAYOUT_VBVACTIVITYCAMERAA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbv_activity_video_show, LAYOUT_VBVACTIVITYVIDEOSHOW);
  }

  /**
   * Example: R.layout.fra_main_one gives local id 5, the tag must equal "layout/fra_main_one_0",
   * and a FraMainOneBindingImpl wrapping the view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts from other modules map to 0, skip the block and return null, which leaves them to
    // the mappers from collectDependencies.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked before any case is chosen, so a known layout with an untagged root
      // always throws.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBITMAPSHOW: {
          // Putting the constant first keeps equals valid for a tag of any type, and any other
          // value reaches the throw.
          if ("layout/activity_bitmap_show_0".equals(tag)) {
            return new ActivityBitmapShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bitmap_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCHER: {
          if ("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINMY: {
          if ("layout/fra_main_my_0".equals(tag)) {
            return new FraMainMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINONE: {
          if ("layout/fra_main_one_0".equals(tag)) {
            return new FraMainOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_one is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINTHREE: {
          if ("layout/fra_main_three_0".equals(tag)) {
            return new FraMainThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_three is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINTWO: {
          if ("layout/fra_main_two_0".equals(tag)) {
            return new FraMainTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_two is invalid. Received: " + tag);
        }
        case  LAYOUT_VBVACTIVITYALBUM: {
          if ("layout/vbv_activity_album_0".equals(tag)) {
            return new VbvActivityAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbv_activity_album is invalid. Received: " + tag);
        }
        case  LAYOUT_VBVACTIVITYCAMERAA: {
          if ("layout/vbv_activity_camera_a_0".equals(tag)) {
            return new VbvActivityCameraABindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbv_activity_camera_a is invalid. Received: " + tag);
        }
        case  LAYOUT_VBVACTIVITYVIDEOSHOW: {
          if ("layout/vbv_activity_video_show_0".equals(tag)) {
            return new VbvActivityVideoShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbv_activity_video_show is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Overload for a layout with several root views, where only the tag of views[0] is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout with a tagged first view also ends at return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Example: "layout/activity_main_0" gives R.layout.activity_main, while a null or unknown tag
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, so the next line guards the unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Example: 2 gives "checkedIndex", and SparseArray.get gives null for any id outside 0 to 4.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, with a new mapper for each dependency module.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.library.middle.DataBinderMapperImpl());
    result.add(new com.brarefen.common.DataBinderMapperImpl());
    result.add(new com.selmenix.edit.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "OnClickListener");
      sKeys.put(2, "checkedIndex");
      sKeys.put(3, "onCheckedChangeListener");
      sKeys.put(4, "onClickListener");
    }
  }

  /**
   * Each key must match the tag tested in the corresponding getDataBinder case, so the two change
   * together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_bitmap_show_0", R.layout.activity_bitmap_show);
      sKeys.put("layout/activity_launcher_0", R.layout.activity_launcher);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/fra_main_my_0", R.layout.fra_main_my);
      sKeys.put("layout/fra_main_one_0", R.layout.fra_main_one);
      sKeys.put("layout/fra_main_three_0", R.layout.fra_main_three);
      sKeys.put("layout/fra_main_two_0", R.layout.fra_main_two);
      sKeys.put("layout/vbv_activity_album_0", R.layout.vbv_activity_album);
      sKeys.put("layout/vbv_activity_camera_a_0", R.layout.vbv_activity_camera_a);
      sKeys.put("layout/vbv_activity_video_show_0", R.layout.vbv_activity_video_show);
    }
  }
}
