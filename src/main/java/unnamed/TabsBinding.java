package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.base.views.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsBinding extends ViewDataBinding {

    /**
     * Receives the scroll view, TabLayout and CustomViewPager. Only the base binding state is set
     * here.
     */
    protected TabsBinding(Object obj, View view, int i, HorizontalScrollView horizontalScrollView, TabLayout tabLayout, CustomViewPager customViewPager) {
        super(obj, view, i);
    }
}
