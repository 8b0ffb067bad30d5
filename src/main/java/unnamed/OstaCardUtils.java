/*
 * Static helpers that turn osta cards, payment sources, banks and FASTag transactions into display
 * strings, styled text, visibility flags and filtered lists for the app's screens. Several methods
 * map server codes to labels or list indices: response codes to status words, hour counts to
 * spinner positions, vehicle classes to labels. Card-number detection tries the regex constants in
 * a fixed order, and the code it returns is the same "1" to "5" code that getCardBrandCode and
 * getBrandDrawable switch on. The feature filters read the enabled-feature list from
 * FeatureManager on each call, so their output follows whatever that list holds at the moment. A
 * list of banks is meant to go through arrangeBanks before appendOthersBank, because the append
 * checks only the last element.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Bank;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.FastagTransaction;
import com.rensanor.ostabase.base.model.HomeItem;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing OstaConstants brings its constants into scope unqualified, such as the
 * categoryNames map that indexOfUsageType reads. The class holds no per-instance state, and every
 * method is static.
 */
public class OstaCardUtils implements OstaConstants {
    /**
     * These are card-number patterns tried by detectCardType. Each is matched against the whole
     * input with Matcher.matches. The code returned is the pattern's position in that method's
     * list, not its order here.
     */
    private static String REGEX_VISA = "^4[0-9]{12}(?:[0-9]{3})?$";
    private static String REGEX_MASTER = "^(5018|5020|5038|6304|6759|6761|6763)[0-9]{8,15}$";
    private static String REGEX_DINER = "^3(?:0[0-5]|[68][0-9])[0-9]{11}$";
    private static String REGEX_RUPAY = "^508[5-9][0-9]{12}|65[2-3][0-9]{13}|60[6-8][0-9]{13}|353[0-9]{13}|817[2][0-9]{12}$";
    private static String REGEX_AMEX = "^3[47][0-9]{13}$";
    private static String REGEX_ELO = "^(508125|508126|508159|508192|508227)";
    private static String REGEX_MASTERCARD = "^(5[1-5][0-9]{14}|2(22[1-9][0-9]{12}|2[3-9][0-9]{13}|[3-6][0-9]{14}|7[0-1][0-9]{13}|720[0-9]{12}))$";

    public static String getCardUsageTitle(Context context, OstaCard card) {
        // Cards without a usage category fall back to a type-based label. Usage type "5.0" gives
        // the merchant-payment text, and anything else gives "ending with" plus the last four
        // digits of the osta number. Only the "5.0" spelling is checked here, while
        // getUsageDescription also accepts "5".
        if (card.getUsageCategoryId() == null) {
            if (card.getUsageType().equals("5.0")) return context.getString(R.string.osta_merchant_payment);
            else return String.format(context.getString(R.string.osta_ending_with), getLastFour(card.getOsta()));
        } else {
            // The category id is looked up in the usage_categories raw resource, which is loaded
            // anew on every call. An unknown id yields "" through findTitleById.
            return findTitleById(UiUtils.loadHomeItems(context, R.raw.usage_categories), card.getUsageCategoryId());
        }
    }

    public static String getLastFour(String cardNumber) {
        // Input shorter than four characters throws StringIndexOutOfBoundsException, and null
        // throws NullPointerException. For "123456789012" the result is "9012".
        return cardNumber.substring(cardNumber.length() - 4);
    }

    public static SpannableString formatAmountSpan(Double number) {
        return TextFormatUtils.relativeSizeOfSubstring(0.6f, ".", TextFormatUtils.formatTwoDecimals(number));
    }

