package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;

/**
 * The start of the bank app: bank configuration, user lookup by device, MPIN / fingerprint login, the
 * user's services, logout, first-login set-up (MPIN, TPIN, OTP, security questions), fingerprint opt-in,
 * device registration and change of user. Fields: shared/notes/cedge-endpoints.md.
 */
public class StartEndpoints {

    /** Limits the login reply carries (sysparamList), in rupees. */
    private static final String[][] LIMITS = {
            {"Mob_InterBank_NEFT_PerDay", "200000"}, {"Mob_InterBank_NEFT_PerTransaction", "100000"},
            {"Mob_InterBank_RTGS_PerDay", "1000000"}, {"Mob_InterBank_RTGS_PerTransaction", "500000"},
            {"Mob_InterBank_IMPS_PerDay", "200000"}, {"Mob_InterBank_IMPS_PerTransaction", "50000"},
            {"Mob_IntraBank_OwnAccount_PerDay", "500000"}, {"Mob_IntraBank_OwnAccount_PerTransaction", "200000"},
            {"Mob_IntraBank_OtherAccount_PerDay", "200000"}, {"Mob_IntraBank_OtherAccount_PerTransaction", "100000"},
            {"Mob_UPI_PerDay", "100000"}, {"Mob_UPI_PerTransaction", "50000"}};

    /** The quick transfer limits of the login reply (fields of their own), in rupees. */
    private static final String[][] QUICK_LIMITS = {
            {"intraBankQuickPerDayAmount", "100000"}, {"intraBankQuickPerTransaction", "25000"},
            {"interBankQuickPerDayAmount", "100000"}, {"interBankQuickPerTransaction", "25000"}};

    /** The limit the login reply hands the app under this name (sysparamList's parmName or a quick transfer field). */
    static BigDecimal limit(String name) {
        for (String[][] list : new String[][][]{LIMITS, QUICK_LIMITS}) {
            for (String[] l : list) {
                if (l[0].equals(name)) {
                    return new BigDecimal(l[1]);
                }
            }
        }
        throw new IllegalArgumentException("no limit " + name);
    }

