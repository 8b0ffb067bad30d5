/*
 * Static helpers, most of which go through toList. It turns the untyped Gson value back into a
 * JSON tree and reads that as a typed list, so the maps held in the server answer become model
 * objects. parseBillerCategories instead turns each element into a string, and
 * preparePaymentSources reorders a list in place.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensanor.ostabase.base.model.Bank;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.base.model.TollRechargeReceipt;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the osta server's untyped answers (Gson maps and lists) into the models the screens use.
 */
public class BankApi {

    /**
     * Null data, or a tree that Gson reads as null, gives an empty mutable list, so callers never
     * get null back.
     */
    private static <T> List<T> toList(Object data, TypeToken<List<T>> type) {
        Gson gson = new Gson();
        List<T> list = data == null ? null : gson.fromJson(gson.toJsonTree(data), type.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static List<OstaCard> prepareOstaCards(Object data) {
        return toList(data, new TypeToken<List<OstaCard>>() {
        });
    }

    /** Shows the primary source first. */
    public static void preparePaymentSources(List<PaymentSourceModel> sources) {
        // Sorts descending by the primary flag, so a source with 1 comes before those with 0;
        // List.sort is stable, so sources with the same flag keep their order.
        sources.sort((a, b) -> Short.compare(b.getIsPrimaryAccount(), a.getIsPrimaryAccount()));
    }

    public static List<Bank> toBankList(Object data) {
        return toList(data, new TypeToken<List<Bank>>() {
        });
    }

    /** The biller category names (the server sends them as a list of names). */
    public static ArrayList<String> parseBillerCategories(Object data) {
        ArrayList<String> names = new ArrayList<>();
        // data must be a List; null or any other type throws here. Each element goes through
        // String.valueOf, so a JSON number that Gson read as 5.0 becomes "5.0".
        for (Object name : (List<?>) data) {
            names.add(String.valueOf(name));
        }
        return names;
    }

    public static List<Transactions> parseTransactions(Object data) {
        return toList(data, new TypeToken<List<Transactions>>() {
        });
    }

    public static List<TollRechargeReceipt> toReceipts(Object data) {
        return toList(data, new TypeToken<List<TollRechargeReceipt>>() {
        });
    }
}
