/*
 * Lets the user pick or type a recharge amount and a payment card, then submits both to the host
 * activity's shared view model and moves to the tpin_fragment destination when the submit
 * succeeds. The starting amount comes from the activity intent. Cards come either from the view
 * model's cache or from the fetch started in onCreate. Both paths narrow the cards to the
 * activity's card id before the list is built. The loading, source and submit-result LiveData
 * streams drive the progress indicator, the card list and navigation.
 */
package com.rensanor.ostabase.fastag.fragment.addosta;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.fastag.activity.AddOstaFastagActivity;

import java.util.List;
import java.util.Objects;

import unnamed.AddOstaFastagBinding;
import unnamed.BaseFragment;
import unnamed.CardFilter;
import unnamed.FontUtils;
import unnamed.LoadState;
import unnamed.PaymentSourceAdapter;
import unnamed.OstaViewModel;

public class AddOstaFastagFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private AddOstaFastagBinding binding;
    /**
     * Amount from the intent extra osta_amount, used to prefill the input and to preselect the
     * matching option.
     */
    private String amount;
    private OstaViewModel viewModel;
    /**
     * Null until a card list has been built, and onPayClicked ignores taps until then.
     */
    private PaymentSourceAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are registered here with the fragment as lifecycle owner. LiveData delivers
        // only once the fragment is started, which is after onViewCreated has set binding, so the
        // callbacks can touch the views.
        bindViewModel();
        // getExtras() returns null when the intent has no extras, and a missing osta_amount leaves
        // amount null. setupViews then calls amount.equalsIgnoreCase, so this screen needs the
        // extra.
        amount = activity.getIntent().getExtras().getString("osta_amount");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_osta_fastag, container, false);
        return binding.getRoot();
    }

    private void setupViews() {
        binding.amountInput.setText(amount);
        Typeface boldTypeface = FontUtils.getFont(requireContext(), R.font.label_font);
        binding.amountOptionOne.setTypeface(boldTypeface);
        binding.amountOptionTwo.setTypeface(boldTypeface);
        binding.amountOptionThree.setTypeface(boldTypeface);
        binding.amountOptionFour.setTypeface(boldTypeface);
        // Each option's text carries the amount after its first space
        binding.amountOptionOne.setChecked(amount.equalsIgnoreCase(binding.amountOptionOne.getText().toString().split(" ")[1]));
        // Non-matching options get setChecked(false). If amount matches none of the four, the
        // group starts with nothing checked. An option text with no space throws
        // ArrayIndexOutOfBoundsException.
        binding.amountOptionTwo.setChecked(amount.equalsIgnoreCase(binding.amountOptionTwo.getText().toString().split(" ")[1]));
        binding.amountOptionThree.setChecked(amount.equalsIgnoreCase(binding.amountOptionThree.getText().toString().split(" ")[1]));
        binding.amountOptionFour.setChecked(amount.equalsIgnoreCase(binding.amountOptionFour.getText().toString().split(" ")[1]));
        binding.buttonLayout.button.setOnClickListener(this::onPayClicked);
        // The listener is attached only after the options are preselected, so the setChecked calls
        // above don't reach onCheckedChanged and overwrite the prefilled input.
        binding.amountOptions.setOnCheckedChangeListener(this);
        // Posting defers the cursor move until the UI work queued after setText has run, so the
        // caret lands after the prefilled amount.
        binding.amountInput.post(this::moveCursorToEndOnLoad);
        // Cached sources let the list show at once. The fetch started in onCreate later rebuilds
        // the list through onPaymentSourcesLoaded.
        if (viewModel.getCachedSources() != null) {
            List<PaymentSourceModel> paymentSourceModels = viewModel.getCachedSources();
            filterCards(paymentSourceModels);
            setupCardList(paymentSourceModels);
        }
    }

    private void bindViewModel() {
        viewModel = ((AddOstaFastagActivity) activity).getViewModel();
        viewModel.getLoadingState().observe(this, this::onLoadingStateChanged);
        viewModel.getSources().observe(this, this::onPaymentSourcesLoaded);
        viewModel.getAddOstaResult().observe(this, this::onErrorMessage);
        // A load is requested every time this fragment runs onCreate, even when sources are already
        // cached.
        viewModel.fetchSources();
    }

    private void moveCursorToEndOnLoad() {
        binding.amountInput.setSelection(Objects.requireNonNull(binding.amountInput.getText()).length());
    }

    private void onLoadingStateChanged(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void onPaymentSourcesLoaded(List<PaymentSourceModel> paymentSources) {
        filterCards(paymentSources);
        setupCardList(paymentSources);
    }

    /**
     * Handles the result of submitAmount. On failure the error field is a string resource id
     * resolved here, and the progress is hidden. On success it goes straight to the next screen.
     */
    private void onErrorMessage(ErrorMessage errorMessage) {
        if (!errorMessage.isSuccessful()) {
            ((AddOstaFastagActivity) activity).showError(activity.getString(errorMessage.getError()));
            hideLoading();
        } else {
            navigateToNext();
        }
    }

    private void showLoading() {
        binding.progress.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's space in the layout while the progress shows, so the screen
        // doesn't jump when loading ends.
        binding.cardList.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        binding.progress.setVisibility(View.GONE);
        binding.cardList.setVisibility(View.VISIBLE);
    }

    private void setupCardList(List<PaymentSourceModel> paymentSourceModels) {
        filterCards(paymentSourceModels);
        // Items are built from the already filtered list, and CardFilter also receives the
        // activity's card id.
        adapter = new PaymentSourceAdapter(CardFilter.toCardItems(paymentSourceModels, ((AddOstaFastagActivity) activity).getCardId()));
        binding.cardList.setLayoutManager(new LinearLayoutManager(activity));
        binding.cardList.setAdapter(adapter);
        binding.cardList.addOnItemTouchListener(new ItemClickListener(activity, this::selectCard));
        binding.cardList.setOnLongClickListener(null);
    }

    /**
     * Keeps, in place, only the sources whose card id as a string equals the activity's card id,
     * and returns the same list. Example with ids [A, B, A] and activity id A: at i=0 it keeps A;
     * at i=1 it removes B and steps back to 0; the loop then moves to 1, where the second A now
     * sits, and keeps it, leaving [A, A].
     */
    private List<PaymentSourceModel> filterCards(List<PaymentSourceModel> paymentSourceModels) {
        for (int i = 0; i < paymentSourceModels.size(); i++) {
            if (!((AddOstaFastagActivity) activity).getCardId().equals(paymentSourceModels.get(i).getCardId().toString())) {
                paymentSourceModels.remove(i);
                // the following item has moved into this index
                i--;
            }
        }
        return paymentSourceModels;
    }

    private void selectCard(View view, int position) {
        adapter.setSelected(position);
    }

    public void onPayClicked(View view) {
        if (adapter == null) {
            return;
        }
        // Sends the raw input text rather than the checked option, so a typed amount wins. The
        // outcome returns through onErrorMessage.
        viewModel.submitAmount(Objects.requireNonNull(binding.amountInput.getText()).toString(), adapter.getSelectedSource());
    }

    private void navigateToNext() {
        NavController controller = NavHostFragment.findNavController(this);

        int destinationId = R.id.tpin_fragment;

        NavOptions.Builder options = new NavOptions.Builder();
        options.setEnterAnim(R.anim.nav_enter);
        options.setExitAnim(R.anim.nav_exit);
        options.setPopEnterAnim(R.anim.nav_pop_enter);
        options.setPopExitAnim(R.anim.nav_pop_exit);
        // With single-top off, navigating pushes a new entry even if that destination is already
        // on top.
        options.setLaunchSingleTop(false);
        NavOptions navOptions = options.build();

        controller.navigate(destinationId, null, navOptions);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the group's checked button instead of using the id argument, and copies the token
        // after the first space of its text into the input; for example "X 1000" becomes "1000".
        final RadioButton checkedRadioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        binding.amountInput.setText(checkedRadioButton.getText().toString().split(" ")[1]);
        binding.amountInput.post(this::moveCursorToEnd);
    }

    private void moveCursorToEnd() {
        // Setting the selection at the text length puts the caret after the last character.
        // requireNonNull fails fast if the field has no text object.
        binding.amountInput.setSelection(Objects.requireNonNull(binding.amountInput.getText()).length());
    }
}
