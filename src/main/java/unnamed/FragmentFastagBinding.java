/*
 * Gives the screen of the fragment_fastag layout typed, final handles on its views and on the
 * bindings of its included layouts. A subclass finds each object in the inflated view tree and
 * hands it to the protected constructor, which only stores it. Nothing here reads or changes a
 * view.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of the fragment_fastag layout that its screen binds.
 */
public abstract class FragmentFastagBinding extends ViewDataBinding {

    public final ViewDialogBinding errorLayout;

    public final ViewHomeFastagRepeatUserBinding cardLayout;

    /**
     * This field and the next two share one binding type because each is a separate inclusion of
     * the same layout, with its own instance and its own views.
     */
    public final ViewHomeFastagNewUserBinding fastagLayout;

    public final ViewHomeFastagNewUserBinding addFastagLayout;

    public final ViewHomeFastagNewUserBinding emptyLayout;

    public final ScrollView scrollView;

    public final AppCompatTextView fastagHeader;

    public final TabLayout tabLayout;

    public final LinearLayout emptyMessageLayout;

    public final AppCompatTextView emptyMessageText;

    public final RecyclerView fastagRecyclerView;

    protected FragmentFastagBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ViewDialogBinding errorLayout,
            ViewHomeFastagRepeatUserBinding cardLayout,
            ViewHomeFastagNewUserBinding fastagLayout,
            ViewHomeFastagNewUserBinding addFastagLayout,
            ViewHomeFastagNewUserBinding emptyLayout,
            ScrollView scrollView,
            AppCompatTextView fastagHeader,
            TabLayout tabLayout,
            LinearLayout emptyMessageLayout,
            AppCompatTextView emptyMessageText,
            RecyclerView fastagRecyclerView) {
        // _localFieldCount goes straight to ViewDataBinding as the number of observable fields
        // this binding tracks; the subclass passes 0, so none are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.errorLayout = errorLayout;
        this.cardLayout = cardLayout;
        this.fastagLayout = fastagLayout;
        this.addFastagLayout = addFastagLayout;
        this.emptyLayout = emptyLayout;
        this.scrollView = scrollView;
        this.fastagHeader = fastagHeader;
        this.tabLayout = tabLayout;
        this.emptyMessageLayout = emptyMessageLayout;
        this.emptyMessageText = emptyMessageText;
        this.fastagRecyclerView = fastagRecyclerView;
    }
}
