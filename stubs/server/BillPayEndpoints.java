/*
 * Simulates the bill-pay and recharge side of the stub server in memory, with one instance per
 * StubServer that register stores and of returns. It holds nine fixed billers, and it makes a bill
 * on a consumer's first enquiry for 500 plus the absolute consumer hash modulo 2000. A payment
 * succeeds only after customerToGLTransfer has debited the account and stored a hold under the
 * purpose text before its first "~". pay or takeHold then marks that hold used and records the
 * payment as SUCCESS. Most endpoints answer with an ALERT text unless cifNumber and imeiNumber
 * match the customer's bound device.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Bill payment and recharge, through BillDesk (BBPS) and PayU: the biller catalogue (categories, cities,
 * authenticators, fees, plans, operators and circles), registered billers, bills, validations, payments that
 * use the amount the app first moved from the customer's account to the bank's GL ({@code customerToGLTransfer}),
 * payment history and complaints. Fields: shared/notes/cedge-endpoints.md (BillDesk, PayU).
 */
public class BillPayEndpoints {

    /** One biller of the catalogue. */
    static class Biller {
        final String id;
        final String name;
        final String category;
        final String city;
        final String type;            // BILLER, PAYEE or BOTH
        final String onlineValidation;
        final String amountValidation;
        final String payAfterDueDate;
        final String partialPayAmount; // exact, exact_up, exact_down
        final String parameter;       // the one authenticator
        final String regex;
        String state = "ACTIVE";

        Biller(String id, String name, String category, String city, String type, String onlineValidation,
               String amountValidation, String payAfterDueDate, String partialPayAmount, String parameter, String regex) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.city = city;
            this.type = type;
            this.onlineValidation = onlineValidation;
            this.amountValidation = amountValidation;
            this.payAfterDueDate = payAfterDueDate;
            this.partialPayAmount = partialPayAmount;
            this.parameter = parameter;
            this.regex = regex;
        }

