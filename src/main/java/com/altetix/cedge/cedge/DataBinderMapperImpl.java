/*
 * Maps layout resource ids to generated binding classes for data binding. getDataBinder turns a
 * layout id into a local id through layoutIds, checks the root view's tag against the tag expected
 * for that layout, and builds the matching binding. collectDependencies names the mappers of other
 * modules that are consulted alongside this one.
 */
package com.altetix.cedge.cedge;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonMain1Binding;
import unnamed.CommonMain2Binding;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the internal ids used below.
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    // Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
    // layout is not handled here.
    layoutIds.put(R.layout.common_main1, 1);
    layoutIds.put(R.layout.common_main2, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns two more mappers, one from the data binding base adapters library and one from
    // another module, so that their layouts can be resolved too.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rensanor.ostabase.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that is not in layoutIds gives 0, which skips straight to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case  1: {
          // The tag must match exactly: a view inflated from common_main1 with the tag
          // "layout/common_main1_0" gets a CommonMain1Binding, and any other tag throws.
          if ("layout/common_main1_0".equals(tag)) {
            return new CommonMain1Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_main1 is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/common_main2_0".equals(tag)) {
            return new CommonMain2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_main2 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
