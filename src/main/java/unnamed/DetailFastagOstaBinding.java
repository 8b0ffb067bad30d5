/*
 * Holds the views of the FASTag osta detail screen as public final fields, each set once by the
 * protected constructor. Subclasses pass the binding component, root view and local field count,
 * which go unchanged to ViewDataBinding before any view field is assigned. The fields fall into a
 * loading and empty state, a card details block, a list of cards and a row of actions.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the activity_release_fastag_osta layout that its screen binds.
 */
public abstract class DetailFastagOstaBinding extends ViewDataBinding {

    /**
     * The toolbar is a nested InnerBinding rather than a plain view, so its own views are reached
     * through it.
     */
    public final InnerBinding toolbar;

    /**
     * The placeholder and the empty text give the loading and no-data states of the screen.
     */
    public final ProgressBar placeholderView;

    public final AppCompatTextView emptyView;

    /**
     * These two layouts and the balance, amount and expiry texts make up the selected card's
     * details block.
     */
    public final LinearLayout cardDetailsLayout;

    public final LinearLayout infoLayout;

    public final AppCompatTextView balanceText;

    public final AppCompatTextView amountText;

    public final AppCompatTextView expiryLabelText;

    public final AppCompatTextView expiryText;

    /**
     * The header and the RecyclerView show the list of cards.
     */
    public final AppCompatTextView cardsHeader;

    public final RecyclerView cardsRecycler;

    /**
     * This layout holds the three action buttons: top up, unlink and release.
     */
    public final LinearLayout actionsLayout;

    public final AppCompatButton topUpButton;

    public final AppCompatButton unlinkButton;

    public final AppCompatButton releaseButton;

    protected DetailFastagOstaBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            InnerBinding toolbar,
            ProgressBar placeholderView,
            AppCompatTextView emptyView,
            LinearLayout cardDetailsLayout,
            LinearLayout infoLayout,
            AppCompatTextView balanceText,
            AppCompatTextView amountText,
            AppCompatTextView expiryLabelText,
            AppCompatTextView expiryText,
            AppCompatTextView cardsHeader,
            RecyclerView cardsRecycler,
            LinearLayout actionsLayout,
            AppCompatButton topUpButton,
            AppCompatButton unlinkButton,
            AppCompatButton releaseButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.placeholderView = placeholderView;
        this.emptyView = emptyView;
        this.cardDetailsLayout = cardDetailsLayout;
        this.infoLayout = infoLayout;
        this.balanceText = balanceText;
        this.amountText = amountText;
        this.expiryLabelText = expiryLabelText;
        this.expiryText = expiryText;
        this.cardsHeader = cardsHeader;
        this.cardsRecycler = cardsRecycler;
        this.actionsLayout = actionsLayout;
        this.topUpButton = topUpButton;
        this.unlinkButton = unlinkButton;
        this.releaseButton = releaseButton;
    }
}
