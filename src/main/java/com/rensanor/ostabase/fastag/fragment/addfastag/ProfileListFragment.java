/*
 * Lists the fastags held by the hosting FastagActivity and opens the next destination for the one
 * tapped. The list is read from the activity each time the view is created. An empty list hides
 * the recycler view and shows the empty view instead. The fragment serves as its adapter's click
 * listener, and a click passes the chosen Fastag as a navigation argument through the
 * action_continue action with custom animations.
 */
package com.rensanor.ostabase.fastag.fragment.addfastag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.fastag.activity.FastagActivity;

import unnamed.FragmentProfileListBinding;
import unnamed.BaseFragment;
import unnamed.ProfileListAdapter;

public class ProfileListFragment extends BaseFragment implements ProfileListAdapter.OnFastagClickListener {
    private FragmentProfileListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_profile_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupProfileList();
        hookListeners();
    }

    private void setupProfileList() {
        ((FastagActivity) activity).setSource("");
        ((FastagActivity) activity).setToolbarTitle(getString(R.string.profile_list_title));
        // The non-empty branch makes the recycler visible but never sets emptyView, so emptyView
        // keeps whatever visibility the layout gives it.
        if (((FastagActivity) activity).getFastags().size() == 0) {
            binding.profileRecyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.profileRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is given the activity's list directly, and clicks come back to
            // onFastagClicked on this fragment.
            ProfileListAdapter profileAdapter = new ProfileListAdapter(getContext(), ((FastagActivity) activity).getFastags(), this);
            binding.profileRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            binding.profileRecyclerView.setAdapter(profileAdapter);
        }
    }

    private void hookListeners() {
    }

    @Override
    public void onFastagClicked(Fastag fastag) {
        Bundle bundle = new Bundle();
        // The destination reads the tag under the key "fastag". putSerializable requires Fastag to
        // be Serializable.
        bundle.putSerializable("fastag", fastag);
        NavHostFragment.findNavController(this).navigate(R.id.action_continue, bundle, new NavOptions.Builder()
                .setExitAnim(R.anim.nav_exit)
                .setEnterAnim(R.anim.nav_enter)
                .setPopExitAnim(R.anim.nav_pop_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .build());
    }

}
