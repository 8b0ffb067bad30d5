package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The accounts part of the stand-in server: account lists and details, statements (view, e-mail, PDF),
 * e-passbook, transaction limits, the transfers (own account, within bank, NEFT/RTGS/IMPS, IMPS P2P, quick
 * transfers, UPI), beneficiaries (within bank, other bank, IMPS, UPI) and the IFSC directory.
 *
 * <p>Accounts and balances are the shared {@link Bank} state; statements, beneficiaries and transfers are kept
 * here. A transfer moves real balances (the debit account must be the customer's and hold the amount, within the
 * per-transaction limit of its type that the login reply gives the app; a beneficiary account of this bank is
 * credited) and is accepted only after the customer's TPIN was checked ({@code check_TPIN_NEW_MOB}) and an OTP
 * was issued to it ({@code sendOTP_New_MOB}) since its last transfer.
 */
public class AccountsEndpoints {

    /** Each transfer type (the limit check's transactionType) and the name of its per-transaction limit in the login reply. */
    private static final String[][] LIMIT_NAMES = {
            {"OwnAccount", "Mob_IntraBank_OwnAccount_PerTransaction"}, {"WithinBank", "Mob_IntraBank_OtherAccount_PerTransaction"},
            {"NEFT", "Mob_InterBank_NEFT_PerTransaction"}, {"RTGS", "Mob_InterBank_RTGS_PerTransaction"},
            {"IMPS", "Mob_InterBank_IMPS_PerTransaction"}, {"UPI", "Mob_UPI_PerTransaction"},
            {"IntraBankQuickTransfer", "intraBankQuickPerTransaction"}, {"InterBankQuickTransfer", "interBankQuickPerTransaction"}};

    /** Each transfer request and its transfer type. */
    private static final String[][] TRANSFER_TYPES = {
            {"ownAccountTransfer_MOB", "OwnAccount"}, {"withinBankTransfer_MOB", "WithinBank"},
            {"intraBankQuickTransfer_MOB", "IntraBankQuickTransfer"}, {"otherBankNEFTTransfer_MOB", "NEFT"},
            {"otherBankRTGSTransfer_MOB", "RTGS"}, {"otherBankIMPSTransfer_MOB", "IMPS"}, {"otherBankIMPSP2PTransfer_MOB", "IMPS"},
            {"interBankQuickTransfer_MOB", "InterBankQuickTransfer"}, {"interBankNEFTQuickTransfer_MOB", "InterBankQuickTransfer"},
            {"interIMPS_P2PBankQuickTransfer_MOB", "InterBankQuickTransfer"}, {"fundstransfer_other_bank_upi", "UPI"}};

    /** One statement line. */
    static class Entry {
        final String date;
        final String narration;
        final BigDecimal credit;
        final BigDecimal debit;
        final BigDecimal balance;

        Entry(String date, String narration, BigDecimal credit, BigDecimal debit, BigDecimal balance) {
            this.date = date;
            this.narration = narration;
            this.credit = credit;
            this.debit = debit;
            this.balance = balance;
        }
    }

    /** One beneficiary: kind is INTRA, INTER, IMPS or UPI. */
    static class Payee {
        final String kind;
        final String cif;
        String accountNumber = "";
        String name = "";
        String ifsc = "";
        String mmid = "";
        String mobile = "";
        String vpa = "";
        String limit = "0";
        String status = "Not Approved";
        final String createdOn;

        Payee(String kind, String cif) {
            this.kind = kind;
            this.cif = cif;
            this.createdOn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        }

        /** The key that names this beneficiary among the customer's beneficiaries of the same kind. */
        String key() {
            return kind.equals("IMPS") ? mobile + "/" + mmid : kind.equals("UPI") ? vpa : accountNumber;
        }

        JSONObject json() throws Exception {
            JSONObject o = new JSONObject();
            o.put("beneficiaryName", name);
            o.put("beneficiaryTransferLimit", limit);
            o.put("beneficiaryStatus", status);
            o.put("createdON", createdOn);
            if (kind.equals("IMPS")) {
                o.put("beneficiaryMMIDCode", mmid);
                o.put("beneficiaryMobileNumber", mobile);
            } else if (kind.equals("UPI")) {
                o.put("beneficiaryVPA", vpa);
            } else {
                o.put("beneficiaryAccountNumber", accountNumber);
                o.put("beneficiaryIFSCCode", kind.equals("INTER") ? ifsc : IFSC_OF_BANK);
                o.put("beneficiaryBranchName", kind.equals("INTER") ? "" : "Main Branch");
            }
            return o;
        }
    }

