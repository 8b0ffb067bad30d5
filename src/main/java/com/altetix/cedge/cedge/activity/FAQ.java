/*
 * Shows a fixed list of frequently asked questions in a RecyclerView themed with the stored light
 * header colour. onCreate decrypts the stored bank id into bankCode and colours the status bar and
 * header. It then builds the entries in display order, alternating the first StatusMessage
 * argument between 0 and 1. bankCode chooses between alternative strings at two positions, and
 * FaqAdapter receives the finished list together with themeColor. The back area finishes the
 * activity.
 */
package com.altetix.cedge.cedge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;

import unnamed.FaqAdapter;
import unnamed.StatusMessage;

public class FAQ extends AppCompatActivity {

    /**
     * Holds the decrypted bank id, which stays null when decryption throws and is read only to
     * pick the bank-specific FAQ strings.
     */
    private String bankCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        final SecurityUtils uiUtils = new SecurityUtils();
        final String themeColor = AppPreferences.getHeaderLight(FAQ.this);


        // Header object declarations
        RelativeLayout headerLayout = findViewById(R.id.rl_header);
        RelativeLayout backLayout = findViewById(R.id.rl_back);
        TextView titleView = findViewById(R.id.txt_header_title);
        // Header Declarations Ends...


        titleView.setText(getString(R.string.title_faq));


        //Session Data Retrival Begins...

        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            String pref_bankid = AppPreferences.getBankId(FAQ.this);
            String securedAndroidId = AppPreferences.getAndroidId(FAQ.this);
            // identity is called with the stored Android id and a signature-hash key before
            // decryptPayload, the same sequence the other screens use.
            CryptoUtils.identity(securedAndroidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(FAQ.this)));
            bankCode = cryptoUtils.decryptPayload(pref_bankid, securedAndroidId);
        } catch (Exception parameterException) {
        }
        // Session Data Retrival Ends...

        //Header Colour change
        uiUtils.setStatusBarColor2(FAQ.this, themeColor);
        // Unlike the decryption, the colour calls sit outside a try, so themeColor must parse as a
        // colour for onCreate to complete.
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));





        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ArrayList<StatusMessage> statusDetailsList = new ArrayList<>();//Status message class object creation
        statusDetailsList.add(new StatusMessage(0, getString(R.string.FAQ1)));
        statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ2)));
        statusDetailsList.add(new StatusMessage(0, getString(R.string.FAQ3)));
        // The literal-first equalsIgnoreCase returns false for a null bankCode, so a failed
        // decryption falls back to FAQ4, while "kscab" in any letter case selects FAQ4_CAB.
        if ("KSCAB".equalsIgnoreCase(bankCode)) {
            statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ4_CAB)));
        } else {
            statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ4)));
        }
        statusDetailsList.add(new StatusMessage(0, getString(R.string.FAQ5)));
        statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ6)));
        statusDetailsList.add(new StatusMessage(0, getString(R.string.FAQ7)));
        statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ8)));
        statusDetailsList.add(new StatusMessage(0, getString(R.string.FAQ9)));
        statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ10)));
        statusDetailsList.add(new StatusMessage(0, getString(R.string.FAQ11)));
        statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ12)));
        statusDetailsList.add(new StatusMessage(0, getString(R.string.FAQ14)));
        statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ17)));
        statusDetailsList.add(new StatusMessage(0, getString(R.string.FAQ16)));
        // The last entry follows the same pattern: KVGB in any letter case selects FAQ19, and
        // anything else, null included, selects FAQ18.
        if ("KVGB".equalsIgnoreCase(bankCode)) {
            statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ19)));
        } else {
            statusDetailsList.add(new StatusMessage(1, getString(R.string.FAQ18)));
        }

        FaqAdapter adapter = new FaqAdapter(statusDetailsList, themeColor);

        // LinearLayoutManager stacks the entries vertically in the order they were added to the
        // list.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FAQ.this);
        RecyclerView recyclerView = findViewById(R.id.faq_recycle_view);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
}
