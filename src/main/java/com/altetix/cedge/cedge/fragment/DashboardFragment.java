/*
 * Runs the home dashboard. On creation it decrypts stored customer values, builds the service menu
 * from the enabled feature codes, shows banners and the saved profile picture, and requests all
 * account details. The reply is handled by responseListener, which fills the account lists, stores
 * them encrypted in preferences and then calls setupAccountSlider to page through the chosen
 * accounts. The same listener drives a second chain started from the menu: fetchOstaToken, then
 * fetchOstaDetails, then submitRequestData, which hands a RequestData to OstaService2 and receives
 * results through onResult. Two Timer-driven sliders move their pagers through Handler posts;
 * onPause cancels both timers and onResume starts them again.
 */
package com.altetix.cedge.cedge.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensanor.ostabase.base.model.AccountDetails;
import com.rensanor.ostabase.base.model.Feature;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.model.UpdatedDetails;
import com.rensanor.ostabase.base.model.UserInfo;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.frag_profile.IPA;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ResultCallback;
import unnamed.ResultCallback2;
import unnamed.BannerPagerAdapter;
import unnamed.AccountItem;
import unnamed.ServiceAdapter;
import unnamed.ListServiceAdapter;
import com.google.gson.reflect.TypeToken;
import unnamed.MenuItem2;
import unnamed.ErrorCallback;
import unnamed.RecentTransferAdapter;
import unnamed.RequestParams;
import unnamed.AccountPagerAdapter;
import unnamed.AccountClickListener;
import unnamed.AccountSelectionListener;
import unnamed.TransactionItem;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;
import com.squareup.picasso.Picasso;
import unnamed.OstaService2;

/**
 * Implements ResultCallback so that submitRequestData can pass this fragment to
 * OstaService2.start; the results come back to onResult.
 */
public class DashboardFragment extends Fragment implements ResultCallback {

    /**
     * Request code for the storage and camera permission request. It is also used when opening the
     * app settings screen, and onActivityResult ignores that result because it handles only
     * PICK_FILE_REQUEST_CODE.
     */
    private static final int PERMISSION_REQUEST_CODE = 7;
    /**
     * Both picker launches use this code. onActivityResult acts on a result only when it carries
     * this code together with RESULT_OK.
     */
    private static final int PICK_FILE_REQUEST_CODE = 100;
    /**
     * Index of the next banner page. Because it is static, every instance of this fragment shares
     * it and it survives recreation, so a new fragment continues from the last banner index
     * reached.
     */
    private static int sliderPosition = 0;
    /**
     * Private preferences file "SaveImagePreference". Its "ProfileImage" entry holds the profile
     * picture as Base64 JPEG text; onActivityResult writes it and onCreateView and onResume read
     * it.
     */
    private SharedPreferences imagePreferences;
    private SecurityUtils appConfig;
    private ViewPager accountPager;
    private RelativeLayout savingsSection;
    RelativeLayout transactionSection;
    RecyclerView transactionList;
    private CircleIndicator secondaryIndicator;
    private CircleIndicator accountIndicator;
    private Handler accountSliderHandler;
    /**
     * Replaced by a new Timer on each setupAccountSlider call with more than two accounts, and
     * cancelled in onPause. A cancelled java.util.Timer cannot be scheduled again, which is why a
     * fresh one is created each time.
     */
    private Timer accountSliderTimer;
    private Runnable accountSliderRunnable;
    /**
     * Index of the next account page for the auto-advance. Like sliderPosition it is static, so it
     * is shared across instances and kept when the fragment is recreated.
     */
    private static int accountSliderPosition = 0;
    /**
     * Filled from the fetch_OstaDetails_MOB reply and copied into RequestData by
     * submitRequestData. accountNumber is also set earlier by the account reply when exactly one
     * open saving account exists, and fetchOstaDetails sends that earlier value.
     */
    private String accountNumber, firstName, lastName, mobileNumber, updateFirstName, updateLastName, updateMobilenumber, updateEmail, imeiNumber, cifNumber, email, bankReferenceId;
    /**
     * Parsed from the single open saving account's availableBalance. Text that Double.parseDouble
     * cannot read throws, and the enclosing catch then ends the rest of the reply handling.
     */
    private double availableBalance;
    private NetworkChecker networkChecker;
    /**
     * bankCode, customerId, deviceImei, displayName and ostaToken are decrypted from preferences
     * in onCreateView. ostaToken is later replaced by the getOstaToken_MOB reply.
     */
    private String brandColor, displayName, bankCode, customerId, ostaToken, deviceImei;
    /**
     * Host context saved in onAttach. Nearly every method reads it, so none of them may run before
     * the fragment is attached.
     */
    private Context context;
    RequestData requestData;
    OstaService2 apiClient;
    /**
     * Holds whichever confirm or settings dialog was created last. onDestroy dismisses it if it is
     * still showing.
     */
    private AlertDialog mainDialog;
    /**
     * The non-cancelable spinner from showLoadingDialog. responseListener and onDestroy close it.
     */
    private AlertDialog loadingDialog;
    private ArrayList<AccountItem> allAccounts;
    /**
     * Accounts shown in the account pager. Each successful account reply rebuilds the list,
     * picking from the other lists by bank code.
     */
    private ArrayList<AccountItem> sliderAccounts;
    /**
     * Open saving accounts from the reply, or one no-account entry when there are none. The osta
     * menu branch reads its size.
     */
    private ArrayList<AccountItem> savingAccounts;
    ArrayList<AccountItem> loanAccounts;
    /**
     * The staffOpenAccount array from the account reply. It stays null until a reply sets it and
     * is stored through its toString text.
     */
    private JSONArray staffOpenAccounts;
    private TransitionUtils navigator;
    /**
     * Read from preferences in onCreateView. One menu branch opens it with ACTION_VIEW.
     */
    private String externalUrl;
    private ViewPager bannerPager;
    CircleIndicator bannerIndicator;
    /**
     * Non-null once startBannerSlider has run. onPause cancels the timer but keeps the reference,
     * and onResume uses that reference to decide whether to restart the banner slider.
     */
    private Timer bannerTimer;
    private boolean existingUser;
    /**
     * ostaTpinStatus from the fetch_OstaDetails_MOB reply, parsed as an integer and passed to
     * UserInfo.settPIN.
     */
    private int tpinStatus;
    private NestedScrollView scrollView;
    Button profileButton;
    ImageView profileImage, profileEditIcon;
    LinearLayout headerLayout, bannerLayout, noticeLayout, notificationLayout, addAccountLayout, loadingLayout, contentLayout;
    AccountDetails accountDetails;
    UserInfo userInfo;
    UpdatedDetails updatedDetails;
    ImageView notificationIcon, addAccountButton;
    TextView summaryText;
    /**
     * Read from AppPreferences in onCreateView and passed to AccountPagerAdapter with each rebuild
     * of the account pager.
     */
    String language = "";

    /**
     * Serializes with a new default Gson on each call. Fields therefore use Gson's default naming,
     * and null fields are left out of the output.
     */
    public static String requestToJson(RequestData requestData) {
        Gson gson = new Gson();
        return gson.toJson(requestData);
    }

