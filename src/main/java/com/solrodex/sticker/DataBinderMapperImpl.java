/*
 * Maps the sticker module's one binding layout, s_activity_save, to its binding class for the data
 * binding runtime, in the same form as the other modules' mappers.
 */
package com.solrodex.sticker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solrodex.sticker.databinding.SActivitySaveBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers the data binding runtime's lookups for this module: a layout id with a root view becomes
 * an SActivitySaveBindingImpl once the view's tag is checked, a tag string becomes a layout id,
 * and a variable id becomes its name. Lookups this module cannot answer give null or 0.
 * collectDependencies returns the mappers of the base adapters library and of the common module as
 * this module's dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because the lookup below reports an unknown key as 0.
   */
  private static final int LAYOUT_SACTIVITYSAVE = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.s_activity_save, LAYOUT_SACTIVITYSAVE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for an id it does not hold, so a layout of another module skips
    // the switch and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag names the layout and its variant; without it the layout cannot be checked,
      // so this throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SACTIVITYSAVE: {
          // The tag "layout/s_activity_save_0" is the only variant known; any other tag on this
          // layout throws rather than falling back to null.
          if ("layout/s_activity_save_0".equals(tag)) {
            return new SActivitySaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for s_activity_save is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here is mapped for several root views, so this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag not in the table gives 0, the same answer as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 and 1 give "_all" and "onClickListener"; any other id gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brarefen.common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "onClickListener");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/s_activity_save_0", R.layout.s_activity_save);
    }
  }
}