    /** IFSC of this bank's branch (within-bank beneficiaries). */
    static final String IFSC_OF_BANK = "DEMO0000001";

    /** The IFSC directory: bank, state, district, city, branch, IFSC, address. */
    static final String[][] BRANCHES = {
            {"STATE BANK OF INDIA", "MAHARASHTRA", "PUNE", "PUNE", "SHIVAJI NAGAR", "SBIN0001234", "FC Road, Pune"},
            {"STATE BANK OF INDIA", "MAHARASHTRA", "MUMBAI", "MUMBAI", "FORT", "SBIN0000300", "Fort, Mumbai"},
            {"STATE BANK OF INDIA", "KARNATAKA", "BANGALORE URBAN", "BANGALORE", "MG ROAD", "SBIN0005678", "MG Road, Bengaluru"},
            {"HDFC BANK", "MAHARASHTRA", "PUNE", "PUNE", "BANER", "HDFC0000123", "Baner Road, Pune"},
            {"HDFC BANK", "GUJARAT", "AHMEDABAD", "AHMEDABAD", "NAVRANGPURA", "HDFC0000456", "CG Road, Ahmedabad"},
    };

    private final StubServer server;
    private final Bank bank;
    private final Map<String, List<Entry>> statements = new HashMap<>();
    private final List<Payee> payees = new ArrayList<>();
    /** Request number of the last transfer per customer (TPIN and OTP must come after it). */
    private final Map<String, Integer> lastTransfer = new HashMap<>();
    private int reference = 100000;

    private AccountsEndpoints(StubServer server) {
        this.server = server;
        this.bank = server.bank();
    }

    static void register(StubServer server) {
        AccountsEndpoints a = new AccountsEndpoints(server);
        a.registerAccounts();
        a.registerTransfers();
        a.registerBeneficiaries();
        a.registerIfsc();
    }

    // ---------------------------------------------------------------- accounts and statements

