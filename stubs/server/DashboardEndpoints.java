package server;

import org.json.JSONObject;

/**
 * The dashboard's calls to the stand-in server: the osta hand-off of the dashboard's osta tile
 * (DashboardFragment, OstaPayFragment). getOstaToken_MOB hands out a token the osta part of this
 * server accepts for the customer's mobile number; fetch_OstaDetails_MOB gives the customer's
 * details for the chosen account, which the app passes to osta. The accounts (getAllAccountDetails_MOB)
 * are AccountsEndpoints'.
 */
final class DashboardEndpoints {

    private DashboardEndpoints() {
    }

    static void register(StubServer server) {
        Bank bank = server.bank();

        server.on("getOstaToken_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null) {
                return "ALERT : Invalid customer";
            }
            if (!c.loggedIn) {
                return "ALERT : SESSION TIMEOUT";
            }
            return OstaEndpoints.of(server).issueBankToken(c.mobile);
        });

        server.on("fetch_OstaDetails_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null || !c.loggedIn) {
                return "ALERT : SESSION TIMEOUT";
            }
            Bank.Account a = c.account(req.optString("accountNumber"));
            if (a == null) {
                return "ALERT : Invalid account number";
            }
            boolean existing = OstaEndpoints.of(server).user(c.mobile) != null;
            return new JSONObject()
                    .put("accountNumber", a.number)
                    .put("cifNumber", c.cif)
                    .put("firstName", c.firstName)
                    .put("lastName", c.lastName)
                    .put("email", c.email)
                    .put("mobileNumber", c.mobile)
                    .put("imeiNumber", c.deviceId)
                    .put("bankReferenceId", Bank.BANK_ID + c.cif)
                    .put("updateFirstName", c.firstName)
                    .put("updateLastName", c.lastName)
                    .put("updateEmail", c.email)
                    .put("updateMobile", c.mobile)
                    .put("isExistingUser", existing)
                    .put("ostaTpinStatus", c.tpin != null ? "1" : "0")
                    .toString();
        });
    }
}
