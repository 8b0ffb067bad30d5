/*
 * Shows complaint rows with an expandable form and raises a complaint from the form's inputs.
 * selectedPosition names the open row, and a tap on a row's reason layout toggles it.
 * notifyDataSetChanged then rebinds every row, so after the rebind only that row is expanded. The
 * reason spinner shares one ArrayAdapter across rows and writes its choice to the shared
 * selectedBiller field, which the submit handler reads along with the row's reference and remarks
 * before calling onRaiseComplaint. Every listener is set in onBindViewHolder because each captures
 * the bound position.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import unnamed.ComplaintCallback;

public class ComplaintFormAdapter extends RecyclerView.Adapter<ComplaintFormAdapter.ComplaintFormHolder> {

    private final ComplaintCallback submitListener;
    private final ArrayList<BillerDetails> bills;
    String tagKey;
    /**
     * One adapter instance is set on every row's spinner, so all rows offer the same reasons.
     */
    ArrayAdapter<String> reasonAdapter;
    Context context;
    /**
     * Null until a spinner callback sets it.
     */
    String selectedBiller;
    // 999 means no row has its complaint form expanded
    int selectedPosition = 999;

    public ComplaintFormAdapter(ArrayList<BillerDetails> bills,
                                ComplaintCallback listener,
                                String tagKey, Context context,
                                ArrayAdapter<String> reasonAdapter) {

        this.bills = bills;
        this.submitListener = listener;
        this.tagKey = tagKey;
        this.context = context;
        this.reasonAdapter = reasonAdapter;
    }

    @Override
    public void onBindViewHolder(ComplaintFormHolder holder, int position) {
        // Any exception while binding is printed and swallowed, which leaves that row partly bound
        // instead of stopping the list.
        try {
            BillerDetails data = bills.get(position);

            holder.nameText.setText(data.getBillerTitle());
            holder.idText.setText(data.getPaymentId());
            holder.amountText.setText(data.getDueDate());
            holder.dateText.setText(data.getBillerNote());
            holder.billerText.setText(data.getBillerBranch());
            holder.statusText.setText(data.getBillerFlag());

            new SecurityUtils().setButtonColor(holder.submitButton, tagKey);

            // A null or empty branch hides both the branch text and its label. Both branches set
            // visibility because rows are recycled.
            if (data.getBillerBranch() != null && !data.getBillerBranch().isEmpty()) {
                holder.billerText.setVisibility(View.VISIBLE);
                holder.labelText.setVisibility(View.VISIBLE);
            } else {
                holder.billerText.setVisibility(View.GONE);
                holder.labelText.setVisibility(View.GONE);
            }

            new SecurityUtils().setButtonColor(holder.submitButton, tagKey);
            holder.reasonSpinner.setAdapter(reasonAdapter);

            // Rows other than selectedPosition are collapsed. The matching row is expanded only
            // when a real row is selected; with the 999 default, every row below position 999
            // collapses.
            if (position != selectedPosition) {
                holder.formLayout.setVisibility(View.GONE);
            } else if (selectedPosition != 999) {
                holder.formLayout.setVisibility(View.VISIBLE);
            }

            holder.reasonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice follows the current visibility: tapping an open form resets the
                    // selection to 999, and tapping a closed one selects this row. Example: row 0
                    // is open and row 2 is tapped, so selectedPosition becomes 2 and the rebind
                    // closes row 0 and opens row 2. Tapping row 2 again sets 999 and closes all
                    // forms.
                    selectedPosition = holder.formLayout.getVisibility() == View.VISIBLE ? 999 : position;
                    if (holder.formLayout.getVisibility() == View.VISIBLE) {
                        holder.formLayout.setVisibility(View.GONE);
                    }

                    // Rebinding every row is what collapses the previously open form and refreshes
                    // the position each listener captured.
                    notifyDataSetChanged();
                }
            });

            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checks run in order and stop at the first failure. A reference shorter
                    // than 10 characters, such as "123456789", is flagged before the remarks are
                    // looked at.
                    if (holder.referenceInput.getText().toString().length() < 10) {
                        holder.referenceInput.setError(context.getString(R.string.enterValidReferenceNumber));
                        return;
                    }
                    if (holder.remarksInput.getText().toString().isEmpty()) {
                        holder.remarksInput.setError(context.getString(R.string.enterRemarks));
                        return;
                    }

                    // The keyboard is hidden with the adapter's stored context before the callback
                    // runs.
                    new SecurityUtils().hideKeyboard(context);

                    String reference = holder.referenceInput.getText().toString();
                    String remarks = holder.remarksInput.getText().toString();
                    // Taken from the displayed branch text, not from the list item, so it matches
                    // what the row shows at tap time.
                    String amount = holder.billerText.getText().toString();
                    BillerDetails data = new BillerDetails();
                    // Field mapping for the callback: tenure carries the spinner choice, branch
                    // code the remarks, pincode the reference, and branch the displayed branch
                    // text.
                    data.setBillerTenure(selectedBiller);
                    data.setBillerBranchCode(remarks);
                    data.setBillerPincode(reference);
                    data.setBillerBranch(amount);

                    submitListener.onRaiseComplaint(data);

                }
            });

            // selectedBiller is one field shared by all rows, so it holds the last spinner choice
            // made in the expanded row.
            holder.reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Only the expanded row's spinner writes the shared choice; selections in
                    // collapsed rows are ignored.
                    if (position == selectedPosition) {
                        selectedBiller = parent.getItemAtPosition(pos).toString();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    selectedBiller = parent.getItemAtPosition(position).toString();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ComplaintFormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complaint_request, parent, false);

        // Only the holder is built here; listeners are attached on every bind.
        return new ComplaintFormHolder(view);
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public static class ComplaintFormHolder extends RecyclerView.ViewHolder {

        final TextView nameText,
                statusText,
                idText,
                amountText,
                dateText,
                billerText;

        /**
         * The expandable complaint form that reasonLayout taps open and close.
         */
        RelativeLayout formLayout;
        final TextView
                labelText;
        EditText referenceInput;
        EditText
                remarksInput;
        Button submitButton;
        Spinner reasonSpinner;
        LinearLayout reasonLayout;

        private ComplaintFormHolder(View itemView) {


            super(itemView);

            nameText = itemView.findViewById(R.id.historyBillerNameText);
            idText = itemView.findViewById(R.id.paymentTypeText);
            amountText = itemView.findViewById(R.id.statusText);
            dateText = itemView.findViewById(R.id.historyDateText);
            billerText = itemView.findViewById(R.id.remarkText);
            statusText = itemView.findViewById(R.id.txnIdText);
            RelativeLayout registerLayout = itemView.findViewById(R.id.registerRelLayout);
            formLayout = itemView.findViewById(R.id.complaintFormLayout);
            referenceInput = itemView.findViewById(R.id.referenceNumberInput);
            remarksInput = itemView.findViewById(R.id.remarksInput);
            submitButton = itemView.findViewById(R.id.submitComplaintButton);
            labelText = itemView.findViewById(R.id.remarkTextLabel);
            reasonSpinner = itemView.findViewById(R.id.reasonSpinner);
            reasonLayout = itemView.findViewById(R.id.reason_layout);
            List<String> remarksList = new ArrayList<>();
            remarksList.add("Transaction Successful, account not updated");
            remarksList.add("Amount deducted, biller account credited but transaction ID not received");
            remarksList.add("Amount deducted, biller account not credited & transaction ID not received");
            remarksList.add("Amount deducted multiple times");
            remarksList.add("Double payment updated");
            remarksList.add("Erroneously paid in wrong account");

        }
    }
}
