/*
 * Hosts the menu sub-pages under one toolbar and one navigation host. It reads a
 * PopupHelper.MenuPosition from the "intent_position" extra and uses it to pick the toolbar title
 * and the start destination of the menu navigation graph. The close button is hidden, and the back
 * button is wired through the base class.
 */
package com.rensanor.ostabase.menu.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;

import unnamed.MenuBinding;
import unnamed.PopupHelper;
import unnamed.ResponseActivity;

public class MenuActivity extends ResponseActivity {

    private MenuBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    private void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_menu);
        binding.toolbar.closeButton.setVisibility(View.GONE);
        bindBackButton(binding.toolbar.backButton);

        openRequestedPage();
    }

    private void openRequestedPage() {
        // Any position the switch does not list keeps this home destination together with the
        // generic menu title.
        int destId = R.id.menuHomeFragment;

        String screenTitle;
        // The extra must be present and non-null; switching on a null enum throws in Java.
        PopupHelper.MenuPosition position = (PopupHelper.MenuPosition) getIntent().getExtras().get(
                "intent_position"
        );
        switch (position) {
            case INVITE_FRIENDS:
                screenTitle = getString(R.string.invite_friends);
                destId = R.id.inviteFriendsFragment;
                break;
            // Example: FAQ sets the title to the faq string and starts the graph at faqFragment.
            case FAQ:
                screenTitle = getString(R.string.faq);
                destId = R.id.faqFragment;
                break;
            case TERMS:
                screenTitle = getString(R.string.terms_and_conditions);
                destId = R.id.termsFragment;
                break;
            default:
                screenTitle = getString(R.string.menu_title);
                break;
        }

        binding.toolbar.titleText.setText(screenTitle);
        NavHostFragment navFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        if (navFragment != null) {
            // The graph is inflated and its start destination changed before setGraph, so the
            // chosen page becomes the root of the back stack rather than a page pushed on top of
            // home. If the host fragment is missing, only the title changes.
            androidx.navigation.NavGraph graph = navFragment.getNavController().getNavInflater().inflate(R.navigation.menu_navigation);
            graph.setStartDestination(destId);
            navFragment.getNavController().setGraph(graph);
        }
    }
}
