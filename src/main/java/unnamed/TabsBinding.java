/*
 * Abstract data-binding base for a layout made of a HorizontalScrollView, a TabLayout and a
 * CustomViewPager; its constructor forwards the component, root view and field count to
 * ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.base.views.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsBinding extends ViewDataBinding {

    protected TabsBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalScrollView horizontalScrollView, TabLayout tabLayout, CustomViewPager customViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
