/*
 * Data-binding holder for a layout with a floating action menu and two floating action buttons. A
 * subclass passes in the inflated views.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.home.views.fab.FloatingActionButton;
import com.rensanor.ostabase.home.views.fab.FloatingActionMenu;

public abstract class FabMenuBinding extends ViewDataBinding {

    // primary action button
    public final FloatingActionButton primaryFab;
    // secondary action button
    public final FloatingActionButton secondaryFab;
    // container menu
    public final FloatingActionMenu fabMenu;

    protected FabMenuBinding(Object _bindingComponent,
                             View _root,
                             int _localFieldCount,
                             FloatingActionButton fabPrimary,
                             FloatingActionButton fabSecondary,
                             FloatingActionMenu menuContainer) {
        // Java requires the superclass call first. The three views are then stored as they were
        // passed, in the same order as the parameters.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryFab = fabPrimary;
        this.secondaryFab = fabSecondary;
        this.fabMenu = menuContainer;
    }
}
