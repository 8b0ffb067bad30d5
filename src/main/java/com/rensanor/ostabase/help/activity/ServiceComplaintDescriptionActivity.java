/*
 * Collects and submits a service complaint for either an agent or a biller, choosing the form from
 * the participation_type entry of the transaction-details extra. setupViews reads the intent
 * extras, fills the reason spinner from an agent or biller string array, and for billers fills a
 * biller spinner whose selection sets selectedBillerId. onSubmitButtonClick validates the inputs,
 * builds a JSON body and hands it to the view model. Two observers registered in setupViewModel
 * then react: a returned complaint model opens a result dialog, while a failed status shows an
 * error.
 */
package com.rensanor.ostabase.help.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.help.model.SubmitComplaintModel;
import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityServiceComplaintDescriptionBinding;
import unnamed.BaseActivity;
import unnamed.ComplaintService;
import unnamed.ComplaintViewModel;
import unnamed.DialogClickListener;
import unnamed.DialogManager3;
import unnamed.LoginNavigator;
import unnamed.ErrorCode;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

public class ServiceComplaintDescriptionActivity extends BaseActivity {

	private ActivityServiceComplaintDescriptionBinding binding;
	ComplaintViewModel viewModel;
	/**
	 * Operator list from the intent, used only on the biller path; position i in the biller
	 * spinner maps to billerList.get(i).
	 */
	List<BBPSInputFieldModel> billerList;
	/**
	 * Stays null until the biller spinner reports a selection.
	 */
	String selectedBillerId;
	HashMap<String, String> transactionDetails;