        JSONObject json() throws Exception {
            JSONObject o = new JSONObject();
            o.put("billerid", id);
            o.put("biller_name", name);
            o.put("biller_category", category);
            // the app loads the logo with Picasso, which refuses an empty path
            o.put("biller_logo", "https://billpay.example/logos/" + id + ".png");
            o.put("isbillerbbps", "Y");
            o.put("biller_type", type);
            o.put("online_validation", onlineValidation);
            o.put("paymentamount_validation", amountValidation);
            o.put("partial_pay", "exact".equals(partialPayAmount) ? "N" : "Y");
            o.put("pay_after_duedate", payAfterDueDate);
            o.put("partial_pay_amount", partialPayAmount);
            o.put("biller_remarks", "");
            JSONObject a = new JSONObject();
            a.put("parameter_name", parameter);
            a.put("error_message", "Enter a valid " + parameter);
            a.put("regex", regex);
            a.put("data_type", "NUMERIC");
            a.put("list_of_values", new JSONArray());
            o.put("authenticators", new JSONArray().put(a));
            if ("Mobile Prepaid".equals(category)) {
                // prepaid operators name their extra checks (none here): the recharge screen reads the list
                o.put("additional_validation_details", new JSONArray());
            }
            o.put("cou_conv_fee", new JSONObject().put("flat_fee", "0.00").put("percent_fee", "0.00"));
            o.put("bou_conv_fee", new JSONObject().put("flat_fee", "0.00").put("percent_fee", "0.00"));
            return o;
        }
    }

    /** A bill the biller holds for a consumer number. */
    static class Bill {
        final String billId;
        final String billerId;
        final String consumer;
        final BigDecimal amount;
        final String billDate;
        final String dueDate;
        String status = "UNPAID";

        Bill(String billId, String billerId, String consumer, BigDecimal amount, String billDate, String dueDate) {
            this.billId = billId;
            this.billerId = billerId;
            this.consumer = consumer;
            this.amount = amount;
            this.billDate = billDate;
            this.dueDate = dueDate;
        }
    }

    /** A biller a customer registered (BillDesk "biller account"). */
    static class Registered {
        final String accountId;
        final String cif;
        final Biller biller;
        final String shortName;
        final String consumer;

        Registered(String accountId, String cif, Biller biller, String shortName, String consumer) {
            this.accountId = accountId;
            this.cif = cif;
            this.biller = biller;
            this.shortName = shortName;
            this.consumer = consumer;
        }
    }

    /** Money moved from a customer's account to the GL for a payment, waiting for that payment. */
    static class Hold {
        final String cif;
        final String account;
        final BigDecimal amount;
        boolean used;

        Hold(String cif, String account, BigDecimal amount) {
            this.cif = cif;
            this.account = account;
            this.amount = amount;
        }
    }

    private final StubServer server;
    private final Bank bank;
    final Map<String, Biller> billers = new LinkedHashMap<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Registered> registered = new ArrayList<>();
    /** validation id -> {cif, billerid, consumer, billid (or "")} */
    final Map<String, String[]> validations = new LinkedHashMap<>();
    /** reference the app sent with customerToGLTransfer (purpose "ref~time~...") -> hold */
    final Map<String, Hold> holds = new LinkedHashMap<>();
    /** BillDesk and PayU payments, newest last */
    final List<JSONObject> payments = new ArrayList<>();
    final List<JSONObject> complaints = new ArrayList<>();
    private int counter = 1000;

    private BillPayEndpoints(StubServer server) {
        this.server = server;
        this.bank = server.bank();
        add(new Biller("ELEC0001", "City Power Distribution", "Electricity", "Mumbai", "BILLER", "Y", "N", "Y", "exact", "Consumer Number", "^[0-9]{6,12}$"));
        add(new Biller("ELEC0002", "State Electricity Board", "Electricity", "Pune", "BILLER", "N", "N", "Y", "exact_up", "Consumer Number", "^[0-9]{6,12}$"));
        add(new Biller("WATR0001", "Municipal Water Supply", "Water", "Mumbai", "PAYEE", "N", "N", "Y", "exact", "Connection Number", "^[0-9]{4,10}$"));
        add(new Biller("GAS00001", "City Gas Limited", "Gas", "Pune", "BOTH", "Y", "N", "Y", "exact", "Customer ID", "^[0-9]{6,12}$"));
        add(new Biller("MOBP0001", "Prime Mobile Postpaid", "Mobile Postpaid", "Mumbai", "BILLER", "Y", "N", "Y", "exact", "Mobile Number", "^[6-9][0-9]{9}$"));
        add(new Biller("MOBR0001", "Prime Mobile Prepaid", "Mobile Prepaid", "Mumbai", "PAYEE", "Y", "N", "Y", "exact", "Mobile Number", "^[6-9][0-9]{9}$"));
        add(new Biller("DTH00001", "Sky DTH", "DTH", "Mumbai", "PAYEE", "Y", "N", "Y", "exact", "Subscriber ID", "^[0-9]{8,12}$"));
        // the app picks a city before the billers for this category alone
        add(new Biller("EDUC0001", "City Public School", "Education", "Mumbai", "BILLER", "Y", "N", "Y", "exact", "Student ID", "^[0-9]{4,10}$"));
        add(new Biller("EDUC0002", "Deccan Engineering College", "Education", "Pune", "BILLER", "Y", "N", "Y", "exact", "Enrollment Number", "^[0-9]{4,10}$"));
    }

    private void add(Biller b) {
        billers.put(b.id, b);
    }

    private static final Map<StubServer, BillPayEndpoints> PARTS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    static void register(StubServer server) {
        BillPayEndpoints part = new BillPayEndpoints(server);
        PARTS.put(server, part);
        part.registerAll();
    }

    /** This part's state in the given server (tests seed it as the billers' side would). */
    public static BillPayEndpoints of(StubServer server) {
        return PARTS.get(server);
    }

    /** A BBPS payment the customer made earlier from the given account (as the BBPOU holds it); returns its id. */
    public synchronized String addPayment(String cif, String billerId, String consumer, String amount, String account)
            throws Exception {
        Biller b = billers.get(billerId);
        JSONObject p = new JSONObject().put("cif", cif).put("paymentid", next("PAY")).put("billerid", billerId)
                .put("biller_name", b.name).put("consumer", consumer).put("payment_amount", amount).put("debit_amount", amount)
                .put("cou_conv_fee", "0.00").put("bou_conv_fee", "0.00").put("source_ref_no", next("SRC"))
                .put("bbps_ref_no", next("BBPS")).put("biller_approval_code", next("AP"))
                .put("txn_date_time", today("dd-MM-yyyy HH:mm:ss")).put("payment_status", "SUCCESS")
                .put("biller_status", "SUCCESS").put("biller_status_desc", "Payment successful").put("accountNumber", account);
        payments.add(p);
        return p.getString("paymentid");
    }

    /** A PayU payment the customer made earlier from the given account; returns its transaction reference. */
    public synchronized String addPayuPayment(String cif, String billerId, String consumer, String amount, String account)
            throws Exception {
        Bank.Customer c = bank.byCif(cif);
        return payuRecord(c, billers.get(billerId), consumer, new BigDecimal(amount), new Hold(cif, account, new BigDecimal(amount)),
                next("REF")).getString("txnReferenceId");
    }

    /** A PayU complaint the customer raised earlier about a transaction; returns its id. */
    public synchronized String addPayuComplaint(String cif, String txnReference, String type, String description) throws Exception {
        JSONObject o = new JSONObject().put("cif", cif).put("payu", true).put("complaintId", next("PCMP"))
                .put("txnReferenceId", txnReference).put("complaintMessage", "Complaint registered")
                .put("complaint_desc", description).put("transactionDateTime", today("dd-MM-yyyy HH:mm:ss"))
                .put("complaint_type", type).put("refId", "").put("flowType", "COMPLAINT").put("complaintStatus", "ASSIGNED");
        complaints.add(o);
        return o.getString("complaintId");
    }

    /** A BBPS complaint the customer raised earlier (as the BBPOU holds it); returns its id. */
    public synchronized String addComplaint(String cif, String billerId, String type, String description) throws Exception {
        JSONObject o = new JSONObject().put("cif", cif).put("complaintid", next("CMP")).put("complaint_date", today("dd-MM-yyyy"))
                .put("complaint_type", type).put("complaint_desc", description).put("complaint_reason", description)
                .put("billerid", billerId).put("assigned", "BBPOU").put("response_status", "ASSIGNED").put("complaint_status", "ASSIGNED");
        complaints.add(o);
        return o.getString("complaintid");
    }

    /** A biller the customer registered earlier (BillDesk biller account); returns its account id. */
    public synchronized String addRegisteredBiller(String cif, String billerId, String shortName, String consumer) {
        Registered r = new Registered(next("BA"), cif, billers.get(billerId), shortName, consumer);
        registered.add(r);
        return r.accountId;
    }

    /** The customer's registered billers, each as "billerid consumer shortName". */
    public synchronized List<String> registeredBillers(String cif) {
        List<String> out = new ArrayList<>();
        for (Registered r : registered) {
            if (r.cif.equals(cif)) {
                out.add(r.biller.id + " " + r.consumer + " " + r.shortName);
            }
        }
        return out;
    }

    /** The customer's PayU payments and recharges, each as "billerID consumer amount transactionRefId". */
    public synchronized List<String> payuPayments(String cif) {
        List<String> out = new ArrayList<>();
        for (JSONObject p : payments) {
            if (p.optString("cif").equals(cif) && p.has("billerID")) {
                out.add(p.optString("billerID") + " " + p.optString("consumer") + " " + p.optString("debitAmount") + " "
                        + p.optString("transactionRefId"));
            }
        }
        return out;
    }

    private synchronized String next(String prefix) {
        return prefix + (++counter);
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    private static String daysFromToday(int days, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** The customer the app names by cifNumber and imeiNumber (the bound device), or null. */
    private Bank.Customer customer(JSONObject req) {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null || c.deviceId == null || !c.deviceId.equals(req.optString("imeiNumber"))) {
            return null;
        }
        return c;
    }

    private static String error(String code, String message) throws Exception {
        return new JSONObject().put("error_code", code).put("error_type", "BUSINESS").put("message", message).toString();
    }

    private static final String NOT_AUTHORIZED = "ALERT : Invalid customer or device";

    private JSONArray billerList(String category, String city) throws Exception {
        JSONArray a = new JSONArray();
        for (Biller b : billers.values()) {
            if (b.category.equalsIgnoreCase(category) && (city == null || b.city.equalsIgnoreCase(city))) {
                a.put(b.json());
            }
        }
        return a;
    }

    /** The authenticator value in {"billerid":..,"authenticators":[{"parameter_name":..,"value":..}]}. */
    private static String consumer(JSONObject billerJson) {
        JSONArray a = billerJson == null ? null : billerJson.optJSONArray("authenticators");
        return a == null || a.length() == 0 ? "" : a.optJSONObject(0).optString("value");
    }

    /** The unpaid bill of a consumer at a biller, made once on first enquiry (the biller's own books). */
    private synchronized Bill billFor(Biller b, String consumer) {
        for (Bill bill : bills) {
            if (bill.billerId.equals(b.id) && bill.consumer.equals(consumer) && "UNPAID".equals(bill.status)) {
                return bill;
            }
        }
        long digits = Math.abs((long) consumer.hashCode()) % 2000;
        Bill bill = new Bill(next("BILL"), b.id, consumer, new BigDecimal(500 + digits).setScale(2),
                daysFromToday(-10, "dd-MM-yyyy"), daysFromToday(10, "dd-MM-yyyy"));
        bills.add(bill);
        return bill;
    }

    /** Enquiry of a biller for a consumer: a validation id and, for billers that present bills, the bill. */
    private String validate(Bank.Customer c, Biller b, String consumer, String amount) throws Exception {
        if (b == null) {
            return error("BLR001", "Biller not found");
        }
        if (!consumer.matches(b.regex)) {
            return error("BLR002", "Invalid " + b.parameter);
        }
        if (!"ACTIVE".equals(b.state)) {
            return error("BLR003", "Biller is not available now. Please try later.");
        }
        String validationId = next("VAL");
        JSONObject o = new JSONObject().put("validationid", validationId).put("billerid", b.id).put("message", "Validated");
        String billId = "";
        if (!"PAYEE".equals(b.type)) {
            Bill bill = billFor(b, consumer);
            billId = bill.billId;
            JSONObject row = new JSONObject().put("billid", bill.billId).put("billnumber", bill.billId)
                    .put("billstatus", bill.status).put("billamount", bill.amount.toPlainString())
                    .put("billdate", bill.billDate).put("billduedate", bill.dueDate)
                    .put("customer_name", c.fullName()).put("billperiod", "MONTHLY");
            o.put("billlist", new JSONArray().put(row));
        } else if (amount != null && !amount.isEmpty() && new BigDecimal(amount).signum() <= 0) {
            return error("BLR004", "Invalid amount");
        }
        validations.put(validationId, new String[]{c.cif, b.id, consumer, billId});
        return o.toString();
    }

    /**
     * A payment: the GL hold the app made for it (reference = sourceRefNo) pays the biller; a bill it names is
     * marked paid. Without a matching hold nothing is paid.
     */
    private synchronized String pay(Bank.Customer c, JSONObject req, Biller b, String consumer, String billId) throws Exception {
        Hold hold = holds.get(req.optString("sourceRefNo"));
        BigDecimal amount = new BigDecimal(req.optString("paymentAmount", "0").isEmpty() ? "0" : req.optString("paymentAmount"));
        if (hold == null || hold.used || !hold.cif.equals(c.cif)) {
            return error("PAY001", "No debit found for this payment");
        }
        if (hold.amount.compareTo(amount) < 0) {
            return error("PAY002", "Debited amount does not cover the payment");
        }
        hold.used = true;
        for (Bill bill : bills) {
            if (bill.billId.equals(billId)) {
                bill.status = "PAID";
            }
        }
        JSONObject p = new JSONObject();
        p.put("cif", c.cif);
        p.put("paymentid", next("PAY"));
        p.put("billerid", b == null ? "" : b.id);
        p.put("biller_name", b == null ? "" : b.name);
        p.put("consumer", consumer);
        p.put("payment_amount", amount.toPlainString());
        p.put("debit_amount", hold.amount.toPlainString());
        p.put("cou_conv_fee", req.optString("cou_conv_fee", "0.00"));
        p.put("bou_conv_fee", req.optString("bou_conv_fee", "0.00"));
        p.put("source_ref_no", req.optString("sourceRefNo"));
        p.put("bbps_ref_no", next("BBPS"));
        p.put("biller_approval_code", next("AP"));
        p.put("txn_date_time", today("dd-MM-yyyy HH:mm:ss"));
        p.put("payment_status", "SUCCESS");
        p.put("biller_status", "SUCCESS");
        p.put("biller_status_desc", "Payment successful");
        p.put("accountNumber", hold.account);
        payments.add(p);
        return p.toString();
    }

    private Biller billerOf(JSONObject req) {
        JSONObject details = req.optJSONObject("billerJsonDetails");
        String id = details != null ? details.optString("billerid") : req.optString("billerid");
        return billers.get(id);
    }

    private void registerAll() {
        server.on("retrieveBillerCategory_MOB", req -> categories(req, "billerCategory"));
        server.on("retrieveCategory_MOB", req -> categories(req, "billerCategory"));
        server.on("retrieveAllBillerCategory_MOB", req -> categories(req, "billerCategoryList"));

        Endpoint byCategory = req -> {
            if (customer(req) == null) {
                return NOT_AUTHORIZED;
            }
            JSONObject o = new JSONObject().put("billerDetailsDTOList", billerList(req.optString("biller_category"), null));
            if ("Mobile Prepaid".equalsIgnoreCase(req.optString("biller_category"))) {
                o.put("operatorCircleSet", new JSONArray().put("Mumbai-MH01").put("Maharashtra-MH02").put("Delhi-DL01"));
            }
            return o.toString();
        };
        server.on("retrieveAllBillerByCategory_MOB", byCategory);
        server.on("retrieveAllBillerByCategoryRegister_MOB", byCategory);
        server.on("retrieveAllBillerNameByCategory_MOB", byCategory);

        server.on("retrieveCityByBillerCategory_MOB", req -> {
            if (customer(req) == null) {
                return NOT_AUTHORIZED;
            }
            LinkedHashSet<String> cities = new LinkedHashSet<>();
            for (Biller b : billers.values()) {
                if (b.category.equalsIgnoreCase(req.optString("biller_category"))) {
                    cities.add(b.city);
                }
            }
            return new JSONObject().put("billerRegCity", new JSONArray(cities)).toString();
        });
        server.on("retrieveAllBillerCategoryByCity_MOB", req -> customer(req) == null ? NOT_AUTHORIZED
                : new JSONObject().put("billerDetailsDTOList",
                billerList(req.optString("biller_category"), req.optString("biller_reg_city"))).toString());

        server.on("getBillerStatus_MOB", req -> {
            Biller b = billers.get(req.optString("billerid"));
            if (b == null) {
                return "ALERT : Biller not found";
            }
            return new JSONArray().put(new JSONObject().put("billerid", b.id).put("biller_state", b.state)).toString();
        });

        Endpoint validate = req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            return validate(c, billerOf(req), consumer(req.optJSONObject("billerJsonDetails")), req.optString("paymentAmount"));
        };
        server.on("validateBillPayment_MOB", validate);
        server.on("validateMobileRecharge_MOB", validate);
        server.on("validateDTHRecharge_MOB", validate);
        server.on("validateInstapay_biller_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            Registered r = registeredOf(c, req.optString("billerAccountId"));
            if (r == null) {
                return error("BLR005", "Registered biller not found");
            }
            return validate(c, r.biller, r.consumer, req.optString("paymentAmount"));
        });

        server.on("retrieveMobileRechargeplans_MOB", req -> {
            if (customer(req) == null) {
                return NOT_AUTHORIZED;
            }
            Biller b = billers.get(req.optString("billerid"));
            if (b == null || req.optString("circleid").isEmpty()) {
                return new JSONObject().put("message", "No plans found for this operator and circle").toString();
            }
            JSONArray plans = new JSONArray();
            String[][] rows = {{"Talktime", "100", "81.75", "28 days", "Talktime of Rs 81.75"},
                    {"Talktime", "500", "423.73", "Unlimited", "Talktime of Rs 423.73"},
                    {"Data", "299", "0", "28 days", "1.5 GB per day, unlimited calls"},
                    {"Data", "719", "0", "84 days", "1.5 GB per day, unlimited calls"}};
            for (String[] row : rows) {
                plans.put(new JSONObject().put("plan_category_name", row[0]).put("planid", b.id + "-" + row[1])
                        .put("amount", row[1]).put("talktime", row[2]).put("validity", row[3])
                        .put("plan_description", row[4]).put("prepaid_type", "1"));
            }
            return plans.toString();
        });

        // registered billers
        server.on("createBillerAccount_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            Biller b = billerOf(req);
            String consumer = consumer(req.optJSONObject("billerJsonDetails"));
            if (b == null) {
                return error("REG001", "Biller not found");
            }
            if (!consumer.matches(b.regex)) {
                return error("REG002", "Invalid " + b.parameter);
            }
            synchronized (this) {
                for (Registered r : registered) {
                    if (r.cif.equals(c.cif) && r.biller == b && r.consumer.equals(consumer)) {
                        return error("REG003", "This biller is already registered");
                    }
                }
                registered.add(new Registered(next("BA"), c.cif, b, req.optString("shortName"), consumer));
            }
            return new JSONObject().put("status", "SUCCESS").put("message", "Biller registered successfully").toString();
        });
        server.on("listBillerAccount_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            JSONArray a = new JSONArray();
            synchronized (this) {
                for (Registered r : registered) {
                    String category = req.optString("biller_category");
                    if (r.cif.equals(c.cif) && (category.isEmpty() || r.biller.category.equalsIgnoreCase(category))) {
                        JSONObject o = r.biller.json();
                        o.put("billerAccountId", r.accountId);
                        o.put("shortName", r.shortName);
                        o.put("jsonString", new JSONObject().put("billerid", r.biller.id).put("authenticators", new JSONArray()
                                .put(new JSONObject().put("parameter_name", r.biller.parameter).put("value", r.consumer))).toString());
                        a.put(o);
                    }
                }
            }
            if (a.length() == 0) {
                return error("REG004", "No registered billers");
            }
            return new JSONObject().put("billerDetailsDTOList", a).toString();
        });
        server.on("deleteBillerAccount_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            Registered r = registeredOf(c, req.optString("billerAccountId"));
            if (r == null) {
                return error("REG005", "Registered biller not found");
            }
            synchronized (this) {
                registered.remove(r);
            }
            return new JSONObject().put("status", "SUCCESS").put("message", "Biller deleted successfully").toString();
        });
        server.on("listbills_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            JSONArray a = new JSONArray();
            synchronized (this) {
                for (Registered r : registered) {
                    if (r.cif.equals(c.cif) && !"PAYEE".equals(r.biller.type)) {
                        Bill bill = billFor(r.biller, r.consumer);
                        JSONObject o = r.biller.json();
                        o.put("billId", bill.billId).put("billamount", bill.amount.toPlainString())
                                .put("net_billamount", bill.amount.toPlainString()).put("billDate", bill.billDate)
                                .put("billDueDate", bill.dueDate).put("billstatus", bill.status)
                                .put("billnumber", bill.billId).put("billperiod", "MONTHLY").put("shortName", r.shortName);
                        a.put(o);
                    }
                }
            }
            if (a.length() == 0) {
                return error("BIL001", "No bills found");
            }
            return new JSONObject().put("billerDetailsDTOList", a).put("message", "Bills fetched").toString();
        });

        // money and payments
        server.on("customerToGLTransfer", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null) {
                return "ALERT : Invalid customer";
            }
            Bank.Account account = c.account(req.optString("accountNumber"));
            if (account == null) {
                return "ALERT : Invalid account";
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.optString("amount").trim());
            } catch (NumberFormatException e) {
                return "ALERT : Invalid amount";
            }
            if (amount.signum() <= 0) {
                return "ALERT : Invalid amount";
            }
            String ref = req.optString("purpose").split("~")[0];
            synchronized (bank) {
                if (account.balance.compareTo(amount) < 0) {
                    return "ALERT : Insufficient balance in your account";
                }
                account.balance = account.balance.subtract(amount);
            }
            synchronized (this) {
                holds.put(ref, new Hold(c.cif, account.number, amount));
            }
            return "SUCCESS : Amount debited from your account";
        });

        server.on("makePaymentInstaPay_MOB", req -> payValidated(req));
        server.on("makePaymentMobileRecharge_MOB", req -> payValidated(req));
        server.on("makePaymentDTHRecharge_MOB", req -> payValidated(req));
        server.on("makePaymentBillPay_MOB", req -> payValidated(req));
        server.on("makePaymentAdhocPay_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            Biller b = billerOf(req);
            String consumer = consumer(req.optJSONObject("billerJsonDetails"));
            if (b == null || !consumer.matches(b.regex)) {
                return error("PAY003", "Invalid biller details");
            }
            return pay(c, req, b, consumer, "");
        });
        server.on("makePaymentAdhocPay_Biller_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            Registered r = registeredOf(c, req.optString("billerAccountId"));
            if (r == null) {
                return error("PAY004", "Registered biller not found");
            }
            return pay(c, req, r.biller, r.consumer, "");
        });

        server.on("listPayments_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            JSONArray a = new JSONArray();
            synchronized (this) {
                for (JSONObject p : payments) {
                    if (p.optString("cif").equals(c.cif) && p.has("billerid") && within(p.optString("txn_date_time"),
                            req.optString("fromDate"), req.optString("toDate"))) {
                        a.put(p);
                    }
                }
            }
            if (a.length() == 0) {
                return "ALERT : No payments found for the selected dates";
            }
            return a.toString();
        });
        server.onRaw("downloadDisplayBillDetails_MOB", raw -> {
            // the download task sends the ciphered JSON and takes the receipt as plain PDF bytes
            JSONObject req = new JSONObject(server.decrypt(raw.bodyText()));
            synchronized (this) {
                for (JSONObject p : payments) {
                    if (p.optString("paymentid").equals(req.optString("paymentId"))) {
                        return ServicesEndpoints.pdf("Bill payment receipt", java.util.List.of("Payment id: " + p.optString("paymentid"),
                                "Biller: " + p.optString("biller_name"), "Consumer: " + p.optString("consumer"),
                                "Amount: " + p.optString("payment_amount"), "Debited: " + p.optString("debit_amount")
                                        + " from account " + p.optString("accountNumber"),
                                "BBPS reference: " + p.optString("bbps_ref_no"), "Date: " + p.optString("txn_date_time"),
                                "Status: " + p.optString("payment_status")));
                    }
                }
            }
            return "ALERT : Receipt not found".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        server.onRaw("downloadMobilePayuReceipt", raw -> {
            // the PayU screens' own download tasks: the payment named by its transaction reference; the bill screen's
            // Gson converter sends the ciphered text as a JSON string (in quotes), the recharge screen's as it is
            String text = raw.bodyText().trim();
            JSONObject req = new JSONObject(server.decrypt(text.startsWith("\"") ? (String) new org.json.JSONTokener(text).nextValue() : text));
            synchronized (this) {
                for (JSONObject p : payments) {
                    if (p.optString("transactionRefId").equals(req.optString("txnReferenceId")) && p.optString("cif").equals(req.optString("cifNumber"))) {
                        return ServicesEndpoints.pdf("Payment receipt", java.util.List.of("Transaction reference: " + p.optString("transactionRefId"),
                                "Biller: " + p.optString("billerName"), "Consumer: " + p.optString("consumer"),
                                "Amount: " + p.optString("debitAmount") + " from account " + p.optString("accountNo"),
                                "Date: " + p.optString("transactionTime"), "Status: " + p.optString("billerStatus")));
                    }
                }
            }
            return "ALERT : Receipt not found".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });

        // complaints
        Endpoint raise = req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            if (req.optString("complaint_reason").isEmpty() && req.optString("complaint_desc").isEmpty()) {
                return error("CMP001", "Please give the reason of the complaint");
            }
            JSONObject o = new JSONObject().put("cif", c.cif).put("complaintid", req.optString("complaintId").isEmpty()
                    ? next("CMP") : req.optString("complaintId"))
                    .put("complaint_date", today("dd-MM-yyyy")).put("complaint_type", req.optString("complaint_type", "Transaction"))
                    .put("complaint_desc", req.optString("complaint_desc")).put("complaint_reason", req.optString("complaint_reason"))
                    .put("billerid", req.optString("billerid")).put("assigned", "BBPOU").put("response_status", "ASSIGNED")
                    .put("complaint_status", "ASSIGNED");
            synchronized (this) {
                complaints.add(o);
            }
            return new JSONObject().put("complaintid", o.getString("complaintid"))
                    .put("message", "Complaint registered. Complaint id " + o.getString("complaintid")).toString();
        };
        server.on("raisecomplaint_MOB", raise);
        server.on("openRaisecomplaint_MOB", raise);
        server.on("reterivecomplaint_MOB", req -> complaintsOf(req, null));
        server.on("reterivecomplaintByID_MOB", req -> complaintsOf(req, req.optString("complaintId")));

        server.on("check_TPIN_NEW_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null) {
                return "ALERT : Invalid customer";
            }
            if (!bank.checkTpin(c, req.optString("tpin"))) {
                return "ALERT : Invalid TPIN";
            }
            return new JSONObject().put("userConfigurationDTO", new JSONObject().put("bankCustomerNumber", c.cif)).toString();
        });

        registerPayu();
    }

    private String categories(JSONObject req, String key) throws Exception {
        if (customer(req) == null) {
            return NOT_AUTHORIZED;
        }
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (Biller b : billers.values()) {
            set.add(b.category);
        }
        return new JSONObject().put(key, new JSONArray(set)).toString();
    }

    private String payValidated(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return NOT_AUTHORIZED;
        }
        String[] v = validations.get(req.optString("validationId"));
        if (v == null || !v[0].equals(c.cif)) {
            return error("PAY005", "Invalid validation id");
        }
        String billId = req.optString("billId");
        return pay(c, req, billers.get(v[1]), v[2], billId.isEmpty() ? v[3] : billId);
    }

    private synchronized Registered registeredOf(Bank.Customer c, String accountId) {
        for (Registered r : registered) {
            if (r.cif.equals(c.cif) && r.accountId.equals(accountId)) {
                return r;
            }
        }
        return null;
    }

    private synchronized String complaintsOf(JSONObject req, String id) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return NOT_AUTHORIZED;
        }
        JSONArray a = new JSONArray();
        for (JSONObject o : complaints) {
            if (o.optString("cif").equals(c.cif) && (id == null || o.optString("complaintid").equals(id))) {
                a.put(o);
            }
        }
        if (a.length() == 0) {
            return "ALERT : No complaints found";
        }
        return a.toString();
    }

    /** txn date (dd-MM-yyyy ...) within from..to (dd-MM-yyyy or yyyy-MM-dd); no dates means any. */
    static boolean within(String txn, String from, String to) {
        try {
            Date d = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(txn.substring(0, 10));
            return (from.isEmpty() || !d.before(parse(from))) && (to.isEmpty() || !d.after(parse(to)));
        } catch (Exception e) {
            return true;
        }
    }

    private static Date parse(String s) throws Exception {
        return new SimpleDateFormat(s.matches("\\d{4}-.*") ? "yyyy-MM-dd" : s.contains("/") ? "dd/MM/yyyy" : "dd-MM-yyyy", Locale.ENGLISH)
                .parse(s);
    }

    /** For PayuEndpoints: a payment from a GL hold, recorded in the shared history. */
    synchronized Hold takeHold(Bank.Customer c, String account, BigDecimal amount) {
        for (Hold h : holds.values()) {
            if (!h.used && h.cif.equals(c.cif) && h.account.equals(account) && h.amount.compareTo(amount) >= 0) {
                h.used = true;
                return h;
            }
        }
        return null;
    }

    Bank.Customer customerOf(JSONObject req) {
        return customer(req);
    }

    synchronized String id(String prefix) {
        return next(prefix);
    }

    // ---- PayU: categories, billers, bill fetch and payment, mobile recharge, history, complaints ----

    private JSONObject payuBiller(Biller b) throws Exception {
        JSONObject o = new JSONObject();
        o.put("billerId", "PU" + b.id);
        o.put("billerName", b.name);
        o.put("billerCategory", b.category);
        o.put("isAdhoc", "PAYEE".equals(b.type) ? "true" : "false");
        o.put("billerMode", "ONLINE");
        // a biller that presents a bill has it fetched; one that also takes payments (BOTH) lets the amount be changed
        o.put("fetchOption", "PAYEE".equals(b.type) ? "NOT_SUPPORTED" : "BOTH".equals(b.type) ? "OPTIONAL" : "MANDATORY");
        o.put("supportBillValidation", "Y".equals(b.onlineValidation) ? "MANDATORY" : "NOT_SUPPORTED");
        o.put("flowType", "PAYEE".equals(b.type) ? "ADHOC" : "FETCH");
        o.put("customerParams", new JSONArray().put(new JSONObject().put("paramName", b.parameter).put("regex", b.regex)
                .put("dataType", "NUMERIC").put("minLength", "4").put("maxLength", "12")));
        return o;
    }

    private Biller payuBillerOf(String payuId) {
        return payuId != null && payuId.startsWith("PU") ? billers.get(payuId.substring(2)) : null;
    }

    private static String paramValue(JSONObject billerJson) {
        JSONArray a = billerJson == null ? null : billerJson.optJSONArray("payuCustomerParamDTO");
        return a == null || a.length() == 0 ? "" : a.optJSONObject(0).optString("values");  // the PayU screen names the value "values"
    }

    private void registerPayu() {
        server.on("payuRetrieveAllBillerCategory_MOB", req -> categories(req, "billerCategoryList"));
        server.on("payuRetrieveAllBillerByCategory_MOB", req -> {
            if (customer(req) == null) {
                return NOT_AUTHORIZED;
            }
            JSONArray a = new JSONArray();
            for (Biller b : billers.values()) {
                if (b.category.equalsIgnoreCase(req.optString("category"))) {
                    a.put(payuBiller(b));
                }
            }
            return new JSONObject().put("payuBillerDetailsDTOList", a).toString();
        });
        server.on("payuRetrieveAllBillers_MOB", req -> {
            if (customer(req) == null) {
                return NOT_AUTHORIZED;
            }
            JSONArray a = new JSONArray();
            for (Biller b : billers.values()) {
                a.put(payuBiller(b));
            }
            return new JSONObject().put("payuBillerDetailsDTOList", a).toString();
        });
        server.on("payuBillertransactionType", req -> {
            if (customer(req) == null) {
                return NOT_AUTHORIZED;
            }
            // as PayuBillPaymentFragment reads them: TYPE1/TYPE2 (a biller that validates) no bill, the customer gives
            // the amount; TYPE3 the fetched bill is paid as it is, TYPE4 the fetched bill's amount may be changed
            String fetch = req.optString("fetchOption");
            boolean validation = "MANDATORY".equalsIgnoreCase(req.optString("supportBillValidation"));
            String type = "MANDATORY".equalsIgnoreCase(fetch) ? "TYPE3" : "OPTIONAL".equalsIgnoreCase(fetch) ? "TYPE4"
                    : validation ? "TYPE2" : "TYPE1";
            return new JSONObject().put("billertransactionType", type).toString();
        });
        server.on("payuValidateBillPayment_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            JSONObject details = req.optJSONObject("payuBillerJsonDetails");
            Biller b = payuBillerOf(details == null ? null : details.optString("billerId"));
            String consumer = paramValue(details);
            if (b == null || !consumer.matches(b.regex)) {
                return "ALERT : Invalid biller details";
            }
            Bill bill = billFor(b, consumer);
            String refId = id("REF");
            validations.put(refId, new String[]{c.cif, b.id, consumer, bill.billId});
            JSONObject payload = new JSONObject().put("refId", refId).put("amount", bill.amount.toPlainString())
                    .put("accountHolderName", c.fullName()).put("additionalParams", new JSONObject().put("Bill Number", bill.billId)
                            .put("Due Date", bill.dueDate));
            return new JSONObject().put("payload", payload).toString();
        });
        Endpoint payuPay = req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            JSONObject details = req.optJSONObject("payuBillerJsonDetails");
            Biller b = payuBillerOf(req.optString("billerId"));
            if (b == null) {
                return "ALERT : Invalid biller";
            }
            BigDecimal amount = new BigDecimal(req.optString("paymentAmount").trim());
            Hold hold = takeHold(c, req.optString("accountNumber"), amount);
            if (hold == null) {
                return "ALERT : No debit found for this payment";
            }
            String[] v = validations.get(req.optString("refId"));
            if (v != null) {
                for (Bill bill : bills) {
                    if (bill.billId.equals(v[3])) {
                        bill.status = "PAID";
                    }
                }
            }
            return payuRecord(c, b, v != null ? v[2] : paramValue(details), amount, hold, req.optString("refId")).toString();
        };
        server.on("payuMakeBillPayment_MOB", payuPay);
        server.on("payuMakeBillPaymentNoEncryption_MOB", payuPay);

        server.on("payuOperatorCircleList_MOB", req -> {
            if (customer(req) == null) {
                return NOT_AUTHORIZED;
            }
            if (!req.optString("mobileNumber").matches("[6-9][0-9]{9}")) {
                return "ALERT : Enter a valid mobile number";
            }
            JSONObject operator = new JSONObject().put("operatorName", "Prime Mobile").put("operatorCode", "PM")
                    .put("billerID", "PUMOBR0001");
            JSONArray circles = new JSONArray().put(new JSONObject().put("circleRefID", "MH01").put("circleName", "Mumbai"))
                    .put(new JSONObject().put("circleRefID", "DL01").put("circleName", "Delhi"));
            return new JSONObject().put("payuOperatorListDTO", new JSONArray().put(operator))
                    .put("payUCircleLisDTO", circles).toString();
        });
        server.on("payuDenominationCategoryList_MOB", req -> {
            if (customer(req) == null) {
                return NOT_AUTHORIZED;
            }
            JSONArray plans = new JSONArray();
            String[][] rows = {{"Talktime", "100", "81.75", "28 days", "Talktime of Rs 81.75"},
                    {"Data", "299", "0", "28 days", "1.5 GB per day, unlimited calls"}};
            for (String[] row : rows) {
                plans.put(new JSONObject().put("planType", row[0]).put("price", row[1]).put("talkTime", row[2])
                        .put("validity", row[3]).put("packageDescription", row[4]));
            }
            JSONObject circle = new JSONObject().put("circleRefID", req.optString("circleRefID")).put("plansInfo", plans);
            return new JSONObject().put("payload", new JSONArray().put(new JSONObject().put("circleWisePlanLists", new JSONArray().put(circle))))
                    .toString();
        });
        server.on("payuMobileRechargePayment_MOB", req -> payuRecharge(req));
        server.onRaw("payuMobileRechargePaymentNoEncryption_MOB", raw -> {
            // sent as plain JSON; the reply is ciphered like every other
            JSONObject req = new JSONObject(raw.bodyText());
            return server.encrypt(payuRecharge(req)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });

        server.on("payuPaymentHistory_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            JSONArray a = new JSONArray();
            synchronized (this) {
                for (JSONObject p : payments) {
                    if (p.optString("cif").equals(c.cif) && p.has("billerID") && within(p.optString("transactionTime"),
                            req.optString("fromDate"), req.optString("toDate"))) {
                        a.put(p);
                    }
                }
            }
            if (a.length() == 0) {
                return "ALERT : No payments found for the selected dates";
            }
            return new JSONObject().put("payuPaymentHistoryList", a).toString();
        });

        server.on("payuRaisecomplaint_MOB", req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            // the screen sends the transaction id under refId (and its description text under txnReferenceId)
            String ref = req.optString("refId").isEmpty() ? req.optString("txnReferenceId") : req.optString("refId");
            boolean known = false;
            synchronized (this) {
                for (JSONObject p : payments) {
                    known |= p.optString("cif").equals(c.cif) && (p.optString("transactionRefId").equals(ref)
                            || p.optString("referenceId").equals(ref));
                }
            }
            if (!known) {
                return "ALERT : No transaction found with this reference";
            }
            JSONObject o = new JSONObject().put("cif", c.cif).put("payu", true).put("complaintId", id("PCMP"))
                    .put("txnReferenceId", ref).put("complaintMessage", "Complaint registered")
                    .put("complaint_desc", req.optString("complaint_desc")).put("transactionDateTime", today("dd-MM-yyyy HH:mm:ss"))
                    .put("complaint_type", req.optString("complaint_type")).put("refId", req.optString("refId"))
                    .put("flowType", "COMPLAINT").put("complaintStatus", "ASSIGNED");
            synchronized (this) {
                complaints.add(o);
            }
            return new JSONObject().put("payload", new JSONObject().put("complaintId", o.getString("complaintId"))
                    .put("complaintStatus", "ASSIGNED").put("billerReply", "")).toString();
        });
        Endpoint payuComplaints = req -> {
            Bank.Customer c = customer(req);
            if (c == null) {
                return NOT_AUTHORIZED;
            }
            String id = req.optString("complaintId");
            JSONArray a = new JSONArray();
            synchronized (this) {
                for (JSONObject o : complaints) {
                    if (o.optString("cif").equals(c.cif) && o.optBoolean("payu") && (id.isEmpty() || o.optString("complaintId").equals(id))) {
                        a.put(o);
                    }
                }
            }
            if (a.length() == 0) {
                return "ALERT : No complaints found";
            }
            return new JSONObject().put("payuRaiseComplaintHistoryList", a).toString();
        };
        server.on("payuReteiveComplaintHistory_MOB", payuComplaints);
        server.on("payuReterivecomplaint_MOB", payuComplaints);
    }

    private String payuRecharge(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return NOT_AUTHORIZED;
        }
        Biller b = payuBillerOf(req.optString("billerId"));
        if (b == null || !req.optString("mobileNumber").matches(b.regex)) {
            return "ALERT : Invalid operator or mobile number";
        }
        BigDecimal amount = new BigDecimal(req.optString("paymentAmount").trim());
        Hold hold = takeHold(c, req.optString("accountNumber"), amount);
        if (hold == null) {
            return "ALERT : No debit found for this recharge";
        }
        return payuRecord(c, b, req.optString("mobileNumber"), amount, hold, id("REF")).toString();
    }

    private synchronized JSONObject payuRecord(Bank.Customer c, Biller b, String consumer, BigDecimal amount, Hold hold, String refId)
            throws Exception {
        String txn = next("PTXN");
        String time = today("dd-MM-yyyy HH:mm:ss");
        JSONObject p = new JSONObject().put("cif", c.cif).put("billerID", "PU" + b.id).put("billerName", b.name)
                .put("transactionRefId", txn).put("referenceId", refId).put("billerStatus", "SUCCESS")
                .put("debitAmount", amount.toPlainString()).put("transactionTime", time).put("accountNo", hold.account)
                .put("consumer", consumer);
        payments.add(p);
        return new JSONObject().put("paidAmount", amount.toPlainString()).put("txnReferenceId", txn).put("refId", refId)
                .put("requestTimeStamp", time).put("transactiontime", time).put("message", "Payment successful");
    }

}