    /**
     * Used for the library option in showPhotoSourceChooser. It opens IPA with picker option 1 and
     * a locked 1:1 aspect ratio but no maximum size, and the result returns through
     * onActivityResult under PICK_FILE_REQUEST_CODE.
     */
    private void openCameraPicker() {
        Intent intent = new Intent(context, IPA.class);
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, PICK_FILE_REQUEST_CODE);
    }

    private void loadProfileImageUri(String uri) {
        // Picasso loads asynchronously, so the image view may show the picture only after this
        // method has returned.
        Picasso.get().load(uri).into(profileImage);
    }

    private void showDefaultProfileImage() {
        Picasso.get().load(R.drawable.ic_profile).into(profileImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result must carry the picker's request code and RESULT_OK, or nothing changes. The
        // picked image comes back as a Uri in the "path" extra.
        if (requestCode == PICK_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            Uri uri = intent.getParcelableExtra("path");
            // An IOException while reading the image is swallowed. When that happens, both the
            // stored picture and the view stay unchanged.
            try {
                // The bitmap is read from the content resolver only so it can be re-encoded. The
                // view on screen is loaded from the Uri string instead.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                loadProfileImageUri(uri.toString());
                ByteArrayOutputStream bArray = new ByteArrayOutputStream();
                // Stored as JPEG at quality 90 in Base64 DEFAULT form, which wraps lines.
                // onCreateView and onResume decode with the same DEFAULT flag, so both sides agree
                // on the format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bArray);
                byte[] imageBArray = bArray.toByteArray();
                String imageByte64 = Base64.encodeToString(imageBArray, Base64.DEFAULT);
                SharedPreferences.Editor editior = imagePreferences.edit();
                editior.putString("ProfileImage", imageByte64);
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so a later onResume read already sees the new picture.
                editior.apply();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host context is kept for the fragment's whole lifetime. onCreateView and every
        // helper read this field instead of asking the fragment for a context.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the whole dashboard in one pass. The views that the reply listener uses later are
        // looked up here, which is why loadAccountDetails is called only after these lookups.
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        appConfig = new SecurityUtils();
        BankLogoHelper bankLogoHelper = new BankLogoHelper();
        navigator = new TransitionUtils();
        // brandColor is later passed to Color.parseColor, which throws IllegalArgumentException on
        // text it cannot parse. The stored header colour must therefore be a valid colour string.
        brandColor = AppPreferences.getHeaderLight(context);

        language = AppPreferences.getLanguage(context);
        networkChecker = new NetworkChecker();
        contentLayout = rootView.findViewById(R.id.lyt_main);
        loadingLayout = rootView.findViewById(R.id.lyt_progress);

        scrollView = rootView.findViewById(R.id.nest_scrollview);
        RelativeLayout mainLayout = rootView.findViewById(R.id.lyt_top);
        accountIndicator = rootView.findViewById(R.id.indicator);
        secondaryIndicator = rootView.findViewById(R.id.indicator_secondary);
        accountPager = rootView.findViewById(R.id.view_pager);
        bannerPager = rootView.findViewById(R.id.view_pager_banner);
        savingsSection = rootView.findViewById(R.id.savings_section);
        ImageView bankLogo = rootView.findViewById(R.id.img_appinfo_banklogo);
        ImageView bankLogoCircle = rootView.findViewById(R.id.iv_bank_logo_circle);
        TextView greetingText = rootView.findViewById(R.id.title_tv);
        RecyclerView menuRecycler = rootView.findViewById(R.id.recycler_view);
        addAccountButton = rootView.findViewById(R.id.iv_add_account);
        notificationIcon = rootView.findViewById(R.id.iv_notifications);

        addAccountLayout = rootView.findViewById(R.id.lyt_add_account);
        notificationLayout = rootView.findViewById(R.id.lyt_notify_btn);
        TextView userNameText = rootView.findViewById(R.id.tv_user_name);
        transactionSection = rootView.findViewById(R.id.transaction_section);
        transactionList = rootView.findViewById(R.id.transaction_list);
        summaryText = rootView.findViewById(R.id.summary);
        noticeLayout = rootView.findViewById(R.id.lyt_view_more);

        profileButton = rootView.findViewById(R.id.btn_profile);
        profileImage = rootView.findViewById(R.id.iv_profile);
        headerLayout = rootView.findViewById(R.id.lyt_header);
        // Scrolls to the top before the content is filled. onResume repeats this, so the dashboard
        // is at its top whenever the fragment resumes.
        scrollView.fullScroll(View.FOCUS_UP);
        bannerLayout = rootView.findViewById(R.id.lyt_banner);
        profileEditIcon = rootView.findViewById(R.id.iv_edit);
        TextView bankNameText = rootView.findViewById(R.id.tv_bank_name);
        bannerIndicator = rootView.findViewById(R.id.indicator_banner);
        CryptoUtils cryptoUtils = new CryptoUtils();
        // One catch covers all six decryptions. The first failure skips every later decryption and
        // leaves those fields null, so customerId and ostaToken can reach loadAccountDetails as
        // null.
        try {
            // each stored value is decrypted with the key, after the key is checked
            String storedBankId = AppPreferences.getBankId(context);
            String bankIdKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(bankIdKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            bankCode = cryptoUtils.decryptPayload(storedBankId, bankIdKey);
            String storedUserName = AppPreferences.getFirstLastName(context);
            String userNameKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(userNameKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String userName = cryptoUtils.decryptPayload(storedUserName, userNameKey);
            userNameText.setText(userName);

            String storedImei = AppPreferences.getMobileImei(context);
            String imeiKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(imeiKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            deviceImei = cryptoUtils.decryptPayload(storedImei, imeiKey);

            String storedCif = AppPreferences.getCifNumber(context);
            String cifKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(cifKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            customerId = cryptoUtils.decryptPayload(storedCif, cifKey);

            // userName and displayName are both decrypted from the same getFirstLastName value.
            // userName fills the name text at once; displayName feeds the greeting and the summary
            // text.
            String storedDisplayName = AppPreferences.getFirstLastName(context);
            String displayNameKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(displayNameKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            displayName = cryptoUtils.decryptPayload(storedDisplayName, displayNameKey);

            String storedToken = AppPreferences.getToken(context);
            String tokenKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(tokenKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            ostaToken = cryptoUtils.decryptPayload(storedToken, tokenKey);

        } catch (Exception e) {
        }

        bankLogoHelper.selectBankLogo("MUGB", bankLogo, context, bankLogoCircle);

        // Banners appear only when the stored banner status is anything other than "0". Calling
        // equalsIgnoreCase on the returned value requires AppPreferences to return non-null text.
        if (!AppPreferences.getBannerStatus(context).equalsIgnoreCase("0")) {
            bannerLayout.setVisibility(View.VISIBLE);
            startBannerSlider();
        }
        // The margins are written into the existing LayoutParams object in place. They take effect
        // at the view's first layout pass, which has not happened yet at this point.
        ViewGroup.MarginLayoutParams marginLayoutParamsHeader = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        marginLayoutParamsHeader.topMargin = 10;
        marginLayoutParamsHeader.bottomMargin = 10;

        noticeLayout.setVisibility(View.GONE);
        mainLayout.setBackgroundColor(Color.parseColor(brandColor));
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        Log.i("RR", "ONCREATE FRAGEMENT****");
        // Needs customerId and ostaToken from the decryption block above. The reply is handled by
        // responseListener under the API name getAllAccountDetails_MOB.
        loadAccountDetails();
        bankLogoHelper.showBankName(bankNameText);

        // A stored welcome name that is non-null and non-empty fills the welcome_abcd format.
        // Otherwise the decrypted displayName fills another string resource.
        if (AppPreferences.getWelcomeName(context) != null && !AppPreferences.getWelcomeName(context).isEmpty()) {
            greetingText.setText(getString(R.string.welcome_abcd, AppPreferences.getWelcomeName(context)));
        } else {
            greetingText.setText(getString(2131953802, displayName));
        }
        appConfig.configureTextView(context, userNameText);
        appConfig.setButtonColor(profileButton, brandColor);

        greetingText.setTextColor(Color.parseColor(brandColor));
        // The summary text shows displayName in the brand colour. If decryption failed,
        // displayName is null and the text stays empty.
        summaryText.setText(displayName);
        summaryText.setTextColor(Color.parseColor(brandColor));

        // The menu is built in two steps. First, each enabled feature code in the decrypted JSON
        // array maps to a group number. The set then keeps each group only once, however many of
        // its codes are enabled.
        String encryptedServices = AppPreferences.getAllUserService(context);
        JSONArray jsonArray;
        Set<String> menuGroups = new HashSet<>();
        try {
            String servicesKey = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(servicesKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String servicesJson = cryptoUtils.decryptPayload(encryptedServices, servicesKey);

            // enabled features are grouped into menu codes
            jsonArray = new JSONArray(servicesJson);
            // Codes are compared ignoring case, and a code outside every group adds nothing. A
            // decryption or JSON failure leaves the set empty, so the menu shows no items.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_AccountSummary") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_AccountStatementDispaly")) {
                    menuGroups.add("1");
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_OwnAccount") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_WithinBank") ||
                        jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_NEFT") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_RTGS") ||
                        jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2A") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2P")) {
                    menuGroups.add("2");

                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_IntraBank_Quick_Transfer") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_InterBank_Quick_Transfer")) {
                    menuGroups.add("3");

                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_APY_Enrol") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_AadharLinking") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_GenerateGreenPin")
                        || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_ATMCardLimitChange") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_ATMCardBlock") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_ATMActivateDeActivate")) {
                    menuGroups.add("4");

                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_BillDeskRaiseComplaints") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_PostPaidService") ||
                        jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_BillPayHistory") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_MobileRecharge") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_DTHRecharge")) {
                    menuGroups.add("5");
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_Osta")) {
                    menuGroups.add("6");
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_RecDeposit") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FixedDeposit") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_ETaxSaverDepositAccount")
                        || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_RecDeposit") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_NomineeRegistration")) {
                    menuGroups.add("7");
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_TDSEnquiry") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_SpendAnalizer")) {
                    menuGroups.add("8");
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_ChequeBookRequest") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_StopOrRemoveChequeStatus") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_DepositChequeStatus")
                        || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_SetStopOnCheque") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_RemoveStopOnCheque")
                        || jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_MMIDGeneration") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_SetStandingInstruction")) {
                    menuGroups.add("9");
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_EPassbook")) {
                    menuGroups.add("10");
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_EmandateCancelCreditAccount")) {
                    menuGroups.add("11");
                } else if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_PayuPostPaidService") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_PayuPaymentHistory") ||
                        jsonArray.get(i).toString().equalsIgnoreCase("MOB_NF_PayuRaiseComplaints") || jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_Payu_MobileRecharge")) {
                    menuGroups.add("12");
                }

            }

        } catch (Exception e) {

        }
        // Each group becomes one MenuItem2 whose first argument is its sort key. Example: the
        // codes MOB_F_FT_NEFT, MOB_F_FT_RTGS and MOB_NF_AccountSummary give groups 2 and 1, which
        // become items with keys b and a.
        ArrayList<MenuItem2> menuItemList = new ArrayList<>();
        ArrayList<String> list = new ArrayList<>(menuGroups);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equalsIgnoreCase("1")) {
                menuItemList.add(new MenuItem2("a", getString(R.string.accounts), R.drawable.ic_deposit));
            } else if (list.get(i).equalsIgnoreCase("2")) {
                menuItemList.add(new MenuItem2("b", getString(R.string.payments), R.drawable.ic_money_transfer));
            } else if (list.get(i).equalsIgnoreCase("4")) {
                menuItemList.add(new MenuItem2("d", getString(R.string.eServices), R.drawable.ic_service));
            } else if (list.get(i).equalsIgnoreCase("3")) {
                menuItemList.add(new MenuItem2("c", getString(R.string.quickTransfer), R.drawable.ic_qt));
            } else if (list.get(i).equalsIgnoreCase("5")) {
                menuItemList.add(new MenuItem2("f", getString(R.string.billPayAndRecharge), R.drawable.ic_billpay));
            } else if (list.get(i).equalsIgnoreCase("6")) {
                menuItemList.add(new MenuItem2("g", getString(R.string.osta_pay_capsule), R.drawable.ic_billpay));
            } else if (list.get(i).equalsIgnoreCase("7")) {
                menuItemList.add(new MenuItem2("i", getString(R.string.create_deposit), R.drawable.ic_createdeposit));
            } else if (list.get(i).equalsIgnoreCase("8")) {
                menuItemList.add(new MenuItem2("j", getString(R.string.enquire), R.drawable.ic_enquiry));
            } else if (list.get(i).equalsIgnoreCase("9")) {
                menuItemList.add(new MenuItem2("k", getString(R.string.requests), R.drawable.ic_get_statement));
            } else if (list.get(i).equalsIgnoreCase("10")) {
                menuItemList.add(new MenuItem2("l", getString(R.string.passbook), R.drawable.ic_passbook));
            } else if (list.get(i).equalsIgnoreCase("11")) {
                menuItemList.add(new MenuItem2("m", getString(R.string.mandate_cancel), R.drawable.ic_passbook));
            } else if (list.get(i).equalsIgnoreCase("12")) {
                menuItemList.add(new MenuItem2("h", getString(R.string.payu_capsule), R.drawable.ic_billpay));
            }
        }
        externalUrl = AppPreferences.getExternalUrl(context);
        if (!externalUrl.equalsIgnoreCase("0") && !externalUrl.equalsIgnoreCase("")) {
            externalUrl.isEmpty();
        }
        // HashSet iteration order is unspecified, so sorting by the key fixes the order on screen:
        // a accounts, b payments, c quick transfer, d e-services, and so on. Group 12 takes key h,
        // which puts it between g and i.
        Collections.sort(menuItemList, new Comparator<MenuItem2>() {
            @Override
            public int compare(MenuItem2 o1, MenuItem2 o2) {
                return o1.getSortKey().compareTo(o2.getSortKey());
            }
        });

        // A stored switch status of "list" gives a one-column list; any other value gives a
        // three-column grid. Both adapters receive menuItemListener to report taps.
        String viewType = AppPreferences.getSwitchStatus(context);
        if (viewType.equalsIgnoreCase("list")) {
            menuRecycler.setLayoutManager(new LinearLayoutManager(context));
            menuRecycler.setAdapter(new ListServiceAdapter(context, menuItemList, brandColor, menuItemListener));
        } else {
            menuRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            menuRecycler.setAdapter(new ServiceAdapter(context, menuItemList, brandColor, menuItemListener));
        }

        // The add-account image stays disabled until the confirm dialog's No button enables it
        // again. Choosing Yes leaves this screen instead.
        addAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAccountButton.setEnabled(false);
                showLogoutConfirmDialog();
            }
        });
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This blocks repeated taps while the next screen opens. onResume enables it again.
                notificationIcon.setEnabled(false);
                Intent intent = new Intent(context, NotificationActivity.class);
                intent.putExtra("FromWhichPage", "notification");
                navigator.startWithTransition(context, intent);
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profileIntent = new Intent(context, NAS.class);
                profileIntent.putExtra("FromWhichPage", "profilepage");
                navigator.startWithTransition(context, profileIntent);
            }
        });
        // If any of the three permissions is missing, the first tap only requests them. The source
        // chooser opens only when all three are granted, and after a grant the user must tap
        // again, because onRequestPermissionsResult opens no chooser.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasStoragePermissions()) {
                    requestStoragePermissions();
                } else {
                    showPhotoSourceChooser();
                }
            }
        });
        // Shows the stored Base64 picture, or the default drawable when nothing is stored.
        // onResume repeats the same steps.
        imagePreferences = context.getSharedPreferences("SaveImagePreference", Context.MODE_PRIVATE);
        if (!imagePreferences.getString("ProfileImage", "").equalsIgnoreCase("")) {
            if (imagePreferences.contains("ProfileImage")) {
                // Because getString uses an empty default, a missing key and an empty value are
                // treated alike. The text is Base64-decoded first and then decoded as a bitmap.
                byte[] encodeByte = Base64.decode(imagePreferences.getString("ProfileImage", "").getBytes(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                profileImage.setImageBitmap(bitmap);
            } else {
                showDefaultProfileImage();
            }
        } else {
            showDefaultProfileImage();
        }

        return rootView;
    }

    /**
     * True only when read storage, camera and write storage are all granted. If any one is
     * missing, the picture tap goes to requestStoragePermissions instead.
     */
    private boolean hasStoragePermissions() {
        int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return readPermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Banner pages come from a JSON string list in preferences. Gson parses it into an
     * ArrayList<String>, which is handed to BannerPagerAdapter.
     */
    private void startBannerSlider() {
        ArrayList<String> bannerList = new ArrayList<>();
        Gson gson = new Gson();
        String itemsStr = AppPreferences.getBannerImages(context);
        bannerList = gson.fromJson(itemsStr, new TypeToken<ArrayList<String>>() {
        }.getType());
        ArrayList<String> finalBannerList = bannerList;
        bannerPager.setAdapter(new BannerPagerAdapter(context, finalBannerList));
        bannerIndicator.setViewPager(bannerPager);

        // A Handler built without a Looper uses the calling thread's Looper, which is the main
        // thread here. The Timer thread posts Update to it because pager pages may only be changed
        // on the main thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps when the index reaches the list size. Example with three banners: the
                // ticks show pages 0, 1 and 2; then sliderPosition reaches 3, is reset, and page 0
                // shows again.
                if (sliderPosition == finalBannerList.size()) {
                    sliderPosition = 0;
                }
                bannerPager.setCurrentItem(sliderPosition++, true);
            }
        };
        // Any earlier timer is cancelled first, so a restart from onResume never leaves two timers
        // moving the same pager.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        bannerTimer = new Timer();
        // The first tick comes after 6 seconds and then one every 6 seconds, each handed to the
        // main-thread handler.
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 6000, 6000);
    }

    /**
     * Rebuilds the adapter from sliderAccounts on every call, so callers must fill that list
     * first. Both the account reply and onResume call it.
     */
    private void setupAccountSlider() {
        AccountPagerAdapter adapter = new AccountPagerAdapter(context, sliderAccounts, accountClickListener, bankCode, brandColor, language);
        accountPager.setAdapter(adapter);
        // With one account there is no indicator and no auto-advance. Two accounts get the
        // indicator but no timer. Three or more get the indicator plus a 15-second auto-advance.
        if (sliderAccounts.size() == 1) {
            accountIndicator.setVisibility(View.GONE);

        } else {

            accountIndicator.setVisibility(View.VISIBLE);
            // The secondary indicator is hidden whenever the primary one is shown.
            secondaryIndicator.setVisibility(View.GONE);
            accountIndicator.setViewPager(accountPager);
            if (sliderAccounts.size() > 2) {
                accountSliderHandler = new Handler();
                accountSliderRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Using >= means a list that shrank since the last run still resets. With
                        // three accounts the pages go 0, 1, 2, 0.
                        if (accountSliderPosition >= sliderAccounts.size()) {
                            accountSliderPosition = 0;
                        }
                        accountPager.setCurrentItem(accountSliderPosition++, true);

                    }
                };


                // This method runs after every account reply and again from onResume. The old timer is
                // cancelled so that two timers never drive the same pager.
                if (accountSliderTimer != null) {
                    accountSliderTimer.cancel();
                }
                accountSliderTimer = new Timer();
                // The first move comes after 15 seconds and then one every 15 seconds. The Timer
                // thread hands each move to accountSliderHandler, which runs it on the main
                // thread.
                accountSliderTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        accountSliderHandler.post(accountSliderRunnable);
                    }
                }, 15000, 15000);
            }
        }
    }

    /**
     * Passed to both menu adapters. onSuccess has no body, so only onError leads anywhere.
     */
    private final ResultCallback2 menuItemListener = new ResultCallback2() {


        @Override
        public void onSuccess(String result) {

        }

        // A menu tap arrives here as a string. It is matched ignoring case against label strings
        // in order; the first match opens its screen, and a string that matches none does nothing.
        @Override
        public void onError(String error) {

            // The labels matched here are the same string resources that built the menu items, so
            // each item's label leads to its branch.
            if (error.equalsIgnoreCase(context.getString(R.string.accounts))) {
                Intent accountsIntent = new Intent(context, NAS.class);
                accountsIntent.putExtra("FromWhichPage", "myaccount");
                navigator.startWithTransition(context, accountsIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.payments)) || error.equalsIgnoreCase(context.getString(2131952676))) {
                Intent paymentIntent = new Intent(context, NAS.class);
                paymentIntent.putExtra("FromWhichPage", "payment");
                navigator.startWithTransition(context, paymentIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.create_deposit))) {
                Intent createDepositIntent = new Intent(context, NAS.class);
                createDepositIntent.putExtra("FromWhichPage", "deposit");
                navigator.startWithTransition(context, createDepositIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.requests))) {
                Intent requestsIntent = new Intent(context, NAS.class);
                requestsIntent.putExtra("FromWhichPage", "request");
                navigator.startWithTransition(context, requestsIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.eServices))) {
                Intent eServiceIntent = new Intent(context, NAS.class);
                eServiceIntent.putExtra("FromWhichPage", "eservice");
                navigator.startWithTransition(context, eServiceIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.enquire))) {
                Intent enquireIntent = new Intent(context, NAS.class);
                enquireIntent.putExtra("FromWhichPage", "enquire");
                navigator.startWithTransition(context, enquireIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.quickTransfer))) {
                Intent quickTransferIntent = new Intent(context, NAS.class);
                quickTransferIntent.putExtra("FromWhichPage", "quicktransfer");
                navigator.startWithTransition(context, quickTransferIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.within_bank))) {
                Intent withinBankIntent = new Intent(context, NAS.class);
                withinBankIntent.putExtra("FromWhichPage", "imps");
                navigator.startWithTransition(context, withinBankIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.billPayAndRecharge))) {
                Intent billPayIntent = new Intent(context, NAS.class);
                billPayIntent.putExtra("FromWhichPage", "billpayrechargeutitlity");
                navigator.startWithTransition(context, billPayIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.payu_capsule))) {
                Intent billPayIntent = new Intent(context, NAS.class);
                billPayIntent.putExtra("FromWhichPage", "payurecharegebillpay");
                navigator.startWithTransition(context, billPayIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.quickPay))) {
                Intent quickPayIntent = new Intent(context, NAS.class);
                quickPayIntent.putExtra("FromWhichPage", "quickpay");
                navigator.startWithTransition(context, quickPayIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.atm_card))) {
                Intent atmCardIntent = new Intent(context, NAS.class);
                atmCardIntent.putExtra("FromWhichPage", "atmcard");
                navigator.startWithTransition(context, atmCardIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.passbook))) {
                Intent passbookIntent = new Intent(context, NAS.class);
                passbookIntent.putExtra("FromWhichPage", "passbook");
                navigator.startWithTransition(context, passbookIntent);
            } else if (error.equalsIgnoreCase(context.getString(R.string.mandate_cancel))) {
                Intent mandateIntent = new Intent(context, NAS.class);
                mandateIntent.putExtra("FromWhichPage", "mandatecancel");
                navigator.startWithTransition(context, mandateIntent);
            } else if (error.equalsIgnoreCase(context.getString(2131953238))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)));
            } else if (error.equalsIgnoreCase(context.getString(R.string.osta_pay_capsule)) && savingAccounts != null) {
                if (savingAccounts.size() == 1) {
                    fetchOstaToken();
                } else {
                    Intent ostapayintent = new Intent(context, NAS.class);
                    ostapayintent.putExtra("FromWhichPage", "ostapay");
                    navigator.startWithTransition(context, ostapayintent);
                }
            }
        }
    };

    /**
     * onAccountSelected opens the account summary page without passing the tapped account or its
     * details. onAccountClick does nothing.
     */
    private final AccountClickListener accountClickListener = new AccountClickListener() {
        @Override
        public void onAccountSelected(String account, String details) {
            Intent summaryIntent = new Intent(context, NAS.class);
            summaryIntent.putExtra("FromWhichPage", "myaccountsummary");
            navigator.startWithTransition(context, summaryIntent);
        }

        @Override
        public void onAccountClick(String account, String details) {
        }
    };

    /**
     * The cast requires an Activity context. If the activity is finishing, no dialog is created
     * and loadingDialog keeps its earlier value. The user cannot dismiss the dialog; it closes
     * only in responseListener or onDestroy.
     */
    private void showLoadingDialog(final Context context) {

        View viewProgress = View.inflate(context, R.layout.item_loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(viewProgress);
        if (!((Activity) context).isFinishing()) {
            loadingDialog = builder.create();
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();

        }
    }


    /**
     * Confirming writes the add-account flag as "1" before openAutoLogout starts LA.
     * Declining only enables addAccountButton again.
     */
    private void showLogoutConfirmDialog() {
        View viewLogout = View.inflate(context, R.layout.layout_confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(viewLogout);
        builder.setCancelable(false);
        TextView message = viewLogout.findViewById(R.id.txt_dialog);
        message.setText(getString(R.string.add_account));
        Button yesButton = viewLogout.findViewById(R.id.btn_yes);
        Button noButton = viewLogout.findViewById(R.id.btn_no);
        appConfig.setButtonColor(yesButton, brandColor);
        getResources().getString(2131099818);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mainDialog && mainDialog.isShowing()) {
                    mainDialog.dismiss();
                    mainDialog.cancel();
                    AppPreferences.setAddAccountFlag(context, "1");
                    openAutoLogout();


                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mainDialog && mainDialog.isShowing()) {
                    mainDialog.dismiss();
                    mainDialog.cancel();
                    addAccountButton.setEnabled(true);
                }
            }
        });

        // The dialog is created and shown only while the fragment has an activity. Without one,
        // the add-account image stays disabled.
        if (getActivity() != null) {
            mainDialog = builder.create();
            mainDialog.show();
        }

    }

    /**
     * "ERROR" only calls finish(). "SUCCESS_FT_SELF" calls finish() and then starts HM.
     * Any other status is ignored.
     */
    private final ErrorCallback sessionListener = new ErrorCallback() {
        @Override
        public void onError(String message) {
            if (message.equalsIgnoreCase("ERROR")) {

                getActivity().finish();
            } else if (message.equalsIgnoreCase("SUCCESS_FT_SELF")) {
                getActivity().finish();
                Intent homeIntent = new Intent(context, HM.class);

                startActivity(homeIntent);
            }
        }
    };

    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task, so the back button cannot
     * return to the dashboard. The two extras tell LA how it was reached.
     */
    private void openAutoLogout() {

        Intent intent = new Intent(context, LA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("session", "autologout");
        intent.putExtra("status", "fromothers");
        startActivity(intent);

        getActivity().finish();

    }

    /**
     * Requests read storage, camera and write storage in that order. onRequestPermissionsResult
     * reads grantResults by these positions.
     */
    private void requestStoragePermissions() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    private void showPhotoSourceChooser() {
        // The take-photo option uses openCameraPicker2 and the library option uses
        // openCameraPicker. Remove only resets the view and keeps the stored ProfileImage entry.
        IPA.showPhotoOptionsDialog(context, new IPA.PhotoSourceListener() {
            @Override
            public void onTakePhoto() {
                openCameraPicker2();
            }

            @Override
            public void onRemovePhoto() {
                Picasso.get().load(R.drawable.ic_profile).into(profileImage);

            }

            @Override
            public void onChooseFromLibrary() {
                openCameraPicker();
            }
        });
    }

    /**
     * Differs from openCameraPicker in using picker option 0 and a 1000 by 1000 maximum bitmap
     * size. Both return under PICK_FILE_REQUEST_CODE.
     */
    private void openCameraPicker2() {
        Intent intent = new Intent(context, IPA.class);
        intent.putExtra("image_picker_option", 0);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, PICK_FILE_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Indexes 0, 1 and 2 follow the order in which the permissions were requested. The dialogs
        // appear only when all three were refused; any partial grant ends here with no message.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean read = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean camera = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean write = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            if (!read && !camera && !write) {
                // On M and above, if the system says a rationale should be shown for read storage,
                // an OK dialog asks again. Otherwise a dialog offers the app's details page in
                // settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showAlertDialog(getString(R.string.enable_permissions_to_continue), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                                }
                            }
                        });
                    } else {
                        AlertDialog.Builder userdeniedpermission = new AlertDialog.Builder(context);
                        userdeniedpermission.setTitle(R.string.permission);
                        userdeniedpermission.setMessage(R.string.you_have_not_provided_permissions_to_continue);
                        userdeniedpermission.setPositiveButton(getString(R.string.go_to_Settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != mainDialog && mainDialog.isShowing()) {
                                    mainDialog.dismiss();
                                    mainDialog.cancel();
                                }
                                // Opens this package's details page in settings. The result
                                // arrives under PERMISSION_REQUEST_CODE, which onActivityResult
                                // does not handle, so permissions are checked again only on the
                                // next picture tap.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                            }
                        });
                        // Stored in mainDialog so that onDestroy can close it.
                        mainDialog = userdeniedpermission.create();
                        mainDialog.show();

                    }
                }
            }
        }
    }

    /**
     * Cancel has no listener and only closes the dialog. The button texts are fixed English
     * strings rather than resources.
     */
    private void showAlertDialog(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Opens the fragment's own loading dialog before the request; responseListener closes it on
     * success or error. The request carries customerId and the decrypted ostaToken.
     */
    private void loadAccountDetails() {
        showLoadingDialog(context);
        RequestParams requestParams = new RequestParams();
        requestParams.setCustomerId(customerId);
        requestParams.setToken(ostaToken);
        new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/getAllAccountDetails_MOB", "getAllAccountDetails_MOB", requestParams).execute();

    }

    @Override
    public void onResume() {
        // The slider restarts only after an account reply has filled sliderAccounts. On first
        // creation the reply sets up the slider.
        if (sliderAccounts != null && sliderAccounts.size() > 0) {
            setupAccountSlider();
        }
        // Banners restart only if they were started before. bannerTimer stays null when the banner
        // status is "0".
        if (bannerTimer != null) {
            startBannerSlider();
        }
        scrollView.fullScroll(View.FOCUS_UP);
        notificationIcon.setEnabled(true);
        // The stored image is read again here, so a picture chosen through the picker is shown
        // again whenever onResume runs.
        imagePreferences = context.getSharedPreferences("SaveImagePreference", Context.MODE_PRIVATE);
        if (!imagePreferences.getString("ProfileImage", "").equalsIgnoreCase("")) {
            if (imagePreferences.contains("ProfileImage")) {
                byte[] encodeByte = Base64.decode(imagePreferences.getString("ProfileImage", "").getBytes(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                profileImage.setImageBitmap(bitmap);
            } else {
                showDefaultProfileImage();
            }
        } else {
            showDefaultProfileImage();
        }
        super.onResume();
    }

    private final ResponseCallback2 responseListener = new ResponseCallback2() {
        @Override
        public void onError(String error) {
            // A failed request only closes the loading dialogs. No message is shown and the account
            // lists keep their previous values.
            DialogHelper.dismissBackgroundDialog();
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
            }
        }

        // Both loading dialogs are closed first. loadAccountDetails opens the fragment's own
        // dialog, while the osta requests open the one from DialogHelper.
        @Override
        public void onSuccess(String response, String apiName) {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
            }


            DialogHelper.dismissBackgroundDialog();

            // Splits at the first space only. "ALERT: SESSION TIMEOUT" gives "ALERT:" and "SESSION
            // TIMEOUT"; the last part, with colons removed, is the text the alert dialogs show.
            String[] errorcontent = response.split(" ", 2);
            String axisErrorCode = "";
            // The code is the whole reply when it is exactly 5 characters, otherwise its first 7
            // (or all of it when shorter).
            // "ALERT" gives "ALERT" and "ERROR: bad input" gives "ERROR: ". An empty reply keeps
            // "" and falls through to the API-name checks.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    axisErrorCode = response.substring(0, 5);
                } else {
                    axisErrorCode = response.substring(0, Math.min(7, response.length()));
                }
            }

            // Checked before ERROR, and only inside the code prefix. A reply such as "Account
            // ALERT" has the code "Account" and is handled as data.
            if (axisErrorCode.toLowerCase().contains("ALERT".toLowerCase())) {
                if (apiName.equalsIgnoreCase("getAllAccountDetails_MOB")) {
                    // Example: "ALERT: SESSION TIMEOUT" on the account request shows "SESSION
                    // TIMEOUT" with the LOGOUT type through sessionListener.
                    if (response.toLowerCase().contains("BAD REQUEST".toLowerCase()) || response.toLowerCase().contains("SESSION TIMEOUT".toLowerCase())) {
                        DialogHelper.showStatusDialog(sessionListener, appConfig, brandColor, context, errorcontent[errorcontent.length - 1].replace(":", ""), "LOGOUT");
                    } else {
                        // Any other alert on the account request replaces the lists with a single
                        // no-account entry with balance "0". The lists are saved encrypted in
                        // default shared preferences under four keys, while sliderAccounts and the
                        // pager are left as they were.
                        savingsSection.setVisibility(View.GONE);
                        allAccounts = new ArrayList<>();
                        savingAccounts = new ArrayList<>();
                        ArrayList<AccountItem> savingArrayList = new ArrayList<>();
                        loanAccounts = new ArrayList<>();
                        AccountItem accountItem = new AccountItem();
                        accountItem.setAccountNumber(getString(R.string.no_account));
                        accountItem.setAvailableBalance("0");
                        savingArrayList.add(accountItem);
                        loanAccounts.add(accountItem);
                        allAccounts.add(accountItem);
                        savingAccounts.add(accountItem);
                        SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        Gson gson = new Gson();
                        String allAccounts_Json = gson.toJson(allAccounts);
                        String savingArrayList_Json = gson.toJson(savingArrayList);
                        String staffopenaccounts_Json = String.valueOf(staffOpenAccounts);
                        String allsavingaccountnumberList_Json = String.valueOf(savingAccounts);

                        CryptoUtils cryptoUtils = new CryptoUtils();
                        try {
                            String allAccountsKey = AppPreferences.getAndroidId(context);
                            CryptoUtils.identity(allAccountsKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                            String encrytedData_allAccounts_Json = cryptoUtils.encryptWithSalt(allAccounts_Json, allAccountsKey);
                            String savingListKey = AppPreferences.getAndroidId(context);
                            CryptoUtils.identity(savingListKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                            String encrytedData_savingArrayList_Json = cryptoUtils.encryptWithSalt(savingArrayList_Json, savingListKey);
                            String staffAccountsKey = AppPreferences.getAndroidId(context);
                            CryptoUtils.identity(staffAccountsKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                            String encrytedData_staffopenaccounts_Json = cryptoUtils.encryptWithSalt(staffopenaccounts_Json, staffAccountsKey);
                            String savingNumbersKey = AppPreferences.getAndroidId(context);
                            CryptoUtils.identity(savingNumbersKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                            String encrytedData_allsavingaccountnumberList_Json = cryptoUtils.encryptWithSalt(allsavingaccountnumberList_Json, savingNumbersKey);
                            preferencesEditor.putString("allAccountlistnumber",
                                    encrytedData_allAccounts_Json);
                            preferencesEditor.putString("saving_accountnumberlist", encrytedData_savingArrayList_Json);
                            preferencesEditor.putString("allstaffaccounts", encrytedData_staffopenaccounts_Json);
                            preferencesEditor.putString("allsavinglistnumber1", encrytedData_allsavingaccountnumberList_Json);
                            preferencesEditor.apply();
                        } catch (Exception e) {
                        }
                    }

                } else {
                    // Alerts on the other requests show the text after the first space with the
                    // ALERT type.
                    DialogHelper.showStatusDialog(sessionListener, appConfig, brandColor, context, errorcontent[errorcontent.length - 1].replace(":", ""), "ALERT");
                }

            } else if (axisErrorCode.toLowerCase().contains("ERROR".toLowerCase())) {
                // The whole reply, not only its tail, is shown with the ERROR type.
                DialogHelper.showStatusDialog(sessionListener, appConfig, brandColor, context, response, "ERROR");
            } else if (apiName.equalsIgnoreCase("fetch_OstaDetails_MOB")) {
                // getString throws on a missing key, which stops the flow before
                // submitRequestData with an alert. Only bankReferenceId is optional and becomes ""
                // when absent.
                // ostaTpinStatus must be integer text.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    accountNumber = jsonObject.getString("accountNumber");
                    firstName = jsonObject.getString("firstName");
                    cifNumber = jsonObject.getString("cifNumber");
                    email = jsonObject.getString("email");
                    lastName = jsonObject.getString("lastName");
                    imeiNumber = jsonObject.getString("imeiNumber");
                    bankReferenceId = jsonObject.optString("bankReferenceId");
                    mobileNumber = jsonObject.getString("mobileNumber");
                    updateFirstName = jsonObject.getString("updateFirstName");
                    updateLastName = jsonObject.getString("updateLastName");
                    updateEmail = jsonObject.getString("updateEmail");
                    updateMobilenumber = jsonObject.getString("updateMobile");
                    existingUser = jsonObject.getBoolean("isExistingUser");
                    tpinStatus = Integer.parseInt(jsonObject.getString("ostaTpinStatus"));
                    submitRequestData();

                } catch (Exception e) {
                    DialogHelper.showStatusDialog(sessionListener, appConfig, brandColor, context, getString(R.string.invalid_response_msg), "ALERT");
                }
            } else if (apiName.equalsIgnoreCase("getOstaToken_MOB")) {
                // The token reply is used as-is and replaces the decrypted ostaToken. The details
                // request follows at once.
                ostaToken = response;
                fetchOstaDetails();
            } else {
                // Any reply not matched above is treated as the account details response. The raw
                // text is saved with setAccountListJson before parsing, so it is kept even if
                // parsing fails.
                allAccounts = new ArrayList<>();
                savingAccounts = new ArrayList<>();
                sliderAccounts = new ArrayList<>();
                ArrayList<AccountItem> savingArrayList = new ArrayList<>();
                ArrayList<AccountItem> currentArrayList = new ArrayList<>();
                loanAccounts = new ArrayList<>();
                ArrayList<AccountItem> openArrayList = new ArrayList<>();
                AppPreferences.setAccountListJson(context, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    CryptoUtils cryptoUtils = new CryptoUtils();
                    // optString gives "" when mobileNumber is absent. token and imeiNumber use
                    // getString, so a missing one throws into the outer catch and stops all
                    // further handling.
                    String data = jsonObject.optString("mobileNumber");

                    String mobileKey = AppPreferences.getAndroidId(context);
                    CryptoUtils.identity(mobileKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                    String phonenumber = cryptoUtils.encryptWithSalt(data, mobileKey);

                    AppPreferences.setMobileNo(context, phonenumber);
                    String token = jsonObject.getString("token");
                    String tokenKey = AppPreferences.getAndroidId(context);
                    CryptoUtils.identity(tokenKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                    String bToken = cryptoUtils.encryptWithSalt(token, tokenKey);
                    AppPreferences.setToken(context, bToken);
                    String imeiNumber = jsonObject.getString("imeiNumber");

                    // The reply's IMEI must equal the decrypted deviceImei, ignoring case. A
                    // mismatch shows the invalid-IMEI dialog with the LOGOUT type and fills no
                    // list.
                    if (imeiNumber.equalsIgnoreCase(deviceImei)) {
                        JSONArray jsonArrayOpenOtherAccount = jsonObject.getJSONArray("openOtherAccounts");
                        JSONArray jsonArray = jsonObject.getJSONArray("openLoanAccounts");
                        JSONArray jsonsavingaccount = jsonObject.getJSONArray("openSavingAccounts");
                        JSONArray jsonclosedaccount = jsonObject.getJSONArray("allClosedAccounts");
                        JSONArray jsonopenaccount = jsonObject.getJSONArray("allOpenAccounts");
                        staffOpenAccounts = jsonObject.getJSONArray("staffOpenAccount");
                        // jsonArrayOpen and jsonsavingaccount both read the same
                        // openSavingAccounts array.
                        JSONArray jsonArrayOpen = jsonObject.getJSONArray("openSavingAccounts");
                        Log.i("RR", "jsonArray_openSavingAccounts" + jsonArrayOpen);

                        // currentArrayList always starts with a heading entry: the open_saving_fd
                        // label when saving accounts exist, or the no-account entry when none do.
                        // Example: two saving accounts give three entries.
                        if (jsonArrayOpen.length() > 0) {
                            savingsSection.setVisibility(View.VISIBLE);
                            AccountItem accountDetailItem = new AccountItem();
                            accountDetailItem.setAccountNumber(getString(R.string.open_saving_fd));
                            accountDetailItem.setAvailableBalance("0");
                            currentArrayList.add(accountDetailItem);
                            for (int i = 0; i < jsonArrayOpen.length(); i++) {
                                AccountItem item = new AccountItem();
                                JSONObject row = jsonArrayOpen.getJSONObject(i);
                                item.setAccountNumber(row.optString("accountNumber").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setApprovedAmount(row.optString("approvedAmount").trim());
                                item.setCurrentBalance(row.optString("currentBalance").trim());
                                item.setAccountStatus(row.optString("accountStatus").trim());
                                item.setBranchCode(row.optString("branchCode").trim());
                                item.setMaturityDate(row.optString("matDate").trim());
                                item.setMaturityAmount(row.optString("matAmount").trim());
                                item.setProductCode(row.optString("productCode"));
                                item.setAccountTypeCode(row.optString("accountTypeCode"));
                                item.setTotalAmount(row.optString("totalAmount"));
                                item.setAvailableBalance(row.optString("availableBalance").trim());
                                currentArrayList.add(item);

                            }
                        } else {
                            AccountItem accountDetailItem = new AccountItem();
                            accountDetailItem.setAccountNumber(getString(R.string.no_account));
                            accountDetailItem.setAvailableBalance("0");
                            currentArrayList.add(accountDetailItem);
                        }
                        // Loan accounts get no fallback entry, so loanAccounts stays empty when
                        // openLoanAccounts is empty.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AccountItem item = new AccountItem();
                                JSONObject row = jsonArray.getJSONObject(i);
                                item.setAccountNumber(row.optString("accountNumber").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setApprovedAmount(row.optString("approvedAmount").trim());
                                item.setCurrentBalance(row.optString("currentBalance").trim());
                                item.setAvailableBalance(row.optString("availableBalance").trim());
                                item.setAccountStatus(row.optString("accountStatus").trim());
                                item.setBranchCode(row.optString("branchCode").trim());
                                item.setMaturityDate(row.optString("matDate").trim());
                                item.setMaturityAmount(row.optString("matAmount").trim());
                                item.setProductCode(row.optString("productCode"));
                                item.setAccountTypeCode(row.optString("accountTypeCode"));
                                item.setTotalAmount(row.optString("totalAmount"));
                                loanAccounts.add(item);
                            }
                        }
                        // allAccounts holds the allOpenAccounts rows, or one no-account entry when
                        // that array is empty.
                        if (jsonopenaccount.length() > 0) {
                            for (int i = 0; i < jsonopenaccount.length(); i++) {
                                AccountItem item = new AccountItem();
                                JSONObject row = jsonopenaccount.getJSONObject(i);
                                item.setAccountNumber(row.optString("accountNumber").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setApprovedAmount(row.optString("approvedAmount").trim());
                                item.setCurrentBalance(row.optString("currentBalance").trim());
                                item.setAvailableBalance(row.optString("availableBalance").trim());
                                item.setAccountStatus(row.optString("accountStatus").trim());
                                item.setBranchCode(row.optString("branchCode").trim());
                                item.setMaturityDate(row.optString("matDate").trim());
                                item.setMaturityAmount(row.optString("matAmount").trim());
                                item.setProductCode(row.optString("productCode"));
                                item.setAccountTypeCode(row.optString("accountTypeCode"));
                                item.setTotalAmount(row.optString("totalAmount"));
                                allAccounts.add(item);
                            }
                        } else {
                            AccountItem accountDetailItem = new AccountItem();
                            accountDetailItem.setAccountNumber(getString(R.string.no_account));
                            accountDetailItem.setAvailableBalance("0");
                            allAccounts.add(accountDetailItem);
                        }
                        // openArrayList is filled from allClosedAccounts, or gets one no-account
                        // entry when that array is empty.
                        if (jsonclosedaccount.length() > 0) {
                            for (int i = 0; i < jsonclosedaccount.length(); i++) {
                                AccountItem item = new AccountItem();
                                JSONObject row = jsonclosedaccount.getJSONObject(i);
                                item.setAccountNumber(row.optString("accountNumber").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setApprovedAmount(row.optString("approvedAmount").trim());
                                item.setCurrentBalance(row.optString("currentBalance").trim());
                                item.setAvailableBalance(row.optString("availableBalance").trim());
                                item.setAccountStatus(row.optString("accountStatus").trim());
                                item.setBranchCode(row.optString("branchCode").trim());
                                item.setMaturityDate(row.optString("matDate").trim());
                                item.setMaturityAmount(row.optString("matAmount").trim());
                                item.setProductCode(row.optString("productCode"));
                                item.setAccountTypeCode(row.optString("accountTypeCode"));
                                item.setTotalAmount(row.optString("totalAmount"));
                                openArrayList.add(item);
                            }
                        } else {
                            AccountItem accountDetailItem = new AccountItem();
                            accountDetailItem.setAccountNumber(getString(R.string.no_account));
                            accountDetailItem.setAvailableBalance("0");
                            openArrayList.add(accountDetailItem);
                        }
                        if (jsonsavingaccount.length() > 0) {
                            // With exactly one open saving account, its number and balance become
                            // accountNumber and availableBalance. getString here throws if either
                            // field is missing, unlike optString in the loops.
                            if (jsonArrayOpen.length() == 1) {
                                accountNumber = jsonArrayOpen.getJSONObject(0).getString("accountNumber").trim();
                                String availableBalance1 = jsonArrayOpen.getJSONObject(0).getString("availableBalance").trim();
                                availableBalance = Double.parseDouble(availableBalance1);
                            }
                            for (int i = 0; i < jsonsavingaccount.length(); i++) {
                                AccountItem item = new AccountItem();
                                JSONObject row = jsonsavingaccount.getJSONObject(i);
                                item.setAccountNumber(row.optString("accountNumber").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setAccountDescription(row.optString("accountDescription").trim());
                                item.setApprovedAmount(row.optString("approvedAmount").trim());
                                item.setCurrentBalance(row.optString("currentBalance").trim());
                                item.setAvailableBalance(row.optString("availableBalance").trim());
                                item.setAccountStatus(row.optString("accountStatus").trim());
                                item.setBranchCode(row.optString("branchCode").trim());
                                item.setMaturityDate(row.optString("matDate").trim());
                                item.setMaturityAmount(row.optString("matAmount").trim());
                                // Only saving rows copy the available and current balance status
                                // fields.
                                item.setAvailableBalanceStatus(row.optString("availabaleBalanceStatus"));
                                item.setCurrentBalanceStatus(row.optString("currentBalanceStatus"));
                                item.setProductCode(row.optString("productCode"));
                                item.setAccountTypeCode(row.optString("accountTypeCode"));
                                item.setTotalAmount(row.optString("totalAmount"));
                                savingAccounts.add(item);
                            }
                        } else {
                            AccountItem accountDetailItem = new AccountItem();
                            accountDetailItem.setAccountNumber(getString(R.string.no_account));
                            accountDetailItem.setAvailableBalance("0");
                            savingAccounts.add(accountDetailItem);
                        }
                        // The slider's content depends on bankCode. One code shows saving then
                        // loan accounts, another shows all open accounts, and every other code
                        // shows only saving accounts.
                        if ("APGVB".equalsIgnoreCase(bankCode)) {
                            sliderAccounts.addAll(savingAccounts);
                            sliderAccounts.addAll(loanAccounts);
                        } else if ("ADCB".equalsIgnoreCase(bankCode)) {
                            sliderAccounts.addAll(allAccounts);
                        } else {
                            sliderAccounts.addAll(savingAccounts);
                        }
                        Log.i("RR", "sliderAccountNumber" + sliderAccounts.size());
                        Gson gson = new Gson();
                        String allAccounts_Json = gson.toJson(allAccounts);
                        String currentArrayList_Json = gson.toJson(currentArrayList);
                        // These two values come from String.valueOf, which uses toString rather
                        // than Gson; the JSONArray and AccountItem's toString both give JSON, as
                        // the readers expect. A null staffOpenAccounts is stored as "null".
                        String staffopenaccounts_Json = String.valueOf(staffOpenAccounts);
                        String allsavingaccountnumberList_Json = String.valueOf(savingAccounts);
                        String savingAccounts_Json = gson.toJson(savingAccounts);

                        // Five lists are encrypted with the same Android ID key, with identity
                        // called before each one, and then saved through AppPreferences. The
                        // current list, including its heading entry, is saved as the saving
                        // account number list.
                        String allAccountsKey = AppPreferences.getAndroidId(context);
                        CryptoUtils.identity(allAccountsKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        String encrytedData_allAccounts_Json = cryptoUtils.encryptWithSalt(allAccounts_Json, allAccountsKey);
                        String currentListKey = AppPreferences.getAndroidId(context);
                        CryptoUtils.identity(currentListKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        String encrytedData_currentArrayList_Json = cryptoUtils.encryptWithSalt(currentArrayList_Json, currentListKey);
                        String staffAccountsKey = AppPreferences.getAndroidId(context);
                        CryptoUtils.identity(staffAccountsKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        String encrytedData_staffopenaccounts_Json = cryptoUtils.encryptWithSalt(staffopenaccounts_Json, staffAccountsKey);
                        String savingNumbersKey = AppPreferences.getAndroidId(context);
                        CryptoUtils.identity(savingNumbersKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        String encrytedData_allsavingaccountnumberList_Json = cryptoUtils.encryptWithSalt(allsavingaccountnumberList_Json, savingNumbersKey);
                        String savingAccountsKey = AppPreferences.getAndroidId(context);
                        CryptoUtils.identity(savingAccountsKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        String encrytedData_savingAccounts_Json = cryptoUtils.encryptWithSalt(savingAccounts_Json, savingAccountsKey);
                        AppPreferences.setAllAccountListNumber(context, encrytedData_allAccounts_Json);
                        AppPreferences.setSavingAccountNumberList(context, encrytedData_currentArrayList_Json);
                        AppPreferences.setAllStaffAccounts(context, encrytedData_staffopenaccounts_Json);
                        AppPreferences.setAllSavingListNumber1(context, encrytedData_allsavingaccountnumberList_Json);
                        AppPreferences.setSavingAccountListJson(context, encrytedData_savingAccounts_Json);

                        // The recent-transfer strip is built only for one bank code. For other
                        // codes its views keep the visibility set in the layout.
                        if ("CEDGE1".equalsIgnoreCase(bankCode)) {
                            try {
                                JSONArray jsonArrayTransactionList = jsonObject.getJSONArray("transactionHistoryDetailsList");
                                ArrayList<TransactionItem> transactionItemArrayList = new ArrayList<>();
                                if (jsonArrayTransactionList.length() > 0) {
                                    transactionSection.setVisibility(View.VISIBLE);
                                    transactionList.setVisibility(View.VISIBLE);
                                    // Each row keeps its full JSON text through setRawJson. After
                                    // the last pass the list is sorted by
                                    // TransactionItem.COMPARATOR and then reversed, so it ends in
                                    // descending comparator order.
                                    for (int i = 0; i < jsonArrayTransactionList.length(); i++) {
                                        TransactionItem item = new TransactionItem();
                                        JSONObject row = jsonArrayTransactionList.getJSONObject(i);
                                        item.setRawJson(row.toString());
                                        item.setTransactionType(row.optString("transactionType"));
                                        item.setFromAccount(row.optString("fromAccount"));
                                        item.setToAccount(row.optString("toAccount"));
                                        item.setRequestDate(row.optString("requestDate"));
                                        item.setAmount(row.optString("amount"));
                                        item.setBeneficiaryAccountType(row.optString("beneficiaryAccountType"));
                                        item.setBeneficiaryName(row.optString("beneficiaryName"));
                                        item.setBeneficiaryTransferLimit(row.optString("beneficiaryTransferLimit"));
                                        item.setIfscCode(row.optString("IFSCCode"));
                                        transactionItemArrayList.add(item);
                                        Collections.sort(transactionItemArrayList, TransactionItem.COMPARATOR);
                                        Collections.reverse(transactionItemArrayList);
                                    }
                                } else {
                                    // An empty history hides the section, but the adapter is still
                                    // attached with the empty list.
                                    transactionSection.setVisibility(View.GONE);
                                    transactionList.setVisibility(View.GONE);
                                }
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                                transactionList.setLayoutManager(layoutManager);
                                RecentTransferAdapter adapter = new RecentTransferAdapter(transactionItemArrayList, quickPayListener);
                                transactionList.setAdapter(adapter);
                            } catch (Exception e) {
                                transactionSection.setVisibility(View.GONE);
                                transactionList.setVisibility(View.GONE);
                            }
                        }
                        // Runs only after the lists are stored, so a failure anywhere earlier in
                        // this block leaves the slider unchanged.
                        setupAccountSlider();
                    } else {
                        DialogHelper.showStatusDialog(sessionListener, appConfig, brandColor, context, getString(R.string.invalid_imei), "LOGOUT");
                    }
                } catch (Exception e) {
                }
            }
        }
    };


    /**
     * Recent-transfer taps open NAS on its quickpay page, with the selected row's data in
     * jsonQuickPayRowData. onBeneficiarySelected does nothing.
     */
    private final AccountSelectionListener quickPayListener = new AccountSelectionListener() {
        @Override
        public void onAccountSelected(RequestParams selectedAccount) {
            Intent quickPayIntent = new Intent(context, NAS.class);
            quickPayIntent.putExtra("FromWhichPage", "quickpay");
            quickPayIntent.putExtra("jsonQuickPayRowData", selectedAccount.getRowData());
            navigator.startWithTransition(context, quickPayIntent);

        }

        @Override
        public void onBeneficiarySelected(RequestParams selectedAccount) {


        }
    };

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onPause() {
        // Both timers stop when the fragment pauses, so no page changes are posted while it is
        // hidden. onResume creates new timers.
        if (accountSliderTimer != null) {
            accountSliderTimer.cancel();
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // Closes any dialog that is still showing, so it does not outlive the fragment's activity.
        if (null != mainDialog && mainDialog.isShowing()) {
            mainDialog.dismiss();
            mainDialog.cancel();
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

    private void fetchOstaToken() {
        // Runs only when getConnectionStatus returns 0; any other value skips the request without
        // a message. The reply reaches responseListener under getOstaToken_MOB.
        if (networkChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            RequestParams params = new RequestParams();
            params.setCustomerId(customerId);
            new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/getOstaToken_MOB", "getOstaToken_MOB", params).execute();
        }
    }

    private void fetchOstaDetails() {


        // Sends customerId together with accountNumber, which the account reply set only when
        // exactly one open saving account existed. The reply is handled under
        // fetch_OstaDetails_MOB.
        if (networkChecker.getConnectionStatus(context) == 0) {
            DialogHelper.showLoadingDialog(context);
            RequestParams params = new RequestParams();
            params.setCustomerId(customerId);
            params.setAccountNumber(accountNumber);
            new ServiceRequestTask(context, responseListener, "https://mobile-banking.example/OnlineBanking/fetch_OstaDetails_MOB", "fetch_OstaDetails_MOB", params).execute();
        }
    }

    private void submitRequestData() {

        String appid = "";
        // The app ID depends on bankCode: one code uses a fixed literal, and every other code asks
        // appConfig.getAppId.
        if ("CEDGE".equalsIgnoreCase(bankCode)) {

            appid = "YOUR_OSTA_APP_ID";
        } else {
            appid = appConfig.getAppId("MUGB");
        }


        Log.e("RR", "******");
        // A new RequestData and new parts are built on every call, so nothing from an earlier
        // submission carries over.
        requestData = new RequestData();
        accountDetails = new AccountDetails();
        accountDetails.setAccountNumber(accountNumber);
        accountDetails.setBankReferenceId(bankReferenceId);
        accountDetails.setBankCifNo(cifNumber);
        userInfo = new UserInfo();
        userInfo.setFirstName(firstName);
        userInfo.setLastName(lastName);
        userInfo.setMobile(mobileNumber);
        userInfo.setEmail(email);
        // Terms acceptance is sent as 1 and the TPIN length as 6. The TPIN field gets the
        // ostaTpinStatus number.
        userInfo.setTnc(1);
        userInfo.settPINLength(6);
        userInfo.settPIN(tpinStatus);
        updatedDetails = new UpdatedDetails();
        updatedDetails.setEmail(updateEmail);
        updatedDetails.setFirstName(updateFirstName);
        updatedDetails.setLastName(updateLastName);
        updatedDetails.setMobile(updateMobilenumber);
        requestData.setUpdatedDetails(updatedDetails);
        requestData.setAccountDetails(accountDetails);
        requestData.setUserInfo(userInfo);
        requestData.setAppId(appid);
        // The device ID is imeiNumber from the details reply, not the decrypted deviceImei.
        requestData.setDeviceId(imeiNumber);
        requestData.setExistingUser(existingUser);
        requestData.setToken(ostaToken);
        // The status value of Feature.BILLPAY_RECHARGE selects the feature to open.
        requestData.setFeatureToOpen(Feature.BILLPAY_RECHARGE.getStatus());
        Log.i("RR", "FIRST >>>>>>>>");
        Log.e("RR", "FIRST");
        // setRequestData must come before start. start receives this fragment as the callback that
        // onResult serves.
        apiClient = OstaService2.getInstance();
        Log.e("RR", "SECOND");
        apiClient.setRequestData(requestData);
        Log.e("RR", "LASTTTTTT");
        apiClient.start(context, this);
        Log.e("RR", "FINALL");

    }

    @Override
    public void onResult(HashMap<String, String> hashMap) {
        // Results are only logged; this method changes no view and no state.
        Log.i("RR", "hashMap**" + hashMap);
    }

}
