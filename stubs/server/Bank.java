package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in bank's state, shared by every part's endpoints ({@code server.bank()}).
 *
 * <p>Holds the bank configuration that {@code getBankDetails_MOB} returns ({@link #config}), the customers by
 * CIF number, each with mobile number, name, bound device id, MPIN, TPIN, status, security answers, the OTPs
 * issued to it and its accounts. All methods are synchronized on the bank; endpoints that change more than
 * one value at once should do so inside {@code synchronized (bank) { ... }}.
 */
public class Bank {

    /** The salt the app stores at start (SplashActivity: setAndroidId("MUGB")); also the bank id. */
    public static final String BANK_ID = "MUGB";

    /** userStatus values the app reads: 1 = first login (set MPIN/TPIN), 2 = active, 3 = logged in (the next start sends logout). */
    public static final String STATUS_FIRST_LOGIN = "1";
    public static final String STATUS_ACTIVE = "2";
    public static final String STATUS_LOGGED_OUT = "3";
    /** Days an MPIN or TPIN stays valid after it was set (mpinValidUpto, tpinValidUpto). */
    public static final int PIN_VALIDITY_DAYS = 180;

    /** Every service code the app knows (getUserServices_MOB); a customer has all of them unless a test removes some. */
    public static final List<String> ALL_SERVICES = java.util.Arrays.asList(
            "MOB_EPassbook", "MOB_F_BillPayHistory", "MOB_F_CloseRD_FD_account", "MOB_F_DTHRecharge",
            "MOB_F_DepositHistory", "MOB_F_ETaxSaverDepositAccount", "MOB_F_FT_IMPS_P2A", "MOB_F_FT_IMPS_P2P",
            "MOB_F_FT_InterBank_Quick_Transfer", "MOB_F_FT_IntraBank_Quick_Transfer", "MOB_F_FT_NEFT",
            "MOB_F_FT_OwnAccount", "MOB_F_FT_RTGS", "MOB_F_FT_SchedulePayment", "MOB_F_FT_UPIPayAccount",
            "MOB_F_FT_UPIPayToVPA", "MOB_F_FT_WithinBank", "MOB_F_FixedDeposit", "MOB_F_IMPSBeneficiary",
            "MOB_F_InterBankBeneficiary", "MOB_F_IntraBankBeneficiary", "MOB_F_MobileRecharge",
            "MOB_F_NomineeRegistration", "MOB_F_Osta", "MOB_F_PayuPaymentHistory", "MOB_F_PayuPostPaidService",
            "MOB_F_Payu_MobileRecharge", "MOB_F_PostPaidService", "MOB_F_RecDeposit", "MOB_F_SetStandingInstruction",
            "MOB_F_SetStandingInstructionDelete", "MOB_F_SetStandingInstructionEnquiry", "MOB_F_SpendAnalizer",
            "MOB_F_UPIBeneficiary", "MOB_NF_APY_Enrol", "MOB_NF_ATMActivateDeActivate", "MOB_NF_ATMCardBlock",
            "MOB_NF_ATMCardLimitChange", "MOB_NF_ATMCardSwitch", "MOB_NF_AadharLinking",
            "MOB_NF_AccountStatementDispaly", "MOB_NF_AccountStatementDownload", "MOB_NF_AccountStatementEmail",
            "MOB_NF_AccountSummary", "MOB_NF_BillDeskRaiseComplaints", "MOB_NF_ChequeBookRequest",
            "MOB_NF_DepositChequeStatus", "MOB_NF_EMICalculator", "MOB_NF_EmandateCancelCreditAccount",
            "MOB_NF_FingerPrint", "MOB_NF_GenerateGreenPin", "MOB_NF_LoginHistory", "MOB_NF_MMIDDeletion",
            "MOB_NF_MMIDGeneration", "MOB_NF_MPINChange", "MOB_NF_PMJJBY", "MOB_NF_PMSBY",
            "MOB_NF_PayuRaiseComplaints", "MOB_NF_PostivePay", "MOB_NF_RemoveStopOnCheque", "MOB_NF_SetStopOnCheque",
            "MOB_NF_StopOrRemoveChequeStatus", "MOB_NF_TDSEnquiry", "MOB_NF_TPINChange");

    /** A customer of the bank. Fields are public: endpoints read and change them directly. */
    public static class Customer {
        public final String cif;
        public String mobile;
        public String firstName;
        public String middleName = "";
        public String lastName;
        public String email;
        public String dateOfBirth = "01/01/1990";
        public String address = "1 Main Road, Springfield";
        /** Postal PIN code of the address ("pin"). */
        public String postalPin = "411001";
        /** Device id (imeiNumber) the customer's mobile banking is bound to; null = not registered. */
        public String deviceId;
        public String mpin;
        public String tpin;
        /** When the MPIN / TPIN was last set; null while the bank has no date for it. */
        public java.util.Date mpinUpdated, tpinUpdated;
        public String status = STATUS_ACTIVE;
        /** "1"/"0": fingerprint login enabled (saveFingerPrintEnabled). */
        public String fingerPrintEnabled = "0";
        /** "0" until the customer has seen the fingerprint opt-in screen (FPO), then "1". */
        public String fingerPrintScreenUpdate = "1";
        /** Debit card number (registration and forgot-PIN by card), its PIN and expiry as the app sends it (YYMM). */
        public String cardNumber;
        public String cardPin;
        public String cardExpiry = "3012";
        /** Security question -> answer, in the order they were set. */
        public final Map<String, String> securityAnswers = new LinkedHashMap<>();
        /** OTPs issued to this customer, newest last. */
        public final List<String> otps = new ArrayList<>();
        public final List<Account> accounts = new ArrayList<>();
        /** Enabled service codes (MOB_*). */
        public final List<String> services = new ArrayList<>(ALL_SERVICES);
        /** Token handed out at login / account fetch; echoed back by the app. */
        public String token;
        public boolean loggedIn;
        public int wrongMpinCount;

        public Customer(String cif) {
            this.cif = cif;
        }

        public String fullName() {
            return (firstName + " " + lastName).trim();
        }

        public Account account(String number) {
            for (Account a : accounts) {
                if (a.number.equals(number)) {
                    return a;
                }
            }
            return null;
        }
    }

    /** An account: number, type (SB, CA, FD, RD, LOAN), product code and balance. */
    public static class Account {
        public final String number;
        public String type;
        public String productCode;
        public String description;
        public BigDecimal balance;
        public String status = "Open";
        public String branchCode = "001";

        public Account(String number, String type, String productCode, String description, BigDecimal balance) {
            this.number = number;
            this.type = type;
            this.productCode = productCode;
            this.description = description;
            this.balance = balance;
        }
    }

    /** The bank configuration returned by getBankDetails_MOB: {"bankURLs":{...},"bankProductMasterListAndroid":[...],...}. */
    public final JSONObject config = defaultConfig();

    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Random random = new Random();

    public synchronized Customer addCustomer(String cif, String mobile, String firstName, String lastName) {
        Customer c = new Customer(cif);
        c.mobile = mobile;
        c.firstName = firstName;
        c.lastName = lastName;
        c.email = firstName.toLowerCase() + "@mail.example";
        customers.put(cif, c);
        return c;
    }

    public synchronized Account addAccount(Customer c, String number, String type, String balance) {
        String desc = type.equals("CA") ? "Current Account" : type.equals("SB") ? "Savings Account" : type;
        Account a = new Account(number, type, type + "01", desc, new BigDecimal(balance));
        c.accounts.add(a);
        return a;
    }

    public synchronized Customer byCif(String cif) {
        return cif == null ? null : customers.get(cif);
    }

    public synchronized Customer byDevice(String deviceId) {
        for (Customer c : customers.values()) {
            if (deviceId != null && deviceId.equals(c.deviceId)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Customer byMobile(String mobile) {
        for (Customer c : customers.values()) {
            if (mobile != null && mobile.equals(c.mobile)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Customer byCard(String cardNumber) {
        for (Customer c : customers.values()) {
            if (cardNumber != null && cardNumber.equals(c.cardNumber)) {
                return c;
            }
        }
        return null;
    }

    /** The customer owning the account, or null. */
    public synchronized Customer byAccount(String accountNumber) {
        for (Customer c : customers.values()) {
            if (c.account(accountNumber) != null) {
                return c;
            }
        }
        return null;
    }

    public synchronized List<Customer> customers() {
        return new ArrayList<>(customers.values());
    }

    public synchronized boolean checkMpin(Customer c, String mpin) {
        return c != null && c.mpin != null && c.mpin.equals(mpin);
    }

    public synchronized boolean checkTpin(Customer c, String tpin) {
        return c != null && c.tpin != null && c.tpin.equals(tpin);
    }

    /** Issues a new 6-digit OTP to the customer and returns it. */
    public synchronized String issueOtp(Customer c) {
        String otp = String.format("%06d", random.nextInt(1000000));
        c.otps.add(otp);
        return otp;
    }

    /** The last OTP issued to the customer, or null. */
    public synchronized String lastOtp(Customer c) {
        return c.otps.isEmpty() ? null : c.otps.get(c.otps.size() - 1);
    }

    /** True when otp is the last one issued to the customer. */
    public synchronized boolean checkOtp(Customer c, String otp) {
        return otp != null && otp.equals(lastOtp(c));
    }

    /** A bank configuration value (bankURLs.name), e.g. "mobColor". */
    public synchronized String configValue(String name) {
        return config.optJSONObject("bankURLs").optString(name);
    }

    /** The account JSON object the app reads in account lists (openSavingAccounts[] etc.). */
    public static JSONObject accountJson(Account a) {
        try {
            JSONObject o = new JSONObject();
            o.put("accountNumber", a.number);
            o.put("accountDescription", a.description);
            o.put("availableBalance", a.balance.toPlainString());
            o.put("currentBalance", a.balance.toPlainString());
            o.put("totalAmount", a.balance.toPlainString());
            o.put("approvedAmount", "0");
            o.put("accountStatus", a.status);
            o.put("branchCode", a.branchCode);
            o.put("productCode", a.productCode);
            o.put("accountTypeCode", a.type);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject defaultConfig() {
        try {
            JSONObject b = new JSONObject();
            b.put("bankID", BANK_ID);
            b.put("bankName", "Demo Co-operative Bank");
            b.put("mobColor", "#0B5394");
            b.put("mobTheme", "1");
            b.put("androidVersionCode", "1");
            b.put("MobileRegistration", "DEBIT_CARD");
            b.put("isRateofInterestPDF", "Yes");
            b.put("cbsRegion", "IN");
            b.put("supportMailId", "support@bank.example");
            b.put("contactUs", "1800 123 4567");
            b.put("otpValidity", "180");
            b.put("otpTimer", "60");
            b.put("mobRegistrationByCard", "Yes");
            b.put("mobSecurityQuestionByCard", "Yes");
            b.put("mobRegistrationByAadhar", "Yes");
            b.put("mobSecurityQuestionByAadhar", "Yes");
            b.put("homePageUrl", "https://bank.example/");
            b.put("contactUsUrl", "https://bank.example/contact");
            b.put("customerSessionTimeOut", "5");
            b.put("mobPushNotificationListCount", "10");
            b.put("mobNews", "Welcome to Demo Co-operative Bank mobile banking");
            b.put("headLines1", "Never share your MPIN, TPIN or OTP with anyone");
            b.put("headLines2", "Fixed deposit rates revised from this month");
            b.put("facebookUrl", "https://social.example/facebook");
            b.put("linkedinUrl", "https://social.example/linkedin");
            b.put("twitterUrl", "https://social.example/twitter");
            b.put("instagramUrl", "https://social.example/instagram");
            b.put("youtubeURL", "https://social.example/youtube");
            b.put("noOfChqueBookDropDown", "Yes");
            b.put("noOfChqueBook", "1,2,3");
            b.put("noOfChqueLeavesDropDown", "Yes");
            b.put("noOfChqueLeaves", "10,25,50");
            JSONArray products = new JSONArray();
            String[][] p = {{"Savings Account", "https://bank.example/products/savings"},
                    {"Fixed Deposit", "https://bank.example/products/fd"},
                    {"Home Loan", "https://bank.example/products/home-loan"}};
            for (String[] x : p) {
                JSONObject o = new JSONObject();
                o.put("Mode_Of_Channel", "ANDROID");
                o.put("Product_Name", x[0]);
                o.put("Product_URL", x[1]);
                products.put(o);
            }
            b.put("productsCountAndroid", String.valueOf(products.length()));
            b.put("bankAdvisetmentCount", "0");
            JSONObject config = new JSONObject();
            config.put("bankURLs", b);
            config.put("bankProductMasterListAndroid", products);
            config.put("bankAdvertisement", new JSONArray());
            return config;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
