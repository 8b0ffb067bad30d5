/*
 * Builds the app-information screen: it colours the header and both link texts with the saved
 * header colour, fills in the bank name by decrypting a stored value and the version from the
 * package manager, then routes taps. Back closes the hosting activity, the services link swaps in
 * ServiceListFragment inside the host's contFrame container, and the contact link opens ContactUs.
 */
package com.altetix.cedge.cedge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.ContactUs;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

/**
 * App information page (NAS page "appinfor", from the dashboard's side sheet): the bank and app
 * version, with links to the list of services the user may use and to the contact page.
 */
public class AppInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach, before onCreateView reads it for preferences, colours and the package
     * manager.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_info, container, false);
        String themeColor = AppPreferences.getHeaderLight(context);

        RelativeLayout mainLayout = rootView.findViewById(R.id.rlMain);
        RelativeLayout layoutBack = rootView.findViewById(R.id.layoutBack);
        TextView txtTitle = rootView.findViewById(R.id.txtTitle);
        TextView bankName = rootView.findViewById(R.id.bankName);
        TextView versionView = rootView.findViewById(R.id.tv_app_version);
        TextView servicesView = rootView.findViewById(R.id.tv_app_services);
        TextView contactView = rootView.findViewById(R.id.tv_app_contact);

        txtTitle.setText(getString(R.string.profile_app_info));
        // The saved header colour is parsed as a colour string such as "#1A73E8".
        mainLayout.setBackgroundColor(Color.parseColor(themeColor));
        servicesView.setTextColor(Color.parseColor(themeColor));
        contactView.setTextColor(Color.parseColor(themeColor));

        try {
            String androidId = AppPreferences.getAndroidId(context);
            // identity must run first: it stores the key built from the signing-certificate hash
            // in CryptoUtils' shared static state, and decryptPayload then uses that key with the
            // Android id as salt. On any failure the bank name keeps the layout's text.
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankName.setText(new CryptoUtils().decryptPayload(AppPreferences.getAppBankName(context), androidId));
        } catch (Exception ignored) {
        }
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The version name fills the placeholder of the profile_app_version string.
            versionView.setText(getString(R.string.profile_app_version, versionName));
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        layoutBack.setOnClickListener(this);
        servicesView.setOnClickListener(this);
        contactView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layoutBack) {
            // Back on this page closes the whole hosting activity rather than popping a fragment.
            getActivity().finish();
        } else if (id == R.id.tv_app_services) {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            // Added to the back stack so Back pops the service list and returns to this page.
            transaction.replace(R.id.contFrame, new ServiceListFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (id == R.id.tv_app_contact) {
            startActivity(new Intent(context, ContactUs.class));
        }
    }
}
