/*
 * Contact picker that inherits BA's session timeout. It reads every phone number from the device
 * contacts, normalizes and deduplicates them as "name-number" strings, and shows them in a
 * RecyclerView through ContactAdapter. Each change in the search field refilters that list.
 * Picking an entry returns its number in the "str_contactnumber" result extra. Back and close
 * return RESULT_OK with an empty string in the same extra.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import unnamed.AccountClickListener;

public class Activity_Contact_display extends BA {
    private RecyclerView recyclerView;
    private ArrayList<String> contactNames;
    private EditText searchField;
    private ImageView clearIcon;
    private SecurityUtils sessionHelper;
    private Context context;
    private ContactAdapter contactAdapter;

    /**
     * The adapter reports a chosen entry here. Only onAccountSelected does anything: it returns
     * the number and closes the picker.
     */
    private final AccountClickListener contactSelectionListener = new AccountClickListener() {
        @Override
        public void onAccountSelected(String mobileNumber, String contactName) {
            Intent str_contactnumber_intent = new Intent();
            str_contactnumber_intent.putExtra("str_contactnumber", mobileNumber);
            setResult(Activity.RESULT_OK, str_contactnumber_intent);
            finish();
        }

        @Override
        public void onAccountClick(String str_tag, String str_accno) { }
    };

    private void loadContacts() {
        // The TreeSet removes exact duplicate name-number strings and re-sorts them by
        // case-sensitive String order. As a result, "Zed-..." comes before "bob-..." whatever the
        // query's UPPER sort produced.
        final Set<String> uniqueContacts = new TreeSet<String>();
        contactNames = new ArrayList<>();

        ContentResolver contentResolver = getContentResolver();
        // There is no projection or selection, so every phone row is read, and a contact with two
        // numbers yields two entries.
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                "UPPER(" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + ") ASC");

        while (cursor != null && cursor.moveToNext()) {
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // Example: "+91 98765-43210" becomes "919876543210", and keeping the last ten
            // characters gives "9876543210".
            @SuppressLint("Range") String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[^a-zA-Z0-9]", "");

            if (contactNumber.length() > 10) {
                contactNumber = contactNumber.substring(contactNumber.length() - 10);
            }

            // Two rows with the same name and the same normalized number collapse into one entry.
            uniqueContacts.add(contactName + "-" + contactNumber);
            // The list is rebuilt from the set after each row, so after the loop it holds exactly
            // the set's contents. With a null or empty cursor it stays empty.
            contactNames.clear();
            contactNames.addAll(uniqueContacts);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // filterContacts always filters contactNames, not the list the adapter currently shows.
        contactAdapter = new ContactAdapter(context, contactNames, contactSelectionListener);
        recyclerView.setAdapter(contactAdapter);

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Matching is a case-insensitive substring test. If at least one entry fails to match and the
     * query holds two or more digits, a single "NewNumber-<query>" entry is placed first. Example:
     * query "98" over ["Ann-9812345678", "Bob-7000000000"] gives ["NewNumber-98",
     * "Ann-9812345678"]. An empty query matches everything, and an empty contact list yields an
     * empty result even for a number.
     */
    private void filterContacts(String query) {
        ArrayList<String> tempContacts = new ArrayList<>();
        ArrayList<String> filteredContacts = new ArrayList<>();
        ArrayList<String> finalResult = new ArrayList<>();

        for (String contact : contactNames) {
            if (contact.toLowerCase().contains(query.toLowerCase())) {
                filteredContacts.add(contact);
            } else {
                String newContact = "NewNumber-" + query;
                if (query.replaceAll("[^0-9]", "").length() > 1) {
                    // Clearing first keeps at most one NewNumber entry, however many contacts
                    // miss.
                    tempContacts.clear();
                    tempContacts.add(newContact);
                }
            }
        }

        finalResult.addAll(tempContacts);
        finalResult.addAll(filteredContacts);

        contactAdapter.updateContacts(finalResult);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing is not delivered.
        Intent intent = new Intent();
        intent.putExtra("str_contactnumber", "");
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_contact_display);
        // The views are looked up before loadContacts, which needs recyclerView.
        recyclerView = findViewById(R.id.recycle_contactlist);
        searchField = findViewById(R.id.edt_contactname);
        clearIcon = findViewById(R.id.img_clear);
        ImageView backButton = findViewById(R.id.img_close);
        RelativeLayout mainLayout = findViewById(R.id.ll2);

        sessionHelper = new SecurityUtils();

        // Header colors
        AppPreferences.getHeaderDark(context);
        // The stored header color must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // parsing throws.
        String secondaryColor = AppPreferences.getHeaderLight(context);
        sessionHelper.setStatusBarColor2(context, secondaryColor);
        mainLayout.setBackgroundColor(Color.parseColor(secondaryColor));

        loadContacts();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("str_contactnumber", "");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged, which reruns filterContacts with ""
                // and restores the full list.
                searchField.setText("");
                sessionHelper.disableTextSelection(searchField);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text hides the clear icon, yet afterTextChanged still filters on
                // the untrimmed text.
                if (s.toString().trim().length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterContacts(s.toString());
            }
        });
    }
}
