package com.rensanor.ostabase.home.fragment;

import android.view.View;
import android.widget.TextView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Chargeback;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.OstaCard;

import java.util.List;

/**
 * One tab of the history page: the ostas of the tab's status, the summary items of the summary
 * tab, or the empty state (also shown, with a loading text, while the period loads).
 */
public class HistoryListFragment extends TransactionStatusFragment {

    public void showCardList(List<OstaCard> cards, List<FastagDisputeOptions> displayOptions) {
        hideEmptyState();
        showCards(cards, displayOptions);
    }

    public void showSummaryItems(List<Chargeback> items, List<FastagDisputeOptions> displayOptions) {
        hideEmptyState();
        showChargebacks(items, displayOptions);
    }

    /** The empty state of the period, named by its title and message. */
    public void showEmptyState(String title, String message) {
        showEmptyState();
        setEmptyTexts(title, message);
    }

    public void showLoading() {
        showEmptyState();
        setEmptyTexts(getString(R.string.osta_please_wait), null);
    }

    public void hideLoading() {
        hideEmptyState();
    }

    private void setEmptyTexts(String title, String message) {
        View root = getView();
        if (root == null) {
            return;
        }
        ((TextView) root.findViewById(R.id.title_text)).setText(title);
        ((TextView) root.findViewById(R.id.message_text)).setText(message);
    }
}
