package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The osta (wallet / FASTag) server: its REST paths under /api/v1/ (see shared/notes/osta-endpoints.md).
 *
 * <p>State: osta users by mobile number (PIN digest, TPIN settings, profile), their sessions, payment sources,
 * ostas (prepaid wallet cards), FASTags with their vehicles and toll transactions, and the bill/recharge
 * transactions. A payment source whose account number is an account of the bank ({@code server.bank()}) is paid
 * from that account's balance. Answers are bare JSON models; failures are HTTP 400/401 with
 * {@code {"codes":[{"code":"C-026","message":"..."}]}} as the app reads them.
 *
 * <p>The oauth2 calls carry {@code Authorization: Bearer <token>} where the token is one the bank handed out
 * for osta ({@link #issueBankToken}); the customer calls carry the session id the login answered with
 * ({@code authorization} in its body) in {@code Authorization}.
 */
public class OstaEndpoints {

    public static class User {
        public final String phonenum;
        public String fname;
        public String lname;
        public String email;
        public String accountId;
        public String bankCifNo;
        public String deviceId;
        /** SHA-512/Base64 of the osta PIN, as the app sends it; null until registered. */
        public String pinDigest;
        /** The password registration sends (digest, as the app sends it); the menu's reset password changes it. */
        public String passwordDigest;
        public int tpinEnable = 1;
        public int tpinLength = 6;
        public final List<Source> sources = new ArrayList<>();
        public final List<Osta> ostas = new ArrayList<>();
        public final List<Fastag> fastags = new ArrayList<>();
        public final List<JSONObject> billTransactions = new ArrayList<>();
        /** The payment-gateway forms issued for adding money (payment/process, savedCard/payment). */
        public final List<JSONObject> paymentForms = new ArrayList<>();
        /** The gateway kinds (card, net banking, UPI) osta offers this user for a new osta, made when first listed. */
        public final List<Source> gatewayKinds = new ArrayList<>();

        User(String phonenum) {
            this.phonenum = phonenum;
        }
    }

    /** A payment source (bank account, card, UPI ...). */
    public static class Source {
        public final long cardId;
        public String accountNumber;
        public String bankName;
        public int methodType;
        public int status = 5;
        public short isPrimaryAccount;
        public boolean autoGenerateOsta;
        public int ostaTTLInHrs = 24;
        public double thresholdAmount;
        public double maxCoinLimit = 10000;
        /** The OTP sent for a new source until it is verified (then the source is usable, status 5). */
        public String otp;
        /** Balance of a source that is no account of the bank. */
        public BigDecimal balance = BigDecimal.ZERO;
        public String dateAdded;
        /** 0 the bank TPIN; 100 a card/net-banking/UPI code (accountNumber "DC", "INB", "UPI") paid through the gateway. */
        public int authorizationMethod;

        Source(long cardId) {
            this.cardId = cardId;
        }
    }

    public static class Osta {
        public final String osta;
        public final long cardId;
        public BigDecimal amount;
        public BigDecimal usedAmount = BigDecimal.ZERO;
        /** 1 = active, 3 = released (cancelled), 4 = used (processed), as OstaConstants.SourceStatus reads them. */
        public int status = 1;
        public String issueTime;
        public String expiryTime;
        public String usedTime;
        public String merchantName;
        /** 0: any use, until the osta is given a use (5: merchant payment, served as the number it is, 5.0). */
        public String usageType = "0";
        public String usageCategory;
        /** The reference of the payment that used the osta (osta/process). */
        public String ostaTransactionReferenceId;

        Osta(String osta, long cardId, BigDecimal amount) {
            this.osta = osta;
            this.cardId = cardId;
            this.amount = amount;
        }
    }

    public static class Fastag {
        public final int id;
        public long cardId;
        public String registrationNo;
        public String tagId;
        public String status = "1"; // as FastagFragment sorts tags: 1 active, 2-5 pending (5 dispatched), 0/6 blocked (rejected)
        public BigDecimal availableAmount = BigDecimal.ZERO;
        public String autoTopUpThreshold;
        public String autoTopUpAmount;
        public final List<JSONObject> transactions = new ArrayList<>();
        /** The registration request the tag was issued on (toll/register), if it was registered here. */
        public JSONObject registration;
        /** The toll plaza passages charged to the tag (toll/transactions), with their time in "time". */
        public final List<JSONObject> passages = new ArrayList<>();

        Fastag(int id) {
            this.id = id;
        }
    }

    private static final Map<StubServer, OstaEndpoints> INSTANCES = new HashMap<>();

    private final StubServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> bankTokens = new HashMap<>();
    private final Random random = new Random();
    /** The disputes raised, by chargeback id. */
    public final Map<String, JSONObject> chargebacks = new LinkedHashMap<>();
    /** The BBPS complaints raised, by complaint id. */
    public final Map<String, JSONObject> complaints = new LinkedHashMap<>();
    /** The support e-mails received (misc/email), oldest first. */
    public final List<JSONObject> supportTickets = new ArrayList<>();
    /** The e-mailed FASTag statements asked for (tollTag/statement). */
    public final List<JSONObject> statementRequests = new ArrayList<>();
    /** NETC exception codes of vehicles whose earlier tag (at another issuer) is in an exception list, by registration number. */
    public final Map<String, String> netcExceptions = new HashMap<>();
    private long nextCardId = 1001;

    private OstaEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        OstaEndpoints endpoints = new OstaEndpoints(server);
        synchronized (INSTANCES) {
            INSTANCES.put(server, endpoints);
        }
        server.onPath("/api/v1/", endpoints::handle);
    }

    public static OstaEndpoints of(StubServer server) {
        synchronized (INSTANCES) {
            return INSTANCES.get(server);
        }
    }

    /** The token the bank hands the osta part for a customer (getOstaToken_MOB). */
    public synchronized String issueBankToken(String mobile) {
        String token = UUID.randomUUID().toString();
        bankTokens.put(token, mobile);
        return token;
    }

    public synchronized User user(String phonenum) {
        return users.get(phonenum);
    }

    /** A registered osta user with the osta PIN and one payment source on the bank account. */
    public synchronized User seedUser(String phonenum, String pin, String accountNumber, String bankCifNo) {
        User user = users.computeIfAbsent(phonenum, User::new);
        user.fname = "Asha";
        user.lname = "Rao";
        user.email = "asha.rao@example.com";
        user.accountId = accountNumber;
        user.bankCifNo = bankCifNo;
        user.pinDigest = digest(pin);
        addSource(user, accountNumber, 1);
        return user;
    }

    /** Starts a session for a user as a login does; returns its id. */
    public synchronized String startSession(String phonenum) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, phonenum);
        return id;
    }

    /** The SHA-512/Base64 digest the app sends for a PIN (BaseApiClient.encryptValue). */
    public static String digest(String value) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-512")
                    .digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------------------------------ dispatch

    private synchronized byte[] handle(StubServer.Request req) throws Exception {
        String path = req.path.replaceAll("/+$", "");
        Map<String, String> q = query(req.query);
        String m = req.method;
        JSONObject body = body(req);
        String[] seg = path.substring("/api/v1/".length()).split("/");
        String p = String.join("/", seg);

        if (p.startsWith("oauth2/")) {
            String phone = bankToken(req);
            switch (p) {
                case "oauth2/customer/checkExistingUser": return checkExistingUser(phone, body);
                case "oauth2/customer/tpin/info": return tpinInfo(q.get("phoneNum"));
                case "oauth2/customer/login": return login(body);
                case "oauth2/customer/user/register": return registerUser(body);
                case "oauth2/customer/update/tpin": return updateTpin(body);
                default: throw notFound(p);
            }
        }
        if (p.equals("callback/acmepay/approval")) return approval(req, body);
        if (p.equals("customer/user/login/pin")) {
            return quickLoginPin(req, body);
        }
        User u = sessionUser(req);
        if (p.equals("customer/user")) {
            return m.equals("DELETE") ? deleteUser(req, u) : ok(profile(u));
        }
        if (p.equals("customer/user/update")) return updateUser(u, body);
        if (p.equals("customer/user/logout")) {
            sessions.remove(req.header("Authorization"));
            return new byte[0];
        }
        if (p.equals("customer/user/qrcode")) return image("user:" + u.phonenum);
        if (p.equals("customer/ostas")) return ostas(u, q);
        if (p.equals("customer/accounts")) return sources(u, q.get("status"));
        if (p.equals("customer/account")) return addSource(u, body);
        if (p.equals("customer/account/reset")) {
            Source s = source(u, body.optString("cardId"));
            s.otp = String.valueOf(100000 + random.nextInt(900000));
            return codes(200, "C-031", "OTP sent");
        }
        if (p.equals("customer/account/verify")) {
            Source s = source(u, body.optString("cardId"));
            if (s.otp == null || !s.otp.equals(body.optString("otp"))) throw error(400, "C-095", "Incorrect OTP");
            if (body.has("authorizationPin")) checkPin(u, body);
            s.otp = null;
            s.status = 5;
            return codes(200, "C-031", "Account activated");
        }
        if (seg.length == 3 && seg[1].equals("account")) {
            Source s = source(u, seg[2]);
            if (m.equals("DELETE")) {
                u.sources.remove(s);
                return codes(200, "C-044", "Payment source deleted");
            }
            s.autoGenerateOsta = Boolean.parseBoolean(body.optString("autoGenerateOsta", String.valueOf(s.autoGenerateOsta)));
            s.isPrimaryAccount = (short) body.optInt("isPrimaryAccount", s.isPrimaryAccount);
            s.thresholdAmount = body.optDouble("thresholdAmount", s.thresholdAmount);
            s.maxCoinLimit = body.optDouble("maxCoinLimit", s.maxCoinLimit);
            s.ostaTTLInHrs = body.optInt("ostaTTLInHrs", s.ostaTTLInHrs);
            return codes(200, "C-032", "Account updated");
        }
        if (p.equals("customer/osta")) return createOsta(u, body);
        if (p.equals("customer/osta/process")) return processOsta(u, body);
        if (seg.length >= 3 && seg[1].equals("osta") && !seg[2].equals("chargeback") && !seg[2].equals("update")) {
            Osta o = osta(u, seg[2]);
            if (seg.length == 4 && seg[3].equals("hierarchy")) return ok(new JSONArray().put(ostaJson(u, o)));
            if (seg.length == 4 && seg[3].equals("qrcode")) return image("osta:" + o.osta);
            if (m.equals("DELETE")) return releaseOsta(u, o);
            if (body.has("usageType")) o.usageType = body.optString("usageType");
            if (body.has("usageCategoryId")) o.usageCategory = body.optString("usageCategoryId");
            return ok(ostaJson(u, o));
        }
        if (p.equals("bank/list")) return banks();
        if (p.equals("customer/toll")) return fastags(u);
        if (p.equals("customer/toll/recharge")) return rechargeFastag(u, body);
        if (p.equals("customer/toll/transactions")) return tollTransactions(u, q);
        if (p.equals("customer/tollTag/statement")) {
            if (body.optString("emailId").isEmpty()) throw error(400, "S-002", "E-mail missing");
            if (body.optLong("endTime") < body.optLong("startTime")) throw error(400, "S-002", "Invalid date range");
            statementRequests.add(body.put("phonenum", u.phonenum));
            return codes(200, "C-152", "Statement will be sent to " + body.optString("emailId"));
        }
        if (seg.length == 4 && p.startsWith("customer/toll/tag/")) {
            // PUT activates a dispatched tag, DELETE blocks it; the ucid is the vehicle's id.
            for (Fastag f : u.fastags) {
                if (!String.valueOf(f.id).equals(seg[3])) continue;
                f.status = m.equals("DELETE") ? "2" : "1";
                return codes(200, "C-151", "Toll account updated");
            }
            throw error(400, "S-002", "No such tag");
        }
        if (p.equals("customer/toll/tagRecharge/report")) {
            JSONArray list = new JSONArray();
            for (Fastag f : u.fastags) {
                if (!f.registrationNo.equals(q.get("vehicleNumber"))) continue;
                for (JSONObject t : f.transactions) list.put(t);
            }
            return ok(list);
        }
        if (p.equals("misc/email")) {
            if (body.optString("content").isEmpty()) throw error(400, "S-002", "Message missing");
            supportTickets.add(body.put("phonenum", u.phonenum));
            return ok(new JSONObject().put("ticketId", "T" + supportTickets.size()));
        }
        if (p.equals("customer/transactions")) {
            JSONArray list = new JSONArray();
            for (JSONObject t : u.billTransactions) list.put(t);
            return ok(list);
        }
        if (p.equals("customer/biller/categories")) {
            return ok(new JSONArray().put("Electricity").put("Water").put("Gas").put("DTH").put("Mobile Postpaid"));
        }
        if (p.equals("customer/recharge")) return recharge(u, body);
        if (p.equals("customer/bill/status") && q.containsKey("consumerNumber")) {
            JSONArray details = new JSONArray();
            for (JSONObject t : u.billTransactions) {
                if (!t.optString("consumerNo").equals(q.get("consumerNumber"))) continue;
                details.put(new JSONObject().put("amount", t.optString("amount")).put("transactionDate", t.optString("transactionTime"))
                        .put("transactionStatus", "SUCCESS").put("paymentReferenceNumber", t.optString("ostaTransactionReferenceId"))
                        .put("billerName", t.optString("billerId", t.optString("serviceProviderCode"))).put("customerName", u.fname + " " + u.lname));
            }
            if (details.length() == 0) throw error(400, "S-002", "No transactions found");
            return ok(new JSONObject().put("consumerNumber", q.get("consumerNumber")).put("transactionDetails", details));
        }
        if (p.equals("customer/bill/register/complaint")) {
            if (body.optString("description").isEmpty() && !body.has("complaintDesc")) throw error(400, "S-002", "Description missing");
            String id = "CC" + (100000 + random.nextInt(900000));
            JSONObject complaint = new JSONObject().put("complaintId", id).put("complaintStatus", "ASSIGNED").put("openComplaint", "Y")
                    .put("assignedTo", "Cedge Bank").put("date", now()).put("clientTransactionId", q.get("clientTransactionId"));
            complaints.put(id, complaint);
            return ok(complaint);
        }
        if (p.equals("customer/bill/complaint/status")) {
            JSONObject complaint = complaints.get(q.get("complaintId"));
            if (complaint == null) throw error(400, "S-002", "No such complaint");
            return ok(complaint);
        }
        if (p.equals("customer/recharge/status") || p.equals("customer/bill/status")) {
            String ref = q.get("ostaTransactionReferenceId");
            JSONObject found = null;
            for (JSONObject t : u.billTransactions) if (t.optString("ostaTransactionReferenceId").equals(ref)) found = t;
            if (found == null) throw error(400, "S-002", "No such transaction");
            if (p.equals("customer/recharge/status")) {
                return ok(new JSONObject(found.toString()).put("status", "SUCCESS").put("responseCode", "000")
                        .put("transactionDate", found.optString("transactionTime")).put("consumerNumber", found.optString("consumerNo"))
                        .put("serviceProvider", found.optString("serviceProviderCode")).put("circle", found.optString("circleCode"))
                        .put("codes", new JSONArray().put(code("C-111", "Recharge successful")))); // RechargeStatusFragment reads codes[0]
            }
            return ok(new JSONObject().put("ostaTransactionReferenceId", ref).put("consumerNumber", found.optString("consumerNo"))
                    .put("transactionDetails", new JSONArray().put(new JSONObject().put("amount", found.optString("amount"))
                            .put("transactionDate", found.optString("transactionTime")).put("transactionStatus", "SUCCESS")
                            .put("billerName", found.optString("billerId")).put("customerName", u.fname + " " + u.lname))));
        }
        if (p.equals("customer/toll/vehicleVerification")) {
            // The NETC check of a vehicle: excCode 01 when a tag is already issued for it.
            String number = q.getOrDefault("registrationNo", "");
            if (number.isEmpty()) throw error(400, "S-002", "Registration number missing");
            for (User other : users.values()) {
                for (Fastag f : other.fastags) {
                    if (f.registrationNo.equalsIgnoreCase(number)) return ok(new JSONObject().put("excCode", "01"));
                }
            }
            return ok(new JSONObject().put("excCode", netcExceptions.getOrDefault(number.toUpperCase(), "")));
        }
        if (p.equals("customer/toll/register")) return registerFastag(u, req);
        if (p.equals("customer/toll/charges")) {
            return ok(new JSONArray().put(new JSONObject().put("id", 1).put("chargeCategory", q.get("vehicleClass"))
                    .put("bankId", q.get("cardId")).put("minAmountMaintainForTag", 200).put("minAmountMaintainForAccount", 100)
                    .put("registrationAmount", 100).put("depositAmount", 200).put("minimumAmount", 100).put("gstAmount", 18)
                    .put("courierCharges", 0).put("autoTopUp", 0).put("autoTopUpAmount", 500).put("autoTopUpThresHold", 100)));
        }
        if (seg.length == 5 && p.startsWith("customer/toll/add/tollTag/")) {
            Fastag tag = null;
            for (Fastag f : u.fastags) if (f.tagId.equals(seg[4])) tag = f;
            if (tag == null) throw error(400, "S-002", "No such tag");
            if (new BigDecimal(body.optString("autoTopUpAmount", "0")).signum() <= 0) throw error(400, "S-002", "Invalid amount");
            tag.autoTopUpThreshold = body.optString("autoTopUpThresHold");
            tag.autoTopUpAmount = body.optString("autoTopUpAmount");
            return codes(200, "C-151", "Toll account updated");
        }
        if (seg.length == 4 && (p.startsWith("customer/toll/heirarchy/") || p.startsWith("customer/toll/osta/"))) {
            JSONArray list = new JSONArray();
            for (Osta o : u.ostas) {
                if (!String.valueOf(o.cardId).equals(seg[3])) continue;
                if (m.equals("DELETE") && o.status == 1) releaseOsta(u, o);
                list.put(ostaJson(u, o));
            }
            return m.equals("DELETE") ? codes(200, "C-039", "Osta released") : ok(list);
        }
        if (p.equals("customer/osta/chargeback") || p.equals("customer/osta/update/chargeback")) {
            JSONObject request = multipartJson(req, "request");
            if (request.optString("reason").isEmpty() || request.optString("comment").isEmpty()) {
                throw error(400, "S-002", "Reason and comment are required");
            }
            if (p.equals("customer/osta/update/chargeback")) {
                JSONObject chargeback = chargebacks.get(request.optString("chargebackTxnId"));
                if (chargeback == null) throw error(400, "S-002", "No such dispute");
                chargeback.getJSONArray("commentsAndDocPaths").put(new JSONObject().put("comment", request.optString("comment"))
                        .put("role", "C").put("updatedDate", nowMillis())); // C: the customer, as OstaCardUtils.getPartyName reads it
                return codes(200, "C-201", "Dispute updated");
            }
            String id = String.valueOf(100000 + random.nextInt(900000)); // a number: Chargeback.chargebackTxnId is a Long
            // the payment disputed: the user's osta of that reference (or the osta named), or the toll passage of that reference
            String ref = request.optString("ostaTransactionReferenceId");
            String amount = request.optString("amount").matches("[0-9]+(\\.[0-9]+)?") ? request.optString("amount") : null;
            JSONObject paid = null;
            for (Osta o : u.ostas) {
                if (ref.equals(o.ostaTransactionReferenceId) || o.osta.equals(request.optString("osta"))) paid = new JSONObject().put("merchantName", o.merchantName).put("amount", o.usedAmount.setScale(2).toPlainString());
            }
            for (Fastag f : u.fastags) {
                for (JSONObject t : f.passages) {
                    if (ref.equals(t.optString("ostaTransactionReferenceId"))) paid = new JSONObject().put("merchantName", t.optString("tollPlazaName")).put("amount", t.optString("tollAmount"));
                }
            }
            if (paid == null) throw error(400, "S-002", "No such transaction");
            if (amount == null) amount = paid.optString("amount");
            JSONObject comment = new JSONObject().put("comment", request.optString("comment")).put("role", "C").put("updatedDate", nowMillis());
            if (req.bodyText().contains("filename=")) comment.put("documentPath", id + ".png"); // a document came with it
            JSONObject chargeback = new JSONObject().put("chargebackTxnId", id)
                    .put("ostaTransactionReferenceId", ref)
                    .put("osta", request.optString("osta")).put("reason", request.optString("reason"))
                    .put("functionCode", request.opt("status")).put("fullPartialIndicator", request.opt("fullPartialIndicator"))
                    .put("amount", amount).put("merchantName", paid.opt("merchantName")).put("status", -1).put("time", now())
                    .put("commentsAndDocPaths", new JSONArray().put(comment));
            chargebacks.put(id, chargeback);
            return codes(200, "C-200", "Dispute raised");
        }
        if (p.equals("customer/chargeback/transaction")) {
            JSONArray list = new JSONArray();
            for (JSONObject c : chargebacks.values()) list.put(c);
            return ok(new JSONObject().put("chargebacks", list).put("pagination",
                    new JSONObject().put("scanCompleted", true).put("total", list.length())));
        }
        if (p.equals("customer/chargeback/doc")) return image("doc:" + q.get("filePath"));
        if (p.equals("customer/toll/disputeOptions")) {
            return ok(new JSONArray().put(new JSONObject().put("disputeName", "Wrong toll charged").put("functionCode", "1")
                    .put("tat", "7 days").put("reasons", new JSONArray()
                            .put(new JSONObject().put("reasonCode", "101").put("description", "Charged twice"))
                            .put(new JSONObject().put("reasonCode", "102").put("description", "Wrong vehicle class")))));
        }
        if (p.equals("customer/recharge/operator")) {
            JSONArray list = new JSONArray();
            for (String[] o : OPERATORS) {
                if (o[2].equalsIgnoreCase(q.getOrDefault("service", o[2]))) {
                    list.put(new JSONObject().put("operator", o[1]).put("serviceProviderCode", o[0]));
                }
            }
            return ok(list);
        }
        if (p.equals("customer/recharge/circle")) {
            JSONArray list = new JSONArray();
            for (String[] c : CIRCLES) list.put(new JSONObject().put("circleCode", c[0]).put("circle", c[1]));
            return ok(list);
        }
        if (p.equals("customer/recharge/plans")) {
            JSONArray list = new JSONArray();
            for (String[] pl : PLANS) {
                list.put(new JSONObject().put("rechargeValue", pl[0]).put("rechargeTalkTime", pl[0])
                        .put("rechargeValidity", pl[1]).put("rechargePlanType", pl[2]).put("shortDescription", pl[3])
                        .put("description", pl[3]).put("partnerReferenceId", q.get("serviceProviderCode") + "-" + q.get("circleCode") + "-" + pl[0]));
            }
            return ok(list);
        }
        if (p.equals("customer/bill/providers")) {
            JSONArray list = new JSONArray();
            for (String[] b : BILLERS) {
                if (!b[2].equalsIgnoreCase(q.getOrDefault("billerCategoryName", b[2]))) continue;
                list.put(new JSONObject().put("billerId", b[0]).put("billerName", b[1]).put("billerAliasName", b[1])
                        .put("fetchRequirement", b.length > 3 ? b[3] : "1").put("supportBillValidation", "NOT_SUPPORTED")
                        .put("paymentAmountExactness", "EXACT").put("coverage", "IND")
                        .put("billerInputParams", new JSONArray().put(new JSONObject().put("paramName", "Consumer Number")
                                .put("dataType", "NUMERIC").put("minLength", "6").put("maxLength", "20").put("optional", false))));
            }
            return ok(list);
        }
        if (p.equals("customer/bill/fetch")) return fetchBill(u, body);
        if (p.equals("customer/bill/pay") || p.equals("customer/bill/quick/payment")) return payBill(u, body);
        if (p.equals("customer/payment/process") || p.equals("customer/savedCard/payment")) return paymentForm(u, body);
        throw notFound(p);
    }

    // ------------------------------------------------------------------------------------------ onboarding

    private String bankToken(StubServer.Request req) throws StubServer.HttpError {
        String auth = req.header("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        String phone = token == null ? null : bankTokens.get(token);
        if (phone == null) throw error(401, "P-003", "Invalid token");
        return phone;
    }

    private byte[] checkExistingUser(String phone, JSONObject body) throws Exception {
        String phonenum = body.optString("phonenum");
        if (!phonenum.equals(phone)) throw error(400, "C-074", "Mobile number does not match");
        User u = users.computeIfAbsent(phonenum, User::new);
        u.fname = body.optString("fname", u.fname);
        u.lname = body.optString("lname", u.lname);
        u.email = body.optString("email", u.email);
        JSONObject account = body.optJSONObject("accountInfo");
        if (account != null) u.accountId = account.optString("accountNumber", u.accountId);
        return ok(new JSONObject().put("isExistingUser", registered(u) ? 1 : 0));
    }

    private byte[] tpinInfo(String phone) throws Exception {
        User u = users.get(phone);
        if (u == null || !registered(u)) {
            throw new StubServer.HttpError(400, new JSONObject()
                    .put("codes", new JSONArray().put(code("S-047", "User not registered")))
                    .put("tPINEnable", 0).put("tPINLength", u == null ? 6 : u.tpinLength).toString());
        }
        return ok(new JSONObject().put("tPINEnable", u.tpinEnable).put("tPINLength", u.tpinLength)
                .put("bankCifNo", u.bankCifNo));
    }

    private byte[] login(JSONObject body) throws Exception {
        User u = users.get(body.optString("phonenum"));
        if (u == null || !registered(u)) throw error(400, "C-006", "User not registered");
        Bank.Customer c = u.bankCifNo == null ? null : server.bank().byCif(u.bankCifNo);
        boolean tpin = "1".equals(body.optString("isTpinEnabled")) && c != null && c.tpin != null
                && digest(c.tpin).equals(body.optString("pin"));
        if (!tpin && (u.pinDigest == null || !u.pinDigest.equals(body.optString("pin")))) {
            throw error(400, "1".equals(body.optString("isTpinEnabled")) ? "C-135" : "C-026", "Invalid PIN");
        }
        u.deviceId = body.optString("deviceId", u.deviceId);
        return ok(new JSONObject().put("authorization", startSession(u.phonenum)));
    }

    /** A user with an osta PIN, or whose bank TPIN is linked (update/tpin) and who logs in with it. */
    private static boolean registered(User u) {
        return u.pinDigest != null || u.bankCifNo != null;
    }

    private byte[] registerUser(JSONObject body) throws Exception {
        String phonenum = body.optString("phonenum");
        User u = users.computeIfAbsent(phonenum, User::new);
        if (u.pinDigest != null) throw error(400, "C-002", "User already exists");
        u.fname = body.optString("fname");
        u.lname = body.optString("lname");
        u.email = body.optString("email");
        u.pinDigest = body.optString("pin");
        u.passwordDigest = body.optString("password", null);
        u.deviceId = body.optString("deviceId ", u.deviceId);
        JSONObject account = body.optJSONObject("accountInfo");
        if (account != null) {
            u.accountId = account.optString("accountNumber");
            u.bankCifNo = account.optString("bankCifNo", u.bankCifNo);
            u.tpinLength = account.optInt("tpinLength", u.tpinLength);
            addSource(u, u.accountId, 1);
        }
        return ok(new JSONObject().put("codes", new JSONArray().put(code("C-005", "User registered")))
                .put("authorization", startSession(u.phonenum)));
    }

    private byte[] updateTpin(JSONObject body) throws Exception {
        User u = users.get(body.optString("phonenum"));
        if (u == null) throw error(400, "C-006", "User not registered");
        Bank.Customer c = server.bank().byCif(body.optString("bankCifNo"));
        if (c == null || c.tpin == null || !digest(c.tpin).equals(body.optString("tpin"))) {
            throw error(400, "C-135", "Invalid bank TPIN");
        }
        u.bankCifNo = c.cif;
        u.tpinEnable = 1;
        return codes(400, "B-016", "Bank account TPIN added");
    }

    private byte[] quickLoginPin(StubServer.Request req, JSONObject body) throws Exception {
        User u = users.get(body.optString("phonenum"));
        if (u == null || !sessions.containsValue(u.phonenum)) throw error(401, "C-009", "Unauthorized");
        u.pinDigest = body.optString("pin");
        u.deviceId = req.header("Device-Key");
        return ok(new JSONObject().put("codes", new JSONArray().put(code("C-008", "User updated"))));
    }

    // ------------------------------------------------------------------------------------------ user

    private User sessionUser(StubServer.Request req) throws StubServer.HttpError {
        String phone = sessions.get(String.valueOf(req.header("Authorization")));
        if (phone == null) throw error(401, "C-009", "Unauthorized");
        return users.get(phone);
    }

    private JSONObject profile(User u) throws Exception {
        return new JSONObject().put("userName", u.fname + " " + u.lname).put("fname", u.fname)
                .put("lname", u.lname).put("email", u.email).put("phonenum", u.phonenum);
    }

    private byte[] deleteUser(StubServer.Request req, User u) {
        users.remove(u.phonenum);
        sessions.remove(req.header("Authorization"));
        return new byte[0];
    }

    private byte[] updateUser(User u, JSONObject body) throws Exception {
        if (body.has("oldPassword")) {
            // a new PIN is checked against the PIN, a new password against the password
            String old = body.has("password") ? u.passwordDigest : u.pinDigest;
            if (!body.optString("oldPassword").equals(old)) throw error(400, "C-007", "Invalid password");
            if (body.has("pin")) u.pinDigest = body.optString("pin");
            if (body.has("password")) u.passwordDigest = body.optString("password");
            return codes(200, "C-008", "User updated");
        }
        if (body.has("fname")) u.fname = body.optString("fname");
        if (body.has("lname")) u.lname = body.optString("lname");
        if (body.has("email")) u.email = body.optString("email");
        if (body.has("phonenum") && body.has("oldPhonenum") && !u.phonenum.equals(body.optString("oldPhonenum"))) {
            throw error(400, "C-013", "Old mobile number does not match");
        }
        return codes(200, "C-008", "User updated");
    }

    // ------------------------------------------------------------------------------------------ sources

    private Source addSource(User u, String accountNumber, int methodType) {
        for (Source s : u.sources) {
            if (s.accountNumber.equals(accountNumber)) return s;
        }
        Source s = new Source(nextCardId++);
        s.accountNumber = accountNumber;
        s.bankName = "Cedge Bank";
        s.methodType = methodType;
        s.isPrimaryAccount = (short) (u.sources.isEmpty() ? 1 : 0);
        s.dateAdded = String.valueOf(System.currentTimeMillis()); // epoch ms, as PaymentSettingsActivity parses it
        u.sources.add(s);
        return s;
    }

    private byte[] addSource(User u, JSONObject body) throws Exception {
        String number = body.optString("accountNumber", body.optString("encryptedLogin"));
        if (number.isEmpty()) throw error(400, "S-002", "Account number missing");
        for (Source s : u.sources) {
            if (s.accountNumber.equals(number)) throw error(400, "C-030", "Account exists");
        }
        Source s = addSource(u, number, body.optInt("methodType", 1));
        JSONArray banks = new JSONArray(new String(banks(), StandardCharsets.UTF_8));
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            if (bank.optString("partnerReferenceId").equals(body.optString("bankReferenceId"))) s.bankName = bank.optString("name");
        }
        s.status = 0;
        s.otp = String.valueOf(100000 + random.nextInt(900000));
        return codes(200, "C-028", "New account added");
    }

    private Source source(User u, String cardId) throws StubServer.HttpError {
        for (Source s : u.sources) {
            if (String.valueOf(s.cardId).equals(cardId)) return s;
        }
        for (Source s : u.gatewayKinds) {
            if (String.valueOf(s.cardId).equals(cardId)) return s;
        }
        throw error(400, "S-002", "No such payment source");
    }

    private Bank.Account bankAccount(User u, Source s) {
        Bank.Customer c = u.bankCifNo == null ? null : server.bank().byCif(u.bankCifNo);
        return c == null ? null : c.account(s.accountNumber);
    }

    private BigDecimal balance(User u, Source s) {
        Bank.Account a = bankAccount(u, s);
        return a != null ? a.balance : s.balance;
    }

    private void debit(User u, Source s, BigDecimal amount) throws StubServer.HttpError {
        if (balance(u, s).compareTo(amount) < 0) throw error(400, "B-007", "Insufficient balance");
        Bank.Account a = bankAccount(u, s);
        if (a != null) a.balance = a.balance.subtract(amount);
        else s.balance = s.balance.subtract(amount);
    }

    private void credit(User u, Source s, BigDecimal amount) {
        Bank.Account a = bankAccount(u, s);
        if (a != null) a.balance = a.balance.add(amount);
        else s.balance = s.balance.add(amount);
    }

    private byte[] sources(User u, String status) throws Exception {
        JSONArray list = new JSONArray();
        List<Source> all = new ArrayList<>(u.sources);
        if ("5".equals(status)) all.addAll(gatewayKinds(u)); // usable methods: the gateway kinds too
        for (Source s : all) {
            if (status != null && !status.equals(String.valueOf(s.status))) continue;
            list.put(new JSONObject().put("cardId", s.cardId).put("accountNumber", s.accountNumber)
                    .put("maskedLogin", "XXXX" + s.accountNumber.substring(Math.max(0, s.accountNumber.length() - 4)))
                    .put("bankName", s.bankName).put("methodType", s.methodType).put("typeOfMethod", s.methodType)
                    .put("status", s.status).put("isPrimaryAccount", s.isPrimaryAccount)
                    .put("authorizationMethod", s.authorizationMethod).put("isTpinEnable", u.tpinEnable).put("tPinLength", u.tpinLength)
                    .put("tollStatus", 1).put("thresholdAmount", s.thresholdAmount).put("maxCoinLimit", s.maxCoinLimit)
                    .put("ostaTTLInHrs", s.ostaTTLInHrs).put("autoGenerateOsta", s.autoGenerateOsta)
                    .put("perDayLimit", 25000).put("perMonthLimit", 100000).put("perTransactionLimit", 10000)
                    .put("dateAdded", s.dateAdded).put("balance", balance(u, s)));
            if (s.authorizationMethod == 100) {
                // offered for creating an osta only (ServiceType CREATE_OSTA "2"), not for FASTag
                list.getJSONObject(list.length() - 1).put("alias", s.bankName).put("tollStatus", 0)
                        .put("apiCustomization", new JSONArray().put(new JSONObject().put("source", "android")
                                .put("enableFeatures", new JSONArray().put("2"))));
            }
        }
        return ok(list);
    }

    private List<Source> gatewayKinds(User u) {
        if (u.gatewayKinds.isEmpty()) {
            // code, name, the payment type whose picture the list shows (R.raw.payment_types)
            for (String[] k : new String[][]{{"DC", "Debit card", "2"}, {"CC", "Credit card", "2"}, {"INB", "Net banking", "1"}, {"UPI", "UPI", "3"}}) {
                Source s = new Source(nextCardId++);
                s.accountNumber = k[0];
                s.bankName = k[1];
                s.methodType = Integer.parseInt(k[2]);
                s.authorizationMethod = 100;
                s.dateAdded = String.valueOf(System.currentTimeMillis());
                u.gatewayKinds.add(s);
            }
        }
        return u.gatewayKinds;
    }

    // ------------------------------------------------------------------------------------------ ostas

    private void checkPin(User u, JSONObject body) throws StubServer.HttpError {
        if (!body.optString("authorizationPin").equals(u.pinDigest)) throw error(400, "C-026", "Invalid PIN");
    }

    private byte[] createOsta(User u, JSONObject body) throws Exception {
        Source s = source(u, body.optString("cardId"));
        checkPin(u, body);
        BigDecimal amount = new BigDecimal(body.optString("amount", "0"));
        if (amount.signum() <= 0 || amount.doubleValue() > s.maxCoinLimit) throw error(400, "S-002", "Invalid amount");
        debit(u, s, amount);
        return ok(ostaJson(u, issueOsta(u, s, amount)));
    }

    private Osta issueOsta(User u, Source s, BigDecimal amount) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 16; i++) id.append(random.nextInt(10));
        Osta o = new Osta(id.toString(), s.cardId, amount);
        o.issueTime = nowMillis();
        o.expiryTime = String.valueOf(System.currentTimeMillis() + s.ostaTTLInHrs * 3600_000L); // millis, as OstaCardUtils.formatDateFromString reads it
        u.ostas.add(o);
        return o;
    }

    /**
     * The gateway's return for a posted form (its return_url): a paid order (response_code 0) becomes an osta of
     * the order's amount, on the source the form was asked for; an order is paid once.
     */
    private byte[] approval(StubServer.Request req, JSONObject body) throws Exception {
        Map<String, String> f = query(req.bodyText().trim().startsWith("{") ? null : req.bodyText().trim());
        for (java.util.Iterator<String> k = body.keys(); k.hasNext(); ) {
            String key = k.next();
            f.put(key, body.optString(key));
        }
        for (User u : users.values()) {
            for (JSONObject form : u.paymentForms) {
                if (!form.optString("order_id").equals(f.get("order_id"))) continue;
                if (form.has("osta")) throw error(400, "S-002", "Order already paid");
                if (!"0".equals(f.get("response_code"))) return ok(new JSONObject().put("received", true));
                BigDecimal amount = new BigDecimal(form.getString("amount"));
                if (f.containsKey("amount") && amount.compareTo(new BigDecimal(f.get("amount"))) != 0) throw error(400, "S-002", "Amount mismatch");
                Osta o = issueOsta(u, source(u, form.optString("card_id")), amount);
                form.put("osta", o.osta);
                return ok(new JSONObject().put("received", true).put("osta", o.osta));
            }
        }
        throw error(400, "S-002", "No such order");
    }

    private Osta osta(User u, String id) throws StubServer.HttpError {
        for (Osta o : u.ostas) {
            if (o.osta.equals(id)) return o;
        }
        throw error(400, "S-002", "No such osta");
    }

    private byte[] processOsta(User u, JSONObject body) throws Exception {
        BigDecimal amount = new BigDecimal(body.optString("amount", "0"));
        if (body.has("osta")) {
            Osta o = osta(u, body.optString("osta"));
            BigDecimal left = o.amount.subtract(o.usedAmount);
            if (o.status != 1 || left.compareTo(amount) < 0) throw error(400, "B-007", "Insufficient osta balance");
            o.usedAmount = o.usedAmount.add(amount);
            o.usedTime = nowMillis();
            o.merchantName = body.optString("partnerReferenceId");
            o.ostaTransactionReferenceId = body.optString("ostaTransactionReferenceId");
            if (o.usedAmount.compareTo(o.amount) == 0) o.status = 4;
        } else {
            checkPin(u, body);
            debit(u, source(u, body.optString("cardId")), amount);
        }
        return ok(new JSONObject().put("ostaTransactionReferenceId", body.optString("ostaTransactionReferenceId"))
                .put("status", "SUCCESS"));
    }

    private byte[] releaseOsta(User u, Osta o) throws Exception {
        if (o.status != 1) throw error(400, "S-002", "Osta is not active");
        credit(u, source(u, String.valueOf(o.cardId)), o.amount.subtract(o.usedAmount));
        o.status = 3;
        return codes(200, "C-039", "Osta released");
    }

    private JSONObject ostaJson(User u, Osta o) throws Exception {
        Source s = null;
        for (Source x : u.sources) if (x.cardId == o.cardId) s = x;
        JSONObject j = new JSONObject().put("osta", o.osta).put("amount", o.amount).put("usedAmount", o.usedAmount.signum() == 0 ? null : o.usedAmount) // none while unused
                .put("status", o.status).put("issueTime", o.issueTime).put("expiryTime", o.expiryTime)
                .put("cardId", o.cardId).put("usedTime", o.usedTime).put("merchantName", o.merchantName)
                .put("usageType", o.usageType.equals("0") ? o.usageType : String.valueOf(Double.parseDouble(o.usageType))).put("mode", 0) // 10 would be a card without QR/actions (OstaDetailActivity)
                .put("apiCustomization", new JSONArray().put(new JSONObject().put("source", "android").put("enableFeatures", new JSONArray())));
        if (o.ostaTransactionReferenceId != null) j.put("ostaTransactionReferenceId", o.ostaTransactionReferenceId);
        if (o.usageCategory != null) j.put("usageCategory", new JSONObject().put("id", o.usageCategory).put("name", o.usageCategory));
        if (s != null) j.put("accountNumber", s.accountNumber).put("bankName", s.bankName);
        return j;
    }

    private byte[] ostas(User u, Map<String, String> q) throws Exception {
        JSONArray list = new JSONArray();
        for (Osta o : u.ostas) {
            if (q.containsKey("status") && !q.get("status").equals(String.valueOf(o.status))) continue;
            if (q.containsKey("startTime") && Long.parseLong(o.issueTime) < Long.parseLong(q.get("startTime"))) continue;
            if (q.containsKey("endTime") && Long.parseLong(o.issueTime) > Long.parseLong(q.get("endTime"))) continue;
            list.put(ostaJson(u, o));
        }
        if (!q.containsKey("count")) return ok(list);
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        int count = Integer.parseInt(q.get("count"));
        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(list.length(), start + count); i++) page.put(list.get(i));
        return ok(new JSONObject().put("ostas", page).put("pagination", new JSONObject()
                .put("start", start + page.length()).put("scanCompleted", start + count >= list.length())));
    }

    // ------------------------------------------------------------------------------------------ FASTag, bills

    private byte[] banks() throws Exception {
        return ok(new JSONArray()
                .put(new JSONObject().put("name", "Cedge Bank").put("partnerReferenceId", "CEDGE")
                        .put("authenticationMethods", new JSONArray().put("0")).put("tollStatus", 1).put("type", 1))
                .put(new JSONObject().put("name", "Other Bank").put("partnerReferenceId", "OTHER")
                        .put("authenticationMethods", new JSONArray().put("1")).put("tollStatus", 0).put("type", 2)));
    }

    /** Adds a FASTag for a vehicle to a user (as the registration answers do). */
    public synchronized Fastag addFastag(String phonenum, String registrationNo, long cardId) {
        User u = users.get(phonenum);
        Fastag f = new Fastag(u.fastags.size() + 1);
        f.registrationNo = registrationNo;
        f.tagId = "34161FA820328EE8" + String.format("%08d", f.id);
        f.cardId = cardId;
        u.fastags.add(f);
        return f;
    }

    private byte[] fastags(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (Fastag f : u.fastags) {
            // The owner's profile: as registered here, else the one the seeded tag was issued on.
            JSONObject owner = f.registration != null ? f.registration : new JSONObject().put("firstName", u.fname)
                    .put("lastName", u.lname).put("mobileNo", u.phonenum).put("emailId", u.email)
                    .put("address", "12 MG Road").put("city", "Bengaluru").put("state", "Karnataka").put("pincode", 560001)
                    .put("idProofType", "0").put("idProofNo", "ABCDE1234F").put("dob", "01-01-1990").put("gender", "M");
            list.put(new JSONObject().put("id", f.id).put("cardId", f.cardId).put("status", f.status)
                    .put("firstName", owner.opt("firstName")).put("lastName", owner.opt("lastName"))
                    .put("mobileNo", owner.opt("mobileNo")).put("emailId", owner.opt("emailId"))
                    .put("address", owner.opt("address")).put("city", owner.opt("city")).put("state", owner.opt("state"))
                    .put("pincode", owner.opt("pincode")).put("idProofType", owner.opt("idProofType"))
                    .put("idProofNo", owner.opt("idProofNo")).put("dob", owner.opt("dob")).put("gender", owner.opt("gender"))
                    .put("bankName", "Cedge Bank")
                    .put("vehicleList", new JSONArray().put(new JSONObject().put("registrationNo", f.registrationNo)
                            .put("id", f.id).put("tagId", f.tagId).put("status", f.status).put("availableAmount", f.availableAmount)
                            .put("category", "VC4").put("isCommercial", "0").put("minimumAmount", 100))));  // as toll/charges gives VC4
        }
        return ok(list);
    }

    private byte[] rechargeFastag(User u, JSONObject body) throws Exception {
        checkPin(u, body);
        Fastag tag = null;
        for (Fastag f : u.fastags) if (f.tagId.equals(body.optString("tagId"))) tag = f;
        if (tag == null) throw error(400, "S-002", "No such tag");
        BigDecimal amount = new BigDecimal(body.optString("rechargeAmount", "0"));
        Source s = source(u, body.optString("cardId"));
        debit(u, s, amount);
        tag.availableAmount = tag.availableAmount.add(amount);
        String ref = "OTR" + (100000 + random.nextInt(900000));
        JSONObject receipt = new JSONObject().put("accountNumber", s.accountNumber)
                .put("availableAmount", tag.availableAmount.toPlainString()).put("dateAndTime", nowMillis()) // millis, as TollReceiptAdapter reads it
                .put("ostaTransactionRefId", ref).put("rechargeAmount", amount.toPlainString())
                .put("status", "SUCCESS").put("vehicleNumber", tag.registrationNo);
        tag.transactions.add(receipt);
        return ok(new JSONObject().put("tollRechargeResponse",
                new JSONObject().put("tollRechargeReceipt", receipt.toString())));
    }

    private byte[] tollTransactions(User u, Map<String, String> q) throws Exception {
        long start = Long.parseLong(q.get("startTime"));
        long end = Long.parseLong(q.get("endTime"));
        JSONArray list = new JSONArray();
        for (Fastag f : u.fastags) {
            for (JSONObject t : f.passages) {
                if (t.getLong("time") >= start && t.getLong("time") <= end) list.put(t);
            }
        }
        return ok(list);
    }

    /** A FASTag registration (multipart "request" plus the documents): checks the PIN and source, issues a tag per vehicle. */
    private byte[] registerFastag(User u, StubServer.Request req) throws Exception {
        JSONObject request = multipartJson(req, "request");
        checkPin(u, request);
        Source s = source(u, request.optString("cardId"));
        JSONArray vehicles = request.optJSONArray("vehicleList");
        if (vehicles == null || vehicles.length() == 0) throw error(400, "S-002", "Vehicle missing");
        for (int i = 0; i < vehicles.length(); i++) {
            String number = vehicles.getJSONObject(i).optString("registrationNo");
            if (number.isEmpty()) throw error(400, "S-002", "Registration number missing");
            Fastag f = addFastag(u.phonenum, number, s.cardId);
            f.status = "2"; // pending until the tag is dispatched
            f.registration = request;
        }
        return codes(200, "C-150", "FASTag registration submitted");
    }

    /** A toll plaza charges a user's tag (as the toll network reports it to toll/transactions). */
    public synchronized JSONObject addTollPassage(String phonenum, String registrationNo, String plaza, String amount, long time) throws Exception {
        for (Fastag f : users.get(phonenum).fastags) {
            if (!f.registrationNo.equals(registrationNo)) continue;
            f.availableAmount = f.availableAmount.subtract(new BigDecimal(amount));
            JSONObject t = new JSONObject().put("time", time).put("tollPlazaName", plaza).put("tollAmount", amount)
                    .put("transactionDate", new SimpleDateFormat("dd-MM-yyyy").format(new Date(time)))
                    .put("transactionTime", new SimpleDateFormat("HH:mm:ss").format(new Date(time)))
                    .put("transactionId", "TT" + (100000 + random.nextInt(900000))).put("laneDirection", "N").put("rensanorStatus", 1)
                    // settled with the toll network the same day; the reference a chargeback names it by
                    .put("reconDate", new SimpleDateFormat("dd-MM-yyyy").format(new Date(time)))
                    .put("reconTime", new SimpleDateFormat("HH:mm:ss").format(new Date(time)))
                    .put("ostaTransactionReferenceId", "OTR" + (100000 + random.nextInt(900000)));
            f.passages.add(t);
            return t;
        }
        throw new IllegalArgumentException("no tag for " + registrationNo);
    }

    private byte[] recharge(User u, JSONObject body) throws Exception {
        // The fetched-bill screen pays its bill here too (RechargeViewModel.submitRecharge).
        if (body.has("billerId")) return payBill(u, body);
        BigDecimal amount = new BigDecimal(body.optString("amount", "0"));
        if (body.has("osta")) {
            Osta o = osta(u, body.optString("osta"));
            if (o.amount.subtract(o.usedAmount).compareTo(amount) < 0) throw error(400, "B-007", "Insufficient osta balance");
            o.usedAmount = o.usedAmount.add(amount);
            o.usedTime = nowMillis();
            if (o.usedAmount.compareTo(o.amount) == 0) o.status = 4; // used up, as osta/process leaves it
        } else {
            checkPin(u, body);
            debit(u, source(u, body.optString("cardId")), amount);
        }
        String ref = "OTR" + (100000 + random.nextInt(900000));
        JSONObject t = new JSONObject().put("amount", amount.toPlainString())
                .put("consumerNumber", body.optString("consumerNumber"))
                .put("serviceProvider", body.optString("serviceProviderCode")).put("circle", body.optString("circleCode"))
                .put("ostaTransactionReferenceId", ref).put("status", "SUCCESS").put("transactionDate", now())
                .put("codes", new JSONArray().put(new JSONObject().put("code", "C-111").put("message", "Recharge successful")));
        u.billTransactions.add(new JSONObject().put("amount", amount.toPlainString())
                .put("consumerNo", body.optString("consumerNumber")).put("serviceProviderCode", body.optString("serviceProviderCode"))
                .put("circleCode", body.optString("circleCode")).put("transactionTime", now())
                .put("ostaTransactionReferenceId", ref));
        return ok(t);
    }

    /** Operators: code, name, service (as the app asks: MR mobile, DR DTH recharge). */
    private static final String[][] OPERATORS = {{"AT", "Airtel", "MR"}, {"JIO", "Jio", "MR"}, {"VI", "Vi", "MR"},
            {"TATASKY", "Tata Play", "DR"}, {"DISHTV", "Dish TV", "DR"}};
    private static final String[][] CIRCLES = {{"KA", "Karnataka"}, {"MH", "Maharashtra"}, {"TN", "Tamil Nadu"}, {"DL", "Delhi"}};
    /** Plans: amount, validity, type (one of those ViewPlanActivity.categorizePlans sorts into tabs), description. */
    private static final String[][] PLANS = {{"199", "28 days", "Special Recharge", "1.5 GB/day, unlimited calls"},
            {"479", "56 days", "Special Recharge", "1.5 GB/day, unlimited calls"}, {"19", "1 day", "4G Data", "1 GB data"}};
    /** BBPS billers: id, name, category, and a fetch requirement other than 1 (a bill fetched first) where it has one. */
    private static final String[][] BILLERS = {{"BESCOM000KAR01", "BESCOM", "Electricity"}, {"BWSSB0000KAR01", "BWSSB", "Water"},
            {"GAIL00000IND01", "GAIL Gas", "Gas"}, {"TATASKY00IND01", "Tata Play", "DTH"},
            {"ACTFBR000KAR01", "ACT Fibernet", "Broadband Postpaid", "0"}};
    /** The bills fetched and not yet paid, by their payment token. */
    private final Map<String, JSONObject> openBills = new HashMap<>();

    private byte[] fetchBill(User u, JSONObject body) throws Exception {
        String billerId = body.optString("billerId");
        boolean known = false;
        for (String[] b : BILLERS) known |= b[0].equals(billerId);
        if (!known) throw error(400, "C-112", "No such biller");
        JSONArray details = body.optJSONArray("subscriptionDetails");
        String consumer = details != null && details.length() > 0 ? details.getJSONObject(0).optString("value") : "";
        if (consumer.length() < 6) throw error(400, "S-002", "Invalid consumer number");
        String amount = String.valueOf(100 + Math.abs(consumer.hashCode()) % 900) + ".00";
        String token = UUID.randomUUID().toString();
        JSONObject bill = new JSONObject().put("billerId", billerId).put("consumerNumber", consumer).put("amount", amount)
                .put("customerName", u.fname + " " + u.lname);
        openBills.put(token, bill);
        return ok(new JSONObject().put("billPaymentToken", token).put("clientTransactionId", token).put("requestTime", now())
                .put("partnerTransactionReferenceId", 100000 + random.nextInt(900000))
                .put("data", new JSONArray().put(new JSONObject().put("id", "amount").put("displayname", "Bill Amount").put("value", amount))
                        .put(new JSONObject().put("id", "customerName").put("displayname", "Customer Name").put("value", u.fname + " " + u.lname)))
                .put("additionalInformation", new JSONArray()));
    }

    private byte[] payBill(User u, JSONObject body) throws Exception {
        BigDecimal amount = new BigDecimal(body.optString("amount", "0"));
        if (amount.signum() <= 0) throw error(400, "S-002", "Invalid amount");
        JSONObject bill = body.has("billPaymentToken") ? openBills.get(body.optString("billPaymentToken")) : null;
        if (body.has("billPaymentToken") && (bill == null || !bill.optString("billerId").equals(body.optString("billerId")))) {
            throw error(400, "C-110", "No such bill");
        }
        if (body.has("osta")) {
            Osta o = osta(u, body.optString("osta"));
            if (o.amount.subtract(o.usedAmount).compareTo(amount) < 0) throw error(400, "B-007", "Insufficient osta balance");
            o.usedAmount = o.usedAmount.add(amount);
            o.usedTime = nowMillis();
            if (o.usedAmount.compareTo(o.amount) == 0) o.status = 4; // used up, as osta/process leaves it
        } else {
            checkPin(u, body);
            debit(u, source(u, body.optString("cardId")), amount);
        }
        String ref = "OTR" + (100000 + random.nextInt(900000));
        JSONObject t = new JSONObject().put("amount", amount.toPlainString()).put("biller", body.optString("billerId"))
                .put("ostaTransactionReferenceId", ref).put("paymentReferenceNumber", "PRN" + (100000 + random.nextInt(900000)))
                .put("status", "SUCCESS").put("transactionStatus", "SUCCESS").put("transactionDate", now())
                .put("customerName", u.fname + " " + u.lname)
                .put("codes", new JSONArray().put(code("C-111", "Bill paid")));
        if (bill != null) {
            openBills.remove(body.optString("billPaymentToken"));
            t.put("consumerNumber", bill.optString("consumerNumber"));
        }
        u.billTransactions.add(new JSONObject().put("amount", amount.toPlainString()).put("billerId", body.optString("billerId"))
                .put("consumerNo", t.optString("consumerNumber")).put("transactionTime", now()).put("ostaTransactionReferenceId", ref));
        return ok(t);
    }

    /** The payment-gateway form for adding money: the order, the payer and a hash over them. */
    private byte[] paymentForm(User u, JSONObject body) throws Exception {
        BigDecimal amount = new BigDecimal(body.optString("amount", "0"));
        if (amount.signum() <= 0) throw error(400, "S-002", "Invalid amount");
        String orderId = "ORD" + (1000000 + random.nextInt(9000000));
        JSONObject form = new JSONObject().put("order_id", orderId).put("amount", amount.toPlainString())
                .put("currency", body.optString("currency", "INR")).put("mode", body.optString("mode"))
                .put("country", "IND").put("api_key", "stand-in-key").put("name", u.fname + " " + u.lname)
                .put("email", u.email).put("phone", u.phonenum).put("description", "osta top-up")
                .put("return_url", "/api/v1/callback/acmepay/approval")
                .put("address_line_1", "").put("address_line_2", "").put("city", "").put("state", "").put("zip_code", "");
        for (String[] k : new String[][]{{"cardNumber", "card_number"}, {"expiryDate", "expiry_date"}, {"cvv", "cvv"},
                {"cardHolderName", "card_holder_name"}, {"bankCode", "bank_code"}, {"payerVirtualAddress", "payer_virtual_address"},
                {"uuid", "uuid"}}) {
            form.put(k[1], body.optString(k[0])); // the gateway form posts every field, empty when not used
        }
        form.put("hash", digest(orderId + "|" + amount.toPlainString() + "|" + u.phonenum));
        form.put("card_id", body.optString("cardId")); // the source the gateway pays into an osta
        form.put("session_id", UUID.randomUUID().toString()); // the gateway session the form is posted in
        u.paymentForms.add(form);
        return ok(form);
    }

    // ------------------------------------------------------------------------------------------ helpers

    private static JSONObject code(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static StubServer.HttpError error(int status, String code, String message) {
        try {
            return new StubServer.HttpError(status, new JSONObject()
                    .put("codes", new JSONArray().put(code(code, message))).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An answer that is only a result code: 200 with the codes, or thrown as that status. */
    private static byte[] codes(int status, String code, String message) throws Exception {
        if (status != 200) throw error(status, code, message);
        return ok(new JSONObject().put("codes", new JSONArray().put(code(code, message))));
    }

    private static StubServer.HttpError notFound(String path) {
        return new StubServer.HttpError(404, "no osta endpoint " + path);
    }

    private static byte[] ok(Object json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Osta issue and use times go out as epoch milliseconds, as the app parses them. */
    private static String nowMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static JSONObject body(StubServer.Request req) throws Exception {
        String text = req.bodyText().trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    /** The JSON of one form-data part of a multipart request. */
    private static JSONObject multipartJson(StubServer.Request req, String name) throws Exception {
        String type = String.valueOf(req.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) throw error(400, "S-002", "Not a multipart request");
        String boundary = "--" + type.substring(at + "boundary=".length());
        for (String part : req.bodyText().split(java.util.regex.Pattern.quote(boundary))) {
            if (part.contains("name=\"" + name + "\"")) {
                return new JSONObject(part.substring(part.indexOf('{'), part.lastIndexOf('}') + 1));
            }
        }
        throw error(400, "S-002", "Part " + name + " missing");
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** A 21x21 black-and-white PNG drawn from the digest of the content (the QR stand-in's image). */
    private static byte[] image(String content) throws Exception {
        byte[] bits = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
        BufferedImage img = new BufferedImage(21, 21, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 21 * 21; i++) {
            boolean on = ((bits[(i / 8) % bits.length] >> (i % 8)) & 1) == 1;
            img.setRGB(i % 21, i / 21, on ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
