/*
 * Lets the user choose how to register a mobile number (by debit card, by Aadhar card or by
 * visiting a branch) and then opens the matching next fragment. onAttach stores the context that
 * initializeComponents needs, and onCreateView inflates the layout before calling
 * initializeComponents, which reads preferences and fragment arguments, finds the views and wires
 * the radio listener and the proceed button. The radio listener writes selectedOption and onClick
 * reads it to pick OtpRegistrationFragment or AadhaarOtpFragment, passing on the CIF id, account
 * id, mobile number and the shared ErrorCallback.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

@SuppressLint("ValidFragment")
public class AccountSelectionFragment extends Fragment implements View.OnClickListener{


    RadioGroup optionGroup;
    private Context context;
    private  View rootView;
    /**
     * Preset to the debit-card option, so pressing proceed before touching the radios takes the
     * debit-card path.
     */
    String selectedOption = "ByDebitCard";
    /**
     * Overwritten from preferences in initializeComponents; onClick compares it with "CIFNUMBER"
     * to pick the Aadhar step and id.
     */
    String cifMode = "null";
    /**
     * Both ids stay empty when there are no arguments; with arguments, a missing key yields the
     * string "null".
     */
    String cifId = "";
    String accountId = "";
    String mobileNumber;
    ErrorCallback interactionCallback;
    TextView errorText;
    private String sessionToken;
    Button nextButton;
    RadioButton debitCardRadio,aadharRadio,branchRadio;
    private SecurityUtils securityUtils;
    private int selectedButtonIndex;
    /**
     * A radio is made visible only when its preference equals "Yes", ignoring case.
     */
    String debitCardEnabled,aadharCardEnabled;


    /**
     * The callback is not used here; it is handed to whichever fragment onClick opens next.
     */
    public AccountSelectionFragment(ErrorCallback callback)
    {
        interactionCallback = callback;
    }

    @Override
    public void onAttach(Context context) {
        // Stored before initializeComponents runs in onCreateView, which passes it to the
        // preference readers.
        this.context = context;
        super.onAttach(context);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view must exist before initializeComponents, since every findViewById there goes
        // through rootView.
        rootView = inflater.inflate(R.layout.payment_form, container, false);

        try {
            initializeComponents(inflater, container, savedInstanceState);
        } catch (Exception e) {
            e.getMessage();
        }

        return rootView;
    }

    private void initializeComponents(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sessionToken = AppPreferences.getHeaderLight(getActivity());
        securityUtils = new SecurityUtils();
        new ProgressDialog(getActivity());
        CryptoUtils cryptoUtils = new CryptoUtils();
        String bid = AppPreferences.getBankId(context);
        String androidId = AppPreferences.getAndroidId(context);
        // Each of the three stored values goes through the same steps: re-read the android id,
        // call identity with a key built from getSignatureHash, then decryptPayload with that id.
        CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
        cryptoUtils.decryptPayload(bid, androidId);
        String cva = AppPreferences.getAppBankName(context);
        androidId = AppPreferences.getAndroidId(context);
        CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
        cryptoUtils.decryptPayload(cva, androidId);
        String mkv = AppPreferences.getMobileImei(context);
        androidId = AppPreferences.getAndroidId(context);
        CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
        cryptoUtils.decryptPayload(mkv, androidId);
        cifMode = AppPreferences.getRegistrationBased(context);
        debitCardEnabled = AppPreferences.getMobRegistrationByCard(context);
        aadharCardEnabled = AppPreferences.getMobRegistrationByAadhar(context);

        optionGroup = (RadioGroup)rootView.findViewById(R.id.option_group);
        debitCardRadio = (RadioButton)rootView.findViewById(R.id.rbt_debit_card);
        aadharRadio = (RadioButton)rootView.findViewById(R.id.rbt_aadhar_card);
        branchRadio = (RadioButton)rootView.findViewById(R.id.rbt_bank_branch);
        errorText = (TextView)rootView.findViewById(R.id.txt_error);
        nextButton =(Button)rootView.findViewById(R.id.btn_proceed);
        errorText.setVisibility(View.GONE);
        securityUtils.setButtonColor(nextButton, sessionToken);
        // Only the proceed button is given this listener, so onClick sees only the clicks it
        // registers.
        nextButton.setOnClickListener(this);

        Bundle intent_data = this.getArguments();
        // Without arguments, cifId and accountId stay empty and mobileNumber stays null.
        if(intent_data!=null)
        {
            cifId=intent_data.getString("cif_id_intent","null");
            mobileNumber = intent_data.getString("str_mob_number","null");
            accountId = intent_data.getString("account_intent","null");
        }

        if(debitCardEnabled.equalsIgnoreCase("Yes"))
        {
            debitCardRadio.setVisibility(View.VISIBLE);
        }
        if(aadharCardEnabled.equalsIgnoreCase("Yes"))
        {
            aadharRadio.setVisibility(View.VISIBLE);
        }

        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // The option comes from the checked button's position among the group's children,
                // not its id, so child order in the layout decides the meaning: 0 is debit card, 1
                // Aadhar, 2 branch.
                selectedButtonIndex = optionGroup.indexOfChild(rootView.findViewById(id));

                switch (selectedButtonIndex)
                {
                    // Each case sets all three buttons, so exactly one stays checked and
                    // selectedOption matches it.
                    case 0: debitCardRadio.setChecked(true);
                        aadharRadio.setChecked(false);
                        branchRadio.setChecked(false);
                        selectedOption = "ByDebitCard";
                        break;
                    case 1: debitCardRadio.setChecked(false);
                        aadharRadio.setChecked(true);
                        branchRadio.setChecked(false);
                        selectedOption = "ByAadharCard";
                        break;
                    case 2: debitCardRadio.setChecked(false);
                        aadharRadio.setChecked(false);
                        branchRadio.setChecked(true);
                        selectedOption = "ByVisitingBranch";
                        break;
                    // Any other position, including -1 when the view is not a child of the group,
                    // falls back to the branch button.
                    default: debitCardRadio.setChecked(false);
                        aadharRadio.setChecked(false);
                        branchRadio.setChecked(true);
                        selectedOption = "VisitingBranch";
                        break;

                }
            }});
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.back_button : getActivity().finish();
                break;
            case R.id.btn_proceed :
                // The debit-card path always starts OTP registration at step "one" with the CIF
                // id, account id and mobile number.
                if(selectedOption!=null && selectedOption.equalsIgnoreCase("ByDebitCard"))
                {
                    Fragment registrationFragment = new OtpRegistrationFragment(interactionCallback);
                    Bundle bundle =new Bundle();
                    bundle.putString("stepNumber","one");
                    bundle.putString("cif_id_intent",cifId);
                    bundle.putString("account_intent",accountId);
                    bundle.putString("str_mob_number",mobileNumber);
                    registrationFragment.setArguments(bundle);
                    // Added to the back stack, so Back returns to this selection screen.
                    getFragmentManager().beginTransaction().replace(R.id.container, registrationFragment).addToBackStack("ByDebitCard").commit();
                }
                else if(selectedOption!=null && selectedOption.equalsIgnoreCase("ByAadharCard"))
                {
                    Fragment aadhaarOtpFragment = new AadhaarOtpFragment(interactionCallback);
                    Bundle bundle = new Bundle();
                    // When registration is by CIFNUMBER, the Aadhar flow starts at step "one" with
                    // the CIF id; otherwise it starts at step "two" with the account id sent under
                    // the cif_id_intent key.
                    if (cifMode.equalsIgnoreCase("CIFNUMBER"))
                    {
                        bundle.putString("stepNumber","one");
                        bundle.putString("cif_id_intent",cifId);
                        bundle.putString("str_mob_number",mobileNumber);
                        aadhaarOtpFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container, aadhaarOtpFragment).addToBackStack("ByAadharCard").commit();
                    }
                    else
                    {
                        bundle.putString("stepNumber","two");
                        bundle.putString("cif_id_intent",accountId);
                        bundle.putString("str_mob_number",mobileNumber);
                        aadhaarOtpFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container, aadhaarOtpFragment).addToBackStack(null).commit();
                    }
                }
                else
                    errorText.setVisibility(View.VISIBLE);

                break;
        }
    }
}
