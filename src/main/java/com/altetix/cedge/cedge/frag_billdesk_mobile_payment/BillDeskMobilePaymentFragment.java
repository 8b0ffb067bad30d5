package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.x;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import unnamed.ResultCallback2;
import unnamed.MenuItem2;
import unnamed.MenuAdapter;

public class BillDeskMobilePaymentFragment extends Fragment implements View.OnClickListener {
  private Context context;
  private TransitionUtils navigator;

  private final ResultCallback2 optionListener = new ResultCallback2() {
    @Override
    public void onSuccess(String option) {
      // Routing compares the tapped option with the localized string resources, ignoring case, not
      // with the numeric item ids. An option that matches no branch does nothing.
      if (option.equalsIgnoreCase(context.getString(R.string.mp_payment_history))) {
        Fragment historyFragment = new BillPaymentHistoryFragment();
        Bundle args = new Bundle();
        // "ComeFrom" tells the history screen which menu opened it.
        args.putString("ComeFrom", "Frag_BillDeskUtilityRecharge_List");
        historyFragment.W1(args);

        navigator.a(context, historyFragment);

        x tx = T().n();
        tx.t(R.id.billdesk_container, historyFragment);
        tx.i(null);
        tx.k();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_raise_complaint))) {
        Fragment complaintFragment = new ComplaintFragment();

        navigator.a(context, complaintFragment);

        x tx = T().n();
        tx.t(R.id.billdesk_container, complaintFragment);
        tx.i(null);
        tx.k();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_manage_billers))) {
        Fragment billerFragment = new BillerRegistrationFragment();

        navigator.a(context, billerFragment);

        x tx = T().n();
        tx.t(R.id.billdesk_container, billerFragment);
        tx.i(null);
        tx.k();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_bill_complaint_history))) {
        Fragment complaintHistoryFragment = new ComplaintFragment2();

        navigator.a(context, complaintHistoryFragment);

        x tx = T().n();
        tx.t(R.id.billdesk_container, complaintHistoryFragment);
        tx.i(null);
        tx.k();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_own_bank))) {
        // The own-bank option opens the biller category screen, while the other-bank option opens
        // the postpaid bill screen.
        Fragment categoryFragment = new BillerCategoryFragment();

        navigator.a(context, categoryFragment);

        x tx = T().n();
        tx.t(R.id.billdesk_container, categoryFragment);
        tx.i(null);
        tx.k();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_other_bank))) {
        Fragment postpaidFragment = new PostpaidBillFragment();

        navigator.a(context, postpaidFragment);

        x tx = T().n();
        tx.t(R.id.billdesk_container, postpaidFragment);
        tx.i(null);
        tx.k();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_mobile_prepaid))) {
        Fragment rechargeFragment = new MobileRechargeFragment();
        Bundle args = new Bundle();
        // The plan type is passed under the key "browseplanid"; the DTH branch uses the same key
        // with the value "DTH".
        args.putString("browseplanid", "Mobile Prepaid");
        rechargeFragment.W1(args);

        navigator.a(context, rechargeFragment);

        x tx = T().n();
        tx.t(R.id.billdesk_container, rechargeFragment);
        tx.i(null);
        tx.k();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_dth))) {
        Fragment billerFragment = new BillerPaymentFragment();
        Bundle args = new Bundle();
        args.putString("browseplanid", "DTH");
        billerFragment.W1(args);

        navigator.a(context, billerFragment);

        x tx = T().n();
        tx.t(R.id.billdesk_container, billerFragment);
        tx.i(null);
        tx.k();
      }
    }

    @Override
    public void onError(String error) {
    }
  };

  @Override
  public void J0(Context context) {
    // The context is stored before anything else runs, because the option listener and view
    // creation both read it and have no other source.
    this.context = context;
    super.J0(context);
  }

  @Override
  public View Q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_billdesk_menu, container, false);
    SecurityUtils security = new SecurityUtils();
    BankLogoHelper logoHelper = new BankLogoHelper();
    navigator = new TransitionUtils();

    AppPreferences.I(context);
    String themeColor = AppPreferences.H(context);

    RelativeLayout headerLayout = view.findViewById(R.id.top_layout);
    TextView title = view.findViewById(R.id.abstract_api_title);
    RelativeLayout backBtn = view.findViewById(R.id.btn_back);

    title.setText(m0(R.string.mp_utility_bill_payment));

    RelativeLayout closeBtn = view.findViewById(R.id.close_button);

    ImageView logoView = view.findViewById(R.id.imageview);
    ImageView smallLogo = view.findViewById(R.id.small_logo);
    logoHelper.c("MUGB", smallLogo, context, logoView);

    security.g(context, themeColor);
    // A malformed stored theme color throws here, outside the try block, so the view is never
    // created.
    headerLayout.setBackgroundColor(Color.parseColor(themeColor));

    backBtn.setOnClickListener(this);
    closeBtn.setOnClickListener(this);

    CryptoUtils crypto = new CryptoUtils();
    RecyclerView recyclerView = view.findViewById(R.id.rv_menu);
    ArrayList<MenuItem2> options = new ArrayList<>();
    String encryptedServices = AppPreferences.G(context);

    try {
      String androidId = AppPreferences.a(context);
      CryptoUtils.c(androidId, SecurityUtils.a(SecurityUtils.h(context)));
      // The enabled services are stored encrypted; the menu is built from the decrypted list.
      JSONArray jsonArray = new JSONArray(
          crypto.b(encryptedServices, androidId));

      // Each recognised service code adds its rows once per occurrence, so a repeated code gives
      // repeated rows. Codes not listed here are skipped without effect.
      for (int i = 0; i < jsonArray.length(); i++) {
        if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_MobileRecharge")) {
          options.add(new MenuItem2(
              "1",
              m0(R.string.mp_mobile_prepaid),
              R.drawable.mobileuser,
              "Mobile Prepaid"));

        } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_DTHRecharge")) {
          options.add(new MenuItem2(
              "2",
              m0(R.string.mp_dth),
              R.drawable.dth,
              "DTH"));

        } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_PostPaidService")) {
          // One postpaid service code enables three rows: own bank, other bank and manage billers.
          options.add(new MenuItem2(
              "3",
              m0(R.string.mp_own_bank),
              R.drawable.category,
              "postpaid"));

          options.add(new MenuItem2(
              "4",
              m0(R.string.mp_other_bank),
              R.drawable.category,
              "postpaid"));

          options.add(new MenuItem2(
              "5",
              m0(R.string.mp_manage_billers),
              R.drawable.category,
              "mangebiller"));

        } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_BillPayHistory")) {
          options.add(new MenuItem2(
              "6",
              m0(R.string.mp_payment_history),
              R.drawable.payment_history,
              "paymenthisotry"));

        } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_BillDeskRaiseComplaints")) {
          // One complaints code enables both complaint history and raise complaint.
          options.add(new MenuItem2(
              "7",
              m0(R.string.mp_bill_complaint_history),
              R.drawable.complaint_history,
              "raisecomp"));

          options.add(new MenuItem2(
              "8",
              m0(R.string.mp_raise_complaint),
              R.drawable.complaint_history,
              "raisecomp"));
        }
      }
    } catch (Exception ignored) {
    }

    // The comparator alone sets the display order, so the order of codes in the stored list has no
    // effect on the menu.
    Collections.sort(options, new Comparator<MenuItem2>() {
      @Override
      public int compare(MenuItem2 o1, MenuItem2 o2) {
        return o1.d().compareTo(o2.d());
      }
    });

    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    MenuAdapter adapter = new MenuAdapter(context, options, themeColor, optionListener);
    recyclerView.setAdapter(adapter);

    return view;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Back and close behave the same way.
    if (id == R.id.btn_back) {
      E().finish();
    } else if (id == R.id.close_button) {
      E().finish();
    }
  }
}
