package unnamed;

import android.app.Activity;
import android.content.Context;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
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

    /** A chargeback amount: a number above zero and not above the toll amount. */
    public static boolean isAmountWithinLimit(String amount, String tollAmount) {
        try {
            double value = Double.parseDouble(amount);
            return value > 0 && value <= Double.parseDouble(tollAmount);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /** The reasons' descriptions, in the reasons' order. */
    public static List<String> getReasonTitles(List<FastagDisputeOptions.Reason> reasons) {
        List<String> titles = new ArrayList<>();
        for (FastagDisputeOptions.Reason reason : reasons) {
            titles.add(reason.getDescription());
        }
        return titles;
    }

    /** The card colour of a FASTag by vehicle class: light (VC4, VC5), heavy (the other classes). */
    public static int getCategoryColor(Activity activity, String category) {
        return activity.getResources().getColor(isLightVehicle(category) ? R.color.fastag_card_light : R.color.fastag_card_heavy);
    }

    /** The text colour that reads on getCategoryColor's card. */
    public static int getCategoryTextColor(Activity activity, String category) {
        return activity.getResources().getColor(isLightVehicle(category) ? R.color.fastag_card_text_dark : R.color.fastag_card_text_light);
    }

    private static boolean isLightVehicle(String category) {
        return "VC4".equals(category) || "VC5".equals(category);
    }

    /**
     * The smallest auto top-up threshold: an osta card's ("fastagosta") is the account minimum,
     * a tag's the tag minimum.
     */
    public static String selectMinimumAmount(String sourceActivity, String accountMinimum, String tagMinimum) {
        return "fastagosta".equals(sourceActivity) ? accountMinimum : tagMinimum;
    }
}
