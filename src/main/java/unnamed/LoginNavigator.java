/*
 * Collects the app's screen changes as static helpers. Each helper builds an Intent for one
 * screen, puts its extras under string keys the receiving screen reads back, and starts it; a few
 * swap fragments or move a navigation graph instead. Screens started for a result use fixed
 * request codes, and several codes are shared between helpers: 124 for payment, card and statement
 * screens, 123 for pickers and selection lists, and 127 for bill fetch and PIN. A caller's
 * onActivityResult therefore cannot tell those helpers apart by code alone. Helpers that are given
 * a Fragment start through it, so the result returns to that fragment rather than to the activity.
 * Helpers taking an ActivityOptionsCompat call toBundle on it, so it must not be null.
 */
package unnamed;

import static androidx.core.app.ActivityCompat.startActivityForResult;
import static androidx.core.content.ContextCompat.startActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.addosta.activity.AddOstaActivity;
import com.rensanor.ostabase.addpayment.activity.AddPaymentActivity;
import com.rensanor.ostabase.base.model.Chargeback;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.FastagTransaction;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.dispute.activity.ChargeBackCommentsActivity;
import com.rensanor.ostabase.dispute.activity.DisputeActivity;
import com.rensanor.ostabase.dispute.activity.FastagDisputeActivity;
import com.rensanor.ostabase.fastag.activity.AddFastagPaymentSourceActivity;
import com.rensanor.ostabase.fastag.activity.AddOstaFastagActivity;
import com.rensanor.ostabase.fastag.activity.CustomDialogActivity;
import com.rensanor.ostabase.fastag.activity.DetailFastagOstaActivity;
import com.rensanor.ostabase.fastag.activity.FastagActivity;
import com.rensanor.ostabase.fastag.activity.FastagChargeBackActivity;
import com.rensanor.ostabase.fastag.activity.FastagStatementActivity;
import com.rensanor.ostabase.fastag.activity.FastagTransactionReportActivity;
import com.rensanor.ostabase.fastag.activity.FastagVehicleTMCActivity;
import com.rensanor.ostabase.help.activity.HelpActivity;
import com.rensanor.ostabase.help.activity.ServiceComplaintDescriptionActivity;
import com.rensanor.ostabase.help.activity.TransactiondescriptionActivity;
import com.rensanor.ostabase.help.model.TransactionsModel;
import com.rensanor.ostabase.home.activity.FilterActivity;
import com.rensanor.ostabase.home.activity.HomeActivity;
import com.rensanor.ostabase.home.activity.ProfileQrCodeActivity;
import com.rensanor.ostabase.menu.activity.MenuActivity;
import com.rensanor.ostabase.osta.activity.EditOstaActivity;
import com.rensanor.ostabase.osta.activity.OstaDetailActivity;
import com.rensanor.ostabase.osta.activity.OstaQrCodeActivity;
import com.rensanor.ostabase.payment.activity.PaymentListActivity;
import com.rensanor.ostabase.payment.activity.PaymentSettingsActivity;
import com.rensanor.ostabase.processosta.recharge.activity.FetchBillActivity;
import com.rensanor.ostabase.processosta.recharge.activity.FetchRechargeTransactionsActivity;
import com.rensanor.ostabase.processosta.recharge.activity.OperatorActivity;
import com.rensanor.ostabase.processosta.recharge.activity.PinActivity;
import com.rensanor.ostabase.processosta.recharge.activity.RechargeActivity;
import com.rensanor.ostabase.processosta.recharge.activity.RechargeBillerActivity;
import com.rensanor.ostabase.processosta.recharge.activity.ViewCircleActivity;
import com.rensanor.ostabase.processosta.recharge.activity.ViewPlanActivity;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargeFragment2;
import com.rensanor.ostabase.processosta.recharge.fragment.RechargeFragment;
import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;
import com.rensanor.ostabase.processosta.recharge.model.BillData;
import com.rensanor.ostabase.processosta.recharge.model.BillModel;
import com.rensanor.ostabase.processosta.recharge.model.CircleModel;
import com.rensanor.ostabase.processosta.recharge.model.RechargeBillerModel;
import com.rensanor.ostabase.processosta.recharge.model.Transactions;
import com.rensanor.ostabase.processosta.recharge.model.ViewPlansModel;
import com.rensanor.ostabase.processosta.scanpay.activity.ScanPayActivity;
import com.rensanor.ostabase.reports.activity.GenerateReportActivity;
import com.rensanor.ostabase.reports.activity.PreviewReportActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds no fields and every method is static, so helpers are called without an instance.
 */
public class LoginNavigator implements OstaConstants {

