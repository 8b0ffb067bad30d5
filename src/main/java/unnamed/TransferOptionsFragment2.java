/*
 * Lists the fund transfer choices this user may use and opens the one picked. onAttach keeps the
 * Context, and onCreateView decrypts the stored user services and bank id. It turns known service
 * codes into title items, sorts them and hands them to a TransferTypeAdapter together with
 * optionListener. optionListener matches a returned title against the same string resources and
 * puts the matching screen in contFrame on the back stack. The header's back and close areas go
 * through onClick, which depends on fromPage from the arguments.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.qrcode.QrCodeFragment;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class TransferOptionsFragment2 extends Fragment implements  View.OnClickListener {

    private Context context;
    private TransitionUtils navigator;
    private String fromPage;

    /**
     * Maps a chosen title back to a screen by comparing it, ignoring case, with the string
     * resources used to build the items. A value that matches none does nothing, and cp_ibt and
     * cp_rt both open ResendOtpFragment.
     */
    private final ResultCallback2 optionListener = new ResultCallback2() {
        @Override
        public void onSuccess(String value) {
            if (value.equalsIgnoreCase(context.getString(R.string.cp_ibt))) {
                ResendOtpFragment fragment = new ResendOtpFragment();
                navigator.applyFragmentTransitions(context, fragment);
                // Each branch applies the transitions before the transaction, replaces contFrame
                // and adds to the back stack, so system back returns to this list.
                FragmentTransaction manager = getParentFragmentManager().beginTransaction();
                manager.replace(R.id.contFrame, fragment);
                manager.addToBackStack(null);
                manager.commit();
            } else if (value.equalsIgnoreCase(context.getString(R.string.qt_ibt))) {
                QuickTransferFragment fragment = new QuickTransferFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction manager = getParentFragmentManager().beginTransaction();
                manager.replace(R.id.contFrame, fragment);
                manager.addToBackStack(null);
                manager.commit();
            } else if (value.equalsIgnoreCase(context.getString(R.string.cp_rt))) {
                ResendOtpFragment fragment = new ResendOtpFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction manager = getParentFragmentManager().beginTransaction();
                manager.replace(R.id.contFrame, fragment);
                manager.addToBackStack(null);
                manager.commit();
            } else if (value.equalsIgnoreCase(context.getString(R.string.imps_trans))) {
                TransferFragment fragment = new TransferFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction manager = getParentFragmentManager().beginTransaction();
                manager.replace(R.id.contFrame, fragment);
                manager.addToBackStack(null);
                manager.commit();
            } else if (value.equalsIgnoreCase(context.getString(R.string.bpqc))) {
                QrCodeFragment fragment = new QrCodeFragment();
                navigator.applyFragmentTransitions(context, fragment);
                FragmentTransaction manager = getParentFragmentManager().beginTransaction();
                manager.replace(R.id.contFrame, fragment);
                manager.addToBackStack(null);
                manager.commit();
            }
        }

        @Override
        public void onError(String message) {
        }
    };

    @Override
    public void onAttach(Context cntxt) {
        // The listener and onCreateView read strings and preferences through this field, so it
        // must be set before the view is created.
        this.context = cntxt;
        super.onAttach(cntxt);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.transfer_options_layout, container, false);
        navigator = new TransitionUtils();
        SecurityUtils securityUtils = new SecurityUtils();
        AppPreferences.getHeaderDark(context);
        String tabLight = AppPreferences.getHeaderLight(context);

        // Without arguments fromPage falls back to an empty string, so onClick's back path pops
        // the stack instead of finishing.
        Bundle bundle = getArguments();
        if(bundle != null) {
            fromPage = bundle.getString("FromWhichPage");
        } else {
            fromPage = "";
        }

        RelativeLayout balHeaderLayout = view.findViewById(R.id.wheader_layout);
        TextView balHeader = view.findViewById(R.id.wheader_text);
        RelativeLayout balHeaderBack = view.findViewById(R.id.wnav_back_layer);
        balHeader.setText(getString(R.string.trans_options_txt));

        RelativeLayout balHeaderClose = view.findViewById(R.id.wnav_close_layer);

        // tabLight colors both the status bar and the header; Color.parseColor throws
        // IllegalArgumentException if the stored value is not a color string such as "#RRGGBB".
        securityUtils.setStatusBarColor2(context, tabLight);
        balHeaderLayout.setBackgroundColor(Color.parseColor(tabLight));

        balHeaderBack.setOnClickListener(this);
        balHeaderClose.setOnClickListener(this);

        RecyclerView trxRecyclerView = view.findViewById(R.id.cardsRecyclerView);
        List<TransferTypeItem> trxFilterList = new ArrayList<>();
        String userSvc = AppPreferences.getAllUserService(context);

        // Any exception from decryption or JSON parsing is swallowed, leaving the list with
        // whatever items were added before it, possibly none.
        try {
            CryptoUtils cryptoUtils = new CryptoUtils();
            String and = AppPreferences.getAndroidId(context);
            String hash = SecurityUtils.getSignatureHash(context);
            // CryptoUtils.identity runs with the Android id and a key built from the app signature
            // hash before each decryptPayload call, and both payloads are decrypted with the
            // Android id.
            CryptoUtils.identity(and, SecurityUtils.buildKey(hash));
            String decryptUserSvc = cryptoUtils.decryptPayload(userSvc, and);

            String bank = AppPreferences.getBankId(context);
            String and1 = AppPreferences.getAndroidId(context);
            String hash1 = SecurityUtils.getSignatureHash(context);
            CryptoUtils.identity(and1, SecurityUtils.buildKey(hash1));
            String decryptBank = cryptoUtils.decryptPayload(bank, and1);

            // The decrypted services form a JSON array of codes. Each recognized code adds one
            // item, unknown codes are skipped, and a repeated code adds a repeated item.
            JSONArray jsonArray = new JSONArray(decryptUserSvc);
            for(int j = 0; j < jsonArray.length(); j++) {
                if(jsonArray.get(j).toString().equalsIgnoreCase("MOB_F_FT_IntraBank_Quick_Transfer")) {
                    // For the intra-bank code, bank AJMSB gets the cp_rt title and every other
                    // bank gets cp_ibt; both lead to ResendOtpFragment in optionListener.
                    if(decryptBank.equalsIgnoreCase("AJMSB")) {
                        trxFilterList.add(new TransferTypeItem("a", getString(R.string.cp_rt), R.drawable.perpetual_line));
                    } else {
                        trxFilterList.add(new TransferTypeItem("a", getString(R.string.cp_ibt), R.drawable.perpetual_line));
                    }
                } else if(jsonArray.get(j).toString().equalsIgnoreCase("MOB_F_FT_InterBank_Quick_Transfer")) {
                    trxFilterList.add(new TransferTypeItem("b", getString(R.string.qt_ibt), R.drawable.interbank_line));
                } else if(jsonArray.get(j).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2P")) {
                    trxFilterList.add(new TransferTypeItem("c", getString(R.string.imps_trans), R.drawable.impstransfer_line));
                }
            }
        } catch (Exception ex) {
        }

        // Only the title decides the order, and String.compareTo is case-sensitive, so a title
        // starting with an uppercase letter sorts before any lowercase one. The "a", "b" and "c"
        // ids play no part.
        Collections.sort(trxFilterList, new Comparator<TransferTypeItem>() {
            @Override
            public int compare(TransferTypeItem lhs, TransferTypeItem rhs) {
                return lhs.getTitle().compareTo(rhs.getTitle());
            }
        });

        // Set up the RecyclerView with a LayoutManager and Adapter
        trxRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives optionListener, whose onSuccess expects exactly the item titles
        // built above.
        trxRecyclerView.setAdapter(new TransferTypeAdapter(context, trxFilterList, tabLight, optionListener));
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Close always finishes the host activity. Back finishes it only when fromPage equals
        // "mainpage", ignoring case; otherwise it pops the activity's fragment back stack.
        if (id == R.id.wnav_close_layer) {
            getActivity().finish();
        } else if(id == R.id.wnav_back_layer) {
            if (fromPage.equalsIgnoreCase("mainpage")) {
                getActivity().finish();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }
}
