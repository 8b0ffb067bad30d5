/*
 * RecyclerView adapter that shows one card per Fastag in the given list and opens a details screen
 * when a card is tapped. When a row is bound, the first vehicle of its Fastag sets the card and
 * text colors by category and supplies the name, vehicle type, registration, category and status
 * text. The view holder keeps its item binding. At click time it looks up the Fastag by adapter
 * position and passes it, serialized in a bundle, to the navigation action.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.VehicleList;

import java.util.List;

public class FastagAdapter extends RecyclerView.Adapter<FastagAdapter.FastagViewHolder> {
    private final List<Fastag> fastags;
    private final Activity activity;

    public FastagAdapter(FragmentActivity activity, List<Fastag> fastags) {
        this.activity = activity;
        // The list is kept by reference, so later changes to it show up only after the adapter is
        // notified.
        this.fastags = fastags;
    }

    public Fastag getFastag(int i) {
        return fastags.get(i);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(FastagViewHolder itemViewHolder, int position) {
        Fastag fastag = getFastag(position);
        // Each Fastag needs at least one vehicle; with an empty vehicle list, get(0) throws and
        // the row cannot bind.
        VehicleList vehicle = fastag.getVehicleList().get(0);

        itemViewHolder.binding.cardView.setCardBackgroundColor(CardFilter.getCategoryColor(activity, fastag.getVehicleList().get(0).getCategory()));
        // One text color, taken from the same category as the background, is applied to all five
        // labels.
        int textColor = CardFilter.getCategoryTextColor(activity, fastag.getVehicleList().get(0).getCategory());
        itemViewHolder.binding.nameText.setTextColor(textColor);
        itemViewHolder.binding.vehicleTypeText.setTextColor(textColor);
        itemViewHolder.binding.registrationNoText.setTextColor(textColor);
        itemViewHolder.binding.categoryText.setTextColor(textColor);
        itemViewHolder.binding.statusText.setTextColor(textColor);
        itemViewHolder.binding.nameText.setText(String.format("Name : %s %s", fastag.getFirstName(), fastag.getLastName()));
        itemViewHolder.binding.vehicleTypeText.setText(String.format("Vehicle Type : %s", OstaCardUtils.getTypeLabel(activity, vehicle.getIsCommercial())));
        itemViewHolder.binding.registrationNoText.setText(vehicle.getRegistrationNo());
        itemViewHolder.binding.categoryText.setText(String.format("Vehicle Category : %s", OstaCardUtils.getVehicleClassLabel(activity, vehicle.getCategory())));
        itemViewHolder.binding.statusText.setText(String.format("Status : %s", OstaCardUtils.buildStatusMessage(activity, vehicle.getStatus(), vehicle.getExcCode(), 0)));
    }

    @Override
    public FastagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FastagListItemBinding binding = FastagListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FastagViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return fastags.size();
    }

    /**
     * Non-static, so it can reach the adapter's list through getFastag.
     */
    public class FastagViewHolder extends RecyclerView.ViewHolder {
        private final FastagListItemBinding binding;

        public FastagViewHolder(FastagListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is set once per holder, not on each bind, so the current item has to be
            // looked up when the click happens.
            binding.cardView.setOnClickListener(this::navigateToDetails);
        }

        private void navigateToDetails(View itemView) {
            // getAdapterPosition returns NO_POSITION while the item is being removed or a layout
            // is pending, and such clicks are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Fastag fastag = getFastag(getAdapterPosition());
            Bundle bundle = new Bundle();
            // The key "fastag" must match what the details destination reads.
            bundle.putSerializable("fastag", fastag);

            // Finds the controller from the clicked view's hierarchy; this throws if the view is
            // not inside a navigation host.
            NavController navController = Navigation.findNavController(itemView);

            navController.navigate(R.id.action_card_details, bundle,
                    new NavOptions.Builder()
                            .setEnterAnim(R.anim.nav_enter)
                            .setExitAnim(R.anim.nav_exit)
                            .setPopEnterAnim(R.anim.nav_pop_enter)
                            .setPopExitAnim(R.anim.nav_pop_exit)
                            .build());
        }
    }
}