    /**
     * Ends a live session by switching to demo mode, reloading the initial data and reporting code
     * "0000" to the callback registered on OstaService2. The activity is then closed and a
     * session-ended toast shown, whether or not a session was live.
     */
    public static void logoutAndShowMessage(Activity activity) {
        // Leaves the session only once, then notifies the registered listener
        if (!SessionManager.getInstance().isDemoMode()) {
            // Setting demo mode first is what makes the guard above skip this block if the method
            // runs again, so the listener hears the logout once.
            SessionManager.getInstance().setDemoMode(true);
            UiUtils.loadInitialData(activity);
            // getListener is read without a check, so if it returns null the onResult call below
            // throws NullPointerException.
            ResultCallback resultCallback = OstaService2.getInstance().getListener();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("code", "0000");
            // Marking the service uninitialized before the callback runs means code reached from
            // onResult already sees it as not set up.
            OstaService2.setInitialized(false);
            resultCallback.onResult(hashMap);
        }
        // Runs on both paths, after the callback when one was made; the toast uses the application
        // context, which stays valid after the activity is finished.
        activity.finish();
        UiUtils.showToast(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.osta_session_ended));
    }

    /**
     * Starts the complaint form with the transaction map, the operator fields and the mobile
     * number under the keys it reads back; no result is requested.
     */
    public static void openServiceComplaint(Activity activity, String mobileNo, HashMap<String, String> transactionDetails, List<BBPSInputFieldModel> bbpsInputFieldModelArrayList) {
        Intent intent = new Intent(activity, ServiceComplaintDescriptionActivity.class);
        intent.putExtra("intent_transaction_details", transactionDetails);
        // The cast picks the Serializable putExtra overload; a List implementation that is not
        // Serializable would throw ClassCastException here.
        intent.putExtra("intent_operator_details", (Serializable) bbpsInputFieldModelArrayList);
        intent.putExtra("mobile", mobileNo);
        startActivity(activity, intent, null);

    }

    /**
     * The string parameter travels under "mobile", the same key openServiceComplaint uses for the
     * mobile number, and the model under "intent_transaction_details".
     */
    public static void openTransactionDescription(Activity activity, String transactionDetails, TransactionsModel transactions) {
        Intent intent = new Intent(activity, TransactiondescriptionActivity.class);
        intent.putExtra("intent_transaction_details", transactions);
        intent.putExtra("mobile", transactionDetails);
        startActivity(activity, intent, null);
    }

    /**
     * Started through ContextCompat with the options bundle so the transition described by option
     * plays.
     */
    public static void openHelp(Activity activity, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, HelpActivity.class);
        startActivity(activity, intent, option.toBundle());
    }

    /**
     * Started for result under 176 so the caller receives the menu's result, with its placement
     * passed as "intent_position".
     */
    public static void openMenu(Activity activity, PopupHelper.MenuPosition menuPosition, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, MenuActivity.class);
        intent.putExtra("intent_position", menuPosition);
        startActivityForResult(activity, intent, 176, option.toBundle());
    }

    /**
     * Logging is turned off first, the caller is finished, and HomeActivity starts for result
     * under 100 with the "demo" extra marking the demo entry.
     */
    public static void openDemoHome(Activity activity) {
        FlagHolder.setLogging(false);
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.finish();
        intent.putExtra("demo", "demo");
        activity.startActivityForResult(intent, 100);
    }

    public static void noOpTarget(Activity activity, String target) {

    }

    /**
     * Pushes target on top of the current page, which stays on the back stack.
     */
    public static void navigate(Fragment fragment, int target) {
        navigateWithOptions(fragment, target, false);
    }

    /**
     * Example: with pages A then B on the stack, calling this from B with target C leaves A then
     * C, so back from C returns to A.
     */
    public static void navigateWithPop(Fragment fragment, int target) {
        navigateWithOptions(fragment, target, true);
    }

    /**
     * Both entry points share the four animations; only the pop variant adds single-top launch and
     * removal of the current page.
     */
    private static void navigateWithOptions(Fragment fragment, int target, boolean isPop) {
        NavOptions.Builder navOptions = new NavOptions.Builder();
        navOptions.setEnterAnim(R.anim.nav_enter);
        navOptions.setExitAnim(R.anim.nav_exit);
        navOptions.setPopEnterAnim(R.anim.nav_pop_enter);
        navOptions.setPopExitAnim(R.anim.nav_pop_exit);
        if (isPop) {
            navOptions.setLaunchSingleTop(true);
            // popUpTo with inclusive true removes the current destination itself, not just the
            // pages above it; getCurrentDestination must be non-null or this line throws
            // NullPointerException.
            navOptions.setPopUpTo(NavHostFragment.findNavController(fragment).getCurrentDestination().getId(), true);
        }
        // target may be a destination or an action id, and the null argument means no arguments
        // bundle is passed.
        NavHostFragment.findNavController(fragment).navigate(target, null, navOptions.build());
    }

    /**
     * Hands the QR bitmap itself to the screen as a Parcelable extra, with the code under
     * "osta_code".
     */
    public static void openOstaQrCode(Activity activity, Bitmap data, String ostaCode, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, OstaQrCodeActivity.class);
        intent.putExtra("osta_qr", data);
        intent.putExtra("osta_code", ostaCode);
        startActivity(activity, intent, option.toBundle());
    }

    /**
     * Unlike openOstaQrCode this sends no bitmap, only the amount, code and tour flag. It uses the
     * activity's own startActivity followed by overridePendingTransition to set the animation.
     */
    public static void openOstaQrCodeWithAmount(Activity activity, String amount, String ostaCode, boolean showTour) {
        Intent intent = new Intent(activity, OstaQrCodeActivity.class);
        intent.putExtra("osta_amount", amount);
        intent.putExtra("osta_code", ostaCode);
        intent.putExtra("Intent_App_Tour", showTour);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to the transition just
        // started.
        activity.overridePendingTransition(R.anim.nav_enter, R.anim.nav_exit);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(Intent.createChooser(intent, "Select"), 123);
    }

    /**
     * Same picker, started through the fragment so the fragment's onActivityResult receives code
     * 123 instead of the activity's.
     */
    public static void pickImageFromFragment(Fragment fragment) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        fragment.startActivityForResult(Intent.createChooser(intent, "Select"), 123);
    }

    /**
     * The card is passed twice: as a Parcelable nested in a Bundle, and as JSON under "osta_card".
     * Result code 300 is shared with openOstaDetail.
     */
    public static void openDetailFastagOsta(OstaCard ostaCard, Fragment fragment, Activity activity, String ostaCardJson, ActivityOptionsCompat option, boolean isFromTour) {
        Intent intent = new Intent(activity, DetailFastagOstaActivity.class);
        // The extras class loader lets the nested Bundle unpack OstaCard; the receiver reads
        // "INTENT_POSITION" as a Bundle, then "intent_position" inside it.
        intent.setExtrasClassLoader(OstaCard.class.getClassLoader());
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_position", ostaCard);
        intent.putExtra("INTENT_POSITION", bundle);
        intent.putExtra("osta_card", ostaCardJson);
        intent.putExtra("Intent_App_Tour", isFromTour);
        startActivityForResult(activity, intent, 300, option.toBundle());
    }

    /**
     * Sends the card as a string under "osta_card" with the tour flag; code 300 matches the fastag
     * detail screen, so the caller handles both results alike.
     */
    public static void openOstaDetail(Activity activity, String ostaCard, ActivityOptionsCompat option, boolean isShowAppTour) {
        Intent intent = new Intent(activity, OstaDetailActivity.class);
        intent.putExtra("osta_card", ostaCard);
        intent.putExtra("Intent_App_Tour", isShowAppTour);
        startActivityForResult(activity, intent, 300, option.toBundle());
    }

    /**
     * Request code 124 is shared by the payment, add-card and statement helpers below, so a caller
     * handling 124 receives results from all of those screens the same way.
     */
    public static void openPaymentList(Activity activity, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, PaymentListActivity.class);
        startActivityForResult(activity, intent, 124, option.toBundle());
    }

    /**
     * isFromEmpty travels under "isPaymentAdded"; openAddPayment builds the same intent and
     * request.
     */
    public static void openAddPaymentForResult(Activity activity, boolean isFromEmpty, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, AddPaymentActivity.class);
        intent.putExtra("isPaymentAdded", isFromEmpty);
        startActivityForResult(activity, intent, 124, option.toBundle());
    }

    public static void openAddPayment(Activity activity, boolean isFromEmpty, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, AddPaymentActivity.class);
        intent.putExtra("isPaymentAdded", isFromEmpty);
        startActivityForResult(activity, intent, 124, option.toBundle());
    }

    /**
     * Opens the same add screen with an existing source model under "paymentSourceAdded" instead
     * of the boolean flag.
     */
    public static void openAddPaymentWithModel(Activity activity, PaymentSourceModel paymentSourceModel, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, AddPaymentActivity.class);
        intent.putExtra("paymentSourceAdded", paymentSourceModel);
        startActivityForResult(activity, intent, 124, option.toBundle());
    }

    /**
     * Marks the entry as creation through "Add_osta_source_activity" and seeds the amount from the
     * default_osta_amount integer resource. For example, a resource value of 500 arrives as the
     * string "500".
     */
    public static void openAddOsta(Activity activity, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, AddOstaActivity.class);
        intent.putExtra("Add_osta_source_activity", "create_osta");
        intent.putExtra("osta_amount", String.valueOf(activity.getResources().getInteger(R.integer.default_osta_amount)));
        startActivityForResult(activity, intent, 124, option.toBundle());
    }

    /**
     * Finishing first and then starting a fresh HomeActivity replaces the caller with a new home
     * screen; the pending transition applies the nav animation to it.
     */
    public static void openHomeAndRestart(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.finish();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.nav_enter, R.anim.nav_exit);
    }

    /**
     * The boolean empty goes under "paymentCount" and isFrom under "intent_message", so the
     * receiver reads a boolean and a string from those keys; openPaymentSettingsForResult builds
     * the same intent.
     */
    public static void openPaymentSettings(Activity activity, boolean empty, boolean isFromEmpty, String isFrom, PaymentSourceModel paymentSourceModel, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, PaymentSettingsActivity.class);
        intent.putExtra("intent_message", isFrom);
        intent.putExtra("paymentCount", empty);
        intent.putExtra("newPaymentSource", paymentSourceModel);
        intent.putExtra("isPaymentAdded", isFromEmpty);
        intent.putExtra("newPaymentSource", paymentSourceModel);

        startActivityForResult(activity, intent, 124, option.toBundle());
    }

    public static void openPaymentSettingsForResult(Activity activity, boolean isEmpty, boolean isFromEmpty, String isFrom, PaymentSourceModel paymentSourceModel, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, PaymentSettingsActivity.class);
        intent.putExtra("intent_message", isFrom);
        intent.putExtra("paymentCount", isEmpty);
        intent.putExtra("newPaymentSource", paymentSourceModel);
        intent.putExtra("isPaymentAdded", isFromEmpty);
        intent.putExtra("newPaymentSource", paymentSourceModel);
        startActivityForResult(activity, intent, 124, option.toBundle());
    }

    /**
     * The transaction goes under "TRANSACTIONDATA" and the categories under "category", keys that
     * openRechargeWithCategories and showBbpsFragment also use. The caller is finished before the
     * recharge screen starts under 900.
     */
    public static void openRechargeWithTransaction(Transactions transactions, Activity activity, boolean isFromEmpty, ActivityOptionsCompat options, ArrayList<String> arrayList) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("TRANSACTIONDATA", transactions);
        intent.putExtra("category", arrayList);
        intent.putExtra("paymentSourceAdded", isFromEmpty);
        activity.finish();
        startActivityForResult(activity, intent, 900, options.toBundle());
    }

    /**
     * Plain entry to recharge: only the payment-source flag is sent and no result is requested.
     */
    public static void openRecharge(Activity activity, boolean isFromEmpty, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("paymentSourceAdded", isFromEmpty);
        startActivity(activity, intent, option.toBundle());
    }

    public static void openRechargeWithSource(Activity activity, boolean isFromEmpty, String type, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("paymentSourceAdded", isFromEmpty);
        startActivity(activity, intent, options.toBundle());
    }

    /**
     * Same as openRechargeWithTransaction without a transaction, so the recharge screen receives
     * no "TRANSACTIONDATA" extra.
     */
    public static void openRechargeWithCategories(Activity activity, boolean isFromEmpty, ActivityOptionsCompat options, ArrayList<String> arrayList) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("paymentSourceAdded", isFromEmpty);
        intent.putExtra("category", arrayList);
        activity.finish();
        startActivityForResult(activity, intent, 900, options.toBundle());
    }

    /**
     * The type is wrapped in a Bundle under "bundle", so the receiver reads the Bundle first and
     * then "type"; the result under 125 goes to the fragment.
     */
    public static void openViewPlans(Activity activity, Fragment fragment, String type, List<ViewPlansModel> viewPlansModels) {
        Intent intent = new Intent(activity, ViewPlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        intent.putExtra("bundle", bundle);
        fragment.startActivityForResult(intent, 125);
    }

    /**
     * Starts bill fetch through the fragment under 127, the code openPinForResult also uses. The
     * lists and bill data go in a nested Bundle under "BUNDLE", and the other values go under keys
     * read from string resources, so sender and receiver must load the same resources.
     */
    public static void openFetchBillForResult(Activity activity, Fragment fragment, BillData billData, List<BillModel> viewPlansModels, JSONArray name, JSONArray error, String type, String checkbox, String serviceTypeId, List<OstaCard> ostaCards, List<PaymentSourceModel> paymentSourceModels) {
        Intent intent = new Intent(activity, FetchBillActivity.class);
        Bundle bundle = new Bundle();
        // Each list is cast to Serializable, which throws ClassCastException when the list
        // implementation is not Serializable; ArrayList is Serializable.
        bundle.putSerializable("ARRAYLIST", (Serializable) viewPlansModels);
        bundle.putSerializable("OSTACARD", (Serializable) ostaCards);
        bundle.putSerializable("PAYMENTSOURCE", (Serializable) paymentSourceModels);
        bundle.putSerializable("BILLDATA", billData);
        // String.valueOf turns a JSONArray into its JSON text, and a null array into the string
        // "null" rather than a missing extra.
        intent.putExtra(activity.getString(R.string.parameters_key), String.valueOf(name));
        intent.putExtra(activity.getString(R.string.subscription_details_key), String.valueOf(error));
        // Keys and values are paired by position, not by name: type fills the biller category,
        // checkbox the biller id and serviceTypeId the amount exactness key.
        intent.putExtra(activity.getString(R.string.biller_category_key), type);
        intent.putExtra(activity.getString(R.string.biller_id_key), checkbox);
        intent.putExtra(activity.getString(R.string.amount_exactness_key), serviceTypeId);
        intent.putExtra("BUNDLE", bundle);
        fragment.startActivityForResult(intent, 127);
        // overridePendingTransition is an Activity method, so the hosting activity applies the
        // slide for the screen the fragment started.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    /**
     * Starts the fastag dispute under 203 with the card, the option list and the chosen option.
     * Several values go under keys unlike their parameter names: ostaAmount goes under
     * "intent_start", amount under "osta_amount" and usedTime under "intent_osta_time".
     */
    public static void openFastagDispute(Activity activity, OstaCard ostaCard, List<FastagDisputeOptions> fastagDisputeOptionsList, String ostaTime, String fastag, boolean isFastag, FastagDisputeOptions fastagDisputeOptions,
                                         String title, String amount, String ostaAmount, String usedTime, String transaction, String status, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, FastagDisputeActivity.class);
        // The cast sends the card through the Serializable overload, although openDetailFastagOsta
        // passes OstaCard as a Parcelable, so here the extra is stored as a Serializable.
        intent.putExtra("osta_card", (Serializable) ostaCard);
        intent.putExtra("fastagDisputeOptionsList", (Serializable) fastagDisputeOptionsList);
        intent.putExtra("osta_used_time_osta", ostaTime);
        intent.putExtra("intent_fastag_encrypted", fastag);
        intent.putExtra("intent_fastag", isFastag);
        // "selected_options" holds the single chosen option, separate from the full list under
        // "fastagDisputeOptionsList".
        intent.putExtra("selected_options", fastagDisputeOptions);
        intent.putExtra("title", title);
        intent.putExtra("intent_osta_time", usedTime);
        intent.putExtra("osta_amount", amount);
        intent.putExtra("intent_start", ostaAmount);
        intent.putExtra("fastag_status", status);
        startActivityForResult(activity, intent, 203, options.toBundle());
    }

    /**
     * Shares keys and request code 203 with openFastagDispute, but puts false under
     * "intent_fastag" where that helper passes its own flag.
     */
    public static void openDispute(Activity activity, OstaCard ostaCard, String ostaTime, String title, String amount, String rechargeBy, String usedTime, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, DisputeActivity.class);
        intent.putExtra("osta_card", (Serializable) ostaCard);
        intent.putExtra("osta_used_time_osta", ostaTime);
        intent.putExtra("title", title);
        intent.putExtra("intent_fastag", false);
        intent.putExtra("intent_osta_time", usedTime);
        intent.putExtra("osta_amount", amount);
        intent.putExtra("intent_start", rechargeBy);
        startActivityForResult(activity, intent, 203, options.toBundle());
    }

    /**
     * The card list's form: the card's date is sent as the recharge-by value and its used time as
     * both times; the status and osta number it shows are not sent.
     */
    public static void openDispute(Activity activity, OstaCard ostaCard, String ostaTime, String title, String amount, String date, String status, String osta, ActivityOptionsCompat options) {
        openDispute(activity, ostaCard, ostaTime, title, amount, date, ostaTime, options);
    }

    /**
     * The card id goes under "osta_card", the key other helpers use for the card JSON, and no
     * result is requested.
     */
    public static void openEditOsta(Activity activity, String amount, String usage, String category, String cardId, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, EditOstaActivity.class);
        intent.putExtra("osta_card", cardId);
        intent.putExtra("osta_amount", amount);
        intent.putExtra("osta_usage", usage);
        intent.putExtra("osta_category", category);
        startActivity(activity, intent, options.toBundle());
    }

    /**
     * replace removes whatever fragment sits in fragment_container and shows a RechargeFragment2
     * tagged "BBPS_FRAGMENT" for later lookup. Nothing is added to the back stack, so back does
     * not restore the previous fragment.
     */
    public static void showBbpsFragment(String type, FragmentManager supportFragmentManager, Context context, Transactions transactions) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = new RechargeFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TRANSACTIONDATA", transactions);
        // The category key comes from the biller_category_key string resource, the same one
        // addRechargeFragment and openFetchBillForResult use.
        bundle.putString(context.getResources().getString(R.string.biller_category_key), type);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container, fragment, "BBPS_FRAGMENT");
        // commit runs later on the main thread and throws IllegalStateException if the activity's
        // state has already been saved.
        transaction.commit();
    }

    /**
     * Swaps in a RechargeFragment tagged "RECHARGE_FRAGMENT", with position stored under the
     * biller category key.
     */
    public static void addRechargeFragment(String position, FragmentManager supportFragmentManager, Context context) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = new RechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(context.getResources().getString(R.string.biller_category_key), position);
        fragment.setArguments(bundle);
        // Custom animations apply only to operations added after them, so this must stay before
        // replace: the new fragment holds still while the old one slides out to the right.
        transaction.setCustomAnimations(R.anim.hold, R.anim.slide_out_right);
        transaction.replace(R.id.fragment_container, fragment, "RECHARGE_FRAGMENT");
        transaction.commit();
    }

    /**
     * Finishes the caller and starts a fresh FastagActivity with no extras and no custom
     * animation.
     */
    public static void restartFastag(Activity activity) {
        Intent intent = new Intent(activity, FastagActivity.class);
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Started under 103 with the payment-source flag, so the fastag screen's result comes back to
     * the caller.
     */
    public static void openFastagForResult(Activity activity, boolean isFromEmpty, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, FastagActivity.class);
        intent.putExtra("paymentSourceAdded", isFromEmpty);
        startActivityForResult(activity, intent, 103, option.toBundle());
    }

    /**
     * The circles travel in a nested Bundle under "BUNDLE" with key "ARRAYLIST", the same layout
     * openFetchBillForResult uses; the result under 126 goes to the fragment.
     */
    public static void openViewCircle(Activity activity, Fragment fragment, List<CircleModel> circleModelArrayList) {
        Intent intent = new Intent(activity, ViewCircleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", (Serializable) circleModelArrayList);
        intent.putExtra("BUNDLE", bundle);
        fragment.startActivityForResult(intent, 126);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    public static void noOpNext(Activity activity) {

    }

    /**
     * Passes the current range as "intent_start" and "intent_end" and expects the filter result
     * under 121 on the activity; openFilterForResult routes the same result to a fragment.
     */
    public static void openFilterFromActivity(Activity activity, String end, String start) {
        Intent i = new Intent(activity, FilterActivity.class);
        i.putExtra("intent_end", end);
        i.putExtra("intent_start", start);
        activity.startActivityForResult(i, 121);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    public static void openFilterForResult(Activity activity, Fragment fragment, String end, String start) {
        Intent i = new Intent(activity, FilterActivity.class);
        i.putExtra("intent_end", end);
        i.putExtra("intent_start", start);
        fragment.startActivityForResult(i, 121);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    /**
     * Opens Download/Report.pdf from external storage in a PDF viewer; when the file does not
     * exist the method returns without any message.
     */
    public static void openReportPdf(Activity activity) {
        File pdfPathHolder, pdfFile;
        pdfPathHolder = new File(Environment.getExternalStorageDirectory() + "/Download");
        pdfFile = new File(String.valueOf(pdfPathHolder));
        if (!pdfFile.exists()) {
            // Creates the Download folder when it is missing, before the report path is built.
            pdfFile.mkdirs();
        }
        pdfFile = new File(pdfPathHolder.getAbsolutePath() + "/" + "Report.pdf");
        if (pdfFile.exists()) {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for this app. The file must also lie under its configured paths, or
            // getUriForFile throws IllegalArgumentException.
            pdfIntent.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", pdfFile), "application/pdf");
            // setFlags replaces all flags, so it must come before addFlags; in the other order the
            // read grant would be wiped and the viewer could not open the content URI.
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same as openReportPdf, for a file in the Download folder chosen by the caller.
     */
    public static void openPdfFromDownloads(Activity activity, String pdfFilePath) {
        File pdfPathHolder, pdfFile;
        pdfPathHolder = new File(Environment.getExternalStorageDirectory() + "/Download");
        pdfFile = new File(String.valueOf(pdfPathHolder));
        if (!pdfFile.exists()) {
            pdfFile.mkdirs();
        }
        // pdfFilePath is appended with no separator, so it must start with a slash. For example,
        // "/Statement.pdf" gives Download/Statement.pdf, while "Statement.pdf" gives a file named
        // DownloadStatement.pdf beside the folder.
        pdfFile = new File(pdfPathHolder.getAbsolutePath() + pdfFilePath);
        if (pdfFile.exists()) {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", pdfFile), "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Passes the chosen range and opens the preview with the nav enter animation while the caller
     * holds still; no result is requested.
     */
    public static void openPreviewReport(Activity activity, String start, String end) {
        Intent intent = new Intent(activity, PreviewReportActivity.class);
        intent.putExtra("intent_start", start);
        intent.putExtra("intent_end", end);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.nav_enter, R.anim.hold);
    }

    /**
     * Restarts the fastag screen with the filter string, finishing the current activity first.
     */
    public static void openFastagWithFilter(Activity fastagBalanceActivity, String filter) {
        Intent intent = new Intent(fastagBalanceActivity, FastagActivity.class);
        intent.putExtra("filter", filter);
        fastagBalanceActivity.finish();
        fastagBalanceActivity.startActivity(intent);
    }

    /**
     * The caller is finished only when needToFinishCurrent is true; otherwise back from the new
     * screen returns to it.
     */
    public static void openAddFastagPaymentSource(Activity fastagBalanceActivity, boolean needToFinishCurrent, boolean isFromEmpty) {
        Intent intent = new Intent(fastagBalanceActivity, AddFastagPaymentSourceActivity.class);
        intent.putExtra("paymentSourceAdded", isFromEmpty);
        if (needToFinishCurrent) {
            fastagBalanceActivity.finish();
        }
        fastagBalanceActivity.startActivity(intent);
    }

    /**
     * Values land under keys unlike their parameter names: amount goes to "tag_id", isWhiteList to
     * "auto_topup" and category to "vehicleType". "osta_amount" gets the default_osta_amount
     * resource as a string, as in openAddOsta.
     */
    public static void openAddOstaFastag(String category, String cardId, String amount, boolean isWhiteList, FragmentActivity fragmentActivity, ActivityOptionsCompat options) {
        Intent intent = new Intent(fragmentActivity, AddOstaFastagActivity.class);
        intent.putExtra("card_id", cardId);
        intent.putExtra("auto_topup", isWhiteList);
        intent.putExtra("tag_id", amount);
        intent.putExtra("vehicleType", category);
        intent.putExtra("osta_amount", String.valueOf(fragmentActivity.getResources().getInteger(R.integer.default_osta_amount)));
        startActivityForResult(fragmentActivity, intent, 124, options.toBundle());
    }

    /**
     * Shares request code 123 with the pickers and openRechargeBiller; because this one starts
     * through the fragment, the operator result arrives there.
     */
    public static void openOperator(Activity activity, Fragment fragment, String serviceType, List<BBPSInputFieldModel> bbpsInputFieldModelList) {
        Intent intent = new Intent(activity, OperatorActivity.class);
        intent.putExtra("type", serviceType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_customer", (Serializable) bbpsInputFieldModelList);
        intent.putExtra("bundle", bundle);
        fragment.startActivityForResult(intent, 123);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    /**
     * pinLength is sent as an int under "isTpinEnable" and tpinLength under "TpinLength". The
     * result under 127 reaches the fragment, where openFetchBillForResult's result also arrives.
     */
    public static void openPinForResult(int pinLength, int tpinLength, Activity fragmentActivity, Fragment fragment) {
        Intent intent = new Intent(fragmentActivity, PinActivity.class);
        intent.putExtra("isTpinEnable", pinLength);
        intent.putExtra("TpinLength", tpinLength);
        fragment.startActivityForResult(intent, 127);
        fragmentActivity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    /**
     * Starts scan-and-pay with the payment-source flag and the options' transition; no result is
     * requested.
     */
    public static void openScanPay(Activity activity, boolean isFromEmpty, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, ScanPayActivity.class);
        intent.putExtra("paymentSourceAdded", isFromEmpty);
        startActivity(activity, intent, options.toBundle());
    }

    /**
     * Null threshold or top-up amounts become "0", so those two extras are never null, while the
     * two cache values pass through unchanged, null included. The dialog result returns to the
     * activity under 201.
     */
    public static void openCustomDialog(Activity fragmentActivity, String amount, String minimum, String addAmount, String topAmount, Long id, String type) {
        Intent intent = new Intent(fragmentActivity, CustomDialogActivity.class);
        intent.putExtra("autoTopUpThresHold", addAmount == null ? "0" : addAmount);
        intent.putExtra("autoTopAmount", topAmount == null ? "0" : topAmount);
        intent.putExtra("autoTopUpThresHoldCache", amount);
        intent.putExtra("autoTopAmountCache", minimum);
        intent.putExtra("card_id", id);
        intent.putExtra("osta_topupType", type);
        fragmentActivity.startActivityForResult(intent, 201);
        fragmentActivity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    /**
     * Fragment form of openCustomDialog with the same "0" defaulting, plus tag id, vehicle limit
     * as "minimum_amount", vehicle type and the source marker. Result 201 goes to the fragment,
     * and no "osta_topupType" is sent.
     */
    public static void openCustomDialogWithTag(Activity fragmentActivity, String amount, String minimum, String addAmount, String topAmount, Long id, String category, String vehicleLimit, String tagId, Fragment fragment, String intentType) {
        Intent intent = new Intent(fragmentActivity, CustomDialogActivity.class);
        intent.putExtra("autoTopUpThresHold", addAmount == null ? "0" : addAmount);
        intent.putExtra("autoTopAmount", topAmount == null ? "0" : topAmount);
        intent.putExtra("autoTopUpThresHoldCache", amount);
        intent.putExtra("autoTopAmountCache", minimum);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("minimum_amount", vehicleLimit);
        intent.putExtra("card_id", id);
        intent.putExtra("vehicleType", category);
        intent.putExtra("intent_source_activity", intentType);
        fragment.startActivityForResult(intent, 201);
        fragmentActivity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    /**
     * Opens the vehicle screen with no extras; its result comes back to the fragment under 204.
     */
    public static void openCardIssue(Activity activity, Fragment fragment) {
        fragment.startActivityForResult(new Intent(activity, FastagVehicleTMCActivity.class), 204);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    /**
     * Opens report generation with the slide-in animation and requests no result.
     */
    public static void openGenerateReport(Activity activity) {
        Intent intent = new Intent(activity, GenerateReportActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    /**
     * Like openOstaQrCode, sends the bitmap itself, here under "user_qr".
     */
    public static void openProfileQrCode(Activity activity, Bitmap data, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, ProfileQrCodeActivity.class);
        intent.putExtra("user_qr", data);
        startActivity(activity, intent, option.toBundle());
    }

    /**
     * Started under 900, the same code the recharge helpers use, so one handler in the caller
     * receives both.
     */
    public static void openFetchRechargeTransactions(Activity activity, boolean isFromEmpty, ActivityOptionsCompat options) {
        Intent intent = new Intent(activity, FetchRechargeTransactionsActivity.class);
        intent.putExtra("paymentSourceAdded", isFromEmpty);
        startActivityForResult(activity, intent, 900, options.toBundle());
    }

    /**
     * The dispute options list is cast to Serializable and the position string goes under
     * "intent_position"; no result is requested.
     */
    public static void openFastagChargeBack(Activity activity, FastagTransaction fastagTransaction, List<FastagDisputeOptions> fastagDisputeOptionsList, String position, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, FastagChargeBackActivity.class);
        intent.putExtra("fastagDisputeOptionsList", (Serializable) fastagDisputeOptionsList);
        intent.putExtra("intent_position", position);
        intent.putExtra("intent_fastag", fastagTransaction);
        startActivity(activity, intent, option.toBundle());
    }

    public static void openFastagTransactionReport(Activity activity, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, FastagTransactionReportActivity.class);
        startActivity(activity, intent, option.toBundle());
    }

    /**
     * Statement screen under 124, the code shared with the payment helpers.
     */
    public static void openFastagStatement(Activity activity, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, FastagStatementActivity.class);
        startActivityForResult(activity, intent, 124, option.toBundle());
    }

    /**
     * Sends the option list, the chargeback and the heading as "merchant_name". It starts with the
     * activity's own startActivity, so no transition from option plays.
     */
    public static void openChargeBackComments(Activity activity, List<FastagDisputeOptions> fastagDisputeOptionsList, Chargeback chargeback, String heading, String description, String ostaCard, String username, ActivityOptionsCompat option) {
        Intent intent = new Intent(activity, ChargeBackCommentsActivity.class);
        intent.putExtra("fastagDisputeOptions", (Serializable) fastagDisputeOptionsList);
        intent.putExtra("charge_back", chargeback);
        intent.putExtra("merchant_name", heading);
        activity.startActivity(intent);
    }

    public static void noOpEnter(Activity activity) {

    }

    /**
     * Same layout as openOperator: type at the top level, the billers in a Bundle under "bundle"
     * with key "intent_customer", and result 123 to the fragment.
     */
    public static void openRechargeBiller(Activity activity, Fragment fragment, String customer, List<RechargeBillerModel> rechargeBillerModelsArrayList) {
        Intent intent = new Intent(activity, RechargeBillerActivity.class);
        intent.putExtra("type", customer);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_customer", (Serializable) rechargeBillerModelsArrayList);
        intent.putExtra("bundle", bundle);
        fragment.startActivityForResult(intent, 123);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }

    /**
     * Shares the receipt image through a content URI from the same ".provider" authority as the
     * PDF helpers, with a read grant so the chosen app can open it.
     */
    public static void shareReceipt(Context context, File file) {
        Uri uri;
        uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Payment Receipt");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // When no app can receive the share, a short toast appears instead of a crash.
            context.startActivity(Intent.createChooser(shareIntent, "Share Screenshot"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system document picker for any file; the result comes back to the activity under
     * 123.
     */
    public static void openFilePicker(Activity activity) {
        // CATEGORY_OPENABLE limits the list to items that can be opened as a stream; pickImage
        // also uses code 123, so the result handler cannot tell the two apart by code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, "Select"), 123);
    }

    /** Moves the fragment's navigation graph on to a destination or along an action. */
    public static void navigateToDestination(Fragment fragment, int destinationId) {
        // Builds the same four animations as navigate, without single-top launch.
        NavHostFragment.findNavController(fragment).navigate(destinationId, null, new NavOptions.Builder()
                .setEnterAnim(R.anim.nav_enter)
                .setExitAnim(R.anim.nav_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit)
                .build());
    }

    /** As navigateToDestination, with the fragment's own page taken off the back stack. */
    public static void navigateToDestinationAndPop(Fragment fragment, int destinationId) {
        // Unlike navigateWithPop this does not set launchSingleTop; the current destination is
        // read before navigating, so it must not be null.
        NavHostFragment.findNavController(fragment).navigate(destinationId, null, new NavOptions.Builder()
                .setEnterAnim(R.anim.nav_enter)
                .setExitAnim(R.anim.nav_exit)
                .setPopEnterAnim(R.anim.nav_pop_enter)
                .setPopExitAnim(R.anim.nav_pop_exit)
                .setPopUpTo(NavHostFragment.findNavController(fragment).getCurrentDestination().getId(), true)
                .build());
    }
}
