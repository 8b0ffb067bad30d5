package com.altetix.cedge.cedge.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.R;

import unnamed.AccountSelectionFragment;
import unnamed.ErrorCallback;

/**
 * Registration for mobile banking on this device: the customer gives the customer ID, account number and
 * registered mobile number, then AccountSelectionFragment (register by debit card, Aadhaar or at the branch) and
 * the OtpRegistrationFragment or AadhaarOtpFragment it leads to run in the container with them
 * ("cif_id_intent", "account_intent", "str_mob_number"). A fragment's callback closes the registration.
 */
public class RA extends AppCompatActivity implements ErrorCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ra);
        findViewById(R.id.ra_next).setOnClickListener(v -> next());
    }

    private void next() {
        EditText cif = findViewById(R.id.ra_cif);
        EditText mobile = findViewById(R.id.ra_mobile);
        EditText account = findViewById(R.id.ra_account);
        if (cif.getText().toString().trim().isEmpty() || !mobile.getText().toString().trim().matches("\\d{10}")) {
            mobile.setError(getString(R.string.ra_invalid));
            return;
        }
        Bundle args = new Bundle();
        args.putString("cif_id_intent", cif.getText().toString().trim());
        args.putString("account_intent", account.getText().toString().trim());
        args.putString("str_mob_number", mobile.getText().toString().trim());
        Fragment selection = new AccountSelectionFragment(this);
        selection.setArguments(args);
        findViewById(R.id.ra_form).setVisibility(View.GONE);
        getFragmentManager().beginTransaction().replace(R.id.container, selection).commit();
    }

    @Override
    public void onError(String result) {
        finish();
    }
}
