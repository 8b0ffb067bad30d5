/*
 * Answers the bank app's service requests from this in-process server's own state. register builds
 * one instance and registerAll binds each request type to a handler, with on for JSON handlers
 * returning a reply string and onRaw for handlers that read the HTTP request themselves and return
 * bytes: a PDF receipt, or an AES-encrypted {"data": ...} reply. Most handlers first resolve the
 * customer with customer() and the account with own(), then answer with a JSON reply or a plain
 * "ALERT : ..." or "SUCCESS : ..." message. The maps kept here are read and changed under this
 * object's lock, and balances and other Bank customer fields under the Bank's lock. Cards, issued
 * cheques, deposited cheques, standing instructions and mandates are built from the customer's
 * accounts the first time they are asked for, and kept from then on. The transaction and login
 * history are rebuilt from the requests the server has recorded.
 */
package server;

import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The bank app's services: debit cards (card list, green PIN, block / hotlist / activate, limits and
 * channels), deposits (open FD / RD / tax-saver, close, history, receipt PDF, nominee), government
 * schemes (APY, PMJJBY, PMSBY), enquiries (TDS, transaction history, login history), cheque book,
 * stop cheque and cheque status, MMID, standing instructions, e-mandates and Aadhaar linking.
 * Fields: shared/notes/cedge-endpoints.md. Customers, accounts and balances are the shared Bank's;
 * cards, cheques, MMIDs, instructions, mandates, nominees and enrolments are kept here.
 */
public class ServicesEndpoints {

    /** A debit card of a customer, with its status, channels and limits. */
    static class Card {
        final String number, id, pan, account;
        String status = "ACTIVE";
        boolean activated = true;
        String greenPin;
        /** channels on ("1") or off ("0") */
        String domatm = "1", dompos = "1", domecom = "1";
        String atmPerDay = "25000", atmPerTxn = "10000", posPerDay = "50000", posPerTxn = "25000";

        Card(String number, String id, String pan, String account) {
            this.number = number;
            this.id = id;
            this.pan = pan;
            this.account = account;
        }
    }

    /** A deposit opened here (its account is in the Bank with type FD or RD). */
    static class Deposit {
        String cif, account, from, type, amount, tenure, rate, maturityAmount, maturityDate, openDate, payout, status = "OPEN";
    }

    private final Bank bank;
    private final StubServer server;
    private final Map<String, List<Card>> cards = new HashMap<>();
    private final List<Deposit> deposits = new ArrayList<>();
    private final Map<String, JSONObject> nominees = new HashMap<>();
    private final Map<String, String> mmids = new HashMap<>();
    private final Map<String, String> aadhaar = new HashMap<>();
    /** Aadhaar-OTP registration: cif -> primary id number once the bank OTP is verified, and the cifs whose Aadhaar OTP is verified */
    private final Map<String, String> aadhaarIds = new HashMap<>();
    private final java.util.Set<String> aadhaarVerified = new java.util.HashSet<>();
    private final List<JSONObject> chequeBookRequests = new ArrayList<>();
    /** account -> cheque number -> status ("STOPPED" or "ISSUED") */
    private final Map<String, Map<Long, String>> cheques = new HashMap<>();
    /** account -> deposited cheque number -> the cheque (amount, status, dates, branch) */
    private final Map<String, Map<String, JSONObject>> depositedCheques = new HashMap<>();
    /** account -> standing instructions (beneficiaryAccountNumber, accountNumber, transferAmount, maturityDate, depositDate) */
    private final Map<String, List<JSONObject>> instructions = new HashMap<>();
    /** cif -> e-mandates (mandateCancelationList rows) */
    private final Map<String, List<JSONObject>> mandates = new HashMap<>();
    /** cif -> scheme -> enrolment */
    private final Map<String, Map<String, JSONObject>> enrolments = new HashMap<>();
    private int nextAccount = 1;

    private ServicesEndpoints(StubServer server) {
        this.server = server;
        this.bank = server.bank();
    }

    static void register(StubServer server) {
        new ServicesEndpoints(server).registerAll();
    }

    private void registerAll() {
        // debit cards
        server.on("getCardHotlistDetails_MOB", this::cardList);
        server.on("getSyncardHotlist_MOB", req -> cardStatus(req, "00"));
        server.on("cardHotlist_MOB", req -> cardStatus(req, "000"));
        server.on("getCardLimiDetails_MOB", this::cardLimits);
        server.on("modifyCardLimits_MOB", this::modifyLimits);
        server.on("debitCardGreenPinSet_MOB", this::greenPin);
        // deposits
        server.on("openNewRD_FDAccountEnquiry_MOB", req -> openDeposit(req, false));
        server.on("openNewRD_FDAccount_MOB", req -> openDeposit(req, true));
        // the app asks ConfirmClosed... for the payout first and sends ClosedRD... after the OTP
        server.on("ConfirmClosedRD_FDAccount_MOB", req -> closeDeposit(req, false));
        server.on("ClosedRD_FDAccount_MOB", req -> closeDeposit(req, true));
        server.on("getDepositAccountHistory_MOB", this::depositHistory);
        server.onRaw("downloadFDRDStatement_MOB", this::depositReceipt);
        server.on("accountNomineFetch_MOB", this::nomineeFetch);
        server.on("accountOnlineNomination_MOB", this::nomination);
        // government schemes
        server.on("getAPYUserDetails", req -> schemeDetails(req, "APY"));
        server.on("callFibuWsAPYFETCHPREMIUM", this::apyPremium);
        server.on("postAPYEnrollment_MOB", req -> enrol(req, "APY"));
        server.on("getPMJJBYUserDetails", req -> schemeDetails(req, "PMJJBY"));
        server.on("callPMJJBY_MOB", req -> enrol(req, "PMJJBY"));
        server.on("getPMSBYUserDetails", req -> schemeDetails(req, "PMSBY"));
        server.on("callPMSBY_MOB", req -> enrol(req, "PMSBY"));
        // enquiries
        server.on("getTdsDetails_MOB", this::tds);
        server.on("getTransactionHistory_MOB", this::transactionHistory);
        server.on("getLoginHistory_MOB", this::loginHistory);
        // requests
        server.on("getChequeBookRequestDetails_MOB", this::chequeBook);
        server.on("setStopOnCheque_MOB", req -> stopCheque(req, true));
        server.on("removeStopFromCheque_MOB", req -> stopCheque(req, false));
        server.on("getIssueChequeStatus_MOB", this::issuedChequeStatus);
        server.on("getIssueChecqueStatus_MOB", this::issuedChequeStatus);
        server.on("getDepositChequeStatus_MOB", this::depositedChequeStatus);
        server.on("getDepositChecqueStatus_MOB", this::depositedChequeStatus);
        server.on("generateMMID_MOB", req -> mmid(req, "generate"));
        server.on("enquireMMID_MOB", req -> mmid(req, "enquire"));
        server.on("deleteMMID_MOB", req -> mmid(req, "delete"));
        server.on("check_TPIN_MOB", this::checkTpin);
        server.on("enquiryStandingInstruction1", this::instructionEnquiry);
        server.on("deletStandingInstructions_MOB", this::deleteInstruction);
        server.on("getEmandateCancelList_MOB", this::mandateList);
        server.on("submitEmandateCancel_MOB", this::cancelMandate);
        server.on("getAdharDetails_MOB", this::aadhaarDetails);
        server.on("linkAdhar_MOB", this::linkAadhaar);
        // registration by Aadhaar OTP (AadhaarOtpFragment): its own form API, {"data": <encrypted JSON>} replies
        server.onRaw("sendOtp", req -> aadhaarApi(req, "sendOtp"));
        server.onRaw("verifyOtp", req -> aadhaarApi(req, "verifyOtp"));
        server.onRaw("getAadhaarOtp", req -> aadhaarApi(req, "getAadhaarOtp"));
        server.onRaw("verifyAadhaarOtp", req -> aadhaarApi(req, "verifyAadhaarOtp"));
        server.onRaw("enableMobileBanking", req -> aadhaarApi(req, "enableMobileBanking"));
    }

