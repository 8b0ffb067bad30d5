package com.rensanor.ostabase.screens;

import android.app.Application;
import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UserInfo;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import server.Bank;
import server.OstaEndpoints;
import server.StubServer;
import unnamed.BaseApiClient;
import unnamed.OstaService2;

/** What the osta screen tests share: the stand-in server, one osta user with a session, and the bank's hand-off data. */
public abstract class OstaScreenTestBase {
    protected static final String CIF = "300005";
    protected static final String MOBILE = "9876500055";
    protected static final String ACCOUNT = "004400000055";
    protected static final String PIN = "123456";

    protected StubServer server;
    protected OstaEndpoints osta;
    protected Application app;

    @Before
    public void startServerAndLogIn() {
        server = StubServer.start(0);
        Bank.Customer customer = server.bank().addCustomer(CIF, MOBILE, "Ravi", "Kumar");
        server.bank().addAccount(customer, ACCOUNT, "SB", "5000.00");
        osta = OstaEndpoints.of(server);
        osta.seedUser(MOBILE, PIN, ACCOUNT, CIF);
        app = RuntimeEnvironment.getApplication();
        BaseApiClient.setSession(app, osta.startSession(MOBILE), null);

        RequestData data = new RequestData();
        AccountDetails accountDetails = new AccountDetails();
        accountDetails.setAccountNumber(ACCOUNT);
        accountDetails.setBankCifNo(CIF);
        UserInfo userInfo = new UserInfo();
        userInfo.setMobile(MOBILE);
        data.setAccountDetails(accountDetails);
        data.setUserInfo(userInfo);
        OstaService2.getInstance().setRequestData(data);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
