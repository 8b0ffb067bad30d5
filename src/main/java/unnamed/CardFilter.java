package unnamed;

import android.app.Activity;
import android.content.Context;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Fastag;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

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

    /** The payment sources of one card (its card id), as the items of a selectable list. */
    public static List<PaymentSourceModel> toCardItems(List<PaymentSourceModel> sources, String cardId) {
        List<PaymentSourceModel> items = new ArrayList<>();
        for (PaymentSourceModel source : sources) {
            if (cardId != null && cardId.equals(String.valueOf(source.getCardId()))) {
                items.add(source);
            }
        }
        return items;
    }

    // The FASTag vehicle details form (VehicleDetailsFastagFragment).

    /**
     * A vehicle registration number (e.g. KA01AB1234) or a 17-character chassis number (VIN),
     * letters in either case.
     */
    public static boolean isValidVehicleNumber(String number) {
        if (number == null) return false;
        String value = number.trim().toUpperCase();
        return value.matches("[A-Z]{2}[0-9]{1,2}[A-Z]{0,3}[0-9]{4}") || value.matches("[A-HJ-NPR-Z0-9]{17}");
    }

    /** A commercial flag was picked: not the prompt, the first entry of the flag list. */
    public static boolean isValidState(Activity activity, String commercialFlag) {
        return commercialFlag != null && !commercialFlag.equals(activity.getResources().getStringArray(R.array.fastag_commercial_flags)[0]);
    }

    /** A state of registration was picked: not the "Select State" prompt. */
    public static boolean isValidType(Activity activity, String state) {
        return state != null && !state.equals(activity.getString(R.string.select_state));
    }

    /** A vehicle category was picked: its position (as text) is past the prompt at 0. */
    public static boolean isValidUnit(Activity activity, String position, String category) {
        return position != null && !position.equals("0") && category != null && !category.isEmpty();
    }

    /** The picked document's file name: present. */
    public static boolean isValidDocumentName(String name) {
        return name != null && !name.trim().isEmpty();
    }

    /** The vehicle class of a category list position: 1 is VC4, 2 is VC5 and so on. */
    public static String toCategoryCode(int position) {
        return "VC" + (position + 3);
    }
}
