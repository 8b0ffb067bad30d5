/*
 * Hosts the signed-in home screen as a five-page view pager that starts on page 2, and routes
 * results from screens it launched. When paging settles, the swipe listener calls a refresh method
 * on the fragment of the current page, and two title-strip children move one page left or right.
 * `AuthViewModel` logout results either exit through `logoutAndExit` or show a toast.
 * `QuickLoginViewModel` is created lazily when a PIN arrives back from another screen, and its
 * success saves that PIN as the login method. `onActivityResult` maps request codes to page
 * switches, refreshes, PIN registration or logout.
 */
package com.rensanor.ostabase.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.home.fragment.HistoryFragment;
import com.rensanor.ostabase.home.fragment.HomeFragment;
import com.rensanor.ostabase.home.fragment.ProfileFragment;
import com.rensanor.ostabase.home.fragment.SearchFragment;
import com.rensanor.ostabase.home.views.SwipeTitleListener;

import java.util.HashMap;

import unnamed.OstaService2;
import unnamed.AuthViewModel;
import unnamed.BaseActivity;
import unnamed.DeviceInfoProvider;
import unnamed.ErrorCode;
import unnamed.HomeActivityBinding;
import unnamed.TransactionPagerAdapter;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import unnamed.OstaCardUtils;
import androidx.core.util.Pair;
import unnamed.PopupHelper;
import unnamed.PopupManager;
import unnamed.QuickLoginViewModel;
import unnamed.ResultCallback;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

public class HomeActivity extends BaseActivity {

    private HomeActivityBinding binding;
    private QuickLoginViewModel quickLoginViewModel;
    private AuthViewModel authViewModel;
    private TransactionPagerAdapter pagerAdapter;
    /**
     * Holds the PIN received with request code 130 until the registration response arrives, so
     * `handleQuickLoginResponse` can save the same value.
     */
    private String pinCode;