    static void register(StubServer server) {
        Bank bank = server.bank();

        server.on("getBankDetails_MOB", req -> bank.config.toString());

        server.on("getUserDetails", req -> {
            Bank.Customer c = bank.byDevice(req.optString("imeiNumber"));
            if (c == null) {
                return "ALERT : This device is not registered for mobile banking. Please register.";
            }
            return userObject(c, false).toString();
        });

        server.on("login_MOB", req -> login(bank, req, false));
        server.on("login_Biometric_MOB", req -> login(bank, req, true));

        server.on("getUserServices_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null || !c.loggedIn || c.token == null || !c.token.equals(req.optString("token"))) {
                return "ALERT : SESSION TIMEOUT";
            }
            return new JSONArray(c.services).toString();
        });

        server.on("logout", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null) {
                return "ALERT : Invalid customer";
            }
            synchronized (bank) {
                c.loggedIn = false;
                c.token = null;
                if (Bank.STATUS_LOGGED_OUT.equals(c.status)) {
                    c.status = Bank.STATUS_ACTIVE;
                }
            }
            return "SUCCESS : Logged out successfully";
        });

        server.on("updateMPIN_NEW_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            String mpin = req.optString("mpin");
            if (c == null) {
                return "ALERT : Invalid customer";
            }
            if (!mpin.matches("\\d{6}")) {
                return "ALERT : MPIN must be 6 digits";
            }
            c.mpin = mpin;
            c.mpinUpdated = new java.util.Date();
            c.wrongMpinCount = 0;
            return pinEcho(c, mpin);
        });

        server.on("saveOrUpdateTPIN_NEW_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            String tpin = req.optString("tpin");
            if (c == null) {
                return "ALERT : Invalid customer";
            }
            if (!tpin.matches("\\d{6}")) {
                return "ALERT : Invalid TPIN";
            }
            c.tpin = tpin;
            c.tpinUpdated = new java.util.Date();
            return pinEcho(c, tpin);
        });

        server.on("sendOTP_New_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null) {
                c = bank.byMobile(req.optString("mobileNumber"));
            }
            if (c == null) {
                return "ALERT : Invalid customer";
            }
            JSONObject otp = new JSONObject();
            otp.put("bankCustomerNumber", c.cif);
            otp.put("mobileNumber", c.mobile);
            otp.put("userOtp", bank.issueOtp(c));
            return new JSONObject().put("mobUserOTP", otp).toString();
        });

        server.on("setSecurityQuestions_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null) {
                return "ALERT : Invalid customer";
            }
            synchronized (bank) {
                c.securityAnswers.clear();
                for (int i = 1; i <= 3; i++) {
                    String q = req.optString("secQuest" + i);
                    String a = req.optString("ansQuest" + i);
                    if (q.isEmpty() || a.isEmpty()) {
                        return "ALERT : Please answer all security questions";
                    }
                    c.securityAnswers.put(q, a);
                }
                if (Bank.STATUS_FIRST_LOGIN.equals(c.status)) {
                    c.status = Bank.STATUS_ACTIVE;
                }
            }
            return "SUCCESS : Security questions saved successfully";
        });

        server.on("saveFingerPrintEnabled", req -> {
            Bank.Customer c = bank.byDevice(req.optString("imeiNumber"));
            if (c == null) {
                return "ALERT : This device is not registered for mobile banking";
            }
            c.fingerPrintEnabled = req.optString("fingerPrintEnabled");
            c.fingerPrintScreenUpdate = "1";
            return "SUCCESS : Fingerprint login preference saved";
        });

        // registration and change of user: the device is bound to the customer
        server.on("userRegistrationEnquiryNew_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null) {
                return "ALERT : User Not Enabled for Mobile Banking";
            }
            JSONObject reply = userObject(c, false);
            // "newreg": mobile banking never registered (saveTheNewMobUser); otherwise the device is re-bound (updateIMEINumber)
            reply.put("userStatus", c.deviceId == null ? "newreg" : "registered");
            return reply.toString();
        });

        server.on("cardValdiationEnquiryNew_MOB", req -> {
            Bank.Customer c = bank.byCard(req.optString("cardNumber"));
            if (c == null || !c.cif.equals(req.optString("cifNumber")) || !c.cardPin.equals(req.optString("debitCardPin"))
                    || !c.cardExpiry.equals(req.optString("expiryDate"))) {
                JSONObject card = new JSONObject();
                card.put("responseCode", "1");
                card.put("responseMessage", "Invalid card details");
                return new JSONObject().put("cardHotList", card).toString();
            }
            return "SUCCESS : Card validated";
        });

        server.on("saveTheNewMobUser", req -> bind(bank, req));
        server.on("updateIMEINumber", req -> bind(bank, req));

        server.on("getUserDetailsByCIFNumber", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            return c == null ? "ALERT : No customer found with this customer id" : userObject(c, false).toString();
        });

        server.on("getUserDetailsByMobileNumber", req -> {
            JSONArray list = new JSONArray();
            for (Bank.Customer c : bank.customers()) {
                if (c.mobile.equals(req.optString("mobileNumber"))) {
                    list.put(userObject(c, false).getJSONObject("userConfigurationDTO"));
                }
            }
            if (list.length() == 0) {
                return "ALERT : No customer found with this mobile number";
            }
            return new JSONObject().put("userList", list).toString();
        });
    }

    private static String login(Bank bank, JSONObject req, boolean biometric) throws Exception {
        Bank.Customer c = bank.byDevice(req.optString("imeiNumber"));
        if (c == null) {
            return "ALERT : This device is not registered for mobile banking";
        }
        synchronized (bank) {
            if (biometric) {
                if (!"1".equals(c.fingerPrintEnabled)) {
                    return "ALERT : Fingerprint login is not enabled";
                }
            } else if (!bank.checkMpin(c, req.optString("mpin"))) {
                c.wrongMpinCount++;
                return "ALERT : Invalid MPIN";
            }
            c.wrongMpinCount = 0;
            c.loggedIn = true;
            c.token = UUID.randomUUID().toString();
            // a session is open: the next start's getUserDetails answers "3" and the app sends logout
            if (!Bank.STATUS_FIRST_LOGIN.equals(c.status)) {
                c.status = Bank.STATUS_LOGGED_OUT;
            }
        }
        return userObject(c, true).toString();
    }

    private static String bind(Bank bank, JSONObject req) throws Exception {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null || !c.mobile.equals(req.optString("mobileNumber"))) {
            return "ALERT : Customer id and mobile number do not match our records";
        }
        String device = req.optString("imeiNumber");
        if (device.isEmpty()) {
            return "ALERT : Device id missing";
        }
        synchronized (bank) {
            c.deviceId = device;
            if (c.mpin == null) {
                c.status = Bank.STATUS_FIRST_LOGIN;
            }
        }
        return "SUCCESS : Mobile banking registered on this device";
    }

    private static String pinEcho(Bank.Customer c, String pin) throws Exception {
        JSONObject o = new JSONObject();
        o.put("cifNumber", c.cif);
        o.put("imeiNumber", c.deviceId);
        o.put("pin", pin);
        return o.toString();
    }

    /** The user object of getUserDetails and the login replies (read by SessionData.storeLoginResponse). */
    static JSONObject userObject(Bank.Customer c, boolean login) throws Exception {
        JSONObject u = new JSONObject();
        u.put("bankCustomerNumber", c.cif);
        u.put("firstName", c.firstName);
        u.put("middleName", c.middleName);
        u.put("lastName", c.lastName);
        u.put("mobileNumber", c.mobile);
        u.put("email", c.email);
        u.put("dateOfBirth", c.dateOfBirth);
        u.put("address1", c.address);
        u.put("userStatus", c.status);
        u.put("fingerPrintEnabled", c.fingerPrintEnabled);
        u.put("fingerPrintScreenUpdate", c.fingerPrintScreenUpdate);
        u.put("imeiNumber", c.deviceId);
        // the postal PIN code and the PIN dates (ProfileDetailsFragment)
        u.put("pin", c.postalPin);
        putPinDates(u, "mpin", c.mpinUpdated);
        putPinDates(u, "tpin", c.tpinUpdated);
        JSONObject o = new JSONObject();
        o.put("userConfigurationDTO", u);
        o.put("userServices", new JSONArray(c.services));
        int i = 1;
        for (Map.Entry<String, String> e : c.securityAnswers.entrySet()) {
            o.put("secQuest" + i++, e.getKey());
        }
        if (login) {
            o.put("token", c.token);
            for (String[] l : QUICK_LIMITS) {
                o.put(l[0], l[1]);
            }
            JSONArray params = new JSONArray();
            for (String[] l : LIMITS) {
                params.put(new JSONObject().put("parmName", l[0]).put("parmValue", l[1]).put("status", "true"));
            }
            o.put("sysparamList", params);
            // the charges of other-bank transfers (shown in the fund transfer menu's info panel)
            o.put("commissionMastersList", new JSONArray()
                    .put(new JSONObject().put("transactionType", "NEFT").put("minAmount", "1").put("maxAmount", "10000")
                            .put("commissionAmount", "2.50").put("serviceTax", "0.45"))
                    .put(new JSONObject().put("transactionType", "IMPS").put("minAmount", "1").put("maxAmount", "100000")
                            .put("commissionAmount", "5").put("serviceTax", "0.90")));
        }
        return o;
    }

    /** "mpinUpdatedDate" / "mpinValidUpto" (or tpin...): when the PIN was set and until when it is valid; none while unset. */
    private static void putPinDates(JSONObject u, String pin, java.util.Date updated) throws Exception {
        if (updated != null) {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ROOT);
            u.put(pin + "UpdatedDate", f.format(updated));
            u.put(pin + "ValidUpto", f.format(new java.util.Date(updated.getTime() + Bank.PIN_VALIDITY_DAYS * 86_400_000L)));
        }
    }

    /** The README's demo customer: CIF 100001, mobile 9876543210, MPIN 123456, TPIN 135790, two accounts. */
    public static Bank.Customer seedDemoCustomer(Bank bank, String deviceId) {
        Bank.Customer c = bank.addCustomer("100001", "9876543210", "Asha", "Rao");
        c.deviceId = deviceId;
        c.mpin = "123456";
        c.tpin = "135790";
        c.mpinUpdated = new java.util.Date();
        c.tpinUpdated = c.mpinUpdated;
        c.cardNumber = "4000123412341234";
        c.cardPin = "1234";
        c.securityAnswers.put("What is your nick name?", "ash");
        c.securityAnswers.put("How many siblings do you have?", "2");
        c.securityAnswers.put("What is your favourite animal?", "cat");
        bank.addAccount(c, "001100000001", "SB", "52000.00");
        bank.addAccount(c, "001200000002", "CA", "150000.00");
        return c;
    }
}
