/*
 * Builds the menu list at runtime. It inflates one text row for each string of the
 * menu_home_entries array, and each row navigates with the action at the same index of ACTIONS.
 */
package com.rensanor.ostabase.menu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;

import unnamed.BaseFragment;

/**
 * The menu's first page: one row per menu entry (edit profile, reset PIN, reset password, about
 * us, debug); a row opens its page.
 */
public class MenuHomeFragment extends BaseFragment {
    /**
     * The order must match the string array, because row i navigates with ACTIONS[i]. With more
     * than five titles, ACTIONS[i] throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ACTIONS = {
            R.id.action_menu_edit_profile, R.id.action_menu_reset_pin, R.id.action_menu_reset_password,
            R.id.action_menu_about_us, R.id.action_menu_debug};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu_home, container, false);
        LinearLayout list = root.findViewById(R.id.menu_entries);
        String[] titles = getResources().getStringArray(R.array.menu_home_entries);
        for (int i = 0; i < titles.length; i++) {
            TextView row = (TextView) inflater.inflate(R.layout.menu_home_entry, list, false);
            row.setText(titles[i]);
            // Copied into a final local so the click lambda captures a fixed action for this row.
            final int action = ACTIONS[i];
            row.setOnClickListener(v -> NavHostFragment.findNavController(this).navigate(action));
            list.addView(row);
        }
        return root;
    }
}
