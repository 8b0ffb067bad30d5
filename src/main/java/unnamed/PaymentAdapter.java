/*
 * Lists payment options, and only the open row shows its form. toggleItem keeps one open row,
 * identified by position plus id. The same pair again closes it; any other pair moves it, and both
 * the old and the new rows are rebound. The keyboard's done key in a row's amount field sends that
 * row's trimmed inputs to the PaymentInputListener, and getSelectedViewHolder lets a caller read
 * the open row's fields directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Payment;

import java.util.List;

/**
 * The kinds of payment source of the chosen type, one row each; a tap opens that row's form (and
 * closes the one open before). The form's done key hands its fields to the listener.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {

    private final Context context;
    private final List<Payment> payments;
    private final PaymentInputListener listener;
    /**
     * NO_POSITION together with selectedId -1 means no row is open.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private int selectedId = -1;

    /** The authentication methods already chose the payments (PaymentCrypto.selectPayments). */
    public PaymentAdapter(Context context, List<Payment> payments, PaymentInputListener listener,
                          List<String> authenticationMethods) {
        this.context = context;
        this.payments = payments;
        this.listener = listener;
    }

    /**
     * No bounds check: an index outside the list throws from List.get.
     */
    public Payment getItem(int position) {
        return payments.get(position);
    }

    /** Opens the form of the row at position, or closes it when it is the open one. */
    public void toggleItem(RecyclerView recyclerView, int position, int id) {
        int previous = selectedPosition;
        // Both must match to close: with row 2 open as id 7, toggleItem(rv, 2, 7) closes it, while
        // toggleItem(rv, 2, 8) keeps row 2 open under the new id.
        if (previous == position && selectedId == id) {
            selectedPosition = RecyclerView.NO_POSITION;
            selectedId = -1;
        } else {
            selectedPosition = position;
            selectedId = id;
        }
        // Rebinding the old row hides its form; with nothing open before, only the tapped row is
        // rebound.
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
        // Brings the row just opened or closed on screen.
        recyclerView.scrollToPosition(position);
    }

    /** The holder of the open row; with no open row, the first row's. */
    public PaymentViewHolder getSelectedViewHolder(RecyclerView recyclerView) {
        // Falls back to row 0, so a caller gets the first row's fields when nothing is open.
        int position = selectedPosition == RecyclerView.NO_POSITION ? 0 : selectedPosition;
        // RecyclerView returns null for a position with no laid-out holder, so this can be null.
        return (PaymentViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.payment_form_item, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        Payment payment = payments.get(position);
        holder.nameText.setText(payment.getName());
        // Set on each bind, because a recycled holder may carry another row's open state.
        holder.formLayout.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // Replaced on each bind so the callback reads this holder's current fields.
        holder.amountInput.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false lets the keyboard handle other actions as usual.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            listener.onPaymentDetailsEntered(holder.getPhoneNumber(), holder.getCardHolder(), holder.getExpiryDate(),
                    holder.getCardNumber(), holder.getAmount(), holder.getBankCode(), holder.getDisplayText());
            // True marks the done action as handled.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return payments == null ? 0 : payments.size();
    }

    /**
     * Looks up the form fields once per created row view; the getters read their current text.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final LinearLayout formLayout;
        final EditText phoneInput;
        final EditText holderInput;
        final EditText accountInput;
        final EditText cardNumberInput;
        final EditText expiryInput;
        final EditText amountInput;

        PaymentViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.payment_name);
            formLayout = view.findViewById(R.id.form_layout);
            phoneInput = view.findViewById(R.id.phone_input);
            holderInput = view.findViewById(R.id.holder_input);
            accountInput = view.findViewById(R.id.account_input);
            cardNumberInput = view.findViewById(R.id.card_number_input);
            expiryInput = view.findViewById(R.id.expiry_input);
            amountInput = view.findViewById(R.id.amount_input);
        }

        /** Sources are added in rupees only. */
        public String getCurrency() {
            return "INR";
        }

        /**
         * Each getter trims surrounding white space, so an input of " 500 " yields "500".
         */
        public String getPhoneNumber() {
            return phoneInput.getText().toString().trim();
        }

        public String getCardHolder() {
            return holderInput.getText().toString().trim();
        }

        public String getExpiryDate() {
            return expiryInput.getText().toString().trim();
        }

        public String getCardNumber() {
            return cardNumberInput.getText().toString().trim();
        }

        public String getAmount() {
            return amountInput.getText().toString().trim();
        }

        /** The account (or card) number the source is linked with. */
        public String getBankCode() {
            return accountInput.getText().toString().trim();
        }

        /** The row's kind of source, as shown. */
        public String getDisplayText() {
            return nameText.getText().toString();
        }
    }
}
