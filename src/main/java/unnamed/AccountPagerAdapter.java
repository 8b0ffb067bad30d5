/*
 * Builds one ViewPager page per account, choosing by bank code how the account number is masked,
 * how the balance is written and which of two header layouts shows first. instantiateItem inflates
 * and fills a page, adds it to the container and returns the view as the page key.
 * isViewFromObject matches that key, and destroyItem removes it. Expand and collapse icons on each
 * page swap between the full and the masked account number.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;

public class AccountPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, so getCount reports the live size of the caller's list.
     */
    private final ArrayList<AccountItem> accounts;
    private final LayoutInflater inflater;
    private final String bankCode;
    private final AccountClickListener callback;
    private final Context context;
    String accentColor, highlightColor;

    public AccountPagerAdapter(Context context, ArrayList<AccountItem> accounts, AccountClickListener callback, String bankCode, String highlightColor, String accentColor) {

        this.accounts = accounts;
        inflater = LayoutInflater.from(context);
        this.bankCode = bankCode;
        this.callback = callback;
        this.context = context;
        this.highlightColor = highlightColor;
        this.accentColor = accentColor;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    /**
     * Inflates with attachToRoot false because the view is added to the container explicitly at
     * the end of this method.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.pager_item_account, container, false);

        final AccountItem item = accounts.get(position);

        TextView textAccountName = view.findViewById(R.id.tv_account_name);
        TextView textAccountNumberSelctor = view.findViewById(R.id.tv_account_num_selector);
        LinearLayout showNickView = view.findViewById(R.id.show_nick);
        TextView textAccountType = view.findViewById(R.id.tv_account_num);
        final TextView textAccountNumber = view.findViewById(R.id.tv_account_number);
        TextView textAccountBalance = view.findViewById(R.id.tv_balance);
        ImageView tvStatus = view.findViewById(R.id.tv_status);

        String acNum = item.getAccountNumber();

        // For these three bank codes the number starts masked: maskDigits derives a pattern from
        // the number, four # characters are appended, and applyMask renders the number through
        // that pattern.
        if ("GSSBN".equalsIgnoreCase(bankCode) || "RMGB".equalsIgnoreCase(bankCode) || "CDCC".equalsIgnoreCase(bankCode)){
            showNickView.setVisibility(View.VISIBLE);
            String mask = SecurityUtils.maskDigits(acNum);
            String maskStr = mask + "####";
            acNum = SecurityUtils.applyMask(acNum,maskStr);

        }
        textAccountNumber.setText(acNum);

        // Balance format by bank: KSCAB trims the balance and picks the negative or plain amount
        // string by balance type "D", APGVB appends "Cr", and others show the raw balance.
        if ("KSCAB".equalsIgnoreCase(bankCode)) {
            if (item.getBalanceType().equalsIgnoreCase("D"))
                textAccountBalance.setText(context.getString(R.string.amount_negative, item.getBalance().trim()));
            else
                textAccountBalance.setText(context.getString(R.string.amount, item.getBalance().trim()));
        } else if ("APGVB".equalsIgnoreCase(bankCode)) {
            textAccountBalance.setText(item.getBalance() + "Cr");
        } else{
            textAccountBalance.setText(item.getBalance());
        }

        // Color.parseColor throws IllegalArgumentException when highlightColor is not a colour
        // string it can parse.
        if ("PMNB".equalsIgnoreCase(bankCode)){
            textAccountName.setTextColor(Color.parseColor(highlightColor));
            textAccountType.setTextColor(Color.parseColor(highlightColor));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callback.onAccountClick("","");
            }
        });


         // Placeholder accounts hide the balance and type text; the test reads the stored number,
         // not the possibly masked acNum.
         if (item.getAccountNumber().equalsIgnoreCase("No Account Number Available")) {
            textAccountBalance.setVisibility(View.GONE);
            textAccountType.setVisibility(View.GONE);
        }

        final RelativeLayout primaryLayout = view.findViewById(R.id.primary_layout);
        final RelativeLayout secondaryLayout = view.findViewById(R.id.secondary_layout);
        TextView secondaryAcText = view.findViewById(R.id.account_text_view);

        // These banks first show the secondary layout, with the type label replaced by the
        // optional string. Tapping the secondary layout reveals the primary layout for that page
        // only.
        if ("APGVB".equalsIgnoreCase(bankCode) || "GSSBN".equalsIgnoreCase(bankCode) || "RMGB".equalsIgnoreCase(bankCode)) {
            secondaryLayout.setVisibility(View.VISIBLE);
            primaryLayout.setVisibility(View.GONE);
            textAccountType.setText(context.getString(R.string.optional));
        } else {
            secondaryLayout.setVisibility(View.GONE);
            primaryLayout.setVisibility(View.VISIBLE);
        }

        secondaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                secondaryLayout.setVisibility(View.GONE);
                primaryLayout.setVisibility(View.VISIBLE);
            }
        });

        CryptoUtils cipher = new CryptoUtils();
        try {
            String firstName = AppPreferences.getFirstLastName(context);
            String androdId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androdId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            cipher.decryptPayload(firstName,androdId);
        } catch (Exception e) {
        }

        tvStatus.setVisibility(View.VISIBLE);
        final ImageView expandiv = view.findViewById(R.id.expandiv);
        final ImageView collapsiv = view.findViewById(R.id.collapsiv);
        // Expanding always restores the stored full number, whatever the bank code.
        expandiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                collapsiv.setVisibility(View.VISIBLE);
                expandiv.setVisibility(View.GONE);
                textAccountNumber.setText(item.getAccountNumber());
            }
        });
        // Collapsing masks the same way as the initial masking above, so it also masks pages of
        // banks whose page opened unmasked.
        collapsiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                collapsiv.setVisibility(View.GONE);
                expandiv.setVisibility(View.VISIBLE);
                String mask = SecurityUtils.maskDigits(item.getAccountNumber());
                String maskStr = mask + "####";
                String acellNum = SecurityUtils.applyMask(item.getAccountNumber(),maskStr);
                textAccountNumber.setText(acellNum);
            }
        });
        // Inserted at index 0; the returned view is the object later passed to isViewFromObject
        // and destroyItem.
        container.addView(view, 0);
        return view;
    }

    /**
     * Matching by equals works because instantiateItem returns the page view itself as the key.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }
}
