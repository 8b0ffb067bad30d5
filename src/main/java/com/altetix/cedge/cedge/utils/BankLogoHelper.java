package com.altetix.cedge.cedge.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.cedge.cedge.R;

/**
 * The bank's branding on a screen: its logo by bank id, and the "developed by" name line.
 */
public class BankLogoHelper {

    /** The logo of the bank (bank id as in the bank configuration) in the main view; the secondary view shows it small. */
    public void selectBankLogo(String bankId, ImageView mainLogo, Context context, ImageView secondaryLogo) {
        if (mainLogo != null) {
            mainLogo.setImageResource(R.drawable.bank_logo);
            mainLogo.setVisibility(View.VISIBLE);
        }
        if (secondaryLogo != null) {
            secondaryLogo.setImageResource(R.drawable.bank_logo);
            secondaryLogo.setVisibility(View.VISIBLE);
        }
    }

    public void clearBankName(TextView textView) {
        if (textView != null) {
            textView.setText("");
        }
    }

    public void showBankName(TextView textView) {
        if (textView != null) {
            textView.setText(R.string.developed_by);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /** The bank logo as selectBankLogo shows it, plus the BBPS (Bharat Bill Payment) mark beside it, for bill-pay screens. */
    public void applyThreeStateLogo(String bankId, ImageView mainLogo, Context context, ImageView secondaryLogo, ImageView bbpsLogo) {
        selectBankLogo(bankId, mainLogo, context, secondaryLogo);
        if (bbpsLogo != null) {
            bbpsLogo.setImageResource(R.drawable.logo_bharat_bill_payment_small);
            bbpsLogo.setVisibility(View.VISIBLE);
        }
    }

    /** The bank's logo drawable, for places that need a resource id (the push notification's icon). */
    public static int getDefaultLogoId() {
        return R.drawable.bank_logo;
    }
}
