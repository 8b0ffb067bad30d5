/*
 * Builds the requests menu from the user's stored service codes and routes each tap to the
 * matching screen. onAttach keeps the Context that onCreateView needs. onCreateView themes the
 * header and status bar, decrypts the service list, adds one MenuItem2 per known code and hands
 * the rows to MenuAdapter with itemListener. A tap comes back as the row's label, which
 * itemListener compares with the same string resources to pick and push the next fragment.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The requests menu NAS shows for FromWhichPage "request": one row per request service the user
 * has (stored service codes), each opening its screen in NAS's container: cheque book, stop /
 * remove stop / issued-cheque status (StopChequeFragment with FromWhichPage setstopcheque,
 * removestopcheque, issuechequestatus), deposited-cheque status, MMID generation, MMID enquiry and
 * deletion, and standing instructions (deletion allowed when MOB_F_SetStandingInstructionDelete is
 * among the codes).
 */
public class RequestFragment extends Fragment {

    private Context context;
    /**
     * Starts as "0" and is only ever set to "1", in onCreateView when the delete code is present;
     * itemListener passes it to StandingInstructionFragment2 under setStandingInstructionDelete.
     */
    private String standingInstructionDelete = "0";

    /**
     * Dispatches on the tapped row's label, not its position, ignoring case. Each branch must
     * therefore use the same string resource as the row it serves in onCreateView.
     */
    private final ResultCallback2 itemListener = new ResultCallback2() {
        @Override
        public void onSuccess(String label) {
            Fragment next = null;
            // One Bundle is attached whatever the target; only the stop-cheque and
            // standing-instruction branches put values in it.
            Bundle bundle = new Bundle();
            if (label.equalsIgnoreCase(getString(R.string.request_cheque_book))) {
                next = new ChequeBookFragment();
            } else if (label.equalsIgnoreCase(getString(R.string.setstopcheque))) {
                next = new StopChequeFragment();
                bundle.putString("FromWhichPage", "setstopcheque");
            } else if (label.equalsIgnoreCase(getString(R.string.removestopcheque))) {
                next = new StopChequeFragment();
                bundle.putString("FromWhichPage", "removestopcheque");
            } else if (label.equalsIgnoreCase(getString(R.string.issuechequestatus))) {
                next = new StopChequeFragment();
                bundle.putString("FromWhichPage", "issuechequestatus");
            } else if (label.equalsIgnoreCase(getString(R.string.fragment_cheque_status_title))) {
                next = new ChequeStatusFragment();
            } else if (label.equalsIgnoreCase(getString(R.string.title_mmid))) {
                next = new MmidFragment();
            } else if (label.equalsIgnoreCase(getString(R.string.mmid_enquire_delete))) {
                next = new ReceiverFragment();
            } else if (label.equalsIgnoreCase(getString(R.string.standing_instructions))) {
                next = new StandingInstructionFragment2();
                bundle.putString("setStandingInstructionDelete", standingInstructionDelete);
            }
            // A label that matches no branch leaves next null, and the tap does nothing.
            if (next != null) {
                next.setArguments(bundle);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, next);
                // Added to the back stack so Back returns to this menu; replace swaps out whatever
                // currently sits in contFrame of the parent's manager.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }

        @Override
        public void onError(String message) {
        }
    };

    @Override
    public void onAttach(Context context) {
        // Stored before onCreateView runs, which reads preferences and builds the list with it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_requests_menu, container, false);
        String themeColor = AppPreferences.getHeaderLight(context);
        RelativeLayout header = view.findViewById(R.id.requestsHeader);
        // Color.parseColor throws IllegalArgumentException if the stored header colour is not a
        // colour string such as "#RRGGBB". The same value also themes the status bar and the
        // adapter.
        header.setBackgroundColor(Color.parseColor(themeColor));
        new SecurityUtils().setStatusBarColor2(context, themeColor);
        // Back finishes the whole activity instead of popping a fragment.
        view.findViewById(R.id.requestsBack).setOnClickListener(v -> getActivity().finish());

        ArrayList<MenuItem2> items = new ArrayList<>();
        boolean standingInstructions = false;
        try {
            String key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The stored service list is decrypted with the value from AppPreferences.getAndroidId
            // as key and must yield a JSON array of code strings. Any failure from here on jumps
            // to the catch, and rows already added stay.
            JSONArray services = new JSONArray(new CryptoUtils().decryptPayload(AppPreferences.getAllUserService(context), key));
            // Codes are matched ignoring case, and unknown codes are skipped, so rows appear in
            // the order their codes are stored.
            for (int i = 0; i < services.length(); i++) {
                String code = services.getString(i);
                if (code.equalsIgnoreCase("MOB_NF_ChequeBookRequest")) {
                    items.add(new MenuItem2(getString(R.string.request_cheque_book), R.drawable.ic_cheque_book));
                } else if (code.equalsIgnoreCase("MOB_NF_SetStopOnCheque")) {
                    items.add(new MenuItem2(getString(R.string.setstopcheque), R.drawable.ic_stop_cheque));
                } else if (code.equalsIgnoreCase("MOB_NF_RemoveStopOnCheque")) {
                    items.add(new MenuItem2(getString(R.string.removestopcheque), R.drawable.ic_stop_cheque));
                } else if (code.equalsIgnoreCase("MOB_NF_StopOrRemoveChequeStatus")) {
                    items.add(new MenuItem2(getString(R.string.issuechequestatus), R.drawable.ic_cheque_status));
                } else if (code.equalsIgnoreCase("MOB_NF_DepositChequeStatus")) {
                    items.add(new MenuItem2(getString(R.string.fragment_cheque_status_title), R.drawable.ic_cheque_status));
                } else if (code.equalsIgnoreCase("MOB_NF_MMIDGeneration")) {
                    items.add(new MenuItem2(getString(R.string.title_mmid), R.drawable.ic_mmid));
                } else if (code.equalsIgnoreCase("MOB_NF_MMIDDeletion")) {
                    items.add(new MenuItem2(getString(R.string.mmid_enquire_delete), R.drawable.ic_mmid));
                } else if (code.equalsIgnoreCase("MOB_F_SetStandingInstructionDelete")) {
                    standingInstructionDelete = "1";
                    standingInstructions = true;
                } else if (code.equalsIgnoreCase("MOB_F_SetStandingInstruction")
                        || code.equalsIgnoreCase("MOB_F_SetStandingInstructionEnquiry")) {
                    standingInstructions = true;
                }
            }
        } catch (Exception e) {
            // the menu stays empty when the service list cannot be read
        }
        // Runs after the try, so the standing-instructions row is always last. It is still added
        // if reading failed after one of its codes was seen.
        if (standingInstructions) {
            items.add(new MenuItem2(getString(R.string.standing_instructions), R.drawable.ic_standing_instruction));
        }
        RecyclerView list = view.findViewById(R.id.requestsList);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new MenuAdapter(context, items, themeColor, itemListener));
        return view;
    }
}
