/*
 * Each test starts a new StubServer, seeds one customer holding a 5000.00 SB account and an osta
 * user with PIN 123456 tied to that account, and resets the app session before running. login
 * builds the RequestData the onboarding screen would pass, carrying a bank token issued by the
 * same server, and drives OnBoardingViewModel through loadUserInfo, submitPin and verify. Every
 * later step runs after it, against the authorization OstaService keeps. Asynchronous results are
 * awaited with waitFor, which drains the main looper and polls the LiveData until it holds a
 * value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import server.Bank;
import server.OstaEndpoints;
import server.StubServer;

/**
 * The osta network jobs through the app's view models and OstaService against the stand-in
 * server: onboarding login with the osta PIN, a wrong PIN, and the home page after making an osta
 * from the bank account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OstaNetworkTest {
    private static final String CIF = "300001";
    private static final String MOBILE = "9876543210";
    private static final String ACCOUNT = "004400000022";
    private static final String PIN = "123456";

    private StubServer server;
    private OstaEndpoints osta;
    private Bank.Account account;
    private Application app;

    @Before
    public void startServer() {
        // A new server for each test, stopped in stopServer, so the balance and osta user seeded
        // below start from the same values every time.
        server = StubServer.start(0);
        Bank.Customer customer = server.bank().addCustomer(CIF, MOBILE, "Asha", "Rao");
        // Opening balance 5000.00; ostaMadeFromBankAccountShowsOnHome expects 4750.00 after a 250
        // osta is drawn from it.
        account = server.bank().addAccount(customer, ACCOUNT, "SB", "5000.00");
        osta = OstaEndpoints.of(server);
        // The seeded PIN is the one login(PIN) submits; any other six digits, such as 654321,
        // should be refused.
        osta.seedUser(MOBILE, PIN, ACCOUNT, CIF);
        app = RuntimeEnvironment.getApplication();
        // Resets the stored session to nulls before each test; wrongPinIsRefused relies on
        // starting without one when it expects an empty authorization.
        BaseApiClient.setSession(app, null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RequestData requestData() {
        RequestData data = new RequestData();
        AccountDetails accountDetails = new AccountDetails();
        accountDetails.setAccountNumber(ACCOUNT);
        accountDetails.setBankCifNo(CIF);
        UserInfo userInfo = new UserInfo();
        userInfo.setFirstName("Asha");
        userInfo.setLastName("Rao");
        userInfo.setMobile(MOBILE);
        userInfo.setEmail("asha.rao@example.com");
        // Length 6 matches the six-digit PIN and the length later passed to submitPin.
        userInfo.settPINLength(6);
        data.setAccountDetails(accountDetails);
        data.setUserInfo(userInfo);
        data.setAppId("YOUR_OSTA_APP_ID");
        data.setDeviceId("device-300001");
        data.setToken(osta.issueBankToken(MOBILE));
        // OnBoardingActivity hands the bank's token to the oauth2 calls
        LogHelper.getInstance().setValue(data.getToken());
        return data;
    }

    private OnBoardingViewModel login(String pin) throws Exception {
        OnBoardingViewModel viewModel = new OnBoardingViewModel(app);
        viewModel.setRequestData(requestData());
        viewModel.loadUserInfo();
        // waitFor returns once any result arrives, success or failure; the next assertion tells
        // them apart.
        waitFor(() -> viewModel.getUserInfoResult().getValue() != null);
        assertTrue(viewModel.getUserInfoResult().getValue().isSuccess());
        assertTrue(viewModel.isRegistered());
        // isRegistered was just asserted true, so this always submits as a registered user.
        viewModel.submitPin(viewModel.isRegistered(), pin, 6);
        viewModel.verify();
        // The verify result is left for the caller to judge, so the wrong-PIN test can reuse
        // login.
        waitFor(() -> viewModel.getVerifyResult().getValue() != null);
        return viewModel;
    }

    @Test
    public void registeredUserLogsInWithOstaPin() throws Exception {
        OnBoardingViewModel viewModel = login(PIN);

        assertTrue(viewModel.getVerifyResult().getValue().isSuccess());
        // the session the server handed out is sent with the next calls
        assertFalse(OstaService.getInstance(app).getAuthorization().isEmpty());
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        OnBoardingViewModel viewModel = login("654321");

        // A refused PIN leaves an ErrorCode in the same LiveData that holds a success result
        // otherwise.
        assertEquals(ErrorCode.INVALID_PIN, viewModel.getVerifyResult().getValue());
        assertTrue(OstaService.getInstance(app).getAuthorization().isEmpty());
    }

    @Test
    public void ostaMadeFromBankAccountShowsOnHome() throws Exception {
        login(PIN);
        // The first source of the seeded user is taken as the account linked by seedUser;
        // payWithCard identifies it by its card id as a string.
        long cardId = osta.user(MOBILE).sources.get(0).cardId;
        Object[] made = new Object[1];
        // made is a one-slot array so the lambda can write to it. It is read right after subscribe
        // with no wait, so the assertion holds only if the result is delivered on the calling
        // thread; an error is just printed and leaves made[0] null.
        OstaService.getInstance(app).payWithCard(String.valueOf(cardId), "250", "INR", PIN)
                .subscribe(result -> made[0] = result.body(), Throwable::printStackTrace);
        assertTrue(made[0] != null);

        HomeViewModel home = new HomeViewModel(app);
        home.fetchOstaCards();
        waitFor(() -> home.getResult().getValue() != null);

        assertEquals(ResultCode.SUCCESS, home.getResult().getValue());
        assertEquals(1, home.getOstaCards().size());
        assertEquals(250.0, home.getOstaCards().get(0).getAmount(), 0.001);
        // 5000.00 minus 250 gives 4750.00; BigDecimal.equals also compares scale, so the balance
        // must keep two decimal places to match.
        assertEquals(new BigDecimal("4750.00"), account.balance);
    }

    @Test
    public void newPaymentSourceNeedsTheOtpTheBankSent() throws Exception {
        login(PIN);
        PaymentViewModel payment = new PaymentViewModel(app);
        payment.setPaymentTypeId("1");
        payment.setPartnerReferenceId("CEDGE");
        // Adds a second bank account as a payment source; it is read back below as sources.get(1).
        payment.validateAndSave(null, MOBILE, "Asha Rao", null, null, null, "005500000033", "Cedge Bank");
        waitFor(() -> payment.getErrorLiveData().getValue() != null);
        assertTrue(payment.getErrorLiveData().getValue().isSuccessful());
        payment.fetchPaymentSource();
        waitFor(() -> payment.getPaymentSourceState().getValue() != null);
        assertTrue(payment.getPaymentSourceState().getValue().isSuccess());
        OstaEndpoints.Source added = osta.user(MOBILE).sources.get(1);

        // Picks an OTP sure to differ from the one the server holds for this source: 111111, or
        // 222222 when 111111 is the real one.
        String wrong = added.otp.equals("111111") ? "222222" : "111111";
        payment.verifyOtp(wrong);
        payment.completeAddPayment();
        waitFor(() -> payment.getOtpResponse().getValue() != null);
        assertEquals(ErrorCode.USER_INCORRECT_OTP, payment.getOtpResponse().getValue());
        // A wrong OTP leaves the source at status 0; the right one moves it to 5 below.
        assertEquals(0, added.status);

        // Clears the old error so the next waitFor waits for the new answer instead of returning
        // at once on the stale one.
        payment.getOtpResponse().setValue(null);
        payment.verifyOtp(added.otp);
        payment.completeAddPayment();
        waitFor(() -> payment.getOtpResponse().getValue() != null);
        assertTrue(payment.getOtpResponse().getValue().isSuccess());
        assertEquals(5, added.status);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give roughly ten seconds before the timeout.
        for (int i = 0; i < 500; i++) {
            // Runs what is queued on the main looper, so results posted there are visible before
            // the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
