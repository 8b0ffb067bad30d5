/*
 * Binds AccountItem records to RecyclerView rows, filling five text fields per row, and turns a
 * tap on a row's clock icon into a delete request for the listener. onCreateViewHolder inflates
 * the row and attaches the click handler once per holder, and onBindViewHolder fills that holder
 * for a position. Both read the same items list, which the adapter keeps by reference, so changes
 * to that list show up here. A filterFlag of "0" hides the icon.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ItemListAdapter3 extends RecyclerView.Adapter<ItemListAdapter3.ItemViewHolder> {
 private final ArrayList<AccountItem> items;
    private final BeneficiaryActionListener listener;
    private final String filterFlag;

    public ItemListAdapter3(ArrayList<AccountItem> items, BeneficiaryActionListener listener, String accountType, String filterFlag) {

        this.items = items;
        this.listener = listener;
        this.filterFlag = filterFlag;
        Log.i("RR", "setStandingInstructionDelete ADAP**" + filterFlag);
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final AccountItem item = items.get(position);

        holder.titleText.setText(item.getTitle());
        holder.referenceText.setText(item.getReference());
        holder.secondaryText.setText(item.getSecondaryInfo());
        holder.dateText.setText(item.getDate());
        holder.amountText.setText(item.getAmount());

    // The hidden icon is the clock view that carries the delete click, so rows bound with flag "0"
    // offer no delete.
    if(filterFlag.equalsIgnoreCase("0")){
        holder.actionIcon.setVisibility(View.GONE);
    }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_standing_instruction_record, parent, false);

        final ItemViewHolder holder = new ItemViewHolder(view);
        // The handler is attached here, once per holder rather than on every bind, so it must look
        // up the position at tap time instead of capturing one.
        ImageView clockImg = view.findViewById(R.id.clockImg);

    clockImg.setOnClickListener(new View.OnClickListener() {
    @Override
      public void onClick(View v) {
       // The row index comes from holder.getAdapterPosition() when the icon is tapped, and is used to read items.
       int position = holder.getAdapterPosition();
       // NO_POSITION occurs when the row has been removed or the data changed before layout caught
       // up, and the tap is then ignored.
       if (position == RecyclerView.NO_POSITION) return;
       RequestParams r = new RequestParams();
       // The reference goes on as the row shows it: "SI12" at position 3 stays "SI12".
       r.setReference(items.get(position).getReference());
       r.setDate(items.get(position).getDate());
       // The listener receives only the reference and date of the tapped item.
       listener.onDelete(r);
       }
      });
      return holder;
    }


    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so the list must not shrink without the
        // adapter being notified.
        return items.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView referenceText;
        private final TextView secondaryText;
        private final TextView dateText;
        private final TextView amountText;
        private final ImageView actionIcon;


        private ItemViewHolder(View view) {
            super(view);
            referenceText = view.findViewById(R.id.referenceVBPS);
            secondaryText = view.findViewById(R.id.offered_at_txt);
            titleText = view.findViewById(R.id.itemNameTv);
            dateText = view.findViewById(R.id.dateTv);
            amountText = view.findViewById(R.id.valueTv);
            // actionIcon and the clockImg used in onCreateViewHolder are the same view id, so
            // hiding one hides the delete target.
            actionIcon = view.findViewById(R.id.clockImg);

        }
    }


}
