/*
 * Lists the fund-transfer types the user may use and opens the transfer screen for the one picked.
 * onAttach keeps the Context that onCreateView and typeSelectionListener both rely on, so it must
 * run first. onCreateView colours the header from stored preferences, decrypts the bank code and
 * the service-code list, turns each known code into a row, and gives the rows and
 * typeSelectionListener to MenuAdapter. The listener compares the text it receives with the same
 * row labels and starts TransferFragment2 with the matching transaction type, replacing contFrame
 * and adding the change to the back stack.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Implements OnClickListener itself, so the back and close areas share one onClick that tells them
 * apart by view id.
 */
public class TransferOptionsFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private TransitionUtils navigationHelper;
    /**
     * Decrypted bank identifier; it stays null if an exception ends the decryption block first,
     * which makes both BLRY checks false.
     */
    private String bankCode;

    @Override
    public void onAttach(Context context) {
        // Stored before onCreateView runs, since that method reads preferences and strings through
        // this field.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558583, container, false);
        SecurityUtils securityUtils = new SecurityUtils();
        navigationHelper = new TransitionUtils();

        AppPreferences.getHeaderDark(context);
        String lightColor = AppPreferences.getHeaderLight(context);
        RelativeLayout toolbarLayout = rootView.findViewById(2131363397);
        TextView pageTitle = rootView.findViewById(2131364131);
        RelativeLayout backButton = rootView.findViewById(R.id.back_layout);
        pageTitle.setText(getString(2131953094));
        RelativeLayout closeButton = rootView.findViewById(R.id.close_layout);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored header colour must be a colour string such as #RRGGBB.
        securityUtils.setStatusBarColor2(context, lightColor);
        toolbarLayout.setBackgroundColor(Color.parseColor(lightColor));
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        RecyclerView recyclerView = rootView.findViewById(2131363579);

        CryptoUtils cryptoUtils = new CryptoUtils();

        // Any exception while reading or decrypting is caught here, which leaves bankCode null and
        // lets the rest of the screen still be built.
        try {
            String encBankId = AppPreferences.getBankId(context);
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // Each decrypt first calls CryptoUtils.identity with the Android id and a key built
            // from the app's signature hash, then decrypts with that same Android id.
            bankCode = cryptoUtils.decryptPayload(encBankId, androidId);

            String encCifNumber = AppPreferences.getCifNumber(context);
            String androidIds = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidIds, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(encCifNumber, androidIds);

        } catch (Exception e) {
        }

        Set<String> uniqueItems = new HashSet<>();
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        String serviceCodes = AppPreferences.getAllUserService(context);
        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));

            // If decryption or JSON parsing throws, the catch leaves uniqueItems empty or partly
            // filled, so fewer transfer rows, or none, are shown.
            String decodedServiceCodes = cryptoUtils.decryptPayload(serviceCodes, androidId);
            JSONArray codesArray = new JSONArray(decodedServiceCodes);
            for (int i = 0; i < codesArray.length(); i++) {
                // Codes are compared ignoring case and reduced to the keys 1, 2 or 3; the set
                // drops repeats, so a code listed twice still yields one row.
                if (codesArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_NEFT")) {
                    uniqueItems.add("1");
                } else if (codesArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_RTGS")) {
                    uniqueItems.add("2");
                } else if (codesArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2A")) {
                    uniqueItems.add("3");
                } else {
                    // Every other code adds key 4, which the loop below turns into no row.
                    uniqueItems.add("4");
                }
            }
        } catch (Exception e) {
        }

        // Rows follow the HashSet's iteration order, not the order of codes in the stored list.
        // For example, ["MOB_F_FT_RTGS", "OTHER", "MOB_F_FT_NEFT"] gives the keys 1, 2 and 4, so
        // one NEFT row and one RTGS row appear and key 4 adds nothing.
        ArrayList<String> finalItems = new ArrayList<>(uniqueItems);

        for (int i = 0; i < finalItems.size(); i++) {
            if (finalItems.get(i).equalsIgnoreCase("1")) {
                // Each key maps to one MenuItem2 built from a label string id and a second
                // resource id.
                menuItems.add(new MenuItem2(getString(2131951910), 2131231265));
            } else if (finalItems.get(i).equalsIgnoreCase("2")) {
                menuItems.add(new MenuItem2(getString(2131951931), 2131231351));
            } else if (finalItems.get(i).equalsIgnoreCase("3")) {
                // For BLRY the IMPS row is skipped here and added after the loop instead. It then appears
                // exactly once, last, even when MOB_F_FT_IMPS_P2A is absent.
                if (!"BLRY".equalsIgnoreCase(bankCode)) {
                    menuItems.add(new MenuItem2(getString(2131951907), 2131231119));
                }
            }
        }

        if ("BLRY".equalsIgnoreCase(bankCode)) {
            menuItems.add(new MenuItem2(getString(2131951907), 2131231119));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // typeSelectionListener is a field initializer, so it is already set by the time
        // onCreateView runs.
        recyclerView.setAdapter(new MenuAdapter(context, menuItems, lightColor, typeSelectionListener));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_layout) {
            // Back pops the latest entry from the activity's fragment manager back stack; close
            // finishes the whole hosting activity.
            requireActivity().getSupportFragmentManager().popBackStack();
        } else if (viewId == R.id.close_layout) {
            requireActivity().finish();
        }
    }

    /**
     * Matches the chosen row by its displayed text. The string ids compared here must be the same
     * ones used for the rows built in onCreateView. Any other text starts HomeActivity2.
     */
    private final ResultCallback2 typeSelectionListener = new ResultCallback2() {
        @Override
        public void onSuccess(String data) {
            // The three branches differ only in the FromTransactionType value (NEFT, RTGS or
            // IMPS_P2A); FromWhichPage is always innerpage.
            if (data.equalsIgnoreCase(context.getString(2131951910))) {
                Fragment fragment = new TransferFragment2();
                navigationHelper.applyFragmentTransitions(context, fragment);
                Bundle args = new Bundle();
                args.putString("FromTransactionType", "NEFT");
                args.putString("FromWhichPage", "innerpage");
                fragment.setArguments(args);
                androidx.fragment.app.FragmentTransaction transaction = TransferOptionsFragment.this.getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                // Adding the transaction to the back stack lets a later popBackStack return to
                // this list.
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (data.equalsIgnoreCase(context.getString(2131951931))) {
                Fragment fragment = new TransferFragment2();
                navigationHelper.applyFragmentTransitions(context, fragment);
                Bundle args = new Bundle();
                args.putString("FromTransactionType", "RTGS");
                args.putString("FromWhichPage", "innerpage");
                fragment.setArguments(args);
                androidx.fragment.app.FragmentTransaction transaction = TransferOptionsFragment.this.getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (data.equalsIgnoreCase(context.getString(2131951907))) {
                Fragment fragment = new TransferFragment2();
                navigationHelper.applyFragmentTransitions(context, fragment);
                Bundle args = new Bundle();
                args.putString("FromTransactionType", "IMPS_P2A");
                args.putString("FromWhichPage", "innerpage");
                fragment.setArguments(args);
                androidx.fragment.app.FragmentTransaction transaction = TransferOptionsFragment.this.getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                // Starts HM with a plain intent that carries no extras.
                Intent navigateToHome = new Intent(context, HM.class);
                startActivity(navigateToHome);
            }
        }

        @Override
        public void onError(String message) {

        }
    };
}