    // ---------------------------------------------------------------- helpers

    /** The customer named by cifNumber (or bankCustomerNumber); screens that send no CIF are answered for the account's owner. */
    private Bank.Customer customer(JSONObject req) {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null) {
            c = bank.byCif(req.optString("bankCustomerNumber"));
        }
        return c != null || req.optString("accountNumber").isEmpty() ? c : bank.byAccount(req.optString("accountNumber"));
    }

    /** The customer's own account of that number, or null. */
    private Bank.Account own(Bank.Customer c, String number) {
        return c == null ? null : c.account(number);
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new java.util.Date());
    }

    private static String plus(int months, int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, months);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(cal.getTime());
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** The customer's debit cards: one per savings / current account, made when first asked for. */
    private synchronized List<Card> cardsOf(Bank.Customer c) {
        List<Card> list = cards.get(c.cif);
        if (list == null) {
            list = new ArrayList<>();
            int i = 0;
            for (Bank.Account a : c.accounts) {
                if (a.type.equals("SB") || a.type.equals("CA")) {
                    String number = i == 0 && c.cardNumber != null ? c.cardNumber
                            : "4000" + a.number.substring(Math.max(0, a.number.length() - 12));
                    list.add(new Card(number, "C" + c.cif + i, "PAN" + c.cif + i, a.number));
                    i++;
                }
            }
            cards.put(c.cif, list);
        }
        return list;
    }

    /** The card named by number or id; the hotlist screen names it by its account (one card per account). */
    private Card card(Bank.Customer c, JSONObject req) {
        for (Card k : cardsOf(c)) {
            if (k.number.equals(req.optString("cardNumber")) || k.id.equals(req.optString("cardId"))) {
                return k;
            }
        }
        for (Card k : cardsOf(c)) {
            if (k.account.equals(req.optString("cardNumber")) || k.account.equals(req.optString("accountNumber"))) {
                return k;
            }
        }
        return null;
    }

    private static String cardReply(String code, String message) throws Exception {
        return new JSONObject().put("cardHotList", new JSONObject().put("responseCode", code).put("responseMessage", message)).toString();
    }

    // ---------------------------------------------------------------- debit cards

    /** Cards of the chosen account. The hotlist screen (cardBlockOption FETCHCARD) is served by the card switch, answering "00". */
    private String cardList(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        String ok = "FETCHCARD".equalsIgnoreCase(req.optString("cardBlockOption")) ? "00" : "000";
        if (c == null) {
            return new JSONObject().put("responseCode", "91").put("responseMessage", "Invalid customer").toString();
        }
        String account = req.optString("accountNumber");
        JSONArray list = new JSONArray();
        for (Card k : cardsOf(c)) {
            if (account.isEmpty() || account.equals(k.account)) {
                list.put(new JSONObject().put("cardNumber", k.number).put("cardId", k.id).put("cardStatus", k.status)
                        .put("panNumber", k.pan));
            }
        }
        if (list.length() == 0) {
            return new JSONObject().put("responseCode", "14").put("responseMessage", "No debit card is linked to this account").toString();
        }
        return new JSONObject().put("responseCode", ok).put("responseMessage", "Success").put("allCardNumber", list).toString();
    }

    /** Block / unblock / hotlist (Syncard) and activate / deactivate (cardHotlist_MOB). */
    private String cardStatus(JSONObject req, String ok) throws Exception {
        Bank.Customer c = customer(req);
        Card k = c == null ? null : card(c, req);
        if (k == null) {
            return cardReply("14", "Invalid card");
        }
        String action = req.optString("cardBlockOption").toUpperCase(Locale.ROOT);
        synchronized (this) {
            if (k.status.equals("HOTLISTED")) {
                return cardReply("62", "Card " + k.number + " is hotlisted and can no longer be changed");
            }
            switch (action) {
                case "ATMBLOCK": // the hotlist screen (HotlistFragment)
                case "CARDHOTLIST":
                    k.status = "HOTLISTED";
                    return cardReply(ok, "Card " + k.number + " hotlisted successfully");
                case "CARDBLOCK":
                    k.status = "BLOCKED";
                    return cardReply(ok, "Card " + k.number + " blocked successfully");
                case "CARDUNBLOCK":
                    k.status = "ACTIVE";
                    return cardReply(ok, "Card " + k.number + " unblocked successfully");
                case "ACTIVATION":
                    k.activated = true;
                    return cardReply(ok, "Card " + k.number + " activated successfully");
                case "DEACTIVATION":
                    k.activated = false;
                    return cardReply(ok, "Card " + k.number + " deactivated successfully");
                default:
                    return cardReply("12", "Invalid request");
            }
        }
    }

    private String cardLimits(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Card k = c == null ? null : card(c, req);
        if (k == null) {
            return cardReply("14", "Invalid card");
        }
        JSONObject h = new JSONObject().put("responseCode", "000").put("responseMessage", "Success")
                .put("domatm", k.domatm).put("dompos", k.dompos).put("domecom", k.domecom)
                .put("domAtmLimitPerDay", k.atmPerDay).put("domAtmLimitPerTransaction", k.atmPerTxn)
                .put("domPosEcomLimitPerDay", k.posPerDay).put("domPosEcomPerTransaction", k.posPerTxn);
        // the bank's maxima for the card's limits
        return new JSONObject().put("cardHotList", h).put("atmPerDayGlobal", "50000").put("atmPerTxnGlobal", "20000")
                .put("posEcomPerDayGlobal", "200000").put("posEcomPerTxnGlobal", "100000").toString();
    }

    private String modifyLimits(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Card k = c == null ? null : card(c, req);
        if (k == null) {
            return cardReply("14", "Invalid card");
        }
        String[][] limits = {{"domAtmLimitPerDay", "50000"}, {"domAtmLimitPerTransaction", "20000"},
                {"domPosEcomLimitPerDay", "200000"}, {"domPosEcomPerTransaction", "100000"}};
        for (String[] l : limits) {
            String v = req.optString(l[0]);
            BigDecimal a = amount(v);
            if (!v.isEmpty() && (a == null || a.signum() < 0 || a.compareTo(new BigDecimal(l[1])) > 0)) {
                return cardReply("13", "Limit " + v + " is above the allowed " + l[1]);
            }
        }
        for (String flag : new String[]{"domatm", "dompos", "domecom"}) {
            String v = req.optString(flag);
            if (!v.isEmpty() && !v.equals("1") && !v.equals("0")) {
                return cardReply("12", "Invalid channel setting " + v);
            }
        }
        synchronized (this) {
            k.domatm = req.optString("domatm", k.domatm);
            k.dompos = req.optString("dompos", k.dompos);
            k.domecom = req.optString("domecom", k.domecom);
            k.atmPerDay = req.optString("domAtmLimitPerDay", k.atmPerDay);
            k.atmPerTxn = req.optString("domAtmLimitPerTransaction", k.atmPerTxn);
            k.posPerDay = req.optString("domPosEcomLimitPerDay", k.posPerDay);
            k.posPerTxn = req.optString("domPosEcomPerTransaction", k.posPerTxn);
        }
        return cardReply("000", "Card limits updated successfully");
    }

    private String greenPin(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Card k = c == null ? null : card(c, req);
        if (k == null) {
            return cardReply("14", "Invalid card");
        }
        String pin = req.optString("debitCardPin");
        if (!pin.matches("\\d{4}")) {
            return cardReply("55", "The PIN must be 4 digits");
        }
        synchronized (this) {
            k.greenPin = pin;
            if (k.number.equals(c.cardNumber)) {
                c.cardPin = pin;
            }
        }
        return cardReply("000", "Green PIN set successfully for card " + k.number);
    }

    // ---------------------------------------------------------------- deposits

    /** Rate of interest by product and tenure (months). */
    private static BigDecimal rate(String type, int months) {
        BigDecimal r = months >= 36 ? new BigDecimal("7.00") : months >= 12 ? new BigDecimal("6.75") : new BigDecimal("5.50");
        return "RD".equalsIgnoreCase(type) ? r.subtract(new BigDecimal("0.25")) : r;
    }

    private String openDeposit(JSONObject req, boolean open) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account from = own(c, req.optString("accountNumber"));
        if (from == null) {
            return "ALERT : Invalid account";
        }
        BigDecimal amount = amount(req.optString("amount"));
        String type = req.optString("transactionType", "FD");
        if (type.isEmpty()) {
            type = "FD";
        }
        boolean rd = type.equalsIgnoreCase("RD");
        int months;
        int days = 0;
        try {
            // the e-tax saver screen sends the tenure as "years,months,days", the RD screen a number of months and
            // the FD screen's "tenure in days" a number of days
            String[] ymd = req.optString("tenure").trim().split(",");
            months = ymd.length > 1 ? Integer.parseInt(ymd[0].trim()) * 12 + Integer.parseInt(ymd[1].trim()) : Integer.parseInt(ymd[0]);
            if (ymd.length == 1 && !rd) {
                days = months;
                months = 0;
            }
        } catch (NumberFormatException e) {
            months = 0;
        }
        if (amount == null || amount.signum() <= 0) {
            return "ALERT : Please enter a valid amount";
        }
        if (days < 0 || days > 3650) {
            return "ALERT : Tenure must be between 1 and 3650 days";
        }
        if (days == 0 && (months <= 0 || months > 120)) {
            return "ALERT : Tenure must be between 1 and 120 months";
        }
        BigDecimal r = rate(type, days > 0 ? days * 12 / 365 : months);
        BigDecimal years = days > 0 ? new BigDecimal(days).divide(new BigDecimal(365), 6, RoundingMode.HALF_UP)
                : new BigDecimal(months).divide(new BigDecimal(12), 6, RoundingMode.HALF_UP);
        BigDecimal principal = rd ? amount.multiply(new BigDecimal(months)) : amount;
        // simple interest; an RD's instalments earn on average for half the tenure
        BigDecimal interest = principal.multiply(r).multiply(years).divide(new BigDecimal(rd ? 200 : 100), 2, RoundingMode.HALF_UP);
        BigDecimal maturity = principal.add(interest).setScale(2, RoundingMode.HALF_UP);
        JSONObject dto = new JSONObject().put("accountNumber", from.number).put("transferAmount", amount.toPlainString())
                .put("tenure", String.valueOf(days > 0 ? days : months)).put("rateOfInterest", r.toPlainString())
                .put("maturityAmount", maturity.toPlainString()).put("maturityDate", plus(months, days));
        if (!open) {
            return new JSONObject().put("fundTransferDTO", dto).toString();
        }
        Deposit d = new Deposit();
        synchronized (bank) {
            if (from.balance.compareTo(amount) < 0) {
                return "ALERT : Insufficient balance in account " + from.number;
            }
            from.balance = from.balance.subtract(amount);
            String number = (rd ? "0031" : "0021") + c.cif + String.format("%02d", nextAccount++);
            Bank.Account a = bank.addAccount(c, number, rd ? "RD" : "FD", amount.toPlainString());
            a.description = rd ? "Recurring Deposit" : type.equalsIgnoreCase("FDTaxSaver") ? "e-Tax Saver Deposit" : "Fixed Deposit";
            // term deposit products are numbered 2xx: the close-deposit and nominee screens list those
            a.productCode = rd ? "202" : "201";
            d.cif = c.cif;
            d.account = number;
            d.from = from.number;
            d.type = a.description;
            d.amount = amount.toPlainString();
            d.tenure = days > 0 ? days + " days" : months + " months";
            d.rate = r.toPlainString();
            d.maturityAmount = maturity.toPlainString();
            d.maturityDate = plus(months, days);
            d.openDate = today();
            d.payout = req.optString("payoutOption", "On maturity");
        }
        synchronized (this) {
            deposits.add(d);
        }
        dto.put("beneficiaryAccountNumber", d.account);
        return new JSONObject().put("fundTransferDTO", dto).toString();
    }

    /** Close enquiry (the payout) and the closing itself, which credits the payout account. */
    private String closeDeposit(JSONObject req, boolean confirm) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account dep = own(c, req.optString("accountNumber"));
        Bank.Account to = own(c, req.optString("beneficiaryAccountNumber"));
        if (dep == null || !(dep.type.equals("FD") || dep.type.equals("RD"))) {
            return "ALERT : Invalid deposit account";
        }
        if (confirm && (to == null || !(to.type.equals("SB") || to.type.equals("CA")))) {
            return "ALERT : Invalid credit account";
        }
        // premature closure: the principal with no interest, less a 1% penalty on the interest-free amount
        BigDecimal payout = dep.balance.multiply(new BigDecimal("0.99")).setScale(2, RoundingMode.HALF_UP);
        JSONObject dto = new JSONObject().put("termDeposit", dep.number).put("maturityAmount", payout.toPlainString())
                .put("interestPayout", "0.00");
        if (!confirm) {
            return new JSONObject().put("fundTransferDTO", dto).toString();
        }
        synchronized (bank) {
            to.balance = to.balance.add(payout);
            dep.balance = BigDecimal.ZERO;
            dep.status = "CLOSED";
            c.accounts.remove(dep);
        }
        synchronized (this) {
            for (Deposit d : deposits) {
                if (d.account.equals(dep.number)) {
                    d.status = "CLOSED";
                }
            }
        }
        return new JSONObject().put("fundTransferDTO", dto).toString();
    }

    private String depositHistory(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        JSONArray list = new JSONArray();
        synchronized (this) {
            for (Deposit d : deposits) {
                if (d.cif.equals(c.cif)) {
                    list.put(depositJson(d));
                }
            }
        }
        return new JSONObject().put("openAccountHistoryDetailsList", list).toString();
    }

    private static JSONObject depositJson(Deposit d) throws Exception {
        return new JSONObject().put("userCIF", d.cif).put("maturityDate", d.maturityDate).put("depositAmount", d.amount)
                .put("maturityAmount", d.maturityAmount).put("openDate", d.openDate).put("fromAccount", d.from)
                .put("openAccount", d.account).put("status", d.status).put("accountType", d.type).put("tenure", d.tenure)
                .put("branchCode", "001").put("rateOfInterest", d.rate).put("termDeposit", d.account).put("payoutOption", d.payout);
    }

    /**
     * The receipt of the deposit the app names (the new deposit's account as beneficiaryAccountNumber after
     * opening it, or the history row's account as termDeposit), made as a PDF from the customer's state.
     */
    private byte[] depositReceipt(StubServer.Request request) throws Exception {
        JSONObject req = new JSONObject(server.decrypt(request.bodyText()));
        Bank.Customer c = customer(req);
        if (c == null) {
            return "ALERT : Invalid customer".getBytes(StandardCharsets.UTF_8);
        }
        synchronized (this) {
            for (Deposit d : deposits) {
                if (d.cif.equals(c.cif) && (d.account.equals(req.optString("beneficiaryAccountNumber"))
                        || d.account.equals(req.optString("termDeposit")))) {
                    return pdf("Deposit receipt", List.of("Customer: " + c.fullName() + " (CIF " + c.cif + ")",
                            "Deposit account: " + d.account, "Deposit type: " + d.type, "Debited from: " + d.from,
                            "Deposit amount: " + d.amount, "Tenure: " + d.tenure, "Rate of interest: " + d.rate,
                            "Maturity amount: " + d.maturityAmount, "Maturity date: " + d.maturityDate,
                            "Opened on: " + d.openDate, "Payout: " + d.payout, "Status: " + d.status));
                }
            }
        }
        return "ALERT : Deposit not found".getBytes(StandardCharsets.UTF_8);
    }

    /** A PDF made with OpenPDF: the title, then one paragraph a line. */
    static byte[] pdf(String title, List<String> lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph(title, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14)));
        for (String line : lines) {
            document.add(new Paragraph(line));
        }
        document.close();
        return out.toByteArray();
    }

    private String nomineeFetch(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        JSONObject n;
        synchronized (this) {
            n = nominees.get(a.number);
        }
        if (n == null) {
            // "600": no nominee registered yet (the screen then shows an empty form)
            return new JSONObject().put("NomineeStatus", "600").put("fundTransferDTO", new JSONObject()).toString();
        }
        return new JSONObject().put("NomineeStatus", "Y").put("fundTransferDTO", n).toString();
    }

    private String nomination(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        if (req.optString("nominee2").trim().isEmpty()) {
            return "ALERT : Please enter the nominee name";
        }
        boolean minor = "1".equals(req.optString("minor"));
        if (minor && req.optString("nameGaurdian").trim().isEmpty()) {
            return "ALERT : A minor nominee needs a guardian";
        }
        JSONObject n = new JSONObject();
        for (String k : new String[]{"nominee2", "nominaddress1", "nominaddress2", "nominaddress3", "nominaddress4", "relation",
                "dob", "nameGaurdian", "gaddress1", "gaddress2", "gaddress3", "gmobileNo", "nmobileNo", "minor", "nomiPrint"}) {
            n.put(k, req.optString(k));
        }
        synchronized (this) {
            nominees.put(a.number, n);
        }
        return new JSONObject().put("NomineeMessage", "Nominee " + req.optString("nominee2") + " registered for account " + a.number).toString();
    }

    // ---------------------------------------------------------------- government schemes

    /** A list of values as the scheme screens read it: label -> code (a spinner row is "label_code"; the screens send the code). */
    private static JSONObject values(String... codeLabel) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < codeLabel.length; i += 2) {
            o.put(codeLabel[i + 1], codeLabel[i]);
        }
        return o;
    }

    /** The customer's details for a scheme form, its lists of values and any enrolment already made. */
    private String schemeDetails(JSONObject req, String scheme) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        JSONObject enrolled;
        synchronized (this) {
            enrolled = enrolments.computeIfAbsent(c.cif, k -> new HashMap<>()).get(scheme);
        }
        String status = enrolled != null ? "Y" : "N";
        JSONObject d = new JSONObject().put("branch_name", "Main Branch").put("branchIFSC", "DEMO0000001").put("branchCode", a.branchCode)
                .put("accountHolderName", c.fullName()).put("firstName", c.firstName).put("middleName", c.middleName)
                .put("lastName", c.lastName).put("email", c.email).put("dateOfBirth", c.dateOfBirth).put("mobileNumber", c.mobile)
                .put("bankCustomerNumber", c.cif).put("savingAccountDate", "01-04-2015").put("address1", c.address)
                .put("address3", "Springfield").put("address4", "").put("city", "Springfield").put("state", "Maharashtra")
                .put("pin", "411001").put("premimumAmount", "436").put("Premimum_Amount_PMSBY", "20")
                // PMJJBY: the insurer the bank works with (the PMJJBY screen shows its rows)
                .put("Insured_Amount_PMSBY", "200000").put("PMJJBY", "LIC")
                .put("PMSBY", scheme.equals("PMSBY") ? status : "N");
        JSONObject r = new JSONObject().put("customerDetails", d)
                // the APY and PMJJBY screens show the enrolment form only when this says NOT REGISTERED
                .put("apyStatus", enrolled != null ? "REGISTERED" : "NOT REGISTERED")
                .put("apyEnrolDTO", enrolled != null ? enrolled : new JSONObject())
                .put("nomineeRelationList", values("01", "Father", "02", "Mother", "03", "Spouse", "04", "Son", "05", "Daughter"))
                .put("stateList", values("27", "Maharashtra", "29", "Karnataka", "24", "Gujarat"))
                .put("genderList", values("M", "Male", "F", "Female", "T", "Transgender"))
                .put("selectionList", values("Y", "Yes", "N", "No"))
                .put("selectionListFull", values("Y", "Yes", "N", "No"))
                .put("booleanList", values("Y", "Yes", "N", "No"))
                .put("occupationList", values("01", "Salaried", "02", "Self-employed", "03", "Student", "04", "Other"))
                .put("urbankruralList", values("U", "Urban", "R", "Rural"))
                .put("frequencyList", values("M", "Monthly", "Q", "Quarterly", "H", "Half-yearly"))
                .put("pensionAmtList", values("1000", "1000", "2000", "2000", "3000", "3000", "4000", "4000", "5000", "5000"))
                .put("rejectRemarkList", values("00", "None"))
                .put("subStatusList", values("00", "New"))
                .put("titleList", values("MR", "Mr", "MS", "Ms", "MRS", "Mrs"));
        return r.toString();
    }

    /** APY monthly contribution: grows with the pension and the years to 60. */
    private String apyPremium(JSONObject req) throws Exception {
        BigDecimal pension = amount(req.optString("pensionAmount"));
        if (pension == null || pension.signum() <= 0) {
            return "ALERT : Please choose the pension amount";
        }
        int age;
        try {
            String dob = req.optString("dateOfBirth");
            age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(dob.substring(dob.length() - 4));
        } catch (Exception e) {
            return "ALERT : Invalid date of birth";
        }
        if (age < 18 || age > 40) {
            return "ALERT : Atal Pension Yojana is open from 18 to 40 years of age";
        }
        BigDecimal monthly = pension.multiply(new BigDecimal(age)).divide(new BigDecimal(100), 0, RoundingMode.HALF_UP);
        int per = req.optString("frequency").toUpperCase(Locale.ROOT).startsWith("Q") ? 3 : req.optString("frequency").toUpperCase(Locale.ROOT).startsWith("H") ? 6 : 1;
        return new JSONObject().put("contributionAmount", monthly.multiply(new BigDecimal(per)).toPlainString()).toString();
    }

    private String enrol(JSONObject req, String scheme) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        // the insurance premiums are the schemes' own (PMSBY 20, PMJJBY 436 a year); APY debits the chosen contribution
        BigDecimal premium = scheme.equals("PMSBY") ? new BigDecimal("20") : scheme.equals("PMJJBY") ? new BigDecimal("436")
                : amount(req.optString("contributionAmount"));
        if (!req.optString("pin").trim().matches("\\d{6}")) {
            return "ALERT : Please enter the 6-digit PIN code of the address";
        }
        if (scheme.equals("APY") && (premium == null || premium.signum() <= 0)) {
            return "ALERT : Please fetch the contribution amount";
        }
        synchronized (bank) {
            if (premium != null && premium.signum() > 0) {
                if (a.balance.compareTo(premium) < 0) {
                    return "ALERT : Insufficient balance in account " + a.number;
                }
                a.balance = a.balance.subtract(premium);
            }
        }
        String ref = scheme + c.cif + a.number.substring(Math.max(0, a.number.length() - 4));
        synchronized (this) {
            Map<String, JSONObject> mine = enrolments.computeIfAbsent(c.cif, k -> new HashMap<>());
            if (mine.containsKey(scheme)) {
                return "ALERT : You are already enrolled in " + scheme;
            }
            mine.put(scheme, new JSONObject(req.toString()).put("pranNo", ref));
        }
        return new JSONObject().put("socialSecurityDTO", new JSONObject().put("pranNo", ref)).toString();
    }

    // ---------------------------------------------------------------- enquiries

    /** TDS for the two financial years asked for, from the interest of the customer's deposits. */
    private String tds(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        BigDecimal interest = BigDecimal.ZERO;
        synchronized (this) {
            for (Deposit d : deposits) {
                if (d.cif.equals(c.cif) && d.status.equals("OPEN")) {
                    interest = interest.add(new BigDecimal(d.maturityAmount).subtract(new BigDecimal(d.amount)));
                }
            }
        }
        BigDecimal tax = interest.compareTo(new BigDecimal("40000")) > 0
                ? interest.multiply(new BigDecimal("0.10")).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
        JSONObject d = new JSONObject().put("CustNumber1", c.cif).put("CustName1", c.fullName()).put("Submit15H1", "N")
                .put("TdsExempt1", "N").put("CncsRateCert1", "N").put("CncsSurchg1", "0").put("IntProj1", interest.toPlainString())
                .put("IntPaid1", interest.toPlainString()).put("BranchSpecific1", "N").put("CncsRate1", "10")
                .put("TotalTaxPaid1", tax.toPlainString()).put("TotalTaxProj1", tax.toPlainString())
                .put("taxYear1", req.optString("taxYear1")).put("taxYear2", req.optString("taxYear2"));
        return new JSONObject().put("tdsDetailsDTO", d).toString();
    }

    private static final String[][] TRANSFERS = {
            {"ownAccountTransfer_MOB", "OWN"}, {"withinBankTransfer_MOB", "WITHIN BANK"},
            {"intraBankQuickTransfer_MOB", "WITHIN BANK"}, {"otherBankNEFTTransfer_MOB", "NEFT"},
            {"interBankNEFTQuickTransfer_MOB", "NEFT"}, {"otherBankRTGSTransfer_MOB", "RTGS"},
            {"otherBankIMPSTransfer_MOB", "IMPS"}, {"otherBankIMPSP2PTransfer_MOB", "IMPS"},
            {"interBankQuickTransfer_MOB", "IMPS"}, {"interIMPS_P2PBankQuickTransfer_MOB", "IMPS"}};

    /** The customer's transfers as the server handled them, with a count per type for the chart. */
    private String transactionHistory(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        String wanted = req.optString("transactionType", "ALL");
        JSONArray list = new JSONArray();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (StubServer.Recorded r : server.requests()) {
            String type = null;
            for (String[] t : TRANSFERS) {
                if (t[0].equalsIgnoreCase(r.type)) {
                    type = t[1];
                }
            }
            if (type == null || !c.cif.equals(r.request.optString("cifNumber"))) {
                continue;
            }
            if (!wanted.isEmpty() && !wanted.equalsIgnoreCase("ALL") && !wanted.equalsIgnoreCase(type)) {
                continue;
            }
            boolean ok = !r.reply.startsWith("ALERT") && !r.reply.startsWith("ERROR");
            list.put(new JSONObject().put("transactionType", type).put("fromAccount", r.request.optString("accountNumber"))
                    .put("toAccount", r.request.optString("beneficiaryAccountNumber", r.request.optString("toAccountNumber")))
                    .put("requestDate", today()).put("amount", r.request.optString("transferAmount", r.request.optString("amount")))
                    .put("requestStatus", ok ? "SUCCESS" : "FAILED").put("refrenceOrNumber", "REF" + (list.length() + 1))
                    .put("errorMessage", ok ? "" : r.reply).put("IFSCCode", r.request.optString("beneficiaryIfscCode"))
                    .put("beneficiaryName", r.request.optString("beneficiaryName")));
            counts.merge(type, 1, Integer::sum);
        }
        JSONArray chart = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            chart.put(new JSONObject().put("transactionType", e.getKey()).put("transactionCount", String.valueOf(e.getValue())));
        }
        return new JSONObject().put("imeiNumber", c.deviceId).put("transactionHistoryDetailsList", list)
                .put("chartDTOList", chart).toString();
    }

    /** Logins and logouts of the customer as the server handled them. */
    private String loginHistory(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        JSONArray list = new JSONArray();
        for (StubServer.Recorded r : server.requests()) {
            boolean login = r.type.equalsIgnoreCase("login_MOB") || r.type.equalsIgnoreCase("login_Biometric_MOB");
            boolean mine = login ? c.deviceId != null && c.deviceId.equals(r.request.optString("imeiNumber"))
                    : c.cif.equals(r.request.optString("cifNumber"));
            if ((login || r.type.equalsIgnoreCase("logout")) && mine) {
                String what = !login ? "Logout" : r.reply.startsWith("ALERT") ? "Failed login" : "Login";
                list.put(new JSONObject().put("actionName", what).put("actionDate", today()));
            }
        }
        return new JSONObject().put("customerActivityReportList", list).toString();
    }

    // ---------------------------------------------------------------- cheques

    private String chequeBook(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null || !(a.type.equals("SB") || a.type.equals("CA"))) {
            return "ALERT : Cheque books are issued only on savings and current accounts";
        }
        int books, leaves;
        try {
            books = Integer.parseInt(req.optString("numberOfBook", "1").trim());
            leaves = Integer.parseInt(req.optString("leavesPerBook", "10").trim());
        } catch (NumberFormatException e) {
            return "ALERT : Invalid number of books or leaves";
        }
        if (books < 1 || books > 3 || (leaves != 10 && leaves != 25 && leaves != 50)) {
            return "ALERT : Up to 3 books of 10, 25 or 50 leaves";
        }
        synchronized (this) {
            chequeBookRequests.add(new JSONObject(req.toString()));
            Map<Long, String> issued = cheques.computeIfAbsent(a.number, k -> new LinkedHashMap<>());
            long first = 100001 + issued.size();
            for (long n = first; n < first + (long) books * leaves; n++) {
                issued.put(n, "ISSUED");
            }
        }
        return "SUCCESS : Your request for " + books + " cheque book(s) of " + leaves + " leaves on account " + a.number
                + " has been registered";
    }

    private Map<Long, String> chequesOf(Bank.Account a) {
        Map<Long, String> issued = cheques.get(a.number);
        if (issued == null) {
            issued = new LinkedHashMap<>();
            for (long n = 100001; n <= 100010; n++) {
                issued.put(n, "ISSUED");
            }
            cheques.put(a.number, issued);
        }
        return issued;
    }

    private String stopCheque(JSONObject req, boolean stop) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        long from, to;
        try {
            from = Long.parseLong(req.optString("chequeNumberFrom").trim());
            to = req.optString("chequeNumberTo").trim().isEmpty() ? from : Long.parseLong(req.optString("chequeNumberTo").trim());
        } catch (NumberFormatException e) {
            return "ALERT : Invalid cheque number";
        }
        if (to < from) {
            return "ALERT : The last cheque number must not be below the first";
        }
        synchronized (this) {
            Map<Long, String> issued = chequesOf(a);
            for (long n = from; n <= to; n++) {
                if (!issued.containsKey(n)) {
                    return "ALERT : Cheque " + n + " was not issued on account " + a.number;
                }
            }
            for (long n = from; n <= to; n++) {
                issued.put(n, stop ? "STOPPED" : "ISSUED");
            }
        }
        return "SUCCESS : " + (stop ? "Stop payment recorded" : "Stop payment removed") + " for cheque(s) " + from
                + (to != from ? " to " + to : "");
    }

    private String issuedChequeStatus(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        long from, to;
        try {
            from = Long.parseLong(req.optString("chequeNumberFrom").trim());
            to = req.optString("chequeNumberTo").trim().isEmpty() ? from : Long.parseLong(req.optString("chequeNumberTo").trim());
        } catch (NumberFormatException e) {
            return "ALERT : Invalid cheque number";
        }
        JSONArray list = new JSONArray();
        synchronized (this) {
            Map<Long, String> issued = chequesOf(a);
            for (long n = from; n <= to && list.length() < 50; n++) {
                String s = issued.get(n);
                list.put(new JSONObject().put("chequeNumber", String.valueOf(n)).put("status", s == null ? "NOT ISSUED" : s)
                        .put("branch", "Main Branch").put("type", "Cheque").put("stopDate", "STOPPED".equals(s) ? today() : "")
                        .put("date", today()).put("amount", "").put("instrTypes", "CHQ").put("trnCode", "")
                        .put("errorMessage", s == null ? "Cheque not issued on this account" : ""));
            }
        }
        return new JSONObject().put("chequeDetailsDTO", list).toString();
    }

    private String depositedChequeStatus(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        String number = req.optString("chequeNumber").trim();
        if (!number.matches("\\d{6}")) {
            return "ALERT : Please enter the 6-digit cheque number";
        }
        JSONObject o;
        synchronized (this) {
            o = depositedChequesOf(a).get(number);
        }
        if (o == null) {
            return "ALERT : No cheque " + number + " deposited in account " + a.number;
        }
        return new JSONObject().put("chequeDetailsObj", o).toString();
    }

    /** The cheques deposited in the account: two from other banks, one cleared and one in clearing. */
    private Map<String, JSONObject> depositedChequesOf(Bank.Account a) throws Exception {
        Map<String, JSONObject> deposited = depositedCheques.get(a.number);
        if (deposited == null) {
            deposited = new LinkedHashMap<>();
            String[][] rows = {{"500101", "15000.00", "CLEARED", today()}, {"500102", "4250.50", "IN CLEARING", ""}};
            for (String[] r : rows) {
                deposited.put(r[0], new JSONObject().put("chequeNumber", r[0]).put("postingDate", today()).put("branch", "Main Branch")
                        .put("amount", r[1]).put("status", r[2]).put("clearingDate", r[3]).put("date", today())
                        .put("depositBranchCode", a.branchCode));
            }
            depositedCheques.put(a.number, deposited);
        }
        return deposited;
    }

    // ---------------------------------------------------------------- MMID

    private String mmid(JSONObject req, String what) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        if (!req.optString("mobileNumber").isEmpty() && !req.optString("mobileNumber").equals(c.mobile)) {
            return "ALERT : The mobile number is not registered for this account";
        }
        String status;
        String id;
        synchronized (this) {
            id = mmids.get(a.number);
            if (what.equals("generate")) {
                if (id != null) {
                    return "ALERT : MMID " + id + " already exists for account " + a.number;
                }
                id = String.format("9%06d", Math.abs((a.number + c.mobile).hashCode()) % 1000000);
                mmids.put(a.number, id);
                status = "MMID generated successfully";
            } else if (what.equals("delete")) {
                if (id == null || !id.equals(req.optString("mmid", id))) {
                    return "ALERT : No such MMID for account " + a.number;
                }
                mmids.remove(a.number);
                status = "MMID deleted successfully";
            } else {
                if (id == null) {
                    return "ALERT : No MMID exists for account " + a.number;
                }
                status = "ACTIVE";
            }
        }
        JSONObject dto = new JSONObject().put("accountNumber", a.number).put("cifNumber", c.cif).put("mobileNumber", c.mobile)
                .put("MMID", id).put("status", status);
        return new JSONObject().put("mmidDTO", dto).put("status", status).toString();
    }

    /** The older TPIN check the MMID screen also sends. */
    private String checkTpin(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null || !bank.checkTpin(c, req.optString("tpin"))) {
            return "ALERT : Invalid TPIN";
        }
        return new JSONObject().put("userConfigurationDTO", new JSONObject().put("bankCustomerNumber", c.cif)).toString();
    }

    // ---------------------------------------------------------------- standing instructions

    private synchronized List<JSONObject> instructionsOf(Bank.Customer c, Bank.Account a) throws Exception {
        List<JSONObject> list = instructions.get(a.number);
        if (list == null) {
            list = new ArrayList<>();
            // a savings account pays its recurring deposits' instalments by standing instruction
            for (Bank.Account other : c.accounts) {
                if (other.type.equals("RD") && (a.type.equals("SB") || a.type.equals("CA"))) {
                    list.add(new JSONObject().put("beneficiaryAccountNumber", other.number).put("accountNumber", a.number)
                            .put("transferAmount", other.balance.toPlainString()).put("maturityDate", "").put("depositDate", today()));
                }
            }
            instructions.put(a.number, list);
        }
        return list;
    }

    private String instructionEnquiry(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        return new JSONObject().put("imeiNumber", c.deviceId).put("standingInstructionEnquiry", new JSONArray(instructionsOf(c, a))).toString();
    }

    private String deleteInstruction(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        String beneficiary = req.optString("accountNumber");
        synchronized (this) {
            for (List<JSONObject> list : instructions.values()) {
                for (JSONObject o : list) {
                    if (o.optString("beneficiaryAccountNumber").equals(beneficiary) && own(c, o.optString("accountNumber")) != null) {
                        list.remove(o);
                        return "SUCCESS : Standing instruction to " + beneficiary + " deleted";
                    }
                }
            }
        }
        return "ALERT : No standing instruction to " + beneficiary;
    }

    // ---------------------------------------------------------------- e-mandates

    private synchronized List<JSONObject> mandatesOf(Bank.Customer c) throws Exception {
        List<JSONObject> list = mandates.get(c.cif);
        if (list == null) {
            list = new ArrayList<>();
            for (Bank.Account a : c.accounts) {
                if (a.type.equals("SB") || a.type.equals("CA")) {
                    list.add(new JSONObject().put("Beneficiary_Acc_No", a.number).put("amount", "1500.00").put("cifNumber", c.cif)
                            .put("mandateExecutionFrequeny", "MONTHLY").put("mandateExecutionStartDate", "05-01-2026")
                            .put("remarks", "").put("Remitter_Acc_No", "50100" + a.number.substring(Math.max(0, a.number.length() - 6)))
                            .put("Remitter_IFSC", "OTHR0001234").put("umrn", "UMRN" + a.number).put("Remitter_Name", "Springfield Mutual Fund")
                            .put("status", "ACTIVE"));
                }
            }
            mandates.put(c.cif, list);
        }
        return list;
    }

    private String mandateList(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        return new JSONObject().put("mandateCancelationList", new JSONArray(mandatesOf(c))).toString();
    }

    private String cancelMandate(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        String umrn = req.optString("umrn");
        synchronized (this) {
            for (JSONObject m : mandatesOf(c)) {
                if (m.optString("umrn").equals(umrn)) {
                    if (m.optString("status").toUpperCase(Locale.ROOT).contains("CANCEL")) {
                        return "ALERT : Mandate " + umrn + " is already cancelled";
                    }
                    m.put("status", "CANCELLED");
                    m.put("remarks", req.optString("remarks"));
                    return "SUCCESS : Mandate " + umrn + " cancelled";
                }
            }
        }
        return "ALERT : No mandate " + umrn;
    }

    // ---------------------------------------------------------------- Aadhaar linking

    private String aadhaarDetails(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        if (a == null) {
            return "ALERT : Invalid account";
        }
        String number;
        synchronized (this) {
            number = aadhaar.get(a.number);
        }
        JSONObject d = new JSONObject().put("accountNumber", a.number).put("linkStatus", number == null ? "N" : "Y")
                .put("aadharNumber", number == null ? "" : "XXXXXXXX" + number.substring(8));
        return new JSONObject().put("aadharDetails", d).toString();
    }

    private String linkAadhaar(JSONObject req) throws Exception {
        Bank.Customer c = customer(req);
        Bank.Account a = own(c, req.optString("accountNumber"));
        String number = req.optString("aadharNumber");
        if (a == null) {
            return "ALERT : Invalid account";
        }
        if (!number.matches("[2-9]\\d{11}")) {
            return "ALERT : Invalid Aadhaar number";
        }
        synchronized (this) {
            aadhaar.put(a.number, number);
        }
        return "SUCCESS : Aadhaar XXXXXXXX" + number.substring(8) + " linked to account " + a.number;
    }

    // ---------------------------------------------------------------- registration by Aadhaar OTP

    /** One call of the Aadhaar registration API: a form post answered with {"data": <JSON encrypted for the institution>}. */
    private byte[] aadhaarApi(StubServer.Request request, String call) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.bodyText().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = request.path;
        String institution = path.substring(0, path.lastIndexOf('/'));
        institution = institution.substring(institution.lastIndexOf('/') + 1);
        JSONObject reply = aadhaarStep(call, form);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
        byte[] key = sha.digest((institution + institution).getBytes(StandardCharsets.UTF_8));
        byte[] iv = java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256").digest(institution.getBytes(StandardCharsets.UTF_8)), 16);
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(iv));
        String data = java.util.Base64.getEncoder().encodeToString(cipher.doFinal(reply.toString().getBytes(StandardCharsets.UTF_8)));
        return new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject aadhaarStep(String call, Map<String, String> form) throws Exception {
        Bank.Customer c = form.containsKey("cif_no") ? bank.byCif(form.get("cif_no")) : bank.byAccount(form.get("acc_no"));
        if (c == null) {
            return new JSONObject().put("status_code", "0").put("message", "Customer not found");
        }
        JSONObject ok = new JSONObject().put("status_code", "1").put("message", "Success");
        synchronized (this) {
            String id = aadhaarIds.get(c.cif);
            switch (call) {
                case "sendOtp":
                case "getAadhaarOtp":
                    if (call.equals("getAadhaarOtp") && (id == null || !id.equals(form.get("primary_id_number")))) {
                        return new JSONObject().put("status_code", "0").put("message", "Invalid request");
                    }
                    bank.issueOtp(c);
                    return ok.put("cif_no", c.cif);
                case "verifyOtp":
                case "verifyAadhaarOtp":
                    if (!String.valueOf(form.get("otp")).equals(bank.lastOtp(c))) {
                        return new JSONObject().put("status_code", "0").put("message", "Incorrect OTP");
                    }
                    if (call.equals("verifyOtp")) {
                        aadhaarIds.put(c.cif, "UID" + c.cif);
                        return ok.put("primary_id_number", "UID" + c.cif);
                    }
                    if (id == null || !id.equals(form.get("primary_id_number"))) {
                        return new JSONObject().put("status_code", "0").put("message", "Invalid request");
                    }
                    aadhaarVerified.add(c.cif);
                    return ok;
                default:
                    // enableMobileBanking: only after the Aadhaar OTP; the customer then sets the MPIN at first login
                    if (!aadhaarVerified.contains(c.cif) || !"1".equals(form.get("mobile_banking"))) {
                        return new JSONObject().put("status_code", "0").put("message", "Aadhaar OTP not verified");
                    }
                    c.status = Bank.STATUS_FIRST_LOGIN;
                    return ok;
            }
        }
    }
}
