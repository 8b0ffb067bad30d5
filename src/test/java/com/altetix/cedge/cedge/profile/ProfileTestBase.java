package com.altetix.cedge.cedge.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.Bank;
import server.StubServer;

/**
 * The profile part's tests start here: the stand-in server with one customer, the app signed with the
 * server's certificate, and the preferences a login leaves behind (stored encrypted, as the app does).
 */
public abstract class ProfileTestBase {

    public static final String CIF = "200001";
    public static final String MOBILE = "9123456780";
    public static final String DEVICE = "device-200001";
    public static final String THEME = "#0B5394";

    protected StubServer server;
    protected Bank.Customer customer;
    protected Context context;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = StubServer.start(0);
        customer = server.bank().addCustomer(CIF, MOBILE, "Asha", "Rao");
        customer.deviceId = DEVICE;
        customer.mpin = "246810";
        customer.tpin = "135790";
        customer.cardNumber = "4000123412349999";
        customer.cardPin = "4321";
        customer.cardExpiry = "3012";
        customer.securityAnswers.put("What is your nick name?", "ash");
        customer.securityAnswers.put("How many siblings do you have?", "2");
        customer.securityAnswers.put("What is your favourite animal?", "cat");
        server.bank().addAccount(customer, "003300000011", "SB", "25000.00");
        customer.loggedIn = true;

        Application app = RuntimeEnvironment.getApplication();
        context = app;
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(StubServer.SIGNING_CERTIFICATE)};

        AppPreferences.setAndroidId(app, Bank.BANK_ID);
        AppPreferences.setHeaderLight(app, THEME);
        AppPreferences.setHeaderDark(app, "#073763");
        AppPreferences.setBankId(app, encrypt(Bank.BANK_ID));
        AppPreferences.setAppBankName(app, encrypt(server.bank().configValue("bankName")));
        AppPreferences.setLoginCifNumber(app, encrypt(CIF));
        AppPreferences.setCifNumber(app, encrypt(CIF));
        AppPreferences.setMobileImei(app, encrypt(DEVICE));
        AppPreferences.setMobileNo(app, encrypt(MOBILE));
        AppPreferences.setOtpTimerBank(app, "NO");
        AppPreferences.setSessionTime(app, 5);
        AppPreferences.setUserStatus(app, Bank.STATUS_ACTIVE);
        AppPreferences.setSecQuest1(app, "What is your nick name?");
        AppPreferences.setSecQuest2(app, "How many siblings do you have?");
        AppPreferences.setSecQuest3(app, "What is your favourite animal?");
        AppPreferences.setMobSecurityQuestionByCard(app, "Yes");
        AppPreferences.setMobSecurityQuestionByAadhar(app, "Yes");
        AppPreferences.setAllUserService(app, encrypt(new JSONArray(customer.services).toString()));
        JSONObject user = new JSONObject().put("userConfigurationDTO", new JSONObject()
                .put("bankCustomerNumber", "00" + CIF).put("firstName", "Asha").put("middleName", "")
                .put("lastName", "Rao").put("dateOfBirth", "01/01/1990").put("address1", "1 Main Road")
                .put("mobileNumber", MOBILE).put("email", "asha@mail.example").put("pin", "560001")
                .put("mpinUpdatedDate", "01/06/2026").put("mpinValidUpto", "01/06/2027"));
        AppPreferences.setUserDetails(app, encrypt(user.toString()));
        JSONArray accounts = new JSONArray();
        accounts.put(new JSONObject().put("accountNumber", context.getString(com.altetix.cedge.cedge.R.string.select_account)));
        accounts.put(Bank.accountJson(customer.accounts.get(0)));
        AppPreferences.setAllSavingListNumber1(app, encrypt(accounts.toString()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Encrypts a preference value as the app stores it. */
    protected String encrypt(String value) throws Exception {
        CryptoUtils.identity(Bank.BANK_ID, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
        return new CryptoUtils().encryptWithSalt(value, Bank.BANK_ID);
    }

    /** Runs the main looper until the condition holds (the app's requests run on background threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
