/*
 * Static helpers for screens. They open system settings, share sheets and dialogs, show and hide
 * the soft keyboard, build snackbars and toasts, copy to the clipboard, swap PIN masking icons,
 * and load lists from raw JSON or array resources. The raw JSON loaders all go through
 * readRawResource, which joins a raw resource into one string that Gson or org.json then parses.
 * The helpers keep no state and take the Context or Activity they act on; loadInitialData alone
 * starts background work.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FilterItem;
import com.rensanor.ostabase.base.model.HomeItem;
import com.rensanor.ostabase.base.model.INBanks;
import com.rensanor.ostabase.base.model.Payment;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.base.pin.CustomPIN;
import com.rensanor.ostabase.base.views.CenteredSnackbar;
import com.rensanor.ostabase.base.views.CustomPinView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiUtils implements OstaConstants {

    /**
     * Opens this app's details page in system settings through a "package:" URI.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and the other two flags keep
     * the settings screen out of history and recents.
     */
    public static void openAppSettings(Context context) {
        // Open the app info page
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }


    public static void showKeyboard(Context context) {

        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a Looper thread such as the main one; the toggle runs 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // toggleSoftInput flips the keyboard's state, so it hides a keyboard that is
                // already showing.
                int flag = InputMethodManager.SHOW_FORCED;
                manager.toggleSoftInput(flag, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 500);
    }

    public static void shareText(android.app.Activity activity, String text) {
        // Create a new Intent with the ACTION_SEND action

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        // Set the text to be shared
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // Set the type of the intent to plain text
        intent.setType("text/plain");
        String title = "Share via:";

        // Start the activity for the Intent
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void showToast(Context context, String message) {
        // LENGTH_LONG is used here, so the copy confirmations below share it.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a three-line snackbar from a string resource. showCenteredMessageText differs only in
     * taking literal text, a smaller text size dimension and one line.
     */
    public static CenteredSnackbar showCenteredMessage(Context context, View view, int messageId) {
        CenteredSnackbar centeredSnackbar = CenteredSnackbar.make(view);
        centeredSnackbar.setDismissible(true);
        centeredSnackbar.setAutoDismiss(true, 5000);
        centeredSnackbar.setGravity(CenteredSnackbar.Gravity.CENTER);
        centeredSnackbar.setPosition(CenteredSnackbar.Position.BOTTOM);
        centeredSnackbar.setMessage(context.getString(messageId));
        centeredSnackbar.setBackgroundColor(context.getResources().getColor(R.color.osta_snackbar_background));
        // getDimension returns pixels and toTextSize divides by scaledDensity, so setting the
        // result in sp gives back the same size: 42 px at scaledDensity 3 gives 14 sp.
        centeredSnackbar.setTextSize(TypedValue.COMPLEX_UNIT_SP, toTextSize(context, context.getResources().getDimension(R.dimen.osta_snackbar_text_size)));
        centeredSnackbar.setIcon(R.drawable.ic_snackbar_info);
        centeredSnackbar.setIconPadding(0);
        centeredSnackbar.setMaxLines(3);
        centeredSnackbar.setLines(3);
        centeredSnackbar.setTypeface(FontUtils.getFont(context, R.font.regular));
        return centeredSnackbar;
    }

    public static CenteredSnackbar showCenteredMessageText(Context context, View view, String message) {
        CenteredSnackbar centeredSnackbar = CenteredSnackbar.make(view);
        centeredSnackbar.setAutoDismiss(true, 5000);
        centeredSnackbar.setDismissible(true);
        centeredSnackbar.setGravity(CenteredSnackbar.Gravity.CENTER);
        centeredSnackbar.setPosition(CenteredSnackbar.Position.BOTTOM);
        centeredSnackbar.setMessage(message);
        centeredSnackbar.setBackgroundColor(context.getResources().getColor(R.color.osta_snackbar_background));
        centeredSnackbar.setTextSize(TypedValue.COMPLEX_UNIT_SP, toTextSize(context, context.getResources().getDimension(R.dimen.osta_snackbar_text_size_small)));
        centeredSnackbar.setIcon(R.drawable.ic_snackbar_info);
        centeredSnackbar.setIconPadding(0);
        centeredSnackbar.setMaxLines(3);
        centeredSnackbar.setLines(1);
        centeredSnackbar.setTypeface(FontUtils.getFont(context, R.font.regular));
        return centeredSnackbar;
    }

    public static void showFieldError(Context context, EditText editText, int errorId) {
        // Focus comes first so the error popup shows on the field the user is moved to.
        editText.requestFocus();
        editText.setError(context.getString(errorId));
    }

    public static void showFieldErrorText(EditText editText, String message) {
        editText.requestFocus();
        editText.setError(message);
    }

    public static void hideKeyboard(android.app.Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (inputMethodManager.isActive() && context.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFrom(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Divides by density and truncates: 100 px at density 3.0 gives 33.33, returned as 33.
     */
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        float dp = px / density;
        return (int) dp;
    }

    /**
     * Text containing '{' goes to Gson as a map, where plain JSON numbers come back as Double.
     * Other text becomes a single "text" entry, so "hello" yields {text=hello}. A null json throws
     * NullPointerException at contains.
     */
    public static Map<String, Object> parseJsonMap(String json) {
        if (json.contains("{")) {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        }
        return new ParamMap<String, Object>() {{
            put("text", json);
        }};
    }

    /**
     * The three copy methods differ only in the toast string shown after the clip is set; each
     * clip is labelled "text".
     */
    public static void copyText(Context mContext, CharSequence stringToCopy) {
        ClipboardManager clipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("text", stringToCopy);
        clipboard.setPrimaryClip(clip);
        showToast(mContext, mContext.getString(R.string.copied_to_clipboard));
    }

    public static void copyTextAndToast(Context mContext, CharSequence stringToCopy) {
        ClipboardManager clipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("text", stringToCopy);
        clipboard.setPrimaryClip(clip);
        showToast(mContext, mContext.getString(R.string.osta_copied));
    }

    public static void copyTextAndNotify(Context mContext, CharSequence stringToCopy) {
        ClipboardManager clipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("text", stringToCopy);
        clipboard.setPrimaryClip(clip);
        showToast(mContext, mContext.getString(R.string.reference_copied));
    }

    public static void showSettingsDialog(android.app.Activity activity, String title, String msg) {
        // Create the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is not cancelable, so it closes only through its one button. That button
        // opens app settings with the application context, which needs the NEW_TASK flag that
        // openAppSettings adds.
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(activity.getApplicationContext().getString(R.string.go_to_settings),
                        (dialog, which) -> UiUtils.openAppSettings(activity.getApplicationContext()));

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A random UUID's 36 characters lose their four hyphens, leaving 32 hex digits; generateUuid
     * does the same.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * readLine drops line terminators and the lines are joined without them, so a multi-line file
     * becomes one string. On IOException the text read so far is returned.
     */
    private static String readRawResource(Context context, int id) {
        InputStream inputStream = context.getResources().openRawResource(id);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the raw resource stream beneath it; being in finally,
            // it runs after a read error too.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public static void updatePinIcon(Context context, ImageView imageView, CustomPIN textInputEditText) {
        // The view is refreshed first so the icon follows the new visibility: visible gets the
        // tinted toggle icon, hidden a black hidden icon. mutate keeps the color filter off other
        // users of the same drawable.
        textInputEditText.refresh();
        if (textInputEditText.isVisible()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_password_toggle).mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.osta_password_toggle_tint), PorterDuff.Mode.MULTIPLY));
            imageView.setImageDrawable(drawable);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_password_hidden).mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY));
            imageView.setImageDrawable(drawable);
        }
    }

    public static void updatePinViewIcon(Context context, ImageView imageView, CustomPinView textInputEditText) {
        // The mask is toggled before it is read, so the icon shows the state after the tap: masked
        // gets the tinted toggle icon, unmasked the black hidden one.
        textInputEditText.togglePasswordMask();
        if (textInputEditText.isPasswordMasked()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_password_toggle).mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.osta_password_toggle_tint), PorterDuff.Mode.MULTIPLY));
            imageView.setImageDrawable(drawable);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_password_hidden).mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY));
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Each Gson list loader reads a whole raw resource, and Gson returns null rather than an empty
     * list for an empty resource.
     */
    public static List<PaymentSourceModel> loadPaymentSources (Context context, int source) {
        String json = UiUtils.readRawResource(context, source);
        Type sourceList = new TypeToken<List<PaymentSourceModel>>(){}.getType();
        return new Gson().fromJson(json, sourceList);
    }

    public static List<INBanks> loadInBanks (Context context, int source) {
        String json = UiUtils.readRawResource(context, source);
        Type sourceList = new TypeToken<List<INBanks>>(){}.getType();
        return new Gson().fromJson(json, sourceList);
    }

    /**
     * The select_city string is always the first entry. A missing key or a parse error leaves only that
     * entry.
     */
    public static List<String> loadJsonStringList(Context context, String key) {
        // The raw resource is read and parsed again on every call; nothing is cached.
        List<String> cityNames = new ArrayList<>();
        String startString = context.getResources().getString(R.string.select_city);
        cityNames.add(startString);

        try {
            // Every array element is cast to String, so a non-string element throws
            // ClassCastException, which the JSONException catch does not handle.
            JSONObject jsonObject = new JSONObject(UiUtils.readRawResource(context, R.raw.indian_states_cities));
            JSONArray citiesArray = jsonObject.getJSONArray(key);
            for (int i=0; i < citiesArray.length(); i ++) {
                cityNames.add((String)citiesArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityNames;
    }

    public static List<FilterItem> loadFilterItems (Context context, int source) {
        // One FilterItem per label, in array order, with only its name set.
        String[] filterLabels = context.getResources().getStringArray(source);
        List<FilterItem> filterItems = new ArrayList<>();
        for(String filterLabel : filterLabels) {
            FilterItem filterItem = new FilterItem();
            filterItem.setName(filterLabel);
            filterItems.add(filterItem);
        }
        return filterItems;
    }

    public static List<HomeItem> loadHomeItems (Context context, int source) {
        String json = UiUtils.readRawResource(context, source);
        Type sourceList = new TypeToken<List<HomeItem>>(){}.getType();
        return new Gson().fromJson(json, sourceList);
    }

    public static List<Payment> loadPaymentsForSource(Context context, String source) {
        Resources res = context.getResources();
        // The name is payment_source_ plus source, so "upi" looks up payment_source_upi.
        // getIdentifier returns 0 when no such raw resource exists, and openRawResource(0) then
        // throws Resources.NotFoundException.
        int resID = res.getIdentifier(String.format("payment_source_%s", source), "raw", context.getPackageName()); // get the resource
        String json = UiUtils.readRawResource(context, resID);
        Type sourceList = new TypeToken<List<Payment>>(){}.getType();
        return new Gson().fromJson(json, sourceList);
    }


    /**
     * Same result as loadPaymentsForSource, but the raw resource id is given directly.
     */
    public static List<Payment> loadPayments (Context context, int source) {
        String json = UiUtils.readRawResource(context, source);
        Type sourceList = new TypeToken<List<Payment>>(){}.getType();
        return new Gson().fromJson(json, sourceList);
    }

    public static List<String> loadJsonKeys(Context context) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(UiUtils.readRawResource(context, R.raw.indian_states_cities));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator<String> keyIterator =  jsonObject.keys();
        List<String> cityNames = new ArrayList<>();
        // The select_state string always comes first, followed by the top-level keys of R.raw.indian_states_cities.
        String startString = context.getResources().getString(R.string.select_state);
        cityNames.add(startString);
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            try {
                // get succeeds for every key the iterator yields, so each top-level key is added.
                jsonObject.get(key);
                cityNames.add(key);
            } catch (JSONException e) {

            }
        }
        return cityNames;
    }

    public static void loadInitialData(Context context) {
        // fetchCardList is subscribed on RxJava's io scheduler, and both callbacks are empty, so
        // its response and any error are dropped here.
        OstaService.getInstance(context)
                .fetchCardList()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, throwable -> {
                });
    }

    /**
     * A tap on the PIN area gives the PIN field the focus and opens the keyboard on it.
     */
    public static void showPinKeyboard(Activity activity, View pinLayout, CustomPIN pinView) {
        pinView.requestPinFocus();
    }


    /** A dialog with a title, a message and an OK button that closes it. */
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The hint text of an info icon, shown near the bottom of the screen by the caller's show(). */
    public static Toast tooltip(Context context, View anchor, int textId) {
        return Toast.makeText(context, textId, Toast.LENGTH_LONG);
    }

    /** Forgot PIN on a payment PIN screen: the entry is cleared and the user told where to reset the PIN. */
    public static void handleForgotPin(android.app.Activity activity, View anchor, com.rensanor.ostabase.base.pin.CustomPIN pinView) {
        pinView.clearPin();
        tooltip(activity, anchor, com.rensanor.ostabase.R.string.osta_forgot_pin_message).show();
    }

    /** A dimension in pixels as a text size in sp, for TextView.setTextSize. */
    public static float toTextSize(Context context, float pixels) {
        // Dividing by scaledDensity rather than density takes the user's font scale into account:
        // 48 px at scaledDensity 3.0 gives 16.
        return pixels / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** A search field: one line, the keyboard's action key searches. */
    public static void configureEditText(Context context, EditText editText) {
        // Single-line mode is what lets the keyboard show the search action key instead of a
        // newline key.
        editText.setSingleLine(true);
        editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }
}
