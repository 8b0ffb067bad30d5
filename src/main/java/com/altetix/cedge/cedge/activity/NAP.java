/*
 * Hosts one fragment chosen by the "FromWhichPage" intent extra. onCreate sets the content view
 * through data binding, applies an explode enter transition and then loads the fragment, in that
 * order, so fragment_container exists before any transaction targets it. Known values open the
 * profile list, the language screen or PIN change with its own arguments; any other value starts
 * LA.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Transition;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.frag_profile.PinChangeFragment;
import com.altetix.cedge.cedge.frag_profile.ProfileListFragment;
import com.altetix.cedge.cedge.fragment.LanguageFragment;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import unnamed.BindingViewModel;
import unnamed.CommonMain2Binding;

public class NAP extends BA {

    private SecurityUtils styler;
    private Context context;

    /**
     * The extra is required: without it getStringExtra returns null and equalsIgnoreCase throws a
     * NullPointerException. None of these transactions is added to the back stack.
     */
    private void loadFragmentForPage() {
        String typeColor = AppPreferences.getHeaderDark(context);
        String fromWhichPage = getIntent().getStringExtra("FromWhichPage");

        styler.setStatusBarColor2(context, typeColor);
        if (fromWhichPage.equalsIgnoreCase("profile")) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, new ProfileListFragment());
            transaction.commit();
        } else if (fromWhichPage.equalsIgnoreCase("language")) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, new LanguageFragment());
            transaction.commit();
        } else if (fromWhichPage.equalsIgnoreCase("loginepass")) {
            // Both PIN change paths pass their page name through as FromWhichPage with the same
            // FromBack value "expirepin", so they differ only in that first argument.
            Fragment fragment = new PinChangeFragment();
            Bundle args = new Bundle();
            args.putString("FromWhichPage", "loginepass");
            args.putString("FromBack", "expirepin");
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        } else if (fromWhichPage.equalsIgnoreCase("profilepage")) {

            Fragment fragment = new PinChangeFragment();
            Bundle args = new Bundle();
            args.putString("FromWhichPage", "profilepage");
            args.putString("FromBack", "expirepin");
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        } else {
            // Unknown values start LA without finishing this activity.
            startActivity(new Intent(this, LA.class));
        }

    }

    /**
     * super handles the press first; popBackStack then only schedules a pop of this activity's
     * fragment back stack, if it holds an entry.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        styler = new SecurityUtils();

        bindLayout();
        applyEnterTransition();

        loadFragmentForPage();
    }

    /**
     * Explode and setEnterTransition need API 21. On older devices the transition is null and the
     * call is skipped.
     */
    private void applyEnterTransition() {
        Transition transition = createExplodeTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(transition);
        }
    }

    private void bindLayout() {
        // The binding type requires common_main2 to be the layout that generates
        // CommonMain2Binding.
        CommonMain2Binding layoutBinding = DataBindingUtil.setContentView(this, R.layout.common_main2);
        // A fresh view model is created on each onCreate and handed to the binding.
        BindingViewModel viewModel = new BindingViewModel();
        layoutBinding.setViewModel(viewModel);
    }

    private Transition createExplodeTransition() {
        Transition explode = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            explode = new Explode();
            // The duration comes from the animation_duration integer resource, read as
            // milliseconds.
            explode.setDuration(getResources().getInteger(R.integer.animation_duration));
        }
        return explode;
    }

}
