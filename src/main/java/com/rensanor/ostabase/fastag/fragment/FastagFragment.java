/*
 * Shows the user's FASTag tags and payment cards in one screen, driven by three LiveData streams
 * from a FastagViewModel. onCreate attaches the observers, then onViewCreated runs
 * setupHomeScreen, which either builds a layout from lists cached on the host FastagActivity or
 * starts loading through loadFastagData. A payment result other than PAYMENT_EMPTY caches the
 * cards on the activity and triggers a tag load, and the tag result picks one of the layouts. Tags
 * are split into active, pending and blocked tabs by the status of their first vehicle entry,
 * optionally narrowed first by the card filter held in selectedFilter.
 */
package com.rensanor.ostabase.fastag.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.VehicleList;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.fastag.activity.FastagActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.DialogManager3;
import unnamed.AnimationHelper;
import unnamed.BankApi;
import unnamed.BaseFragment;
import unnamed.CardFilter;
import unnamed.CardRepository;
import unnamed.DialogClickListener;
import unnamed.FastagAdapter;
import unnamed.FastagState;
import unnamed.FastagViewModel;
import unnamed.FragmentFastagBinding;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import unnamed.OstaCardAdapter;
import unnamed.OstaCardUtils;
import unnamed.ResultCode;
import unnamed.SessionManager;

/**
 * Implements ItemClickListener.Callback so the card adapters built here can report taps back to
 * onItemClick.
 */
public class FastagFragment extends BaseFragment implements ItemClickListener.Callback {
    private FragmentFastagBinding binding;
    /**
     * Holds the toString of the last payment result that was not PAYMENT_EMPTY. handleFastagState
     * compares it with the payment_no_card text to choose between tag-only and card layouts, so it
     * is written before reloadFastags is asked for tags.
     */
    private String paymentStateText;
    /**
     * Card filter applied before the status split; null means every tag is shown. It is set from
     * the activity during setup and from request 139, and cleared by resetFilter.
     */
    private String selectedFilter = null;
    private FastagViewModel viewModel;
    private List<Fastag> fastagList;
    private OstaCardAdapter ostaCardAdapter;
    private FastagAdapter fastagAdapter;

    /**
     * Configures the activity toolbar and progress, wires the buttons and tab listener, then lets
     * updateListByState pick a layout or start loading.
     */
    private void setupHomeScreen() {
        ((FastagActivity) activity).setSource("fastag_home");
        ((FastagActivity) activity).setToolbarTitle(getString(R.string.fastag_title));
        ((FastagActivity) activity).updateProgressVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        // The argument bundle is kept by the fragment, so the "fastag_sucess" key is removed after
        // it triggers a load; otherwise a later re-created view would load again.
        if (bundle != null) {
            String successFlag = bundle.getString("fastag_sucess");
            if (successFlag !=null && successFlag.equals("success")){
                loadFastagData();
                bundle.remove("fastag_sucess");
            }
        }
        // The add button stays hidden until one of the show methods makes it visible.
        binding.addFastagLayout.addFastagButton.setVisibility(View.GONE);
        binding.cardLayout.refreshButton.setOnClickListener(this::resetFilter);
        selectedFilter = ((FastagActivity) activity).getFilter();
        fastagList = new ArrayList<>();
        // Context.getColor(int) needs API 23; below that the tab colours come from the layout
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.tabLayout.setTabTextColors(requireContext().getColor(R.color.tab_text_normal), requireContext().getColor(R.color.tab_text_selected));
            binding.tabLayout.setSelectedTabIndicatorColor(requireContext().getColor(R.color.tab_indicator));
        }
        binding.addFastagLayout.addFastagText.setText(R.string.add_fastag);
        binding.addFastagLayout.addFastagButton.setOnClickListener(this::navigateToAddFastag);

