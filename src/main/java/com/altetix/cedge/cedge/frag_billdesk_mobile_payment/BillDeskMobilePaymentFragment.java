/*
 * Builds a bill-payment menu from the user's enabled service codes and opens the matching child
 * screen when a row is tapped. onAttach stores the context that onCreateView and the option
 * listener both use. onCreateView styles the header with the stored light theme colour, decrypts
 * the stored service list, maps each known code to one or more MenuItem2 rows, sorts them and
 * hands them to a MenuAdapter together with optionListener. The listener compares the chosen text
 * with localized labels and replaces billdesk_container with the matching fragment on the child
 * back stack, while the back and close buttons both finish the host activity.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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

  /**
   * Compares the option text with the same localized strings used as row titles, ignoring case.
   * Text that matches no label does nothing. It reads navigator, which is only assigned in
   * onCreateView, so it must not be called before the view exists.
   */
  private final ResultCallback2 optionListener = new ResultCallback2() {
    @Override
    public void onSuccess(String option) {
      if (option.equalsIgnoreCase(context.getString(R.string.mp_payment_history))) {
        Fragment historyFragment = new BillPaymentHistoryFragment();
        Bundle args = new Bundle();
        args.putString("ComeFrom", "Frag_BillDeskUtilityRecharge_List");
        // Only the history screen receives a ComeFrom argument; the complaint, biller and category
        // screens are created with no arguments.
        historyFragment.setArguments(args);

        // Transitions are set on the new fragment before the transaction commits, so they apply to
        // this replace.
        navigator.applyFragmentTransitions(context, historyFragment);

        // The child fragment manager keeps the new screen inside this fragment's own container.
        // addToBackStack(null) records the replace so it can be popped to return to the menu.
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.billdesk_container, historyFragment);
        tx.addToBackStack(null);
        tx.commit();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_raise_complaint))) {
        Fragment complaintFragment = new ComplaintFragment();

        navigator.applyFragmentTransitions(context, complaintFragment);

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.billdesk_container, complaintFragment);
        tx.addToBackStack(null);
        tx.commit();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_manage_billers))) {
        Fragment billerFragment = new BillerRegistrationFragment();

        navigator.applyFragmentTransitions(context, billerFragment);

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.billdesk_container, billerFragment);
        tx.addToBackStack(null);
        tx.commit();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_bill_complaint_history))) {
        Fragment complaintHistoryFragment = new ComplaintFragment2();

        navigator.applyFragmentTransitions(context, complaintHistoryFragment);

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.billdesk_container, complaintHistoryFragment);
        tx.addToBackStack(null);
        tx.commit();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_own_bank))) {
        // The own-bank label opens the category list, while the other-bank label below opens the
        // postpaid bill screen directly.
        Fragment categoryFragment = new BillerCategoryFragment();

        navigator.applyFragmentTransitions(context, categoryFragment);

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.billdesk_container, categoryFragment);
        tx.addToBackStack(null);
        tx.commit();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_other_bank))) {
        Fragment postpaidFragment = new PostpaidBillFragment();

        navigator.applyFragmentTransitions(context, postpaidFragment);

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.billdesk_container, postpaidFragment);
        tx.addToBackStack(null);
        tx.commit();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_mobile_prepaid))) {
        Fragment rechargeFragment = new MobileRechargeFragment();
        Bundle args = new Bundle();
        // The browseplanid value tells the recharge screen which plan type it is handling; the DTH
        // branch sends "DTH" the same way.
        args.putString("browseplanid", "Mobile Prepaid");
        rechargeFragment.setArguments(args);

        navigator.applyFragmentTransitions(context, rechargeFragment);

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.billdesk_container, rechargeFragment);
        tx.addToBackStack(null);
        tx.commit();

      } else if (option.equalsIgnoreCase(context.getString(R.string.mp_dth))) {
        Fragment billerFragment = new BillerPaymentFragment();
        Bundle args = new Bundle();
        args.putString("browseplanid", "DTH");
        billerFragment.setArguments(args);

        navigator.applyFragmentTransitions(context, billerFragment);

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.billdesk_container, billerFragment);
        tx.addToBackStack(null);
        tx.commit();
      }
    }

    // Failures reported by the adapter are ignored, so the menu simply stays as it is.
    @Override
    public void onError(String error) {
    }
  };

  @Override
  public void onAttach(Context context) {
    // The context is kept in a field because both the listener and onCreateView read it after
    // attach.
    this.context = context;
    super.onAttach(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_billdesk_menu, container, false);
    SecurityUtils security = new SecurityUtils();
    BankLogoHelper logoHelper = new BankLogoHelper();
    // This is the only place navigator is assigned, so the listener depends on onCreateView having
    // run.
    navigator = new TransitionUtils();

    AppPreferences.getHeaderDark(context);
    // Color.parseColor below needs a colour string such as "#1A2B3C". Any other value throws
    // outside the try block and makes view creation fail.
    String themeColor = AppPreferences.getHeaderLight(context);

    RelativeLayout headerLayout = view.findViewById(R.id.top_layout);
    TextView title = view.findViewById(R.id.abstract_api_title);
    RelativeLayout backBtn = view.findViewById(R.id.btn_back);

    title.setText(getString(R.string.mp_utility_bill_payment));

    RelativeLayout closeBtn = view.findViewById(R.id.close_button);

    ImageView logoView = view.findViewById(R.id.imageview);
    ImageView smallLogo = view.findViewById(R.id.small_logo);
    logoHelper.selectBankLogo("MUGB", smallLogo, context, logoView);

    // The same colour tints both the status bar and the header, and is also passed to the adapter.
    security.setStatusBarColor2(context, themeColor);
    headerLayout.setBackgroundColor(Color.parseColor(themeColor));

    backBtn.setOnClickListener(this);
    closeBtn.setOnClickListener(this);

    CryptoUtils crypto = new CryptoUtils();
    RecyclerView recyclerView = view.findViewById(R.id.rv_menu);
    ArrayList<MenuItem2> options = new ArrayList<>();
    // This value holds an encrypted JSON array of service code strings, and it is decrypted inside
    // the try block below.
    String encryptedServices = AppPreferences.getAllUserService(context);

    try {
      String androidId = AppPreferences.getAndroidId(context);
      CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
      // The enabled services are stored encrypted; the menu is built from the decrypted list.
      JSONArray jsonArray = new JSONArray(
          crypto.decryptPayload(encryptedServices, androidId));

      // Each array entry is matched case-insensitively against the known codes, and unknown codes
      // add nothing. A code that appears twice adds its rows twice.
      for (int i = 0; i < jsonArray.length(); i++) {
        if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_MobileRecharge")) {
          options.add(new MenuItem2(
              "1",
              getString(R.string.mp_mobile_prepaid),
              R.drawable.mobileuser,
              "Mobile Prepaid"));

        } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_DTHRecharge")) {
          options.add(new MenuItem2(
              "2",
              getString(R.string.mp_dth),
              R.drawable.dth,
              "DTH"));

        } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_PostPaidService")) {
          // A single postpaid code adds three rows: own bank, other bank and manage billers, with
          // keys "3", "4" and "5".
          options.add(new MenuItem2(
              "3",
              getString(R.string.mp_own_bank),
              R.drawable.category,
              "postpaid"));

          options.add(new MenuItem2(
              "4",
              getString(R.string.mp_other_bank),
              R.drawable.category,
              "postpaid"));

          options.add(new MenuItem2(
              "5",
              getString(R.string.mp_manage_billers),
              R.drawable.category,
              "mangebiller"));

        } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_BillPayHistory")) {
          options.add(new MenuItem2(
              "6",
              getString(R.string.mp_payment_history),
              R.drawable.payment_history,
              "paymenthisotry"));

        } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_BillDeskRaiseComplaints")) {
          // The complaint code adds two rows, complaint history and raise complaint, with keys "7"
          // and "8".
          options.add(new MenuItem2(
              "7",
              getString(R.string.mp_bill_complaint_history),
              R.drawable.complaint_history,
              "raisecomp"));

          options.add(new MenuItem2(
              "8",
              getString(R.string.mp_raise_complaint),
              R.drawable.complaint_history,
              "raisecomp"));
        }
      }
    } catch (Exception e) {
      // Any failure, whether in decryption or JSON parsing, logs only the exception class. The
      // rows added before the failure are kept, so the menu may be partial or empty but is still
      // shown.
      Log.e("BillDeskMobilePayment", "Could not load service list: " + e.getClass().getSimpleName());
    }

    // Rows are ordered by their sort keys with String.compareTo, not by the order in which codes
    // appear in the stored array. Because this is a string comparison, a key like "10" would sort
    // before "2".
    Collections.sort(options, new Comparator<MenuItem2>() {
      @Override
      public int compare(MenuItem2 o1, MenuItem2 o2) {
        return o1.getSortKey().compareTo(o2.getSortKey());
      }
    });

    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // The adapter receives optionListener, which is the only route from a tapped row to
    // navigation.
    MenuAdapter adapter = new MenuAdapter(context, options, themeColor, optionListener);
    recyclerView.setAdapter(adapter);

    return view;
  }

  @Override
  public void onClick(View view) {
    // Both buttons finish the whole host activity instead of popping the child back stack.
    // getActivity() returns null if the fragment is detached when the click arrives.
    int id = view.getId();
    if (id == R.id.btn_back) {
      getActivity().finish();
    } else if (id == R.id.close_button) {
      getActivity().finish();
    }
  }
}