    public static SpannableString buildHighlightedMessage(Context context, String amount, String username) {
        // The highlighting below searches the formatted text for the markers "to", "for", '.' and
        // ','. The localized template must therefore contain them in an order where each range's
        // start comes before its end. Otherwise setSpan rejects the range.
        String text = String.format(context.getString(R.string.osta_pay_confirm_message), amount, username);
        SpannableString spannable = new SpannableString(text);
        // The +2 skips the two letters of "to", so the first black, enlarged range runs from just
        // after the first "to" up to the first "for".
        int firstIndex = text.indexOf("to") + 2;
        int secondIndex = text.indexOf("for");
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), firstIndex, secondIndex, 0);
        spannable.setSpan(new RelativeSizeSpan(1.1f), firstIndex, secondIndex, 0);
        // The second range starts after the first period and ends at the first comma. Both ranges
        // get the same colour and a 1.1× size.
        firstIndex = text.indexOf('.') + 1;
        secondIndex = text.indexOf(',');
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), firstIndex, secondIndex, 0);
        spannable.setSpan(new RelativeSizeSpan(1.1f), firstIndex, secondIndex, 0);
        return spannable;
    }

    public static String findTitleById(List<HomeItem> fastagUsages, String id) {
        // The scan is linear and case-insensitive, and the first matching id wins. A null id never
        // matches, because equalsIgnoreCase(null) is false, so the method returns "".
        for (int i = 0; i < fastagUsages.size(); i++) {
            HomeItem item = fastagUsages.get(i);
            if (item.getId().equalsIgnoreCase(id)) {
                return item.getTitle();
            }
        }
        return "";
    }

    public static int getUsedAmountVisibility(OstaCard card) {
        if (card == null) return View.GONE;
        // The used amount is shown only when the card is in the PROCESSED or SETTLED state and a
        // used amount exists. A null card is hidden rather than throwing.
        if ((card.getStatus() == SourceStatus.PROCESSED.getStatus()
                || card.getStatus() == SourceStatus.SETTLED.getStatus())
                && card.getUsedAmount() != null) return View.VISIBLE;
        else return View.GONE;
    }

    public static String formatTimestamp(Context context, String timestamp) {
        // The timestamp string is parsed as a long, so non-numeric text throws
        // NumberFormatException before any formatting happens.
        String date = DateUtils.formatRelativeTime(context, Long.valueOf(timestamp));
        return String.format(context.getString(R.string.osta_time_label), date);
    }

    public static String getMerchantOrDefault(Context context, OstaCard card) {
        // A missing used amount means the card has not been spent, so the generic merchant-payment
        // label stands in for a merchant name.
        if (card.getUsedAmount() == null) return context.getString(R.string.osta_merchant_payment);
        else return card.getMerchantName();
    }

    public static String getDisplayAmount(OstaCard card) {
        // The used amount, when present, takes priority over the card's loaded amount.
        // getAmountString below applies the same rule.
        String amount = String.valueOf((card.getUsedAmount() == null)
                ? TextFormatUtils.formatTwoDecimals(card.getAmount())
                : TextFormatUtils.formatTwoDecimals(card.getUsedAmount()));
        return amount;
    }

    public static int getMerchantNameVisibility(OstaCard card) {
        if (card.getMerchantName() == null) return View.GONE;
        else return View.VISIBLE;
    }

    public static int indexOfUsageType(String usageType, String details) {
        int position = 0;
        // Usage type "0" always maps to position 0. Otherwise the position is one less than the
        // index of details among the values of categoryNames. For example, an index of 3 gives 2.
        // A value not found (-1) or at index 0 becomes negative and is clamped to 0 on return.
        if (!usageType.equals("0")) {
            List<String> categoryList = new ArrayList<>(categoryNames.values());
            position = categoryList.indexOf(details) - 1;
        }
        return (position >= 0) ? position : 0;
    }

    public static String getAmountString(OstaCard card) {
        String amount = String.valueOf((card.getUsedAmount() == null)
                ? TextFormatUtils.formatTwoDecimals(card.getAmount())
                : TextFormatUtils.formatTwoDecimals(card.getUsedAmount()));
        return amount;
    }


    private static Pattern compilePattern(String regex) {
        // A pattern that fails to compile is logged and returned as null, and detectCardType then
        // skips it as a non-match.
        try {
            return Pattern.compile(regex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDisplaySourceId(PaymentSourceModel source) {
        // The masked login is preferred, and the account number is used only when no masked login
        // exists.
        return (source.getMaskedLogin() == null) ? source.getAccountNumber() : source.getMaskedLogin();
    }


    public static SpannableString buildPaymentTypeSpan(Context context, String sourceId, String paymentSource) {
        float multiplier = 0.6f;
        // The label is looked up by building a resource name from the payment source. For example,
        // a paymentSource of "upi" looks up a string named payment_type_upi.
        String prefix = TextFormatUtils.getStringByName(context, String.format("payment_type_%s", paymentSource));
        // The newline splits the label from the source id, and the span helper sizes the part
        // after the line break at 0.6×.
        String text = String.format("%s\n%s", prefix, sourceId);
        return TextFormatUtils.relativeSizeAfterNewline(multiplier, text);
    }

    public static String formatPairMessage(Context context, String first, String second) {
        String template = context.getString(R.string.osta_pair_format);
        return String.format(template, first, second);
    }

    public static String getStatusText(OstaCard card) {
        // Bill-pay status is checked before recharge status. A card with neither shows "---".
        // getTransactionType checks these two fields in the opposite order.
        if (card.getBillPayStatus() != null && !card.getBillPayStatus().isEmpty()) {
            return card.getBillPayStatus();
        } else if (card.getRechargeStatus() != null && !card.getRechargeStatus().isEmpty()) {
            return card.getRechargeStatus();
        } else {
            return "---";
        }
    }

    public static String getReconDateTime(FastagTransaction transaction) {
        // A missing or empty recon date gives "---". Otherwise the date and the recon time are
        // joined with one space.
        if (transaction.getReconDate() == null || transaction.getReconDate().isEmpty()) {
            return "---";
        } else {
            return transaction.getReconDate() + " " + transaction.getReconTime();
        }
    }

    public static String getFormattedLabel(Context context, String label) {
        // A null label selects the "not used" text. Any other value, including an empty string, is
        // inserted into the "used at" template.
        return (label != null) ? String.format(context.getString(R.string.osta_used_at), label) : context.getString(R.string.osta_not_used);
    }

    public static String getMerchantOrOstaId(OstaCard card) {
        return (card.getMerchantName() == null) ? card.getOsta() : card.getMerchantName();
    }

    public static String formatDate(int year, int month, int day) {
        // The month is taken as zero-based, as date pickers report it, hence the +1. No zero
        // padding is added, so month index 0 and day 7 come out as "1" and "7".
        return year + "-" + (month + 1) + "-" + day;
    }

    public static int mapIdToIndex(int id) {
        // Unmatched view ids fall through to 0, so index 0 is the default as well as any id other
        // than the three usage-type buttons.
        if (id == R.id.usage_type_one) return 1;
        else if (id == R.id.usage_type_two) return 2;
        else if (id == R.id.usage_type_three) return 3;
        else return 0;
    }

    public static String mapStatusCode(String responseCode) {
        // The response code is compared exactly and is case-sensitive. An unknown code returns the
        // four-letter string "null", not a null reference, so callers compare against that text. A
        // null responseCode throws when the switch runs.
        switch (responseCode) {
            case "C-107":
            case "C-110":
            case "C-102":
                return "failed";
            case "C-111":
            case "C-109":
            case "C-105":
                return "success";
            case "C-113":
                return "pending";
            default:
                return "null";
        }
    }

    public static List<String> getTitles(List<HomeItem> items) {
        List<String> titles = new ArrayList<>();
        // Titles keep the order of the input list. An empty list gives an empty list.
        for (HomeItem homeItem : items) titles.add(homeItem.getTitle());
        return titles;
    }

    /** Sorts the banks by name, keeping "Others" last; the list is sorted in place. */
    public static void arrangeBanks(List<Bank> banks) {
        banks.sort((a, b) -> a.getName().equalsIgnoreCase("Others") ? 1
                : b.getName().equalsIgnoreCase("Others") ? -1 : a.getName().compareToIgnoreCase(b.getName()));
    }

    public static List<Bank> appendOthersBank(List<Bank> banks) {
        // Only the last element is checked for "Others", so a list not first sorted by
        // arrangeBanks may gain a second "Others" entry. An empty list is returned unchanged with
        // no entry added.
        if (banks.size() != 0 && !banks.get(banks.size() - 1).getName().equalsIgnoreCase("Others")) {
            // The synthetic bank is built with fixed values: not checked, a single authentication
            // method "0", toll status "0" and type 0. The input list is mutated and also returned.
            Bank otherBank = new Bank();
            List<String> authMethods = new ArrayList<>();
            authMethods.add("0");
            otherBank.setName("Others");
            otherBank.setChecked(false);
            otherBank.setAuthenticationMethods(authMethods);
            otherBank.setPartnerReferenceId("B11111100000");
            otherBank.setTollStatus("0");
            otherBank.setType(0L);
            banks.add(otherBank);
        }
        return banks;
    }

    public static int hoursToIndex(String hours) {
        // Missing input, an empty string or the literal text "null" maps to position 0.
        // Non-numeric text throws NumberFormatException from Integer.valueOf.
        if (hours == null || hours.isEmpty() || hours.equalsIgnoreCase("null")) return 0;
        // Exact matches of 1, 24 and 168 hours give positions 0, 1 and 2. Any other count gives 3;
        // for example, "48" returns 3.
        switch (Integer.valueOf(hours)) {
            case 1:
                return 0;
            case 24:
                return 1;
            case 168:
                return 2;
            default:
                return 3;
        }
    }

    public static String buildStatusMessage(Activity activity, String responseCode, String blacklistReason, int availableBalance) {
        String status = "", reasonText = "";
        // A blacklist reason may come as one or two digits, so "1" and "01" give the same suffix.
        // Any other value leaves the suffix empty.
        if (blacklistReason != null) {
            switch (blacklistReason) {
                case "01":
                case "1":
                    reasonText = "(Blacklisted)";
                    break;
                case "02":
                case "2":
                    reasonText = "(Exempted)";
                    break;
                case "03":
                case "3":
                    reasonText = "(Low Balance)";
                    break;
            }
        } else reasonText = "";
        // The response code is parsed as an integer, and non-numeric text throws. Codes outside 0
        // to 6 match no case and return an empty status.
        switch (Integer.valueOf(responseCode)) {
            case 0:
                // An active tag with availableBalance equal to 1 gets the low-balance text and the
                // reason inserted. Otherwise both template slots are filled with "".
                status = (availableBalance == 1) ?
                        String.format(activity.getString(R.string.fastag_status_active), activity.getString(R.string.fastag_low_balance), reasonText) :
                        String.format(activity.getString(R.string.fastag_status_active), "", "");
                break;
            case 1:
                status = String.format(activity.getString(R.string.fastag_status_hotlisted), reasonText);
                break;
            case 2:
                status = String.format(activity.getString(R.string.fastag_status_exempted), reasonText);
                break;
            case 3:
            case 4:
                status = String.format(activity.getString(R.string.fastag_status_low_balance), reasonText);
                break;
            case 5:
                // For a closed tag, availableBalance equal to 1 selects the plain closed template.
                // Any other value selects the closed-replace template.
                status = (availableBalance == 1) ? String.format(activity.getString(R.string.fastag_status_closed), reasonText) : String.format(activity.getString(R.string.fastag_status_closed_replace), reasonText);
                break;
            case 6:
                status = String.format(activity.getString(R.string.fastag_status_inactive), reasonText);
                break;
        }
        return status;
    }

    public static String getTypeLabel(Activity activity, String type) {
        // This overload and getTypeLabel(Context, String) below share a name. A call with an
        // Activity argument binds here because Activity is the more specific type, so such calls
        // compare against "T", not "1".
        return type.equals("T") ? activity.getString(R.string.fastag_type_toll) : activity.getString(R.string.fastag_type_recharge);
    }

    public static String formatFirstToken(Context context, String partyName) {
        // Only the text before the first space is used. A name with no space is used whole.
        return String.format(context.getString(R.string.osta_greeting_name), partyName.split(" ")[0].trim());
    }

    public static String getArrayItem(Context context, String code) {
        try {
            String[] array = context.getResources().getStringArray(R.array.fastag_id_proof_types);
            // The code is offset by one into the array, so code "0" reads the second entry. A
            // non-numeric code or an index past the end is caught and gives "".
            return array[Integer.parseInt(code) + 1];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSecondToken(String partyName) {
        // This needs at least two space-separated words. A single-word name throws
        // ArrayIndexOutOfBoundsException.
        return partyName.split(" ")[1].trim();
    }


    public static int parseIntSafe(String value) {
        try {
            // The value is parsed as a double first, so decimal text such as "2.9" is accepted. It
            // is then truncated toward zero to 2. Null or non-numeric input is logged and gives 0.
            double number = Double.parseDouble(value);
            return Double.valueOf(number).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getUsageDescription(Context context, OstaCard card) {
        // With no usage details but a non-empty category id, a non-merchant card shows the
        // category's title, while a merchant card (type "5" or "5.0") shows the raw category id
        // itself.
        if ((card.getUsageDetails() == null) && card.getUsageCategoryId() != null && !card.getUsageCategoryId().isEmpty()) {
            if (!card.getUsageType().equals("5.0") && !card.getUsageType().equals("5"))
                return findTitleById(UiUtils.loadHomeItems(context, R.raw.usage_categories), card.getUsageCategoryId());
            else return card.getUsageCategoryId();
        } else {
            // A merchant card shows its merchant name once a used amount exists, and the
            // merchant-payment label before that.
            if (card.getUsageType().equals("5.0") || card.getUsageType().equals("5")) {
                return (card.getUsedAmount() == null) ? context.getString(R.string.osta_merchant_payment) : card.getMerchantName();
            } else if ((card.getUsageType().equals("0.0") || card.getUsageType().equals("0")) && (card.getStatus().equals(4) || card.getStatus().equals(7)) && card.getUsageDetails() != null) {
                String[] detailsArray = card.getUsageDetails().split(",");
                if (detailsArray != null) return detailsArray[0];
                else {
                    return String.format(context.getString(R.string.osta_ending_with), getLastFour(card.getOsta()));
                }
            }
            // Every other combination falls back to "ending with" plus the last four digits of the
            // osta number.
            return String.format(context.getString(R.string.osta_ending_with), getLastFour(card.getOsta()));
        }
    }


    public static String getVehicleClassLabel(Activity activity, String vehicleClass) {
        // Only the seven listed vehicle classes get a prefixed label, matched exactly and
        // case-sensitively. Anything else shows "N/A".
        switch (vehicleClass) {
            case "VC4":
                return "LMV-VC4";
            case "VC5":
                return "LMV-VC5";
            case "VC6":
                return "HMV-VC6";
            case "VC7":
                return "HMV-VC7";
            case "VC15":
                return "HMV-VC15";
            case "VC16":
                return "HMV-VC16";
            case "VC12":
                return "HMV-VC12";
            default:
                return "N/A";
        }
    }

    public static String formatAmount(Context context, String value) {
        String template = context.getString(R.string.osta_amount_format);
        // The value is parsed with Double.valueOf, so non-numeric text throws
        // NumberFormatException.
        return String.format(template, formatAmountSpan(Double.valueOf(value)));
    }

    public static String getTransactionType(OstaCard card) {
        // Recharge status wins over bill-pay status here. A merchant-type card counts as "fastag"
        // only when it has non-empty usage details. Every other case returns null.
        if (card.getRechargeStatus() != null && !card.getRechargeStatus().isEmpty()) return "recharge";
        if (card.getBillPayStatus() != null && !card.getBillPayStatus().isEmpty()) return "bill";
        if ((card.getUsageType().equalsIgnoreCase("5.0") || card.getUsageType().equalsIgnoreCase("5")) && card.getUsageDetails() != null && !card.getUsageDetails().isEmpty())
            return "fastag";
        return null;
    }

    public static String getCardBrandCode(String responseCode, Context context) {
        String brandCode;
        // The numeric codes follow the list order in detectCardType: 1 Visa, 2 Mastercard, 3
        // Diners, 4 Amex and 5 RuPay. The codes 6 and 7 that detectCardType can also return fall
        // to "0" here.
        switch (responseCode) {
            case "1":
                brandCode = "VISC";
                break;
            case "2":
                brandCode = "MASC";
                break;
            case "3":
                brandCode = "DINC";
                break;
            case "4":
                brandCode = "AMXC";
                break;
            case "5":
                brandCode = "RUPC";
                break;
            default:
                brandCode = "0";
                break;
        }
        return brandCode;
    }

    // The index of the first matching pattern is the card type code; "0" when none match.
    public static String detectCardType(String number) {
        // Slot 0 holds the "0" result returned when nothing matches, so the pattern indices start
        // at 1.
        List<Object> regexList = new ArrayList<>();
        Pattern pattern;
        Matcher matcher = null;
        regexList.add(0, "0");
        regexList.add(1, REGEX_VISA);
        regexList.add(2, REGEX_MASTERCARD);
        regexList.add(3, REGEX_DINER);
        regexList.add(4, REGEX_AMEX);
        regexList.add(5, REGEX_RUPAY);
        regexList.add(6, REGEX_MASTER);
        regexList.add(7, REGEX_ELO);

        // The patterns are tried in list order and the first whole-string match wins. For example,
        // a 16-digit number starting with 4 matches Visa at index 1 and returns "1" before any
        // later pattern is tried. Reordering the adds changes the codes that getCardBrandCode and
        // getBrandDrawable receive.
        for (int i = 1; i < regexList.size(); i++) {
            String regex = regexList.get(i).toString();
            pattern = compilePattern(regex);
            if (pattern != null)
                matcher = pattern.matcher(number);
            else
                matcher = null;
            if (matcher != null && matcher.matches()) {
                return String.valueOf(i);
            }
        }
        String defaultPattern = regexList.get(0).toString();
        return defaultPattern;
    }

    public static String getSourceBrand(PaymentSourceModel source) {
        // A source with a card number shows its card brand. Any other source shows its bank name.
        return (source.getCardNumber() != null) ? source.getCardBrand() : source.getBankName();
    }

    public static String toBooleanFlag(Context context, String value) {
        // The input is compared to the localized "commercial" label, so the result depends on the
        // device language. Any other text, including the non-commercial label, gives "F".
        return value.equals(context.getString(R.string.fastag_commercial)) ? "T" : "F";
    }

    public static String getConsumerNumber(Transactions transaction) {
        // The consumer number is preferred. Otherwise the first subscription detail's value is
        // used, and an empty subscription list throws IndexOutOfBoundsException.
        if (transaction.getConsumerNo() != null) return transaction.getConsumerNo();
        else {
            if (transaction.getSubscriptionDetails().get(0).getValue() != null)
                return transaction.getSubscriptionDetails().get(0).getValue();
            return "";
        }
    }

    public static boolean isValidCardLength(String osta) {
        // Both bounds are inclusive, so lengths 11 through 19 pass. The length is counted in
        // characters, with no check that they are digits.
        return osta.length() >= 11 && osta.length() <= 19;
    }

    public static String getUsageCategory(Map<String, Object> cardDetails) {
        // A missing key gives "0". A present value is converted with String.valueOf, so a Double
        // 5.0 becomes "5.0", the form the usage-type checks elsewhere compare against. A key
        // mapped to null gives "null".
        return String.valueOf(cardDetails.containsKey("usageCategory") ? cardDetails.get("usageCategory") : "0");
    }

    /**
     * Ignores slashes, then takes the first two characters as the month and the rest as the year,
     * so input shorter than two characters throws. A two-digit year is read as a short year.
     * Returns true while the current time lies before the end of that month.
     */
    public static boolean isExpiryValid(String expiryDate) {
        String digits = expiryDate.replace("/", "");
        String date = digits.substring(0, 2);
        String year = digits.substring(2);
        if (date.isEmpty() || year.isEmpty()) return false;
        // A month above 12 is rejected before parsing. A non-numeric month throws
        // NumberFormatException here, because this call is outside the try block.
        if (Integer.valueOf(date) > 12) return false;
        if (date.length() < 2 || year.length() > 4) return false;
        String myDate = date.concat("/").concat(year);
        Date convertedDate = null, currentDate = new Date();
        // The year's length picks the pattern. With "MM/yy", SimpleDateFormat places a two-digit
        // year within the century around the current time.
        SimpleDateFormat dateFormat = new SimpleDateFormat(year.length() == 2 ? "MM/yy" : "MM/yyyy");
        // Strict parsing makes a month of "00" or a malformed year fail with ParseException, which
        // returns false.
        dateFormat.setLenient(false);
        try {
            convertedDate = dateFormat.parse(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Calendar expiryEnd = Calendar.getInstance();
        expiryEnd.setTime(convertedDate);
        // The parsed date is the first instant of the expiry month. Adding one month moves the
        // cutoff to the start of the next month, so a card stays valid through its whole expiry
        // month. For "12/25" the cutoff is the start of the month after month 12 of that year.
        expiryEnd.add(Calendar.MONTH, 1);
        return currentDate.before(expiryEnd.getTime());
    }

    public static String getUsageType(Map<String, Object> cardDetails) {
        // This reads the usageType key with the same rules as getUsageCategory: a missing key
        // gives "0" and a key mapped to null gives "null".
        return String.valueOf(cardDetails.containsKey("usageType") ? cardDetails.get("usageType") : "0");
    }


    public static boolean isWalletEnabled() {
        List<String> enabledFeatures = FeatureManager.getInstance().getEnabledFeatures();
        // A null feature list counts as every feature enabled. An empty list has no WALLET code,
        // so it disables the wallet. filterHomeItems instead treats an empty list as allowing
        // everything.
        return enabledFeatures == null || enabledFeatures.contains(FeatureType.WALLET.getCode());
    }

    public static Drawable getBrandDrawable(String cardBrand, Context context) {
        Drawable drawable = null;
        // These brand codes are the ones detectCardType and getCardBrandCode use. Any other code,
        // including "0", leaves the drawable null, and callers must handle that.
        switch (cardBrand) {
            case "1":
                drawable = context.getResources().getDrawable(R.drawable.ic_brand_visa);
                break;
            case "2":
                drawable = context.getResources().getDrawable(R.drawable.ic_brand_mastercard);
                break;
            case "4":
                drawable = context.getResources().getDrawable(R.drawable.ic_brand_amex);
                break;
            case "5":
                drawable = context.getResources().getDrawable(R.drawable.ic_brand_rupay);
                break;
            case "3":
                drawable = context.getResources().getDrawable(R.drawable.ic_brand_diners);
                break;

        }
        return drawable;
    }

    public static List<PaymentSourceModel> filterByFeature(List<PaymentSourceModel> source, String targetFeature) {
        List<PaymentSourceModel> tempList = new ArrayList<>();
        for (int i =0;i<source.size();i++) {
            // Sources without customizations are always kept. A customized source is added for
            // each entry whose source is "android" and whose enabled features either contain the
            // target or are empty.
            if (source.get(i).getApiCustomization() != null && !source.get(i).getApiCustomization().isEmpty()) {
                List<PaymentSourceModel.ApiCustomization> customizationList = source.get(i).getApiCustomization();
                for (int li = 0;li<customizationList.size();li++) {
                    if ((customizationList.get(li).getSource()).equals("android") && customizationList.get(li).getEnableFeatures().contains(targetFeature) ||
                            (customizationList.get(li).getSource()).equals("android") && customizationList.get(li).getEnableFeatures().isEmpty()) tempList.add(source.get(i));
                }
            } else tempList.add(source.get(i));
        }
        return tempList;
    }

    public static String formatCardAmount(Context context, String osta, String amount) {
        String template = context.getString(R.string.osta_card_amount);
        // The amount text is parsed as a double, so non-numeric text throws. The osta number must
        // have at least four characters for getLastFour.
        return String.format(template, TextFormatUtils.formatTwoDecimals(Double.valueOf(amount)), getLastFour(osta));
    }

    public static List<PaymentSourceModel> filterValidSources(List<PaymentSourceModel> source) {
        List<PaymentSourceModel> tempList = new ArrayList<>();
        if (source.size() > 0) {
            for (int i =0;i<source.size();i++) {
                // A source is kept if it has a card number, or if its method type is anything
                // other than 10. A method type of 10 without a card number is dropped.
                if (source.get(i).getCardNumber() != null || !source.get(i).getTypeOfMethod().equals(10))
                    tempList.add(source.get(i));
            }
        }
        return tempList;
    }

    public static String formatMaskedNumber(Context context, String osta) {
        String template = context.getString(R.string.osta_masked_number);
        return String.format(template, getLastFour(osta));
    }

    public static List<PaymentSourceModel> filterTollEnabled(List<PaymentSourceModel> source) {
        List<PaymentSourceModel> tempList = new ArrayList<>();
        // A null input gives an empty list. Only sources whose toll status equals the Integer 1
        // are kept, and a null toll status throws here.
        if (source != null) {
            for (int i = 0;i<source.size();i++) {
                if ((source.get(i).getTollStatus().equals(1))) tempList.add(source.get(i));
            }
        }
        return tempList;
    }

    public static List<HomeItem> filterHomeItems(List<HomeItem> allItems) {
        List<HomeItem> tempList = new ArrayList<>();
        List<String> enabledFeatures = FeatureManager.getInstance().getEnabledFeatures();
        // When no features are configured, the caller's own list instance is returned, not a copy,
        // so changes to the result affect the input.
        if (enabledFeatures == null || enabledFeatures.size() == 0) return allItems;
        for (int i = 0;i<allItems.size();i++) {
            // Items tagged with feature "100" are kept whatever the enabled list holds. Other
            // items are kept only if their feature code is enabled.
            if (enabledFeatures.contains(allItems.get(i).getEnableFeature()) || (allItems.get(i).getEnableFeature()).equalsIgnoreCase("100"))
                tempList.add(allItems.get(i));
        }
        return tempList;
    }

    public static String toJsonString(Object param) {
        return new Gson().toJson(param);
    }

    public static String getErrorText(Context context, ErrorMessage message) {
        // The server's error text is preferred. Otherwise the error field is used as a string
        // resource id.
        return (message.getErrorMessage() != null) ? message.getErrorMessage() : context.getString(message.getError());
    }

    public static String toSpacedTitle(String type) {
        if (type == null) return "NA";
        String regex = "(.)([A-Z])";
        StringBuilder builder = new StringBuilder(type);
        // An empty string throws here, because there is no character 0 to title-case.
        builder.setCharAt(0, Character.toTitleCase(builder.charAt(0)));
        String temp = (builder.toString()).replaceAll("\\d+", "");
        // Digits are stripped first, then a space is put before each capital that follows another
        // character. For example, "homeLoan2Type" becomes "HomeLoanType" and then "Home Loan
        // Type". Matches do not overlap, so "ABC" gives "A BC".
        return temp.replaceAll(regex, "$1 $2");
    }

    public static List<OstaCard> filterCardsByFeature(List<OstaCard> source, String targetFeature) {
        List<OstaCard> tempList = new ArrayList<>();
        for (int i = 0;i<source.size();i++) {
            // This uses the same keep rule as filterByFeature, applied to osta cards and their own
            // customization type.
            if (source.get(i).getApiCustomization() != null && !source.get(i).getApiCustomization().isEmpty()) {
                List<OstaCard.ApiCustomization> customizationList = source.get(i).getApiCustomization();
                for (int li = 0;li<customizationList.size();li++) {
                    if ((customizationList.get(li).getSource()).equals("android") && customizationList.get(li).getEnableFeatures().contains(targetFeature) ||
                            (customizationList.get(li).getSource()).equals("android") && customizationList.get(li).getEnableFeatures().isEmpty()) tempList.add(source.get(i));
                }
            } else tempList.add(source.get(i));
        }
        return tempList;
    }


    public static List<PaymentSourceModel> filterSourcesByFeatureLogged(List<PaymentSourceModel> source, String targetFeature) {
        List<PaymentSourceModel> tempList = new ArrayList<>();
        for (int i = 0;i<source.size();i++) {
            if (source.get(i).getApiCustomization() != null && !source.get(i).getApiCustomization().isEmpty()) {
                List<PaymentSourceModel.ApiCustomization> customizationList = source.get(i).getApiCustomization();
                for (int li = 0;li<customizationList.size();li++) {
                    if ((customizationList.get(li).getSource()).equals("android") && customizationList.get(li).getEnableFeatures().contains(targetFeature) ||
                            (customizationList.get(li).getSource()).equals("android") && customizationList.get(li).getEnableFeatures().isEmpty()) {
                        // This applies the same rule as filterByFeature and also logs each
                        // matching customization before adding its source.
                        Log.e("", customizationList.get(li).getEnableFeatures().toArray().toString());
                        tempList.add(source.get(i));
                    }
                }
            } else tempList.add(source.get(i));
        }
        return tempList;
    }


    public static String formatDateFromString(Context context, String dateString) {
        String template = context.getString(R.string.osta_time_label);
        // The date string must hold epoch-based numeric text; non-numeric text throws
        // NumberFormatException.
        return String.format(template, DateUtils.formatRelativeTime(context, Long.valueOf(dateString).longValue()));
    }

    public static SpannableString buildLargeAmountSpan(Context context, String osta) {
        float scale = 1.5f;
        String template = context.getString(R.string.osta_number_label);
        String text = String.format(template, TextFormatUtils.formatCardNumber(osta));
        // The template is expected to put a line break before the formatted number, which is the
        // part enlarged 1.5×.
        return TextFormatUtils.relativeSizeAfterNewline(scale, text);
    }

    public static SpannableString buildCountSpan(Context context, int size) {
        // Sizes above 1 use the plural template, and both 0 and 1 use the singular one.
        String template = size > 1 ? context.getString(R.string.osta_count_many) : context.getString(R.string.osta_count_one);
        String text = String.format(template, size);
        SpannableString spannable = new SpannableString(text);
        // Colouring starts just after the first ':' and runs to the end. With no colon, indexOf
        // gives -1, so the whole text is coloured.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.osta_count_highlight)), text.indexOf(':') + 1, text.length(), 0);
        return spannable;
    }

    public static String truncateText(String text) {
        // Text over 20 characters is cut to its first 20 and followed by "..". A 25-character text
        // therefore returns 22 characters.
        return text.length() > 20 ? text.substring(0, 20) + ".." : text;
    }

    public static String getPartyName(String to) {
        String name = "Admin";
        // Codes are compared without regard to case, and any code other than "C" or "MS", null
        // aside, gives "Admin".
        if (to.equalsIgnoreCase("C")) name = "Customer";
        else if (to.equalsIgnoreCase("MS")) name = "Merchant";
        return name;
    }

    public static int getVisibilityForPair(int position, int size) {
        // This view is hidden at position 1 or when the list is empty.
        return (position == 1 || size == 0) ? View.GONE : View.VISIBLE;
    }

    public static float getAlphaForFlag(boolean flag) {
        return flag ? 1.0f : 0.2f;
    }

    public static int getVisibilityForFlag(int value) {
        return (value == 1) ? View.GONE : View.VISIBLE;
    }

    public static int getLastItemVisibility(int position, int size) {
        // The last row uses INVISIBLE rather than GONE, so the view still takes up its space.
        return position == (size - 1) ? View.INVISIBLE : View.VISIBLE;
    }

    public static int getEdgeVisibility(int position, int size) {
        return (position == 1 || size == (position - 1)) ? View.GONE : View.VISIBLE;
    }

    /** The osta cards in the session's user data (the server's card list). */
    public static List<OstaCard> parseCards(Object userData) {
        return BankApi.prepareOstaCards(userData);
    }

    /** "n osta cards" above the card list of the FASTag page. */
    public static String getCardCountText(Context context, int count) {
        // The count both selects the plural form and fills its format argument. For example, 3
        // gives the "other" form with 3 inserted.
        return context.getResources().getQuantityString(R.plurals.fastag_card_count, count, count);
    }

    /** The vehicle's use: commercial ("1") or not. */
    public static String getTypeLabel(Context context, String isCommercial) {
        // Only the exact text "1" counts as commercial. Null and any other value give the
        // non-commercial label.
        return context.getString("1".equals(isCommercial) ? R.string.fastag_commercial : R.string.fastag_non_commercial);
    }

    /** The card's osta number in groups of four digits. */
    public static String formatOsta(OstaCard card) {
        String osta = card.getOsta() == null ? "" : card.getOsta().replaceAll("\\s", "");
        // Whitespace is stripped first. A space then follows every fourth character except at the
        // end, so "1234567890123" becomes "1234 5678 9012 3". A null osta number gives "".
        return osta.replaceAll("(.{4})(?!$)", "$1 ");
    }

    /** The name of the card's state (OstaConstants.SourceStatus code), "---" for an unknown code. */
    public static String formatStatus(Context context, OstaCard card) {
        String[] names = context.getResources().getStringArray(R.array.osta_status_names);
        Integer status = card.getStatus();
        // The status code is the index into the osta_status_names array. A null status, a negative
        // value or a value past the array's end gives "---".
        return status != null && status >= 0 && status < names.length ? names[status] : "---";
    }

    /** The payment sources of a list that the view model hands on untyped, as a typed list of their own. */
    public static List<PaymentSourceModel> toPaymentSourceModels(List<?> sources) {
        List<PaymentSourceModel> models = new java.util.ArrayList<>();
        for (Object source : sources) {
            // Each element is cast, so an element that is not a PaymentSourceModel throws
            // ClassCastException. The result is a new list in the input's order.
            models.add((PaymentSourceModel) source);
        }
        return models;
    }

    /** The message shown when a search finds nothing, naming the query. */
    public static String getNoResultText(Context context, String query) {
        return context.getString(R.string.osta_no_result_format, query);
    }
}