	private void setupViews() {
		// Unchecked cast of the serialized extra; the map must be present and hold a non-null
		// participation_type, otherwise the requireNonNull call below throws.
		transactionDetails = (HashMap<String, String>) getIntent().getSerializableExtra("intent_transaction_details");
		binding = DataBindingUtil.setContentView(this, R.layout.activity_service_complaint_description);

		binding.toolbarLayout.titleText.setText(getString(R.string.service_complaint_title));
		binding.submitLayout.button.setBackgroundResource(R.drawable.button_background);
		binding.submitLayout.label.setText(R.string.submit_complaint);
		binding.mobileInput.setText(getIntent().getStringExtra("mobile"));
		binding.participationTypeText.setText(transactionDetails.get("participation_type"));
		binding.complaintTypeText.setText(getString(R.string.service_complaint_type));
		binding.submitLayout.button.setOnClickListener(this::onSubmitButtonClick);

		setupToolbar(binding.toolbarLayout.toolbar);
		bindBackButton(binding.toolbarLayout.backButton);

		// The comparison ignores case, so "agent" and "AGENT" also take the agent branch.
		if (Objects.requireNonNull(transactionDetails.get("participation_type")).equalsIgnoreCase("Agent")) {
			binding.billerSpinner.setVisibility(View.GONE);
			binding.billerLabel.setVisibility(View.GONE);
			binding.agentIdLabel.setVisibility(View.VISIBLE);
			binding.agentIdInput.setVisibility(View.VISIBLE);
			binding.billerSection.setVisibility(View.GONE);
			ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_item, Arrays.asList(getResources().getStringArray(R.array.agent_complaint_reasons)));
			binding.reasonSpinner.setAdapter(adapter);
		} else {
			binding.billerSpinner.setVisibility(View.VISIBLE);
			binding.billerLabel.setVisibility(View.VISIBLE);
			binding.agentIdLabel.setVisibility(View.GONE);
			binding.agentIdInput.setVisibility(View.GONE);
			binding.billerSection.setVisibility(View.VISIBLE);
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_item, Arrays.asList(getResources().getStringArray(R.array.biller_complaint_reasons)));
			binding.reasonSpinner.setAdapter(arrayAdapter);
			// The list is stored directly here and again by setBillers; setupBillerSpinner then
			// reads it, so it must not be null on this path.
			billerList = (List<BBPSInputFieldModel>) getIntent().getSerializableExtra("intent_operator_details");
			setBillers(billerList);
			setupBillerSpinner();
		}
	}

	private void setupViewModel() {
		viewModel = new ViewModelProvider(this).get(ComplaintViewModel.class);
		// Each complaint model the view model publishes opens the result dialog for this activity.
		viewModel.getSubmitComplaintResponse().observe(this, complaintModel -> this.onComplaintModelChanged(complaintModel));
		viewModel.getResponseStatus().observe(this, responseStatus -> this.onSubmitResult(responseStatus));

	}

	private void onComplaintModelChanged(SubmitComplaintModel complaintModel) {
		submitComplaint(complaintModel, this);
	}

	/**
	 * Only failures are handled here; on success the complaint-model observer shows the result.
	 */
	private void onSubmitResult(ErrorCode responseStatus) {
		if(!responseStatus.isSuccess()) {
			showError(responseStatus.getErrorMessage());
		}
	}

	/**
	 * The positive button dismisses the dialog and restarts at the home screen, while the negative
	 * button does nothing.
	 */
	public static void submitComplaint(SubmitComplaintModel complaintModel, Activity activity)
	{
		ComplaintService.getInstance().showResultDialog(complaintModel, activity, new DialogClickListener() {
			@Override
			public void onNegativeClick(View v) {               }

			@Override
			public void onPositiveClick(View v) {

				DialogManager3.getInstance().dismissDialog();
				LoginNavigator.openHomeAndRestart(activity);
			}
		});

	}

	private void setBillers(List<BBPSInputFieldModel> billers) {
		this.billerList = billers;
	}

	private void onBillerSelected(int position) {
		// Relies on the adapter having been built from billerList in the same order, so the
		// spinner position indexes the same entry.
		this.selectedBillerId = getBillers().get(position).getBillerId();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast. For example,
	 * with an empty description and an empty reason only the description toast appears. The agent
	 * ID is required only when participation_type is Agent.
	 */
	private Boolean validateInputs(HashMap<String, String> details, String mobileNo, String description, String reason, String agentId) {
		if (Objects.requireNonNull(details.get("participation_type")).equalsIgnoreCase("Agent")
				&& !ValidationUtils.isNotEmpty(agentId)) {
			UiUtils.showToast(this, this.getResources().getString(R.string.agent_id_required));
			return false;
		}

		if (!(ValidationUtils.isNotEmpty(mobileNo) && ValidationUtils.isValidMobile(mobileNo)))
		{
			UiUtils.showToast(this, this.getResources().getString(R.string.mobile_required));
			return false;
		}

		if (!ValidationUtils.isNotEmpty(description))
		{
			UiUtils.showToast(this, this.getResources().getString(R.string.description_required));
			return false;
		}

		if (!ValidationUtils.isNotEmpty(reason))
		{
			UiUtils.showToast(this, this.getResources().getString(R.string.reason_required));
			return false;
		}

		return true;
	}

	// Biller dropdown
	private void setupBillerSpinner() {
		// The adapter is filled only when transactionDetails is non-null, but the selection
		// listener is attached either way.
		if (transactionDetails != null) {
			ArrayList<String> billers = new ArrayList<>();
			for (int i = 0; i < billerList.size(); i++) {
				billers.add(getBillers().get(i).getBillerName());
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_item, billers);
			binding.billerSpinner.setAdapter(adapter);
		}

		binding.billerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				onBillerSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	private String getSelectedBillerId() {
		return this.selectedBillerId;
	}

	private List<BBPSInputFieldModel> getBillers()
	{
		return this.billerList;
	}

	/**
	 * The branch is decided by participation_type in transactionDetails, not by the
	 * participationType argument. For an agent with ID "A1" and mobile "9000000000" the object
	 * gains "agentId":"A1" and "customerProfile":[{"name":"MOBILE","value":"9000000000"}]; for a
	 * biller only "billerId" is added. On JSONException the fields put so far are returned.
	 */
	private JSONObject buildComplaintJson(String complaintType, String billerIdOrAgentId, String description, String participationType, String complaintReason, String customerProfile) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("complaintType", complaintType);
			jsonObject.put("description", description);
			jsonObject.put("participationType", participationType);
			jsonObject.put("complaintReason", complaintReason);
			if (Objects.requireNonNull(transactionDetails.get("participation_type")).equalsIgnoreCase("Agent")) {
				jsonObject.put("customerProfile", buildCustomerProfile(customerProfile));
				jsonObject.put("agentId", billerIdOrAgentId);
			} else {
				jsonObject.put("billerId", billerIdOrAgentId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupViews();
		this.setupViewModel();
	}

	public void onSubmitButtonClick(View view) {

		// An alias to the same map, not a copy.
		HashMap<String, String> inputs = transactionDetails;
		String mobileNo = binding.mobileInput.getText().toString();
		String description = binding.descriptionInput.getText().toString();
		// Reads the spinner's current item; the adapter comes from a non-empty string array in
		// setupViews.
		String reason = binding.reasonSpinner.getSelectedItem().toString();
		String agentId = binding.agentIdInput.getText().toString();
		Boolean valid=validateInputs(inputs, mobileNo, description, reason, agentId);
		if (valid) {
			// Values are read again from the views rather than from the locals above. The mobile
			// field is passed both as the mobile number and as the customer-profile value, and the
			// ID is the typed agent ID or the selected biller ID.
			viewModel.submitServiceComplaint(
					this,
					String.valueOf(binding.mobileInput.getText()),
					buildComplaintJson(getString(R.string.service_complaint_type),
							"Agent".equalsIgnoreCase(transactionDetails.get("participation_type"))? String.valueOf(binding.agentIdInput.getText()):getSelectedBillerId(),
							binding.descriptionInput.getText().toString(),
							transactionDetails.get("participation_type"),
							binding.reasonSpinner.getSelectedItem().toString(),
							binding.mobileInput.getText().toString()
					)
			);
		}
	}

	/**
	 * Wraps the mobile number as a one-element array of name/value pairs, with name "MOBILE".
	 * Returns null if the JSON put fails.
	 */
	public JSONArray buildCustomerProfile(String mobile) {
		JSONArray customerProfileArray = new JSONArray();
		JSONObject mobileObj = new JSONObject();
		try {
			mobileObj.put("name", "MOBILE");
			mobileObj.put("value", mobile);
			customerProfileArray.put(mobileObj);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return customerProfileArray;
	}
}
