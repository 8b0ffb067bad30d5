package com.altetix.cedge.cedge.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.start.StartSupport;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import server.Bank;
import server.StubServer;

/**
 * The profile part's tests start logged in through the program's own start (StartSupport: splash, landing
 * page, MPIN login) as the demo customer, with a debit card and the security answers the forgot-PIN screens ask
 * for.
 */
public abstract class ProfileTestBase {

    public static final String CIF = StartSupport.CIF;

    protected StubServer server;
    protected Bank.Customer customer;
    protected Context context;
    /** The login screen the start went through; the dashboard HM is the next screen it started. */
    protected LA la;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = StartSupport.startServer();
        customer = StartSupport.seedCustomer(server);
        customer.cardNumber = "4000123412349999";
        customer.cardPin = "4321";
        customer.cardExpiry = "3012";
        customer.securityAnswers.clear();
        customer.securityAnswers.put("What is your nick name?", "ash");
        customer.securityAnswers.put("How many siblings do you have?", "2");
        customer.securityAnswers.put("What is your favourite animal?", "cat");

        la = StartSupport.logIn(StartSupport.MPIN);
        StartSupport.waitFor("the login", () -> server.lastRequest("getUserServices_MOB") != null
                && AppPreferences.getAllUserService(la) != null);
        context = StartSupport.app();

        // what the dashboard stores from getAllAccountDetails_MOB for the account pickers: a placeholder row, then the accounts
        JSONArray accounts = new JSONArray();
        accounts.put(new JSONObject().put("accountNumber", context.getString(com.altetix.cedge.cedge.R.string.select_account)));
        accounts.put(Bank.accountJson(customer.accounts.get(0)));
        AppPreferences.setAllSavingListNumber1(context, encrypt(accounts.toString()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The profile as the user opens it: the dashboard HM that the login started (its accounts loaded), then the
     * bottom navigation's profile item, which opens NAP with the profile list.
     */
    protected NAP openProfile() {
        HM hm = openHome();
        StartSupport.shown(hm, R.id.navigation_grid).performClick();
        NAP nap = next(hm, NAP.class, "the profile");
        idle();
        return nap;
    }

    /** The dashboard HM that the login started, its accounts loaded. */
    protected HM openHome() {
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        HM hm = StartSupport.dashboard(la);
        waitFor(() -> server.lastRequest("getAllAccountDetails_MOB") != null
                && ((ViewPager) hm.findViewById(R.id.view_pager)).getAdapter() != null);
        return hm;
    }

    /** The screen the app started from there (it must be that screen), built from the app's own intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen, String what) {
        Intent started = StartSupport.nextStarted(from, what);
        org.junit.Assert.assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Encrypts a preference value as the app stores it. */
    protected String encrypt(String value) throws Exception {
        String salt = AppPreferences.getAndroidId(context);
        CryptoUtils.identity(salt, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
        return new CryptoUtils().encryptWithSalt(value, salt);
    }

    /** Runs the main looper until the condition holds (the app's requests run on background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        StartSupport.waitFor("the app", condition);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
