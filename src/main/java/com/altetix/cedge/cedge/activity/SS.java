/*
 * Confirmation screen with a header and a Done button, both coloured from the stored header
 * colour.
 */
package com.altetix.cedge.cedge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.SecurityUtils;

/**
 * Shown by HM when a scan returns contents: confirms the QR code was read. Done goes back.
 */
public class SS extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        String themeColor = AppPreferences.getHeaderLight(this);
        RelativeLayout header = findViewById(R.id.rl_header);
        Button doneButton = findViewById(R.id.btn_scan_done);
        header.setBackgroundColor(Color.parseColor(themeColor));
        // The SecurityUtils instance is used only to colour the button and is not kept.
        new SecurityUtils().setButtonColor(doneButton, themeColor);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Done is the only view registered with this listener, so every click closes the screen.
        finish();
    }
}
