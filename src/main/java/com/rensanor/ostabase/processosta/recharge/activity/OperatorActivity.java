/*
 * Lists billers of the type named by the "type" extra, lets the user filter them with a search
 * view, and returns the chosen one to the caller as an activity result. onCreate starts loading
 * through BillerViewModel, then inflates the layout. When the biller list LiveData delivers, a
 * BillerSearchAdapter is installed and the progress bar is hidden. Typing filters that adapter and
 * switches between the list and a no-result message. A click returns the biller with RESULT_OK,
 * except that for non-mobile types a biller inside its downtime window only gets a toast; back
 * returns RESULT_CANCELED.
 */
package com.rensanor.ostabase.processosta.recharge.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.help.activity.ServiceComplaintDescriptionActivity;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;
import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;

import java.util.Date;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BillerAdapter;
import unnamed.BillerClickListener;
import unnamed.BillerSearchAdapter;
import unnamed.BillerViewModel;
import unnamed.DateUtils;
import unnamed.ErrorCode;
import unnamed.FontUtils;
import unnamed.OperatorBinding;
import unnamed.OstaCardUtils;
import unnamed.UiUtils;

public class OperatorActivity extends ProcessOstaBaseActivity implements SearchView.OnQueryTextListener,
        BillerClickListener {
    
    
    OperatorBinding binding;
    
    private BillerAdapter billerAdapter;
    /**
     * Stays null until billers arrive, and until then onQueryTextChange returns without filtering.
     */
    private BillerSearchAdapter searchAdapter;
    
    
    private BillerViewModel billerViewModel;
    
    
    List<BBPSInputFieldModel> billers;
    
    
    
    /**
     *  没有搜索结果时显示提示文字
     * */
    private void showSearchResults(String query) {
        binding.noResultText.setVisibility(View.VISIBLE);
        binding.billerList.setVisibility(View.GONE);

        // The message is built from the query, so it reflects the text that matched nothing.
        binding.noResultText.setText(OstaCardUtils.getNoResultText(this,query));
    }
    
    private void showSearchEmpty() {
        binding.noResultText.setVisibility(View.GONE);
        binding.billerList.setVisibility(View.VISIBLE);
        // Going back to the list puts focus in the search text field and opens the keyboard.
        binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
        UiUtils.showKeyboard(this);
    }
    
    private void setupPlaceholder() {
    
    }
    
    private void setupSearchView() {
        SearchManager searchManager = (SearchManager) getApplicationContext()
                .getSystemService(Context.SEARCH_SERVICE);
        binding.searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        binding.searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        
        binding.searchView.setIconifiedByDefault(false);
        binding.searchView.setIconified(true);
        binding.searchView.setBackgroundColor(Color.WHITE);

        EditText searchEditText = binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.search_hint));
        searchEditText.setHint(getString(R.string.search_operator_hint));
        // getDimension returns pixels, which UiUtils.toTextSize converts before the value is
        // applied as the text size.
        searchEditText.setTextSize(UiUtils.toTextSize(this, new Float(getResources().getDimension(R.dimen.search_text_size)).floatValue()));
        searchEditText.setTextColor(Color.BLACK);
        searchEditText.setTypeface(FontUtils.getFont(this, R.font.app_font));
        searchEditText.setBackgroundColor(Color.TRANSPARENT);
        
        binding.searchView.setOnQueryTextListener(this);
        UiUtils.configureEditText(this, searchEditText);
    }
    
    
    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_operators);
        
        binding.toolbar.titleText.setText(R.string.operator_title);
        binding.toolbar.closeButton.setVisibility(View.GONE);
        bindBackButton(binding.toolbar.backButton);
        bindCloseButton(binding.toolbar.closeButton);

        binding.billerList.setLayoutManager(new LinearLayoutManager(this));
        binding.billerList.setNestedScrollingEnabled(false);
        binding.progressBar.setVisibility(View.VISIBLE);

        binding.scrollView.smoothScrollTo(0,0);
        
        setupSearchView();
        setupPlaceholder();
        UiUtils.hideKeyboard(this);
    
    }
    
    private void setupViewModel() {
        this.billerViewModel = new ViewModelProvider(this).get(BillerViewModel.class);
        this.billerViewModel.getErrorLiveData().observe(this, error -> {
            handleBillerError(error);
        });
        this.billerViewModel.getBillerList().observe(this, inputFields -> {
            showBillers(inputFields);
        });
        
        String stringExtra = getIntent().getStringExtra("type");
        // The same "type" extra decides in onBillerClick whether the downtime check is skipped for
        // mobile billers.
        this.billerViewModel.loadBillers(stringExtra, this);
    }
    
    private boolean isBillerDown(BBPSInputFieldModel field) {
        // A biller counts as down only when both downtime fields are present and not "NULL" in any
        // case, and the current time in milliseconds lies strictly between them. For example,
        // start 1000 and end 5000 with now 3000 is down, while now 5000 is not. A non-numeric
        // value makes Long.parseLong throw NumberFormatException.
        return field.getBillerStartDownTime() != null && !field.getBillerStartDownTime().isEmpty() &&
                !field.getBillerStartDownTime().equalsIgnoreCase("NULL") &&
                field.getBillerEndDownTime() != null && !field.getBillerEndDownTime().isEmpty() &&
                !field.getBillerEndDownTime().equalsIgnoreCase("NULL") &&
                Long.parseLong(field.getBillerStartDownTime()) < new Date().getTime() &&
                Long.parseLong(field.getBillerEndDownTime()) > new Date().getTime();
    }
    
    private void handleBillerError(ErrorCode errorCode) {
        // A null error is treated as a failure, but only a non-null one produces a toast.
        if (errorCode == null || !errorCode.isSuccess()) {
            if (AppUtils.shouldShowBillerError()) {
                if (errorCode != null) {
                    if (errorCode.getCode().equalsIgnoreCase(ErrorCode.NO_SUCH_BILLER.getCode())) {
                        // NO_SUCH_BILLER also closes the screen; the toast on the next line is
                        // still shown after finish.
                        finish();
                    }
                    UiUtils.showToast(this, errorCode.getErrorMessage());
                }
                // Clearing the AppUtils flag means later errors stay silent until the flag is set
                // again.
                AppUtils.setShowBillerError(false);
            }
        }
    }
    
    private void showBillers(List<BBPSInputFieldModel> list) {
        binding.listContainer.setVisibility(View.VISIBLE);
        binding.billerList.setLayoutManager(new LinearLayoutManager(this));
        // The full list is also stored in AppUtils before the adapter is built from it.
        AppUtils.setBillers(list);
        searchAdapter = new BillerSearchAdapter(list, this);
        binding.billerList.setAdapter(searchAdapter);
        
        binding.progressBar.setVisibility(View.GONE);
    }
    
    public void returnSelectedBiller(BBPSInputFieldModel inputFieldModel) {
        // The launching intent is reused as the result, so its existing extras go back to the
        // caller along with the "bundle" extra holding the biller.
        Intent resultIntent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_customer", inputFieldModel);
        resultIntent.putExtra("bundle", bundle);
        this.setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
    
    @Override
    public void onBackPressed() {
        UiUtils.hideKeyboard(this);
        Intent resultIntent = getIntent();
        // Even on cancel, the result carries an empty "intent_customer" and the "mobile" type.
        resultIntent.putExtra("intent_customer", "");
        resultIntent.putExtra("type", "mobile");
        this.setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewModel();
        setupBinding();
    }

    
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false without extra work, since filtering already runs on every text change.
        return false;
    }
    
    @Override
    public boolean onQueryTextChange(String newText) {
        if (searchAdapter == null) {
            return false;
        }
        // The filter runs asynchronously, so the views switch only in its completion callback,
        // once getItemCount reflects the new text.
        searchAdapter.getFilter().filter(newText, count -> {
            // An empty query always shows the list, even when the adapter holds no items.
            if (newText.isEmpty()) {
                showSearchEmpty();
            } else if (searchAdapter.getItemCount() == 0) {
                showSearchResults(newText);
            } else {
                showSearchEmpty();
            }
        });
        return false;
    }

    @Override
    public void onBillerClick(BBPSInputFieldModel customer, int position) {
        if (getParent() instanceof ServiceComplaintDescriptionActivity) {
            billers.get(position);
        } else if (getIntent().getExtras().getString("type").equalsIgnoreCase("mobile")) {
            searchAdapter.selectItem(position);
            returnSelectedBiller(customer);
        } else if (isBillerDown(customer)) {
            // The end time is in milliseconds and is divided by 1000 before formatting as Unix
            // seconds, so 5000 becomes 5.
            showToast(String.format(getString(R.string.biller_down_message), DateUtils.formatUnixSeconds(String.valueOf(Long.parseLong(customer.getBillerEndDownTime()) / 1000))));
        } else {
            returnSelectedBiller(customer);
        }
    }
}