    private void setupViewPager() {
        DeviceInfoProvider.getInstance().setLoginInProgress(false);
        pagerAdapter = new TransactionPagerAdapter(getApplicationContext(), getSupportFragmentManager(), 5);
        binding.viewPager.setAdapter(pagerAdapter);
        // Page 2 is treated as home throughout: results, back presses and refreshes all return
        // here and call `HomeFragment` at index 2.
        binding.viewPager.setCurrentItem(2);
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setOnPageChangeListener(new SwipeTitleListener(
                binding.viewPager, binding.titleStrip, getResources().getIntArray(R.array.home_tab_colors)) {
            @Override
            public void setTextColor(int color) {
                binding.titleStrip.setBackgroundColor(color);
            }

            // Each of these callbacks casts the current page's fragment to one type. If the
            // current page holds another type, a `ClassCastException` follows. Only `onSwipeAll`
            // catches exceptions.
            @Override
            public void onEnterRight() {
                ((HistoryFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).startObserving();
            }

            @Override
            public void onSwipeAll() {
                try {
                    ((HomeFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).reloadIfNeeded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnterLeft() {
                ((ProfileFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).loadProfile();
            }

            @Override
            public void onSwipeNone() {
                ((SearchFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).refreshResults();
            }

            @Override
            public void setBackgroundColor(int color) {
                binding.titleStrip.setTextColor(color);
            }
        });
        // Child 0 of the title strip steps one page left and child 2 steps right or opens the
        // menu, via the two click handlers below.
        binding.titleStrip.getChildAt(0).setOnClickListener(this::onSearchButtonClick);
        binding.titleStrip.getChildAt(2).setOnClickListener(this::onMenuButtonClick);
        // Runs last in setup, so `authViewModel` exists before `onBackPressed` or `logout` can
        // call it.
        observeAuthState();
    }

    private void observeAuthState() {
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        authViewModel.getAuthStatus().observe(this, status -> handleAuthStatus(status));
        authViewModel.getAuthResponse().observe(this, response -> handleAuthResponse(response));
    }

    private void observeQuickLogin() {
        quickLoginViewModel = new ViewModelProvider(this).get(QuickLoginViewModel.class);
        quickLoginViewModel.getQuickLoginStatus().observe(this, status -> handleQuickLoginStatus(status));
        quickLoginViewModel.getQuickLoginResponse().observe(this, response -> handleQuickLoginResponse(response));
    }

    /**
     * The open popup is dismissed before the menu screen starts. The anchor view is shared under
     * the `menu_transition_name` string so the transition animates from it.
     */
    private void launchSharedTransition(View anchor, String transitionName, PopupHelper.MenuPosition position) {
        PopupManager.getInstance().dismiss();
        Pair<View, String> sharedElement = new Pair<>(anchor, getString(R.string.menu_transition_name));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElement);
        LoginNavigator.openMenu(this, position, options);
    }

    private void handleAuthStatus(LoadState state) {
        if (state.isLoading()) showLoading();
        else hideLoading();
    }

    private void handleAuthResponse(ErrorCode response) {
        if (response.isSuccess()) logoutAndExit();
        else showToast(response.getErrorMessage());
    }

    private void handleQuickLoginStatus(LoadState state) {
        if (state.isLoading()) showLoading();
        else hideLoading();
    }

    private void handleQuickLoginResponse(ErrorCode response) {
        // Uses the `pinCode` field rather than the response, which is why `onActivityResult` sets
        // `pinCode` before calling `registerPin`.
        if (response.isSuccess()) activateQuickLogin(pinCode);
        else UiUtils.showToast(this, response.getErrorMessage());
    }

    /**
     * PIN login replaces biometric login. The biometric key is removed only when one exists and
     * biometrics are available, but the biometric flag is turned off in every case.
     */
    private void activateQuickLogin(String pin) {
        UiUtils.showToast(this, "Quick login activated");
        DeviceInfoProvider.getInstance().savePin(pin, this);
        DeviceInfoProvider.getInstance().saveLoginType("pin", this);
        if (DeviceInfoProvider.getInstance().hasBiometricKey(this) && DeviceInfoProvider.getInstance().isBiometricAvailable()) {
            DeviceInfoProvider.getInstance().removeBiometricKey(this);
        }
        DeviceInfoProvider.getInstance().setBiometricEnabled(false, this);
    }

    private void registerPin(String pin) {
        quickLoginViewModel.registerPin(pin, "C");
    }

    /**
     * Resets `OstaService2`'s initialized flag, then reports a map holding `code` `P-000` to the
     * listener held by `OstaService2` before closing this screen. That listener must be set, or
     * `onResult` throws.
     */
    private void logoutAndExit() {
        OstaService2.setInitialized(false);
        ResultCallback callback = OstaService2.getInstance().getListener();
        HashMap<String, String> data = new HashMap<>();
        data.put("code", "P-000");
        callback.onResult(data);
        finish();
    }

    private void showMenuPopup(View anchor) {
        PopupManager.getInstance().show(this, anchor, (name, position) ->
                launchSharedTransition(anchor, name, position));
    }

    public boolean isHomeSearching() {
        return ((HomeFragment) pagerAdapter.getItem(2)).canUseFeatures();
    }

    public void showHistoryTab() {
        binding.viewPager.setCurrentItem(1);
    }

    public void logout() {
        authViewModel.logout();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", String.valueOf(requestCode));
        // Every result, whatever its code, first restores the pager and hides the tab container
        // and search layout.
        showMainContent();
        // Codes 124 and 300 need `RESULT_OK`, but 900 and 103 don't. A 900 result that was
        // cancelled still returns to page 2 and refreshes it. Code 176 reloads the profile only
        // when `data` carries a `menu` extra equal to `update_profile`, ignoring case. Code 203
        // opens page 1 and resets its default tab.
        if (requestCode == 124 && resultCode == RESULT_OK) {
            binding.viewPager.setCurrentItem(2);
            ((HomeFragment) pagerAdapter.getItem(2)).refreshData();
        } else if (requestCode == 130 && resultCode == RESULT_OK) {
            // Expects the result extras to carry `osta_pin`; null extras would throw here.
            pinCode = data.getExtras().getString("osta_pin");
            if (quickLoginViewModel == null) observeQuickLogin();
            registerPin(pinCode);
        } else if (requestCode == 500 && resultCode == RESULT_OK) {
            logoutAndExit();
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            binding.viewPager.setCurrentItem(2);
            ((HomeFragment) pagerAdapter.getItem(2)).refreshData();
        } else if (requestCode == 900) {
            binding.viewPager.setCurrentItem(2);
            ((HomeFragment) pagerAdapter.getItem(2)).refreshData();
        } else if (requestCode == 103) {
            binding.viewPager.setCurrentItem(2);
            ((HomeFragment) pagerAdapter.getItem(2)).refreshData();
        } else if (requestCode == 176 && data != null
                && data.getStringExtra("menu").equalsIgnoreCase("update_profile")) {
            ((ProfileFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).loadProfile();
        } else if (requestCode == 203 && resultCode == RESULT_OK) {
            binding.viewPager.setCurrentItem(1);
            ((HistoryFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).selectDefaultTab();
        }
    }

    @Override public void onBackPressed() {
        // On the search page, back goes to page 1 and shows the title strip again. On the home
        // page, back requests logout, which exits only when `handleAuthResponse` sees success. Any
        // other page returns to page 2 with a refresh.
        if (pagerAdapter.isSearchPage(binding.viewPager.getCurrentItem())) {
            binding.viewPager.setCurrentItem(1);
            binding.titleStrip.setVisibility(View.VISIBLE);
        } else if (pagerAdapter.isHomePage(binding.viewPager.getCurrentItem())) {
            authViewModel.logout();
        } else {
            binding.viewPager.setCurrentItem(2);
            ((HomeFragment) pagerAdapter.getItem(2)).refreshData();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.osta_activity_home);
        // The search layout starts hidden and the loading animation shown, before the pager is
        // built.
        binding.searchLayout.setVisibility(View.GONE);
        binding.loadingGif.setVisibility(View.VISIBLE);
        binding.loadingGif.setMovieResource(R.drawable.loading_animation);
        setupViewPager();
    }

    public void onMenuButtonClick(View v) {
        // From page 2, the right button moves to page 3. On page 3 it opens the menu popup
        // instead, so it never pages beyond index 3.
        if (binding.viewPager.getCurrentItem() == 3) {
            showMenuPopup(v);
        } else {
            binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Clears the background flag each time this screen returns to the foreground.
        ValidationUtils.setInBackground(Boolean.FALSE);
    }

    public void onSearchButtonClick(View v) {
        // The strip's visibility is chosen from the page index before the move. From page 2, for
        // example, the flag is computed for 2 and the pager then shows page 1.
        binding.titleStrip.setVisibility(OstaCardUtils.getVisibilityForFlag(binding.viewPager.getCurrentItem()));
        binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
    }

    /**
     * Reads the card list from `HistoryFragment` at page 1, whichever page is showing.
     */
    public Object getHistoryData() {
        return ((HistoryFragment) pagerAdapter.getItem(1)).getCardList();
    }

    /**
     * Shown after any returning result, reversing the search and tab views.
     */
    public void showMainContent() {
        binding.viewPager.setVisibility(View.VISIBLE);
        binding.tabContainer.setVisibility(View.GONE);
        binding.searchLayout.setVisibility(View.GONE);
    }
}
