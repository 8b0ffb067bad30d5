/*
 * Shows the languages the app offers and saves the one the user applies. onCreateView picks the
 * row to preselect from the saved language code, or from LocaleHelper's default language when none
 * is saved, then builds the list and passes it to LanguageAdapter with languageListener. The
 * listener only records the tapped code. Apply calls applyLocale, which stores the code in the
 * "Locale Preference" file and sets the default Locale, then closes this activity and starts HM.
 */
package com.altetix.cedge.cedge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.LanguageItem;
import unnamed.LanguageListener;
import unnamed.LanguageAdapter;
import com.altetix.cedge.cedge.utils.LocaleHelper;

public class LanguageFragment extends Fragment {

    private Context context;
    /**
     * Static and assigned in onCreateView, so saveLocale works only after a view has been created.
     */
    private static SharedPreferences prefs;
    public static final String mypreference  = "Locale Preference";
    public static final String KEY_LOCALE  = "Saved Locale";
    /**
     * Row index in items; the code-to-index chains below follow the order in which items are
     * added.
     */
    private int selectedLanguageIndex;
    /**
     * Null until languageListener is called. If it is still null when Apply is pressed,
     * applyLocale returns without saving, though HM is still started.
     */
    private String selectedLanguageCode;
    private String bankCode;


    private final LanguageListener languageListener = new LanguageListener() {
        @Override
        public void onLanguageSelected(String languageCode) {
            selectedLanguageCode = languageCode;
        }
    };

    private void saveLocale(String lang) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LOCALE, lang);
        editor.apply();
    }

    /**
     * A null or empty code is ignored, so a blank selection never overwrites the saved one.
     * Otherwise the code is saved first and then becomes the language of the default Locale, e.g.
     * "ta".
     */
    private void applyLocale(String languageCode) {
        if(languageCode == null || languageCode.equalsIgnoreCase("")){
            return;
        }
        Locale locale = new Locale(languageCode);
        saveLocale(languageCode);
        Locale.setDefault(locale);
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_language, container, false);

        SecurityUtils util = new SecurityUtils();
        String headerColor = AppPreferences.getHeaderLight(context);
        Button btnApply = rootView.findViewById(R.id.btnApply);
        RelativeLayout headerLayout = rootView.findViewById(R.id.headerLayout);
        ImageView backBtn = rootView.findViewById(R.id.backBtn);

        headerLayout.setBackgroundColor(Color.parseColor(headerColor));
        // Must be assigned before the saved-code lookup below and before any saveLocale call.
        prefs = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        CryptoUtils cryptoUtils = new CryptoUtils();
        try {
            String mBankId = AppPreferences.getBankId(context);
            String mAndroidId = AppPreferences.getAndroidId(context);
            String signatureHash = SecurityUtils.getSignatureHash(context);
            String keys = SecurityUtils.buildKey(signatureHash);
            CryptoUtils.identity(mAndroidId, keys);
            // bankCode stays null if any step throws; "KVGB".equalsIgnoreCase(null) is false, so
            // the full list is shown.
            bankCode = cryptoUtils.decryptPayload(mBankId, mAndroidId);
        }catch (Exception e){
        }

        Log.i("RR","Locale_KeyValue****" + prefs.getString(KEY_LOCALE,""));
        // A missing key returns the "" default, so an empty string alone selects the
        // device-default branch. A default language outside the ten codes selects row 0.
        if(prefs.getString(KEY_LOCALE,"").isEmpty() || prefs.getString(KEY_LOCALE,"").equalsIgnoreCase(null)){
            Log.i("RR","****" + LocaleHelper.getDefaultLanguage(context));
            if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("en")){
                selectedLanguageIndex = 0;
            }else if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("hi")){
                selectedLanguageIndex = 1;
            }else if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("kn")){
                selectedLanguageIndex = 2;
            }else if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("ta")){
                selectedLanguageIndex = 3;
            }else if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("te")){
                selectedLanguageIndex = 4;
            }else if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("mr")){
                selectedLanguageIndex = 5;
            }else if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("gu")){
                selectedLanguageIndex = 6;
            }else if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("ml")) {
                selectedLanguageIndex = 7;
            }else if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("ur")) {
                selectedLanguageIndex = 8;
            }else if(LocaleHelper.getDefaultLanguage(context).equalsIgnoreCase("bn")) {
                selectedLanguageIndex = 9;
            }else{
                selectedLanguageIndex = 0;
            }
        }else {
            String lang = prefs.getString(KEY_LOCALE, "");
            // A saved code is applied again on every opening, which rewrites the same value and
            // resets the default Locale; "ml", for example, selects row 7.
            applyLocale(lang);
            Log.i("RR","language****" + lang);
            if (lang.equalsIgnoreCase("en")) {
                selectedLanguageIndex = 0;
            } else if (lang.equalsIgnoreCase("hi")) {
                selectedLanguageIndex = 1;
            } else if (lang.equalsIgnoreCase("kn")) {
                selectedLanguageIndex = 2;
            } else if (lang.equalsIgnoreCase("ta")) {
                selectedLanguageIndex = 3;
            } else if (lang.equalsIgnoreCase("te")) {
                selectedLanguageIndex = 4;
            } else if (lang.equalsIgnoreCase("mr")) {
                selectedLanguageIndex = 5;
            } else if (lang.equalsIgnoreCase("gu")) {
                selectedLanguageIndex = 6;
            } else if (lang.equalsIgnoreCase("ml")) {
                selectedLanguageIndex = 7;
            } else if (lang.equalsIgnoreCase("ur")) {
                selectedLanguageIndex = 8;
            } else if (lang.equalsIgnoreCase("bn")) {
                selectedLanguageIndex = 9;
            } else {
                selectedLanguageIndex = 0;
            }
        }

        ArrayList<LanguageItem> items = new ArrayList<>();
        items.add(new LanguageItem("English", "English", "en"));
        items.add(new LanguageItem("Hindi", "हिंदी", "hi"));
        items.add(new LanguageItem("Kannada", "ಕನ್ನಡ", "kn"));
        // When bankCode equals "KVGB", ignoring case, only the first three rows (English, Hindi,
        // Kannada) are built.
        if(!"KVGB".equalsIgnoreCase(bankCode)) {
            items.add(new LanguageItem("Tamil", "தமிழ்", "ta"));
            items.add(new LanguageItem("Telugu", "తెలుగు", "te"));
            items.add(new LanguageItem("Marathi", "मराठी", "mr"));
            items.add(new LanguageItem("Gujarathi", "ગુજરાતી", "gu"));
            items.add(new LanguageItem("Malayalam", "മലയാളം", "ml"));
            items.add(new LanguageItem("Urdu", "اردو", "ur"));
            items.add(new LanguageItem("Bengali", "বাংলা", "bn"));
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLocale(selectedLanguageCode);
                getActivity().finish();
                Intent intent = new Intent(context, HM.class);
                context.startActivity(intent);
            }
        });

        RecyclerView langList = rootView.findViewById(R.id.langList);
        langList.setLayoutManager(new LinearLayoutManager(context));
        util.setButtonColor(btnApply, headerColor);
        // With the three-row list, a saved "ta" maps to 3, which is past the end, so the selection
        // falls back to 0 (English).
        if (selectedLanguageIndex >= items.size()) {
            selectedLanguageIndex = 0;
        }
        langList.setAdapter(new LanguageAdapter(items, languageListener, selectedLanguageIndex));


        return rootView;
    }
}
