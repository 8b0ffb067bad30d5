package com.rensanor.ostabase.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PopupHelper;

/**
 * The osta menu screen opens at the page of the menu entry picked on the home screen; its own
 * list of entries opens their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OstaMenuScreenTest {

    private static MenuActivity openMenu(PopupHelper.MenuPosition position) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MenuActivity.class).putExtra("intent_position", position);
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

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
        MenuActivity activity = openMenu(PopupHelper.MenuPosition.FAQ);

        assertTrue(currentPage(activity) instanceof FAQFragment);
        assertEquals(activity.getString(R.string.faq), title(activity));
    }

    @Test
    public void menuListOpensAboutUs() {
        MenuActivity activity = openMenu(PopupHelper.MenuPosition.MENU);
        assertEquals(activity.getString(R.string.menu_title), title(activity));

        ViewGroup entries = currentPage(activity).requireView().findViewById(R.id.menu_entries);
        // the fourth row is "About us"
        assertEquals("About us", ((TextView) entries.getChildAt(3)).getText().toString());
        entries.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(currentPage(activity) instanceof AboutUsFragment);
    }
}