        // Position 0 is the active tab, 1 the pending tab, and any other position the blocked tab.
        // Programmatic select() calls in the show methods also land here when the tab changes,
        // rebuilding the list from the view model's tags with selectedFilter; reselecting the
        // current tab reaches the empty onTabReselected.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (binding.tabLayout.getSelectedTabPosition()) {
                    case 0:
                        showActiveTab();
                        break;
                    case 1:
                        showPendingTab();
                        break;
                    default:
                        showBlockedTab();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        updateListByState();
    }

    /**
     * Observers use the fragment as lifecycle owner, so LiveData delivers only once the fragment
     * is started, which comes after onViewCreated has set the binding these handlers use.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(FastagViewModel.class);
        viewModel.getLoadState().observe(this, this::handleLoadState);
        viewModel.getPaymentState().observe(this, this::handlePaymentState);
        viewModel.getFastagState().observe(this, this::handleFastagState);
    }

    /**
     * Any state that is not failed counts as success and shows the card container again.
     */
    private void handleLoadState(final LoadState loadState) {
        if (loadState.isFailed()) showErrorView();
        else showListView();
    }

    /**
     * PAYMENT_EMPTY only shows the dialog and loads no tags; every other result caches the view
     * model's cards on the activity and requests tags, whose result arrives in handleFastagState.
     */
    private void handlePaymentState(ResultCode paymentState) {
        if (paymentState == ResultCode.PAYMENT_EMPTY) {
            showPaymentEmptyDialog();
        } else {
            paymentStateText = paymentState.toString();
            ((FastagActivity) activity).setOstaCards(viewModel.getOstaCards());
            reloadFastags();
        }
    }

    /**
     * Pushes payment sources to the activity, then picks the layout. Empty tags: the no-card
     * payment text shows the add banner, anything else shows only cards. Loaded tags: cached on
     * the activity, then shown alone for the no-card text, filtered beside the cards when a filter
     * is set, or all beside the cards. States other than these two leave the layout as it is.
     */
    private void handleFastagState(FastagState fastagState) {
        ((FastagActivity) activity).setRefreshing(true);
        ((FastagActivity) activity).setPaymentSources(viewModel.getPaymentSources());
        switch (fastagState) {
            case FASTAG_EMPTY:
                // contentEquals compares the stored enum text with the resource text character by
                // character, so the match depends on ResultCode.toString producing exactly that
                // string.
                if (paymentStateText.contentEquals(getResources().getText(R.string.payment_no_card))) {
                    showNoFastagBanner();
                } else {
                    showOstaCards(viewModel.getOstaCards());
                }
                break;
            case FASTAG_SUCCESS:
                ((FastagActivity) activity).setFastags(viewModel.getFastags());
                if (paymentStateText.contentEquals(getResources().getText(R.string.payment_no_card))) {
                    showFastagList(viewModel.getFastags());
                } else if (selectedFilter != null) {
                    showCardsAndFastags(viewModel.getOstaCards(), CardFilter.filter(viewModel.getFastags(), selectedFilter));
                } else {
                    showCardsAndFastags(viewModel.getOstaCards(), viewModel.getFastags());
                }
                break;
        }
    }

    /**
     * Posting SUCCESS sends handlePaymentState down its non-empty path, which caches cards and
     * reloads tags; setValue requires the main thread.
     */
    private void resetPaymentState() {
        viewModel.getPaymentState().setValue(ResultCode.SUCCESS);
    }

    /**
     * Opens the add-tag destination with an empty argument bundle and the shared enter, exit and
     * pop animations.
     */
    private void navigateToAddFastag(View view) {
        Bundle bundle = new Bundle();
        NavHostFragment.findNavController(this).navigate(R.id.action_add_fastag, bundle, new NavOptions.Builder().setEnterAnim(R.anim.nav_enter)
                .setExitAnim(R.anim.nav_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit)
                .build());
    }

    /**
     * The view argument is not read, which lets onActivityResult pass null. Clearing the filter
     * before reloading means the card and tag results that follow are shown unfiltered.
     */
    private void resetFilter(View view) {
        selectedFilter = null;
        viewModel.loadOstaCards();
    }

    /**
     * Tag-only layout: the tag container, tabs and add button are shown and the card container is
     * hidden. The starting tab is the first non-empty group among active, pending and blocked.
     * Example: tags with statuses "3" and "6" have no active match, so filterActiveFastags shows
     * the no-active message, then filterPendingFastags hides it again, finds the "3" tag and tab 1
     * is selected.
     */
    private void showFastagList(List<Fastag> fastags) {
        binding.fastagLayout.container.setVisibility(View.VISIBLE);
        binding.emptyLayout.container.setVisibility(View.GONE);
        binding.cardLayout.container.setVisibility(View.GONE);
        binding.tabLayout.setVisibility(View.VISIBLE);
        binding.cardLayout.refreshButton.setVisibility(View.VISIBLE);
        binding.emptyMessageLayout.setVisibility(View.GONE);
        binding.cardLayout.refreshButton.setOnClickListener(this::resetFilter);
        AnimationHelper.scaleIn(binding.fastagLayout.addFastagBanner);
        binding.addFastagLayout.addFastagButton.setVisibility(View.VISIBLE);
        binding.addFastagLayout.addFastagButton.setOnClickListener(this::navigateToAddFastag);

        // An empty list stays on the active tab with the no-active message.
        if (fastags.isEmpty()) {
            binding.emptyMessageLayout.setVisibility(View.GONE);
            // requireNonNull turns a missing tab into an immediate exception; the layout is
            // expected to define tabs at indexes 0 to 2.
            Objects.requireNonNull(binding.tabLayout.getTabAt(0)).select();
            showEmptyMessage(1);
        } else if (!filterActiveFastags(fastags).isEmpty()){
            fastagAdapter = new FastagAdapter(getActivity(), filterActiveFastags(fastags));
            Objects.requireNonNull(binding.tabLayout.getTabAt(0)).select();

        } else {
            if (!filterPendingFastags(fastags).isEmpty()) {
                fastagAdapter = new FastagAdapter(getActivity(), filterPendingFastags(fastags));
                Objects.requireNonNull(binding.tabLayout.getTabAt(1)).select();
            } else {
                fastagAdapter = new FastagAdapter(getActivity(), filterBlockedFastags(fastags));
                Objects.requireNonNull(binding.tabLayout.getTabAt(2)).select();
            }
        }
        // A horizontal layout manager is created on every call, and the same setup is repeated in
        // each tab method.
        binding.fastagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.fastagRecyclerView.setAdapter(fastagAdapter);
        binding.scrollView.scrollTo(0, 0);
    }

    /**
     * Shown when tags are empty and the payment text is the no-card text: the add button and text
     * appear, the add banner is hidden but given a click handler to the add screen, and the active
     * tab opens on the no-active message.
     */
    private void showNoFastagBanner() {
        binding.fastagLayout.container.setVisibility(View.VISIBLE);
        binding.emptyLayout.container.setVisibility(View.GONE);
        binding.cardLayout.container.setVisibility(View.GONE);
        binding.addFastagLayout.addFastagButton.setVisibility(View.VISIBLE);
        binding.emptyMessageLayout.setVisibility(View.VISIBLE);
        AnimationHelper.scaleIn(binding.fastagLayout.addFastagBanner);
        binding.addFastagLayout.addFastagButton.setVisibility(View.VISIBLE);
        binding.addFastagLayout.addFastagText.setVisibility(View.VISIBLE);
        AnimationHelper.scaleIn(binding.cardLayout.cardBanner);
        binding.fastagLayout.addFastagBanner.setVisibility(View.GONE);
        binding.fastagLayout.addFastagBanner.setOnClickListener(this::navigateToAddFastag);
        binding.tabLayout.setVisibility(View.VISIBLE);
        binding.tabLayout.getTabAt(0).select();
        showEmptyMessage(1);
    }

    /**
     * Card-only layout for an empty tag result: the tag container and header are hidden, and the
     * card count text comes from OstaCardUtils for the list size.
     */
    private void showOstaCards(List<OstaCard> list) {
        binding.cardLayout.container.setVisibility(View.VISIBLE);
        binding.emptyLayout.container.setVisibility(View.GONE);
        binding.fastagLayout.container.setVisibility(View.GONE);
        binding.fastagHeader.setVisibility(View.GONE);
        binding.addFastagLayout.addFastagButton.setVisibility(View.VISIBLE);
        binding.addFastagLayout.addFastagText.setVisibility(View.VISIBLE);
        AnimationHelper.scaleIn(binding.cardLayout.cardBanner);
        binding.tabLayout.setVisibility(View.VISIBLE);
        binding.cardLayout.cardBanner.setVisibility(View.GONE);
        binding.cardLayout.refreshButton.setVisibility(View.VISIBLE);
        binding.cardLayout.cardCountText.setVisibility(View.VISIBLE);
        binding.cardLayout.cardCountText.setText(OstaCardUtils.getCardCountText(requireContext(), list.size()));
        binding.scrollView.scrollTo(0, 0);
        // Passing this as the callback sends card taps to onItemClick.
        ostaCardAdapter = new OstaCardAdapter(this, activity, list);
        binding.cardLayout.cardRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.cardLayout.cardRecyclerView.setAdapter(ostaCardAdapter);
        binding.cardLayout.refreshButton.setOnClickListener(this::resetFilter);
    }

    /**
     * Card layout that also fills the tag list, using the same starting-tab choice as
     * showFastagList. Example: two cards and three tags whose first vehicles all have status "1"
     * give count text for 2 and the active tab with those three tags.
     */
    private void showCardsAndFastags(List<OstaCard> cards, List<Fastag> fastags) {
        binding.cardLayout.container.setVisibility(View.VISIBLE);
        binding.emptyLayout.container.setVisibility(View.GONE);
        binding.fastagLayout.container.setVisibility(View.GONE);
        AnimationHelper.scaleIn(binding.cardLayout.cardBanner);
        binding.tabLayout.setVisibility(View.VISIBLE);
        binding.cardLayout.refreshButton.setVisibility(View.VISIBLE);
        binding.cardLayout.cardCountText.setVisibility(View.VISIBLE);
        binding.cardLayout.cardCountText.setText(OstaCardUtils.getCardCountText(requireContext(), cards.size()));
        binding.cardLayout.cardBanner.setVisibility(View.GONE);
        binding.addFastagLayout.addFastagButton.setVisibility(View.VISIBLE);
        binding.addFastagLayout.addFastagText.setVisibility(View.VISIBLE);

        if (fastags.isEmpty()) {
            binding.emptyMessageLayout.setVisibility(View.GONE);
            Objects.requireNonNull(binding.tabLayout.getTabAt(0)).select();
            showEmptyMessage(1);
        } else if (!filterActiveFastags(fastags).isEmpty()){
            fastagAdapter = new FastagAdapter(getActivity(), filterActiveFastags(fastags));
            Objects.requireNonNull(binding.tabLayout.getTabAt(0)).select();

        } else {
            if (!filterPendingFastags(fastags).isEmpty()) {
                fastagAdapter = new FastagAdapter(getActivity(), filterPendingFastags(fastags));
                Objects.requireNonNull(binding.tabLayout.getTabAt(1)).select();
            } else {
                fastagAdapter = new FastagAdapter(getActivity(), filterBlockedFastags(fastags));
                Objects.requireNonNull(binding.tabLayout.getTabAt(2)).select();
            }
        }
        binding.fastagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.fastagRecyclerView.setAdapter(fastagAdapter);

        binding.scrollView.scrollTo(0, 0);
        ostaCardAdapter = new OstaCardAdapter(this, activity, cards);
        binding.cardLayout.cardRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.cardLayout.cardRecyclerView.setAdapter(ostaCardAdapter);
    }

    /**
     * Rebuilds the active list from the view model's current tags rather than from a list passed
     * in, narrowing by selectedFilter first when one is set.
     */
    private void showActiveTab() {
        if(selectedFilter == null) {
            fastagAdapter = new FastagAdapter(getActivity(), filterActiveFastags(viewModel.getFastags()));
        } else {
            fastagAdapter = new FastagAdapter(getActivity(), filterActiveFastags(CardFilter.filter(viewModel.getFastags(), selectedFilter)));
        }
        binding.fastagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.fastagRecyclerView.setAdapter(fastagAdapter);
    }

    /**
     * Same rebuild as showActiveTab, keeping statuses "0" and "6".
     */
    private void showBlockedTab() {
        if(selectedFilter == null)
            fastagAdapter = new FastagAdapter(getActivity(), filterBlockedFastags(viewModel.getFastags()));
        else
            fastagAdapter = new FastagAdapter(getActivity(), filterBlockedFastags(CardFilter.filter(viewModel.getFastags(), selectedFilter)));
        binding.fastagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.fastagRecyclerView.setAdapter(fastagAdapter);
    }

    /**
     * Same rebuild as showActiveTab, keeping statuses "2" to "5".
     */
    private void showPendingTab() {
        if(selectedFilter == null)
            fastagAdapter = new FastagAdapter(getActivity(), filterPendingFastags(viewModel.getFastags()));
        else
            fastagAdapter = new FastagAdapter(getActivity(), filterPendingFastags(CardFilter.filter(viewModel.getFastags(), selectedFilter)));
        binding.fastagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.fastagRecyclerView.setAdapter(fastagAdapter);
    }

    /**
     * Chooses a layout from the list sizes cached on the activity, but shows the view model's
     * lists. Example: two cached tags and no cached cards call showFastagList; cached cards with
     * no tags call showOstaCards; when no branch matches, data is loaded instead.
     */
    private void updateListByState() {
        if(((FastagActivity)activity).getFastags().size()!=0 && ((FastagActivity)activity).getOstaCards().size()==0){
            showFastagList(viewModel.getFastags());
        } else if(((FastagActivity)activity).getOstaCards().size()!=0 && ((FastagActivity)activity).getFastags().size()!=0) {
            showCardsAndFastags(viewModel.getOstaCards(), viewModel.getFastags());
        } else if(((FastagActivity)activity).getOstaCards().size()==0 && ((FastagActivity)activity).getOstaCards().size()!=0){
            showNoFastagBanner();
        } else if(((FastagActivity)activity).getOstaCards().size()!=0 && ((FastagActivity)activity).getFastags().size()==0){
            showOstaCards(viewModel.getOstaCards());
        } else { loadFastagData(); }
    }

    /**
     * Only the error view and card container are touched; the tag container keeps its state.
     */
    private void showListView() {
        binding.errorLayout.errorView.setVisibility(View.GONE);
        binding.cardLayout.container.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        binding.errorLayout.errorView.setVisibility(View.VISIBLE);
        binding.cardLayout.container.setVisibility(View.GONE);
        binding.cardLayout.cardBanner.setVisibility(View.GONE);
    }

    // Status "0" or "6"
    public List<Fastag> filterBlockedFastags(List<Fastag> fastags){
        // Every filter first hides the empty message, so only its own empty result can show one;
        // calling a filter therefore also changes what is on screen.
        binding.emptyMessageLayout.setVisibility(View.GONE);
        List<Fastag> list = new ArrayList<>();
        for(int i=0;i<fastags.size();i++){
            // Only the first vehicle entry of each tag is checked, so each tag needs at least one
            // vehicle in its list.
            if(((VehicleList) fastags.get(i).getVehicleList().get(0)).getStatus().equals("0")|| ((VehicleList) fastags.get(i).getVehicleList().get(0)).getStatus().equals("6")){
                list.add(fastags.get(i));
            }
        }
        // Code 0 selects the no-blocked message in showEmptyMessage.
        if (list.isEmpty()) showEmptyMessage(0);
        return list;
    }

    // Status "2" to "5"
    public List<Fastag> filterPendingFastags(List<Fastag> fastags){
        binding.emptyMessageLayout.setVisibility(View.GONE);
        List<Fastag> list = new ArrayList<>();
        for(int i=0;i<fastags.size();i++){
            // Any of the four codes puts the tag in the pending group.
            if(((VehicleList) fastags.get(i).getVehicleList().get(0)).getStatus().equals("2")||((VehicleList) fastags.get(i).getVehicleList().get(0)).getStatus().equals("3")
                    || ((VehicleList) fastags.get(i).getVehicleList().get(0)).getStatus().equals("4")||((VehicleList) fastags.get(i).getVehicleList().get(0)).getStatus().equals("5")){
                list.add(fastags.get(i));
            }
        }
        // Code 2 reaches the last branch of showEmptyMessage, the no-pending message.
        if(list.isEmpty()) showEmptyMessage(2);
        return list;
    }

    // Status "1"
    public List<Fastag> filterActiveFastags(List<Fastag> fastags) {
        binding.emptyMessageLayout.setVisibility(View.GONE);
        List<Fastag> list = new ArrayList<>();
        for (int i = 0; i < fastags.size(); i++) {
            if (((VehicleList) fastags.get(i).getVehicleList().get(0)).getStatus().equals("1")) {
                list.add(fastags.get(i));
            }
        }
        // Code 1 selects the no-active message.
        if (list.isEmpty()) showEmptyMessage(1);
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 139 applies the returned "filter" extra to the loaded tags and keeps it for the
        // tabs. Result 205 drops any filter and reloads everything.
        if (requestCode == 139 && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            String filter = bundle.getString("filter");
            // The filter is stored before the list is shown, so any tab switch triggered by
            // showFastagList rebuilds with the same filter applied.
            selectedFilter = filter;
            showFastagList(CardFilter.filter(viewModel.getFastags(), filter));
        } else if(requestCode == 205 && resultCode == Activity.RESULT_OK) {
            resetFilter(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated unattached to the container; every show method reads views
        // through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fastag, container, false);
        return binding.getRoot();
    }

    /**
     * Dialog for a PAYMENT_EMPTY result. The positive button dismisses it and opens the
     * add-payment-source flow; the negative button does nothing.
     */
    protected void showPaymentEmptyDialog() {
        DialogManager3.getInstance().showDialog(0, getActivity(), R.drawable.ic_payment_empty,
                getString(R.string.payment_empty_title),
                getString(R.string.payment_empty_message),
                getString(R.string.ok),
                new DialogClickListener() {
                    @Override
                    public void onPositiveClick(View view)
                    {
                        DialogManager3.getInstance().dismissDialog();
                        LoginNavigator.openAddFastagPaymentSource(getActivity(), true, false);
                    }

                    @Override
                    public void onNegativeClick(View view)
                    {

                    }
                });
    }

    /**
     * Asks the view model to fetch cards when there is no session user data, the user data parses
     * to zero cards, or the launching intent's "osta_card" extra equals "top_up_sucess" ignoring
     * case. Otherwise, cards already in CardRepository are prepared through BankApi and handed to
     * the view model without a fetch.
     */
    public void loadFastagData() {
        if ((SessionManager.getInstance().getUserData() == null) || OstaCardUtils.parseCards(SessionManager.getInstance().getUserData()).size() == 0 ||
                (activity.getIntent().getStringExtra("osta_card") != null &&
                        activity.getIntent().getStringExtra("osta_card").equalsIgnoreCase("top_up_sucess"))) {
            viewModel.loadOstaCards();
        } else if (CardRepository.getInstance().getCards() == null || CardRepository.getInstance().getCards().size() == 0) {
            viewModel.loadOstaCards();
        } else {
            // The delayed SUCCESS reaches handlePaymentState, which caches these cards on the
            // activity and requests tags.
            viewModel.setOstaCards(BankApi.prepareOstaCards(CardRepository.getInstance().getCards()));
            // Mark the payment state as successful shortly after setting the cards
            new Handler().postDelayed(this::resetPaymentState, 500);
        }
    }

    /**
     * The result is delivered through the fastag state observed in observeViewModel.
     */
    public void reloadFastags() {
        viewModel.loadFastags();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view animates in before setupHomeScreen fills it.
        AnimationHelper.scaleIn(view);
        setupHomeScreen();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        NavHostFragment.findNavController(this).navigate(R.id.action_card_details, bundle, new NavOptions.Builder().setEnterAnim(R.anim.nav_enter)
                .setExitAnim(R.anim.nav_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit)
                .build());
    }

    /**
     * Code 1 shows no-active text, 0 shows no-blocked text, and any other value shows no-pending
     * text; each case makes the message layout visible.
     */
    public void showEmptyMessage(int state) {
        if (state == 1) {
            binding.emptyMessageLayout.setVisibility(View.VISIBLE);
            binding.emptyMessageText.setText(getString(R.string.no_active_fastags));
        } else if (state == 0) {
            binding.emptyMessageLayout.setVisibility(View.VISIBLE);
            binding.emptyMessageText.setText(getString(R.string.no_blocked_fastags));
        } else {
            binding.emptyMessageLayout.setVisibility(View.VISIBLE);
            binding.emptyMessageText.setText(getString(R.string.no_pending_fastags));
        }
    }
}