    private void registerAccounts() {
        server.on("getAllAccountDetails_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null || c.token == null || !c.token.equals(req.optString("token"))) {
                return "ALERT : SESSION TIMEOUT";
            }
            return accountsReply(c).toString();
        });

        Endpoint statement = req -> {
            Bank.Customer c = owner(req);
            Bank.Account a = c == null ? null : c.account(req.optString("accountNumber"));
            if (a == null) {
                return "ALERT : Invalid account number";
            }
            return statementReply(c, a, req.optString("fromDate"), req.optString("toDate"),
                    "ministatement".equalsIgnoreCase(req.optString("status")) ? 10 : Integer.MAX_VALUE).toString();
        };
        server.on("getAccountDetails_MOB", statement);
        server.on("getStatement_MOB", statement);
        server.on("getEPassbook", statement);

        server.on("emailStatement_MOB", req -> {
            Bank.Customer c = owner(req);
            Bank.Account a = c == null ? null : c.account(req.optString("accountNumber"));
            if (a == null) {
                return "ALERT : Invalid account number";
            }
            // the statement screen reads an e-mailed statement from an "ALERT" reply containing "Email sent"
            return "ALERT : Email sent to " + c.email + " with the statement of account " + a.number;
        });

        server.onRaw("downloadStatement_MOB", raw -> {
            JSONObject req = new JSONObject(server.decrypt(raw.bodyText()));
            Bank.Customer c = owner(req);
            Bank.Account a = c == null ? null : c.account(req.optString("accountNumber"));
            if (a == null) {
                return "ALERT : Invalid account number".getBytes(StandardCharsets.UTF_8);
            }
            List<String> lines = new ArrayList<>();
            lines.add("Account holder: " + c.fullName() + " (CIF " + c.cif + ")");
            lines.add("Account: " + a.number + " " + a.description);
            lines.add("Period: " + req.optString("fromDate") + " to " + req.optString("toDate"));
            synchronized (this) {
                for (Entry e : entries(a)) {
                    if (outside(e.date, req.optString("fromDate"), req.optString("toDate"))) {
                        continue;
                    }
                    lines.add(e.date + "  " + e.narration + "  " + (e.credit.signum() > 0 ? "Cr " + e.credit : "Dr " + e.debit)
                            + "  Balance " + e.balance);
                }
            }
            lines.add("Available balance: " + a.balance.toPlainString());
            return ServicesEndpoints.pdf("Statement of account", lines);
        });
    }

    /** Whether a line of this date (dd-MM-yyyy) lies outside the range the app sent (dd/MM/yyyy; none for the current period). */
    private static boolean outside(String date, String from, String to) throws Exception {
        SimpleDateFormat sent = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        Date on = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).parse(date);
        return !from.isEmpty() && on.before(sent.parse(from)) || !to.isEmpty() && on.after(sent.parse(to));
    }

    /** The customer named by cifNumber; the account screens that send no CIF are answered for the account's owner. */
    private Bank.Customer owner(JSONObject req) {
        String cif = req.optString("cifNumber");
        return cif.isEmpty() ? bank.byAccount(req.optString("accountNumber")) : bank.byCif(cif);
    }

    /** The getAllAccountDetails_MOB reply: the customer's accounts grouped as the app reads them. */
    JSONObject accountsReply(Bank.Customer c) throws Exception {
        JSONArray saving = new JSONArray();
        JSONArray loan = new JSONArray();
        JSONArray other = new JSONArray();
        JSONArray all = new JSONArray();
        synchronized (bank) {
            for (Bank.Account a : c.accounts) {
                JSONObject o = Bank.accountJson(a);
                o.put("balance", a.balance.toPlainString());
                o.put("availabaleBalanceStatus", a.balance.signum() < 0 ? "D" : "C");
                o.put("currentBalanceStatus", a.balance.signum() < 0 ? "D" : "C");
                o.put("branchName", "Main Branch");
                o.put("matDate", "");
                o.put("matAmount", "");
                all.put(o);
                if (a.type.equals("SB") || a.type.equals("CA")) {
                    saving.put(o);
                } else if (a.type.equals("LOAN")) {
                    loan.put(o);
                } else {
                    other.put(o);
                }
            }
        }
        JSONObject r = new JSONObject();
        r.put("mobileNumber", c.mobile);
        r.put("token", c.token);
        r.put("imeiNumber", c.deviceId);
        r.put("openSavingAccounts", saving);
        r.put("openLoanAccounts", loan);
        r.put("openOtherAccounts", other);
        r.put("allOpenAccounts", all);
        r.put("staffOpenAccount", new JSONArray());
        r.put("allClosedAccounts", new JSONArray());
        r.put("transactionHistoryDetailsList", new JSONArray());
        return r;
    }

    private JSONObject statementReply(Bank.Customer c, Bank.Account a, String from, String to, int max) throws Exception {
        JSONArray lines = new JSONArray();
        // the statement screen sends its range as dd/MM/yyyy (none for the current period) and reads it back as yyyy-MM-dd
        SimpleDateFormat sent = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        SimpleDateFormat kept = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
        SimpleDateFormat answered = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Date first = from.isEmpty() ? null : sent.parse(from);
        Date last = to.isEmpty() ? null : sent.parse(to);
        synchronized (this) {
            List<Entry> list = entries(a);
            from = answered.format(first == null ? kept.parse(list.get(0).date) : first);
            to = answered.format(last == null ? new Date() : last);
            for (int i = list.size() - 1; i >= 0 && lines.length() < max; i--) {
                Entry e = list.get(i);
                Date on = kept.parse(e.date);
                if (first != null && on.before(first) || last != null && on.after(last)) {
                    continue;
                }
                lines.put(new JSONObject().put("valueDate", e.date).put("narration", e.narration)
                        .put("creditAmount", e.credit.toPlainString()).put("debitAmount", e.debit.toPlainString())
                        .put("balance", e.balance.toPlainString()));
            }
        }
        JSONObject d = new JSONObject();
        d.put("accountHolderName", c.fullName());
        d.put("accountNumber", a.number);
        d.put("accountType", a.description);
        d.put("fromDate", from);
        d.put("toDate", to);
        d.put("branchName", "Main Branch");
        d.put("branchCode", a.branchCode);
        d.put("branchAddress1", "1 Bank Street");
        d.put("branchAddress2", "Market Yard");
        d.put("branchAddress3", "Springfield");
        d.put("branchAddress4", "411001");
        d.put("unclearedBalance", "0.00");
        d.put("clearedBalance", a.balance.toPlainString());
        d.put("balanceLabel", "Available Balance");
        d.put("tomRate", "0");
        d.put("micrCode", "411999001");
        d.put("ifscCode", IFSC_OF_BANK);
        d.put("matDate", "");
        d.put("matAmount", "");
        d.put("matuirtyDate", "");
        d.put("customerAddress1", c.address);
        d.put("customerAddress2", "");
        d.put("customerAddress3", "");
        d.put("customerAddress4", "");
        JSONObject r = new JSONObject();
        r.put("AccountStatementDTO", lines);
        r.put("accountDetails", d);
        r.put("imeiNumber", c.deviceId);
        return r;
    }

    /** The account's statement lines, starting with its opening balance (caller holds this). */
    private List<Entry> entries(Bank.Account a) {
        List<Entry> list = statements.get(a.number);
        if (list == null) {
            list = new ArrayList<>();
            list.add(new Entry(today(), "Opening balance", a.balance, BigDecimal.ZERO, a.balance));
            statements.put(a.number, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- transfers

    private void registerTransfers() {
        server.on("getTransactionLimitCheck", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            Bank.Account a = c == null ? null : c.account(req.optString("accountNumber"));
            if (a == null) {
                return "ALERT : Invalid debit account";
            }
            BigDecimal amount = amount(req.optString("transferAmount"));
            if (amount == null || amount.signum() <= 0) {
                return "ALERT : Invalid amount";
            }
            BigDecimal limit = limit(req.optString("transactionType"));
            if (limit == null) {
                return "ALERT : Invalid transaction type";
            }
            if (amount.compareTo(limit) > 0) {
                return "ALERT : Amount exceeds the transaction limit of Rs. " + limit;
            }
            if (amount.compareTo(a.balance) > 0) {
                return "ALERT : Insufficient balance";
            }
            return "SUCCESS : Transaction limit available";
        });

        server.on("getGSTandCommision_MOB", req -> new JSONObject().put("fundTransferDTO",
                new JSONObject().put("commissionAmount", "2.50").put("serviceTax", "0.45")).toString());

        server.on("getBeneficiaryName", req -> {
            Bank.Customer owner = bank.byAccount(req.optString("beneficiaryAccountNumber"));
            if (owner == null) {
                return "ALERT : Beneficiary account not found";
            }
            return new JSONObject().put("accountDetails", new JSONObject()
                    .put("accountHolderName", owner.fullName())
                    .put("accountNumber", req.optString("beneficiaryAccountNumber"))).toString();
        });

        String[] internal = {"ownAccountTransfer_MOB", "withinBankTransfer_MOB", "intraBankQuickTransfer_MOB"};
        for (String type : internal) {
            server.on(type, req -> transfer(type, req, true));
        }
        String[] external = {"otherBankNEFTTransfer_MOB", "otherBankRTGSTransfer_MOB", "otherBankIMPSTransfer_MOB",
                "otherBankIMPSP2PTransfer_MOB", "interBankQuickTransfer_MOB", "interBankNEFTQuickTransfer_MOB",
                "interIMPS_P2PBankQuickTransfer_MOB"};
        for (String type : external) {
            server.on(type, req -> transfer(type, req, false));
        }
        // UPI: to an approved UPI beneficiary of the customer, named by its VPA
        server.on("fundstransfer_other_bank_upi", req -> {
            Payee upi = find(req.optString("cifNumber"), "UPI", req.optString("beneficiaryAccountNumber"));
            if (upi == null || !upi.status.equals("Approved")) {
                return "ALERT : UPI beneficiary not found";
            }
            return transfer("fundstransfer_other_bank_upi", req.put("beneficiaryName", upi.name), false);
        });
    }

    /** Moves the amount: debits the customer's account, credits the beneficiary account when it is in this bank. */
    private String transfer(String type, JSONObject req, boolean internal) throws Exception {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        Bank.Account from = c.account(req.optString("accountNumber"));
        if (from == null) {
            return "ALERT : Invalid debit account";
        }
        String toNumber = req.optString("beneficiaryAccountNumber");
        if (toNumber.isEmpty()) {
            toNumber = req.optString("beneficiaryMobileNumber") + "/" + req.optString("beneficiaryMMIDCode");
        }
        if (toNumber.equals(from.number)) {
            return "ALERT : Debit and credit account cannot be the same";
        }
        BigDecimal amount = amount(req.optString("transferAmount"));
        if (amount == null || amount.signum() <= 0) {
            return "ALERT : Invalid amount";
        }
        if (!verifiedSinceLastTransfer(c)) {
            return "ALERT : TPIN and OTP verification required";
        }
        Bank.Customer owner = bank.byAccount(toNumber);
        Bank.Account to = owner == null ? null : owner.account(toNumber);
        if (internal && to == null) {
            return "ALERT : Beneficiary account not found";
        }
        if (type.equals("ownAccountTransfer_MOB") && owner != c) {
            return "ALERT : Credit account is not your own account";
        }
        String utr;
        synchronized (bank) {
            synchronized (this) {
                BigDecimal limit = limit(lookUp(TRANSFER_TYPES, type));
                if (amount.compareTo(limit) > 0) {
                    return "ALERT : Amount exceeds the transaction limit of Rs. " + limit;
                }
                if (amount.compareTo(from.balance) > 0) {
                    return "ALERT : Insufficient balance";
                }
                utr = "UTR" + (++reference);
                String remark = req.optString("discription");
                List<Entry> debits = entries(from);
                from.balance = from.balance.subtract(amount);
                debits.add(new Entry(today(), "TRF TO " + toNumber + " " + remark + " " + utr, BigDecimal.ZERO, amount, from.balance));
                if (to != null) {
                    List<Entry> credits = entries(to);
                    to.balance = to.balance.add(amount);
                    credits.add(new Entry(today(), "TRF FROM " + from.number + " " + remark + " " + utr, amount, BigDecimal.ZERO, to.balance));
                }
                lastTransfer.put(c.cif, server.requests().size());
            }
        }
        if (!internal) {
            // the other-bank screens show a receipt from the transfer's details (an IMPS payee's name from its record)
            Payee imps = find(c.cif, "IMPS", toNumber);
            String name = req.optString("beneficiaryName").isEmpty() && imps != null ? imps.name : req.optString("beneficiaryName");
            return new JSONObject().put("fundTransferDTO", new JSONObject().put("accountNumber", from.number)
                    .put("accountType", from.description).put("transferAmount", amount.toPlainString())
                    .put("purpose", req.optString("discription")).put("beneficiaryAccountNumber", req.optString("beneficiaryAccountNumber"))
                    .put("beneficiaryName", name).put("beneficiaryMobileNumber", req.optString("beneficiaryMobileNumber"))
                    .put("beneficiaryMMIDCode", req.optString("beneficiaryMMIDCode"))
                    .put("beneficiaryTransferLimit", req.optString("beneficiaryTransferLimit")).put("utrNumber", utr)
                    .put("commissionAmount", "0").put("serviceTax", "0")).toString();
        }
        return "SUCCESS : Rs. " + amount.toPlainString() + " transferred from " + from.number + " to " + toNumber
                + ". Reference number " + utr;
    }

    /** The per-transaction limit of a transfer type (the one the login reply hands the app), or null for no such type. */
    static BigDecimal limit(String transferType) {
        String name = lookUp(LIMIT_NAMES, transferType);
        return name == null ? null : StartEndpoints.limit(name);
    }

    /** The second column of the row whose first is this name (ignoring case), or null. */
    private static String lookUp(String[][] rows, String name) {
        for (String[] r : rows) {
            if (r[0].equalsIgnoreCase(name)) {
                return r[1];
            }
        }
        return null;
    }

    /** True when, since the customer's last transfer, its TPIN was accepted and an OTP was issued to it. */
    private boolean verifiedSinceLastTransfer(Bank.Customer c) {
        List<StubServer.Recorded> all = server.requests();
        int start;
        synchronized (this) {
            Integer last = lastTransfer.get(c.cif);
            start = last == null ? 0 : Math.min(last, all.size());
        }
        boolean tpin = false;
        boolean otp = false;
        for (StubServer.Recorded r : all.subList(start, all.size())) {
            if (!c.cif.equals(r.request.optString("cifNumber"))) {
                continue;
            }
            if (r.type.equalsIgnoreCase("check_TPIN_NEW_MOB") && r.reply.contains("userConfigurationDTO")) {
                tpin = true;
            }
            if (r.type.equalsIgnoreCase("sendOTP_New_MOB") && r.reply.contains("userOtp")) {
                otp = true;
            }
        }
        return tpin && otp;
    }

    // ---------------------------------------------------------------- beneficiaries

    private void registerBeneficiaries() {
        String[][] kinds = {{"INTRA", "IntraBank"}, {"INTER", "InterBank"}, {"IMPS", "Imps"}, {"UPI", "Upi"}};
        for (String[] k : kinds) {
            server.on("getAll" + k[1] + "Beneficiary_MOB", req -> list(req, k[0], false));
            server.on("getAll" + k[1] + "Beneficiary_PayMOB", req -> list(req, k[0], true));
        }
        String[][] actions = {{"INTRA", "IntraBank"}, {"INTER", "InterBank"}, {"IMPS", "IMPS"}, {"UPI", "UPI"}};
        for (String[] k : actions) {
            server.on("add" + k[1] + "Beneficiary_MOB", req -> add(req, k[0]));
            server.on("approve" + k[1] + "Beneficiary_MOB", req -> approve(req, k[0]));
            server.on("delete" + k[1] + "Beneficiary_MOB", req -> delete(req, k[0]));
            server.on("modify" + k[1] + "Beneficiary_MOB", req -> modify(req, k[0]));
        }
        server.on("modifyImpsBankBeneficiary_MOB", req -> modify(req, "IMPS"));
    }

    private Payee fromRequest(JSONObject req, String kind, String cif) {
        Payee p = new Payee(kind, cif);
        p.accountNumber = req.optString("beneficiaryAccountNumber");
        p.name = req.optString("beneficiaryName");
        p.ifsc = req.optString("beneficiaryIFSCCode");
        p.mmid = req.optString("beneficiaryMMIDCode");
        p.mobile = req.optString("beneficiaryMobileNumber");
        p.vpa = req.optString("beneficiaryVPA");
        p.limit = req.optString("beneficiaryTransferLimit", "0");
        return p;
    }

    private synchronized Payee find(String cif, String kind, String key) {
        for (Payee p : payees) {
            if (p.cif.equals(cif) && p.kind.equals(kind) && p.key().equalsIgnoreCase(key)) {
                return p;
            }
        }
        return null;
    }

    private String list(JSONObject req, String kind, boolean approvedOnly) throws Exception {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        JSONArray a = new JSONArray();
        synchronized (this) {
            for (Payee p : payees) {
                if (p.cif.equals(c.cif) && p.kind.equals(kind) && (!approvedOnly || p.status.equals("Approved"))) {
                    a.put(p.json());
                }
            }
        }
        if (a.length() == 0) {
            return "ALERT : No beneficiary found";
        }
        return new JSONObject().put("beneficiaryDetailsList", a).toString();
    }

    private String add(JSONObject req, String kind) {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        Payee p = fromRequest(req, kind, c.cif);
        if (p.name.isEmpty() || p.key().replace("/", "").isEmpty()) {
            return "ALERT : Beneficiary details are incomplete";
        }
        if (amount(p.limit) == null) {
            return "ALERT : Invalid transfer limit";
        }
        if (kind.equals("INTRA") && bank.byAccount(p.accountNumber) == null) {
            return "ALERT : Beneficiary account not found in this bank";
        }
        if (find(c.cif, kind, p.key()) != null) {
            return "ALERT : Beneficiary already exists";
        }
        synchronized (this) {
            payees.add(p);
        }
        return "SUCCESS : Beneficiary " + p.name + " added successfully";
    }

    private String approve(JSONObject req, String kind) {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        Payee p = find(c.cif, kind, fromRequest(req, kind, c.cif).key());
        if (p == null) {
            return "ALERT : Beneficiary not found";
        }
        synchronized (this) {
            p.status = "Approved";
        }
        return "SUCCESS : Beneficiary " + p.name + " approved successfully";
    }

    private String delete(JSONObject req, String kind) {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        Payee p = find(c.cif, kind, fromRequest(req, kind, c.cif).key());
        if (p == null) {
            return "ALERT : Beneficiary not found";
        }
        synchronized (this) {
            payees.remove(p);
        }
        return "SUCCESS : Beneficiary " + p.name + " deleted successfully";
    }

    private String modify(JSONObject req, String kind) {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        Payee changed = fromRequest(req, kind, c.cif);
        Payee p = find(c.cif, kind, changed.key());
        if (p == null) {
            return "ALERT : Beneficiary not found";
        }
        if (amount(changed.limit) == null) {
            return "ALERT : Invalid transfer limit";
        }
        synchronized (this) {
            if (!changed.name.isEmpty()) {
                p.name = changed.name;
            }
            p.limit = changed.limit;
        }
        return "SUCCESS : Beneficiary " + p.name + " modified successfully";
    }

    // ---------------------------------------------------------------- IFSC directory

    private void registerIfsc() {
        server.on("getBankNameList_MOB", req -> new JSONObject().put("bankNameList", distinct(0, null, null, null, null)).toString());
        server.on("getStateList_MOB", req -> new JSONObject().put("StateList",
                distinct(1, req.optString("beneficiaryBankName"), null, null, null)).toString());
        server.on("getDistrictList_MOB", req -> new JSONObject().put("districtList",
                distinct(2, req.optString("beneficiaryBankName"), req.optString("beneficiaryState"), null, null)).toString());
        server.on("getCityList_MOB", req -> new JSONObject().put("cityNameList",
                distinct(3, req.optString("beneficiaryBankName"), req.optString("beneficiaryState"),
                        req.optString("beneficiaryDistrict"), null)).toString());
        server.on("getBranchNameIfscList_MOB", req -> new JSONObject().put("branchIfscList",
                distinct(4, req.optString("beneficiaryBankName"), req.optString("beneficiaryState"),
                        req.optString("beneficiaryDistrict"), req.optString("beneficiaryCity"))).toString());
        server.on("getIfscCode_MOB", req -> {
            for (String[] b : BRANCHES) {
                if (b[0].equalsIgnoreCase(req.optString("beneficiaryBankName")) && b[4].equalsIgnoreCase(req.optString("beneficiaryBranchAddress"))) {
                    return new JSONObject().put("IFSCCode", b[5]).toString();
                }
            }
            return "ALERT : IFSC code not found";
        });
        server.on("queryForIFSCBranchDetails_MOB", req -> {
            for (String[] b : BRANCHES) {
                if (b[5].equalsIgnoreCase(req.optString("beneficiaryIFSCCode"))) {
                    return new JSONObject().put("beneficiaryDetailsDTO", new JSONObject()
                            .put("beneficiaryBankName", b[0]).put("beneficiaryState", b[1]).put("beneficiaryDistrict", b[2])
                            .put("beneficiaryCity", b[3]).put("beneficiaryBranchName", b[4])
                            .put("beneficiaryBranchAddress", b[6])).toString();
                }
            }
            return "ALERT : Invalid IFSC code";
        });
    }

    /** The distinct values of column col among the branches matching the given bank/state/district/city. */
    private static JSONArray distinct(int col, String bankName, String state, String district, String city) {
        String[] filter = {bankName, state, district, city};
        List<String> out = new ArrayList<>();
        for (String[] b : BRANCHES) {
            boolean match = true;
            for (int i = 0; i < col; i++) {
                if (filter[i] != null && !filter[i].equalsIgnoreCase(b[i])) {
                    match = false;
                }
            }
            if (match && !out.contains(b[col])) {
                out.add(b[col]);
            }
        }
        return new JSONArray(out);
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.replace(",", "").trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date());
    }
}
