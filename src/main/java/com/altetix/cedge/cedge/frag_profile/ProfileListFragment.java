/*
 * Builds the account administration screen: a header tinted with the stored colour, a bank logo
 * and bank name decrypted from preferences, and a RecyclerView menu. The menu starts with personal
 * details and the received QR code. It adds MPIN, TPIN, fingerprint and EMI rows for each matching
 * code in the decrypted service list. It ends with the forgot-PIN row only when that list decrypts
 * and parses. itemClickListener matches the string it receives against the same label resources
 * and either replaces the fragment container or starts an activity.
 */
package com.altetix.cedge.cedge.frag_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.EMICalculatorActivity;
import com.altetix.cedge.cedge.activity.FPO;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.qrcode.QrCodeFragment;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.MenuAdapter;
import unnamed.MenuItem2;
import unnamed.ResultCallback2;

public class ProfileListFragment extends Fragment implements View.OnClickListener {
    /**
     * mpinSet and tpinSet are read in onCreateView and used only by the forgot-PIN branch;
     * customerType holds the decrypted bank id and is compared with "APGVB".
     */
    String mpinSet, tpinSet, customerType;
    private Context context;
    private TransitionUtils navigator;
    /**
     * Compares the result case-insensitively with localized labels, and the first match wins.
     * Fragment destinations replace fragment_container and add a back stack entry, so back returns
     * to this list; the other destinations start activities. Any string that matches none of the
     * labels starts HM.
     */
    private final ResultCallback2 itemClickListener = new ResultCallback2() {
        @Override
        public void onSuccess(String result) {
            if (result.equalsIgnoreCase(context.getString(R.string.tpin))) {
                // Both PIN rows open PinChangeFragment with the same "FromBack" value and differ
                // only in "FromWhichPage": "profilepage" for TPIN and "loginepass" for MPIN. The
                // arguments are set before commit.
                Fragment fragment = new PinChangeFragment();
                navigator.applyFragmentTransitions(context, fragment);
                Bundle args = new Bundle();
                args.putString("FromWhichPage", "profilepage");
                args.putString("FromBack", "changepin");
                fragment.setArguments(args);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (result.equalsIgnoreCase(context.getString(R.string.mpin))) {
                Fragment fragment = new PinChangeFragment();
                navigator.applyFragmentTransitions(context, fragment);
                Bundle args = new Bundle();
                args.putString("FromWhichPage", "loginepass");
                args.putString("FromBack", "changepin");
                fragment.setArguments(args);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (result.equalsIgnoreCase(context.getString(R.string.personal_details))) {
                Fragment fragment = new ProfileDetailsFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (result.equalsIgnoreCase(context.getString(R.string.forgot_Mpin_Tpin))) {
                // If either flag equals "Yes", ignoring case, OptionTPINReset opens; only when
                // neither does is ForgotPinActivity used.
                if (mpinSet.equalsIgnoreCase("Yes") || tpinSet.equalsIgnoreCase("Yes")) {
                    Intent intent = new Intent(context, OptionTPINReset.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ForgotPinActivity.class);
                    startActivity(intent);
                }
            } else if (result.equalsIgnoreCase(context.getString(R.string.fingerprint_options_txt))) {
                Intent intent = new Intent(context, FPO.class);
                startActivity(intent);
            } else if (result.equalsIgnoreCase(context.getString(R.string.emic))) {
                Intent intent = new Intent(context, EMICalculatorActivity.class);
                startActivity(intent);
            }
            else if (result.equalsIgnoreCase(context.getString(R.string.myrecdqrcode))) {

                Fragment fragment = new QrCodeFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
            else {
                Intent intent = new Intent(context, HM.class);
                startActivity(intent);
            }
        }

        @Override
        public void onError(String error) {
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Return the view from xml
        View v = inflater.inflate(R.layout.fragment_profile_content_admin, container, false);

        //All views
        RecyclerView recyclerView;
        TextView titleTextView, headerButton;
        RelativeLayout headerView, headerBackBtn, headerCloseBtn, mPin, tPin;
        ImageView bankLogo, imageView, backButtonCurveShape;

        //Initialize views
        BankLogoHelper bankLogoHelper = new BankLogoHelper();
        SecurityUtils securityUtils = new SecurityUtils();
        navigator = new TransitionUtils();
        // These two preference reads supply the flags that the forgot-PIN branch checks for "Yes".
        mpinSet = AppPreferences.getMobSecurityQuestionByCard(context);
        tpinSet = AppPreferences.getMobSecurityQuestionByAadhar(context);
        AppPreferences.getHeaderDark(context);
        String headerColorLight = AppPreferences.getHeaderLight(context);
        headerView = v.findViewById(R.id.rl_header);
        titleTextView = v.findViewById(R.id.tv_page_title);
        headerBackBtn = v.findViewById(R.id.rl_back);
        bankLogo = v.findViewById(R.id.iv_cedge_logo);
        backButtonCurveShape = v.findViewById(2131362148);
        headerButton = v.findViewById(R.id.tv_person_name);
        mPin = v.findViewById(R.id.rl_mpin);
        tPin = v.findViewById(R.id.rl_tpin);
        titleTextView.setText(getString(R.string.account_administration));

        headerCloseBtn = v.findViewById(R.id.rl_close);
        recyclerView = v.findViewById(R.id.rv_admin);
        imageView = v.findViewById(R.id.imageView);

        // Header method to get app Header theme

        securityUtils.setStatusBarColor2(context,headerColorLight);
        headerView.setBackgroundColor(Color.parseColor(headerColorLight));

        //Decrypt and set bank image
        CryptoUtils cryptoUtils = new CryptoUtils();
        // Decrypts the bank id first and then the bank name, each after its own identity call. If
        // the first step throws, the logo and name are both skipped and customerType stays null.
        try {
            String imgUrl = AppPreferences.getBankId(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedUrl = cryptoUtils.decryptPayload(imgUrl, androidId);
            customerType = decryptedUrl;
            bankLogoHelper.selectBankLogo(decryptedUrl, bankLogo, context, backButtonCurveShape);
            String bankHeading = AppPreferences.getAppBankName(context);
            String bankHeadingKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(bankHeadingKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String decryptedBankHeading = cryptoUtils.decryptPayload(bankHeading, bankHeadingKey);
            headerButton.setText(decryptedBankHeading);
        } catch (Exception ignore) {
        }

        //Setting back and close button click listeners
        headerBackBtn.setOnClickListener(this);
        headerCloseBtn.setOnClickListener(this);
        headerButton.setTextColor(Color.parseColor(headerColorLight));
        securityUtils.configureTextView(context, headerButton);

        // Putting the literal first means a null customerType gives false rather than throwing. On
        // a match, the MPIN layout is shown, the TPIN layout and bank name are hidden, and the
        // image is swapped.
        if("APGVB".equalsIgnoreCase(customerType)) {
            mPin.setVisibility(View.VISIBLE);
            tPin.setVisibility(View.GONE);
            headerButton.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.fpo);

        }

        //Setting up all the list of MSpin, TPin, Fingerprint options, Forgot pin
        ArrayList<MenuItem2> list = new ArrayList<>();
        list.add(new MenuItem2(getString(R.string.personal_details), R.drawable.personal_information));
        list.add(new MenuItem2(getString(R.string.myrecdqrcode), R.drawable.qr_not_found1));
        String menuServices = AppPreferences.getAllUserService(context);
        try {
            String decryptedServices;
            String androidid = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidid, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            decryptedServices = cryptoUtils.decryptPayload(menuServices, androidid);
            JSONArray jsonArray = new JSONArray(decryptedServices);
            // Each element is compared by its string form; unknown codes add nothing, and a
            // repeated code adds a repeated row.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_MPINChange")) {
                    list.add(new MenuItem2(getString(R.string.mpin), R.drawable.ic_touch_id));
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_TPINChange")) {
                    list.add(new MenuItem2(getString(R.string.tpin), R.drawable.ic_touch_tpin));
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_FingerPrint")) {
                    list.add(new MenuItem2(getString(R.string.fingerprint_options_txt), R.drawable.ic_fingerprint));
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_EMICalculator")) {
                    list.add(new MenuItem2(getString(R.string.emic), R.drawable.emi_calculator));
                }
            }

            // Added inside the try, so a decryption or JSON failure leaves only the two fixed
            // rows.
            list.add(new MenuItem2(getString(R.string.forgot_Mpin_Tpin), R.drawable.ic_touch_tpin));

        } catch (Exception e) {
            e.getMessage();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the header colour and the shared listener; row taps arrive in
        // itemClickListener.onSuccess.
        MenuAdapter adapter = new MenuAdapter(context, list, headerColorLight, itemClickListener);
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            // Back and close both finish the host activity instead of popping a fragment.
            case R.id.rl_close:
                //Finish activity on clicking back or close button
                getActivity().finish();
                break;
        }
    }
}
