package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The profile part's request types: forgot MPIN/TPIN by security questions (checkSecQueAnsMPIN_MOB,
 * checkSecQueAnsTPIN_MOB, checkSecQueAns_MOB) or by debit card (cardValdiationDetails_MOB), change of
 * MPIN/TPIN with the current one (changeMPIN_NEW_MOB, changeTPIN_NEW_MOB), and the bank's push
 * notifications (getNotification_MOB). PINs, answers and cards are the customers' in {@link Bank};
 * the notifications are this part's own state ({@link #of(StubServer)}).
 */
public class ProfileEndpoints {

    private static final Map<StubServer, ProfileEndpoints> PARTS = new WeakHashMap<>();

    /** Notifications the bank has pushed, oldest first: {title, messsageBody, requestDate}. */
    private final List<JSONObject> notifications = new ArrayList<>();

    static void register(StubServer server) {
        Bank bank = server.bank();
        ProfileEndpoints part = new ProfileEndpoints();
        synchronized (PARTS) {
            PARTS.put(server, part);
        }
        part.push("Welcome", "Welcome to " + bank.configValue("bankName") + " mobile banking.");

        for (String type : new String[]{"checkSecQueAnsMPIN_MOB", "checkSecQueAnsTPIN_MOB", "checkSecQueAns_MOB"}) {
            server.on(type, req -> checkSecurityAnswers(bank, req));
        }

        server.on("cardValdiationDetails_MOB", req -> {
            // the card must be the customer's, with its PIN and expiry (as the app sends it, like registration)
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            if (c == null || c.cardNumber == null || !c.cardNumber.equals(req.optString("cardNumber"))
                    || !c.cardPin.equals(req.optString("debitCardPin")) || !c.cardExpiry.equals(req.optString("expiryDate"))) {
                JSONObject card = new JSONObject();
                card.put("responseCode", "1");
                card.put("responseMessage", "Invalid card details");
                return new JSONObject().put("cardHotList", card).toString();
            }
            return "SUCCESS : Card details verified";
        });

        server.on("changeMPIN_NEW_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            String oldPin = req.optString("oldMPIN");
            String newPin = req.optString("mpin");
            synchronized (bank) {
                if (c == null) {
                    return "ALERT : Invalid customer";
                }
                if (!bank.checkMpin(c, oldPin)) {
                    return "ALERT : Current MPIN is incorrect";
                }
                if (!newPin.matches("\\d{6}") || newPin.equals(oldPin)) {
                    return "ALERT : New MPIN must be 6 digits and differ from the current MPIN";
                }
                c.mpin = newPin;
                c.mpinUpdated = new Date();
                c.wrongMpinCount = 0;
            }
            return "SUCCESS : MPIN changed successfully";
        });

        server.on("changeTPIN_NEW_MOB", req -> {
            Bank.Customer c = bank.byCif(req.optString("cifNumber"));
            String oldPin = req.optString("oldTPIN");
            String newPin = req.optString("tpin");
            synchronized (bank) {
                if (c == null) {
                    return "ALERT : Invalid customer";
                }
                if (!bank.checkTpin(c, oldPin)) {
                    return "ALERT : Current TPIN is incorrect";
                }
                if (!newPin.matches("\\d{6}") || newPin.equals(oldPin)) {
                    return "ALERT : New TPIN must be 6 digits and differ from the current TPIN";
                }
                c.tpin = newPin;
                c.tpinUpdated = new Date();
            }
            return "SUCCESS : TPIN changed successfully";
        });

        // the request carries no body: the list is the bank's, newest first, as many as the bank config allows
        server.on("getNotification_MOB", req -> {
            int limit;
            try {
                limit = Integer.parseInt(bank.configValue("mobPushNotificationListCount"));
            } catch (NumberFormatException e) {
                limit = 10;
            }
            JSONArray list = new JSONArray();
            synchronized (part.notifications) {
                for (int i = part.notifications.size() - 1; i >= 0 && list.length() < limit; i--) {
                    list.put(part.notifications.get(i));
                }
            }
            return new JSONObject().put("mobPushNotificationDTO", list).toString();
        });
    }

    /** This part's state on the given server. */
    public static ProfileEndpoints of(StubServer server) {
        synchronized (PARTS) {
            return PARTS.get(server);
        }
    }

    /** Records a notification the bank pushes to its customers (getNotification_MOB lists it). */
    public JSONObject push(String title, String body) {
        try {
            JSONObject n = new JSONObject();
            n.put("title", title);
            n.put("messsageBody", body);
            n.put("requestDate", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new Date()));
            synchronized (notifications) {
                notifications.add(n);
            }
            return n;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * All three questions must be ones the customer set (setSecurityQuestions_MOB), each with its answer
     * (compared trimmed, ignoring case).
     */
    private static String checkSecurityAnswers(Bank bank, JSONObject req) {
        Bank.Customer c = bank.byCif(req.optString("cifNumber"));
        if (c == null) {
            return "ALERT : Invalid customer";
        }
        synchronized (bank) {
            if (c.securityAnswers.isEmpty()) {
                return "ALERT : Security questions are not set for this customer";
            }
            for (int i = 1; i <= 3; i++) {
                String answer = c.securityAnswers.get(req.optString("secQuest" + i));
                if (answer == null || !answer.trim().equalsIgnoreCase(req.optString("ansQuest" + i).trim())) {
                    return "ALERT : Security questions or answers do not match our records";
                }
            }
        }
        return "SUCCESS : Security answers verified";
    }
}
