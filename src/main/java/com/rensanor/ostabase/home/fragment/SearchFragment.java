/*
 * Lets the user filter the history held by HomeActivity through a SearchView. initView wires the
 * back button, configures the search view from the activity's searchable info, and fills the
 * adapter with the activity's history. Each text change runs the adapter's filter; when the filter
 * finishes, it shows either the result list or a message built from the query. refreshResults
 * reloads the adapter from the activity and picks the list or the empty message by item count.
 */
package com.rensanor.ostabase.home.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.home.activity.HomeActivity;

import unnamed.BaseFragment;
import unnamed.FragmentSearchBinding;
import unnamed.HistorySearchAdapter;
import unnamed.OstaCardUtils;
import unnamed.UiUtils;

public class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    private FragmentSearchBinding binding;
    private HistorySearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle state) {
        binding = DataBindingUtil.inflate(li, R.layout.fragment_search, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);
        initView();
    }

    private void showMessage(String text) {
        binding.emptyText.setVisibility(View.VISIBLE);
        binding.resultList.setVisibility(View.GONE);
        // The message text is formatted from the query, so it echoes what was typed.
        binding.emptyText.setText(OstaCardUtils.getFormattedLabel(getContext(), text));
    }

    private void showList() {
        binding.emptyText.setVisibility(View.GONE);
        binding.resultList.setVisibility(View.VISIBLE);
        // The keyboard is shown each time the list becomes visible.
        UiUtils.showKeyboard(getContext());
    }

    private void setupList() {
        binding.resultList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new HistorySearchAdapter(getActivity(), ((HomeActivity) activity).getHistoryData());
        binding.resultList.setAdapter(adapter);
    }

    private void setupSearchView() {
        SearchManager manager = (SearchManager) requireContext().getSystemService(Context.SEARCH_SERVICE);
        binding.searchView.setSearchableInfo(manager.getSearchableInfo(activity.getComponentName()));
        binding.searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Not iconified by default, so the search field stays expanded.
        binding.searchView.setIconifiedByDefault(false);
        binding.searchView.setFocusable(true);
        binding.searchView.setIconified(true);
        binding.searchView.setBackgroundColor(Color.TRANSPARENT);
        binding.searchView.setOnQueryTextListener(this);
    }

    private void closeSearch(View v) {
        // The back button leaves through the activity's back handling and then drops focus from
        // the field.
        activity.onBackPressed();
        binding.searchView.clearFocus();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering runs asynchronously, so the count checked below is the adapter's count once the
        // filter has completed.
        adapter.getFilter().filter(newText, count -> {
            // An empty query always shows the list. A non-empty query with no matches shows the
            // message, for example "xyz" with zero matches shows a message built from "xyz".
            if (newText.isEmpty()) {
                showList();
            } else if (adapter.getItemCount() == 0) {
                showMessage(newText);
            } else {
                showList();
            }
        });
        // Returning false leaves default handling of the change to the SearchView.
        return false;
    }

    public void refreshResults() {
        adapter.updateItems(((HomeActivity) activity).getHistoryData());
        updateResultsVisibility();
    }

    private void updateResultsVisibility() {
        if (adapter.getItemCount() > 0) {
            binding.emptyText.setVisibility(View.GONE);
            binding.resultList.setVisibility(View.VISIBLE);
            UiUtils.showKeyboard(getContext());
        } else {
            // With no items, the message is built from null instead of a query.
            showMessage(null);
        }
    }

    public void initView() {
        binding.backButton.setOnClickListener(this::closeSearch);
        setupSearchView();
        setupList();
    }
}
