/*
 * Robolectric tests of MenuActivity, opened from osta's home either at a chosen entry or on its
 * own list. Each test checks which page the navigation host shows and the title bar's text.
 * currentPage reads the host's primary navigation fragment, so it reflects the page navigation
 * last moved to.
 */
package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.menu.activity.MenuActivity;
import com.rensanor.ostabase.menu.fragment.AboutUsFragment;
import com.rensanor.ostabase.menu.fragment.FAQFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The osta menu screen opens at the page of the menu entry picked on osta's home (reached from the
 * dashboard's tile); its own list of entries opens their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class OstaMenuScreenTest extends OstaScreenTestBase {

    /**
     * The page shown is the primary navigation fragment of the NavHostFragment's child manager. A
     * null pointer follows if no fragment sits at navHostFragment.
     */
    private static Fragment currentPage(MenuActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String title(MenuActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void faqEntryOpensTheFaqPage() {
        // Opening at the "FAQ" entry must go straight to the FAQ page, titled with the faq string.
        MenuActivity activity = openMenuFromHome(openOstaFromDashboard(), "FAQ");

        assertTrue(currentPage(activity) instanceof FAQFragment);
        assertEquals(activity.getString(R.string.faq), title(activity));
    }

    @Test
    public void menuListOpensAboutUs() {
        // Without an entry the menu opens on its own list, titled with menu_title.
        MenuActivity activity = openMenuFromHome(openOstaFromDashboard());
        assertEquals(activity.getString(R.string.menu_title), title(activity));

        ViewGroup entries = currentPage(activity).requireView().findViewById(R.id.menu_entries);
        // the fourth row is "About us"
        assertEquals("About us", ((TextView) entries.getChildAt(3)).getText().toString());
        // Tapping the row at index 3 navigates. Idling runs that navigation so currentPage sees
        // the new fragment.
        press(entries.getChildAt(3));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(currentPage(activity) instanceof AboutUsFragment);
    }
}
