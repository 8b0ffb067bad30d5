/*
 * Shows the bank's products as a list. onCreate colors the status bar and header from the stored
 * header color, then reads a JSON product list from AppPreferences. It parses that list with Gson
 * and hands it to a RecyclerView whose items open the product URL through an ACTION_VIEW intent.
 * Tapping the back area finishes the activity.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.List;

import unnamed.BankProductAdapter;
import unnamed.BankProductDto;
import unnamed.ProductClickListener;
import com.google.gson.reflect.TypeToken;

public class BankProducts extends AppCompatActivity {
    private RecyclerView recyclerView;
    Context context;

    /**
     * Starts an ACTION_VIEW intent for the product URL, and if no installed app handles that URL,
     * startActivity throws ActivityNotFoundException.
     */
    private final ProductClickListener clickListener = new ProductClickListener() {
        @Override
        public void onProductClick(final BankProductDto product) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.getProductUrl())));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558433);

        context = this;
        SecurityUtils securityUtils = new SecurityUtils();
        // One color string drives the status bar, the header and the adapter, and Color.parseColor
        // throws IllegalArgumentException unless the string is in a form such as "#RRGGBB", which
        // would end onCreate.
        String mainColor = AppPreferences.getHeaderLight(context);
        RelativeLayout header = findViewById(R.id.header);
        RelativeLayout lytBack = findViewById(R.id.lyt_back);
        TextView title = findViewById(R.id.tvTitle);
        title.setText(getString(2131951823));

        CryptoUtils cryptoUtils = new CryptoUtils();
        // Any exception from reading the stored ids or from the decryption calls is caught and
        // ignored, so the list still loads.
        try
        {
            String data = AppPreferences.getBankId(context);
            String key = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cryptoUtils.decryptPayload(data, key);
        }
        catch (Exception ex)
        {
        }

        recyclerView = findViewById(R.id.recyclerView);

        securityUtils.setStatusBarColor2(context, mainColor);
        header.setBackgroundColor(Color.parseColor(mainColor));

        lytBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Gson gson = new Gson();

        String productsData = AppPreferences.getProductListData(context);

        // A null or empty stored string leaves the RecyclerView without a layout manager or
        // adapter, so the screen shows no items.
        if(productsData != null && !productsData.isEmpty()) {
            try {
                // The anonymous TypeToken subclass keeps the generic List<BankProductDto> type, so
                // Gson builds DTOs rather than maps. Malformed JSON goes to the empty catch below
                // and no adapter is set.
                List<BankProductDto> bankProducts = gson.fromJson(productsData, new TypeToken<List<BankProductDto>>() {}.getType());

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                BankProductAdapter adapter = new BankProductAdapter(mainColor, bankProducts, clickListener);
                recyclerView.setAdapter(adapter);

            } catch (Exception ex) { }
        }
    }
}
