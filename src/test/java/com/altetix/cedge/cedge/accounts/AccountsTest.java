package com.altetix.cedge.cedge.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.Bank;
import server.StubServer;
import unnamed.AccountListFragment;
import unnamed.AccountStatementFragment2;
import unnamed.IntraBankBeneficiaryFragment;
import unnamed.StatementFragment;

/**
 * The accounts jobs against the stand-in server, from the state a login leaves behind (the stored, encrypted
 * customer values and the stored account list of getAllAccountDetails_MOB).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    static final String CIF = "300001";
    static final String MOBILE = "9000030001";
    static final String DEVICE = "device-300001";
    static final String SAVINGS = "004400000031";
    static final String CURRENT = "004400000032";

    /** Stands in for NAS, whose fragment container the account screens replace (R.id.contFrame). */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.contFrame);
            setContentView(frame);
        }
    }

    StubServer server;
    Bank.Customer customer;
    Context context;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = StubServer.start(0);
        customer = server.bank().addCustomer(CIF, MOBILE, "Ravi", "Kumar");
        customer.deviceId = DEVICE;
        customer.mpin = "112233";
        customer.tpin = "445566";
        customer.loggedIn = true;
        customer.token = "token-300001";
        server.bank().addAccount(customer, SAVINGS, "SB", "50000.00");
        server.bank().addAccount(customer, CURRENT, "CA", "1000.00");

        Application app = RuntimeEnvironment.getApplication();
        context = app;
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(StubServer.SIGNING_CERTIFICATE)};
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AppPreferences.setAndroidId(app, Bank.BANK_ID);
        AppPreferences.setHeaderLight(app, "#0B5394");
        AppPreferences.setHeaderDark(app, "#073763");
        AppPreferences.setBankId(app, encrypt(Bank.BANK_ID));
        AppPreferences.setCifNumber(app, encrypt(CIF));
        AppPreferences.setLoginCifNumber(app, encrypt(CIF));
        AppPreferences.setMobileImei(app, encrypt(DEVICE));
        AppPreferences.setMobileNo(app, encrypt(MOBILE));
        AppPreferences.setToken(app, encrypt(customer.token));
        AppPreferences.setAllUserService(app, encrypt(new JSONArray(customer.services).toString()));

        // the account list the dashboard stores from getAllAccountDetails_MOB at login
        JSONArray saving = new JSONArray();
        for (Bank.Account a : customer.accounts) {
            saving.put(Bank.accountJson(a));
        }
        JSONObject accounts = new JSONObject().put("mobileNumber", MOBILE).put("token", customer.token)
                .put("imeiNumber", DEVICE).put("openSavingAccounts", saving).put("allOpenAccounts", saving)
                .put("openLoanAccounts", new JSONArray()).put("openOtherAccounts", new JSONArray())
                .put("allClosedAccounts", new JSONArray());
        AppPreferences.setAccountListJson(app, accounts.toString());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Job 13: the account list's mini statement asks the server for the account's statement and shows it. */
    @Test
    public void miniStatementShowsTheAccountsEntriesFromTheServer() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.contFrame, new AccountListFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.accountList);
        layOut(list);
        assertEquals(SAVINGS, ((TextView) list.getChildAt(0).findViewById(R.id.account_row_number)).getText().toString());

        list.getChildAt(0).findViewById(R.id.account_row_statement).performClick();
        waitFor(() -> current(activity) instanceof AccountStatementFragment2);

        StubServer.Recorded sent = server.lastRequest("getStatement_MOB");
        assertNotNull(sent);
        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        RecyclerView entries = activity.findViewById(R.id.transactionList);
        layOut(entries);
        assertTrue(entries.getAdapter().getItemCount() > 0);
        assertEquals("Opening balance", ((TextView) entries.getChildAt(0).findViewById(R.id.txn_narration)).getText().toString());
    }

    /**
     * Job 24: the within-bank beneficiary screen lists the customer's beneficiaries and adds one; the server
     * accepts it for the customer.
     */
    @Test
    public void withinBankBeneficiaryIsAdded() throws Exception {
        Bank.Customer payee = server.bank().addCustomer("300002", "9000030002", "Meena", "Shah");
        server.bank().addAccount(payee, "004400000041", "SB", "100.00");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.contFrame, new IntraBankBeneficiaryFragment()).commitNow();
        // the screen loads its list when the connectivity broadcast reports a network
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        waitFor(() -> server.lastRequest("getAllIntraBankBeneficiary_MOB") != null);
        assertEquals(CIF, server.lastRequest("getAllIntraBankBeneficiary_MOB").request.getString("cifNumber"));

        activity.findViewById(2131361894).performClick();
        ((EditText) activity.findViewById(2131362299)).setText("Meena Shah");
        ((EditText) activity.findViewById(2131362297)).setText("004400000041");
        ((EditText) activity.findViewById(2131362323)).setText("004400000041");
        ((EditText) activity.findViewById(2131362430)).setText("25000");
        activity.findViewById(2131361995).performClick();
        activity.findViewById(2131362012).performClick();
        waitFor(() -> server.lastRequest("addIntraBankBeneficiary_MOB") != null);

        JSONObject sent = server.lastRequest("addIntraBankBeneficiary_MOB").request;
        assertEquals(CIF, sent.getString("cifNumber"));
        assertEquals("004400000041", sent.getString("beneficiaryAccountNumber"));
        assertEquals("Meena Shah", sent.getString("beneficiaryName"));
        assertEquals("25000", sent.getString("beneficiaryTransferLimit"));
        assertTrue(server.lastRequest("addIntraBankBeneficiary_MOB").reply.startsWith("SUCCESS"));
    }

    /** Job 14: the statement screen e-mails the chosen account's statement through the server. */
    @Test
    public void statementIsEmailedForTheChosenAccount() throws Exception {
        JSONArray stored = new JSONArray().put(new JSONObject().put("accountNumber", SAVINGS)
                .put("accountName", "Savings Account").put("productCode", "SB01").put("accountTypeCode", "SB")
                .put("maturityDate", "").put("maturityAmount", ""));
        AppPreferences.setAllAccountListNumber(context, encrypt(stored.toString()));
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.contFrame, new StatementFragment()).commitNow();
        layOut(activity.findViewById(R.id.contFrame));

        activity.findViewById(R.id.emailStatement).performClick();
        waitFor(() -> server.lastRequest("emailStatement_MOB") != null);

        StubServer.Recorded sent = server.lastRequest("emailStatement_MOB");
        assertEquals(SAVINGS, sent.request.getString("accountNumber"));
        assertEquals("SB", sent.request.getString("accountType"));
        assertEquals("ALERT : Email sent to " + customer.email + " with the statement of account " + SAVINGS, sent.reply);
        assertTrue(current(activity) instanceof StatementFragment);
    }

    static Fragment current(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contFrame);
    }

    static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    String encrypt(String value) throws Exception {
        CryptoUtils.identity(Bank.BANK_ID, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
        return new CryptoUtils().encryptWithSalt(value, Bank.BANK_ID);
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; the server got " + server.requests());
    }
}
