/*
 * Static helpers for the recharge and bill-payment screens: they format and compare amounts, hash
 * strings, convert between JSON name/value arrays and maps, reconcile home-screen item lists, and
 * pick, filter and sort cards, billers, circles and plans. Both loader methods go through the
 * RechargeDialogManager singleton, so each showLoader call needs a matching dismissLoader call.
 * Three static fields hold state shared by all callers: the logging flag, the biller-error flag
 * and the last biller list. Several methods sort or change the list passed in and return that same
 * list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.HomeItem;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;
import com.rensanor.ostabase.processosta.recharge.model.BillModel;
import com.rensanor.ostabase.processosta.recharge.model.CircleModel;
import com.rensanor.ostabase.processosta.recharge.model.RechargeBillerModel;
import com.rensanor.ostabase.processosta.recharge.model.ViewPlansModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
  /**
   * Set through setLoggingEnabled; BillPaymentViewModel turns it on when a bill fetch returns an
   * error status.
   */
  public static boolean loggingEnabled;

  /**
   * Puts a space before each uppercase letter except the first character, so "billAmountDue"
   * becomes "bill Amount Due" and "Amount" stays "Amount".
   */
  public static String splitCamelCase(String s) {
    StringBuilder sb = new StringBuilder();
    for (int counter = 0; counter < s.length(); counter++) {
      char c = s.charAt(counter);
      if (counter != 0 && Character.isUpperCase(c)) {
        sb.append(' ');
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Rounds to two decimals in the device's default locale, so 5.0 gives "5.00" and the decimal
   * separator follows that locale.
   */
  @SuppressLint("DefaultLocale")
  public static String formatAmount(Double amount) {
    return String.format("%.2f", amount);
  }

  /**
   * The context must be an Activity, since it is cast before being handed to the dialog manager.
   */
  public static void showLoader(Context context) {
    RechargeDialogManager.getInstance().showDialog((Activity) context, R.drawable.osta_loader);
  }

  /**
   * Hashes the string's bytes in the platform default charset into a 64-byte SHA-512 digest, then
   * Base64-encodes it without line breaks into 88 characters. Returns null only if the algorithm
   * is unavailable.
   */
  public static String sha512Base64(String data) {
    MessageDigest md = null;
    try {
      md = MessageDigest.getInstance("SHA-512");
      md.update(data.getBytes());
      byte[] mb = md.digest();
      return android.util.Base64.encodeToString(mb, Base64.NO_WRAP);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Gson turns the value of the bill at index into a JSON array, which org.json parses again. Each
   * element's "name" maps to its "value" as text, and later duplicates overwrite earlier ones. An
   * element missing either key stops the loop, and the entries read so far are returned.
   */
  public static HashMap<String, String> toValueMap(List<BillModel> billModels, int index) {
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd' 'HH:mm:ss").create();
    JsonElement jsonElement = (JsonArray) gson.toJsonTree(billModels.get(index).getValue());
    HashMap<String, String> valueMap = new HashMap<>();
    try {
      JSONArray jsonArray = new JSONArray(jsonElement.toString());
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        String name = String.valueOf(jsonObject.get("name"));
        String value = String.valueOf(jsonObject.get("value"));
        valueMap.put(name, value);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return valueMap;
  }

  public static String normalizeCode(String code) {
    return code.trim().toUpperCase();
  }

  /**
   * Returns the value of the first bill whose id is one of the listed amount keys or whose display
   * name is "bill amount". If that value is not a String the search stops and "" is returned, as
   * it is when nothing matches.
   */
  public static String findBillAmount(List<BillModel> list) {
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getId().equalsIgnoreCase("charge") ||
              list.get(i).getId().equalsIgnoreCase("fee") ||
              list.get(i).getId().equalsIgnoreCase("fees") ||
              list.get(i).getId().equalsIgnoreCase("bill_amount") ||
              list.get(i).getId().equalsIgnoreCase("amount") ||
              list.get(i).getDisplayname().equalsIgnoreCase("bill amount")) {
        if (list.get(i).getValue() instanceof String)
          return (String) list.get(i).getValue();
        else break;
      }
    }
    return "";
  }

  /**
   * Adds to firstList a HomeItem with the "others_icon" image for each title in newList that
   * neither equals an existing title nor matches one under matchTitles. For example, existing
   * "Mobile" with new ["Mobile", "Mobile Postpaid", "Gas"] adds only "Gas". newList is changed in
   * place.
   */
  public static List<HomeItem> mergeHomeItems(List<HomeItem> firstList, List<String> newList) {
    List<String> tempTitles = new ArrayList<>();
    for (int i = 0; i < firstList.size(); i++) {
      tempTitles.add(firstList.get(i).getTitle());
    }
    newList.removeAll(tempTitles);
    HashMap<String, String> valueMap = toIndexedMap(newList);
    List<String> temp = new ArrayList<>();
    for (String title : tempTitles) {
      List<String> actValue = matchTitles(valueMap, title);
      temp.addAll(actValue);
    }
    newList.removeAll(temp);
    for (String newTitle : newList) {
      HomeItem item = new HomeItem();
      item.setTitle(newTitle);
      item.setImageId("others_icon");
      firstList.add(item);
    }
    return firstList;
  }

  /**
   * A value matches when, ignoring case, it contains the title, or when the title contains the
   * value with case respected.
   */
  private static List<String> matchTitles(HashMap<String, String> valueMap, String itemCode) {
    List<String> tempList = new ArrayList<>();
    for (Map.Entry<String, String> mapItem : valueMap.entrySet()) {
      if (mapItem.getValue().toLowerCase().contains(itemCode.toLowerCase()) ||
              mapItem.getValue().equalsIgnoreCase(itemCode) || itemCode.contains(mapItem.getValue())) {
        tempList.add(mapItem.getValue());
      }
    }
    return tempList;
  }

  /**
   * Keeps cards whose amount is at least the parsed amount, in their original order. An amount
   * with no digit keeps nothing. One that has a digit but fails to parse, like "1a", ends the loop
   * and returns what was kept so far.
   */
  static List<OstaCard> filterCardsByAmount(List<OstaCard> list, String amount) {
    List<OstaCard> temp = new ArrayList<>();
    try {
      for (int i = 0; i < list.size(); i++) {
        if (amount.matches(".*\\d.*")) {
          if ((list.get(i).getAmount() >= Double.parseDouble(amount))) {
            temp.add(list.get(i));
          }
        }
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return temp;
  }

  /**
   * Keys are the list positions as strings, "0", "1" and so on, so duplicate titles stay as
   * separate entries.
   */
  private static HashMap<String, String> toIndexedMap(List<String> list) {
    HashMap<String, String> valueMap = new HashMap<>();
    for (int i = 0; i < list.size(); i++) {
      valueMap.put(String.valueOf(i), list.get(i));
    }
    return valueMap;
  }

  /**
   * Builds the shape toValueMap reads: {"a":1} becomes [{"name":"a","value":1}], one element per
   * key in the object's key order.
   */
  public static JSONArray toNameValueArray(JSONObject object) {
    JSONArray jsonArray = new JSONArray();
    Iterator<String> iteratorKeys = object.keys();
    while (iteratorKeys.hasNext()) {
      String key = iteratorKeys.next();
      try {
        JSONObject jInner = new JSONObject();
        jInner.put("name", key);
        jInner.put("value", object.get(key));
        jsonArray.put(jInner);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return jsonArray;
  }

  /**
   * Parses the new balance from text and subtracts the old one: old 100.0 and new "150.5" give
   * "50.50". A drop gives a negative string.
   */
  public static String formatDifference(Double oldBalance, String newBalance) {
    return AppUtils.formatAmount(Double.parseDouble(newBalance) - oldBalance);
  }

  /**
   * Returns null when both lists are the same size and an empty list when the current list is
   * shorter. Otherwise it returns the extra tail items, last first: sizes 5 and 3 give the items
   * at positions 4 and 3.
   */
  public static List<HomeItem> sliceNewItems(List<HomeItem> currentList, List<HomeItem> previousList) {
    List<HomeItem> temp = new ArrayList<>();
    if (currentList.size() == previousList.size())
      return null;
    else if (currentList.size() > previousList.size()) {
      for (int i = currentList.size() - 1; i > previousList.size() - 1; i--) {
        temp.add(currentList.get(i));
      }
    }
    return temp;
  }

  /**
   * Sorts in place with the model's OperatorComparator and returns the same list; the three sort
   * methods below work the same way.
   */
  public static List<BBPSInputFieldModel> sortInputFields(List<BBPSInputFieldModel> list) {
    Collections.sort(list, BBPSInputFieldModel.OperatorComparator);
    return list;
  }

  public static List<CircleModel> sortCircles(List<CircleModel> list) {
    Collections.sort(list, CircleModel.OperatorComparator);
    return list;
  }

  public static List<RechargeBillerModel> sortBillers(List<RechargeBillerModel> list) {
    Collections.sort(list, RechargeBillerModel.OperatorComparator);
    return list;
  }

  public static List<ViewPlansModel> sortPlans(List<ViewPlansModel> list) {
    Collections.sort(list, ViewPlansModel.OperatorComparator);
    return list;
  }

  /**
   * Returns the first card whose mode string is exactly "10.0", the text Double.toString gives for
   * 10.0, or null when none matches.
   */
  public static OstaCard findCardByMode(List<OstaCard> cards) {
    for (OstaCard ostaCard : cards) {
      if (ostaCard.getMode() != null && ostaCard.getMode().equals(Double.toString(10.0)))
        return ostaCard;
    }
    return null;
  }

  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    //Find the currently focused view, so we can grab the correct window token from it.
    View view = activity.getCurrentFocus();
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
      view = new View(activity);
    }
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void dismissLoader() {
    RechargeDialogManager.getInstance().dismissDialog();
  }

  public static void logResponse(Object object) {
    Log.e("Response",new Gson().toJson(object));
  }

  public static void setLoggingEnabled(boolean loggingEnabled) {
    AppUtils.loggingEnabled = loggingEnabled;
  }

  public static boolean isLoggingEnabled() {
    return loggingEnabled;
  }


  /** The descriptions of a dispute type's reasons, in the order of the list. */
  public static List<String> getReasonNames(List<FastagDisputeOptions.Reason> reasons) {
    List<String> names = new ArrayList<>();
    // A null list yields an empty list rather than null; getDisputeNames below does the same.
    if (reasons != null) {
      for (FastagDisputeOptions.Reason reason : reasons) {
        names.add(reason.getDescription());
      }
    }
    return names;
  }

  /** The names of the dispute types, in the order of the list. */
  public static List<String> getDisputeNames(List<FastagDisputeOptions> options) {
    List<String> names = new ArrayList<>();
    if (options != null) {
      for (FastagDisputeOptions option : options) {
        names.add(option.getDisputeName());
      }
    }
    return names;
  }

  /** A disputed amount: a number above zero and not above the transaction's amount. */
  public static boolean isValidAmount(String amount, String maxAmount) {
    try {
      // Both strings are trimmed before parsing, and a null or unparsable value lands in the catch
      // and counts as invalid. So "50" against "100" passes, while "0", "150" or "abc" fail.
      double value = Double.parseDouble(amount.trim());
      return value > 0 && value <= Double.parseDouble(maxAmount.trim());
    } catch (Exception e) {
      return false;
    }
  }

  // Whether the next biller-list error is reported; the operator picker clears it once it has shown one.
  private static boolean showBillerError = true;
  // The billers last listed by the operator picker.
  private static List<BBPSInputFieldModel> billers = new ArrayList<>();

  public static boolean shouldShowBillerError() {
    return showBillerError;
  }

  public static void setShowBillerError(boolean show) {
    showBillerError = show;
  }

  public static void setBillers(List<BBPSInputFieldModel> list) {
    billers = list;
  }

  // Sorts the cards by amount, smallest first, in place and returns the same list.
  public static List<OstaCard> sortCards(List<OstaCard> list) {
    // A null amount sorts as zero, so amounts 5, null and 2 come out as null, 2, 5.
    Collections.sort(list, (first, second) -> Double.compare(
        first.getAmount() == null ? 0 : first.getAmount(), second.getAmount() == null ? 0 : second.getAmount()));
    return list;
  }
}
