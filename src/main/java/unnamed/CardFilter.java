package unnamed;

import android.content.Context;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.OstaCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks cards out of a list.
 */
public class CardFilter {

    /**
     * The cards of a payment category, by the name of the card's usage category (any case);
     * "All" keeps every card.
     */
    public static List<OstaCard> filterByCategory(String category, List<OstaCard> cards) {
        List<OstaCard> filtered = new ArrayList<>();
        for (OstaCard card : cards) {
            if ("All".equalsIgnoreCase(category)
                    || (card.getUsageCategory() != null && category.equalsIgnoreCase(card.getUsageCategory().getName()))) {
                filtered.add(card);
            }
        }
        return filtered;
    }

    /** The tags paid from one osta card, by the card's id. */
    public static List<Fastag> filter(List<Fastag> fastags, String cardId) {
        List<Fastag> filtered = new ArrayList<>();
        for (Fastag fastag : fastags) {
            if (fastag.getCardId() != null && String.valueOf(fastag.getCardId()).equals(cardId)) {
                filtered.add(fastag);
            }
        }
        return filtered;
    }

    /** Auto top-up is on for the tag's first vehicle ("1"). */
    public static boolean isTagEnabled(Fastag fastag) {
        return "1".equals(fastag.getVehicleList().get(0).getAutoTopUp());
    }

    /** The value, or "NA" when the server sent none. */
    public static String displayValue(Context context, String value) {
        return value == null || value.isEmpty() ? context.getString(R.string.fastag_not_available) : value;
    }
}
