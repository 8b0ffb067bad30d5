/*
 * Shows one quick-pay row and lets the user repeat it. onCreateView parses the
 * "jsonQuickPayRowData" argument as JSON, fills the details text from its fields and keeps its
 * transactionType. The click handler picks the next transfer screen from that type and swaps it
 * into contFrame on the back stack.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.altetix.cedge.cedge.R;

import org.json.JSONObject;

/**
 * Quick pay (NAS page "quickpay"): a transfer from the dashboard's recent-transactions strip,
 * shown with its accounts and amount. "Pay again" opens the transfer screen of its kind: the
 * other-bank transfer for NEFT, RTGS and IMPS, otherwise the within-bank transfer.
 */
public class FundTransferFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fund_transfer, container, false);
        TextView detailsView = rootView.findViewById(R.id.quick_pay_details);
        Button payButton = rootView.findViewById(R.id.quick_pay_button);
        // Stays empty if the row cannot be read, which sends the button to the within-bank
        // transfer.
        String transactionType = "";
        // Any failure here, such as missing arguments or bad JSON, is swallowed: the details keep
        // the layout's text and the type stays empty.
        try {
            JSONObject row = new JSONObject(getArguments().getString("jsonQuickPayRowData"));
            transactionType = row.optString("transactionType");
            detailsView.setText(getString(R.string.quick_pay_details, row.optString("beneficiaryName"), row.optString("toAccount"),
                    row.optString("IFSCCode"), row.optString("fromAccount"), row.optString("amount"), transactionType));
        } catch (Exception e) {
        }
        // Copied into a final local because the anonymous listener can only capture effectively
        // final values.
        final String type = transactionType;
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment nextFragment;
                Bundle bundle = new Bundle();
                bundle.putString("FromWhichPage", "mainpage");
                if (type.equalsIgnoreCase("NEFT") || type.equalsIgnoreCase("RTGS") || type.toUpperCase().startsWith("IMPS")) {
                    nextFragment = new TransferFragment2();
                    // Every IMPS variant becomes IMPS_P2A. For example, "imps_p2p" uppercases to
                    // "IMPS_P2P", starts with IMPS and is sent as IMPS_P2A, while "neft" is sent
                    // as "NEFT".
                    bundle.putString("FromTransactionType", type.toUpperCase().startsWith("IMPS") ? "IMPS_P2A" : type.toUpperCase());
                } else {
                    nextFragment = new WithinBankTransferFragment();
                }
                nextFragment.setArguments(bundle);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame, nextFragment);
                // Pressing back returns to this quick-pay screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        return rootView;
    }
}
