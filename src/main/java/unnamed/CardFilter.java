package unnamed;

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
}
