/*
 * Runs the bank app's launch screen. onCreate binds views, tints them with a stored header color,
 * decrypts the stored bank configuration to fill the bank name, headlines, logos and social links,
 * asks for phone and storage permissions, and starts a two-page banner that rotates on a timer.
 * The clickable views go through one onClick switch. The login, CU and RA paths read a device
 * identifier, encrypt it with the Android ID and store it, then either call the getUserDetails
 * service or open the next screen. That service's reply arrives in responseCallback, which checks
 * a status prefix or parses the JSON to choose the next screen and may fire a logout request
 * through the same callback.
 */
package com.altetix.cedge.cedge.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.BankLogoHelper;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SessionData;
import com.altetix.cedge.cedge.utils.NetworkChecker;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BannerItem;
import unnamed.ErrorCallback;
import unnamed.ImagePagerAdapter;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ServiceRequestTask;

/**
 * Registers itself as the click listener for the clickable views in onCreate, so a single onClick
 * dispatches on view id. It relies on onCreate having run before any other handler, since the view
 * fields and decrypted settings are filled there.
 */
public class SSS extends Activity implements View.OnClickListener{

    /**
     * View references resolved by findViewById in onCreate after setContentView; before that they
     * are null.
     */
    LinearLayout layoutCategoryA,layoutGscb,layoutCategoryB,layoutWebsite;
    LinearLayout layoutLoginAlt,layoutRaAlt,layoutHeaderAlt,layoutRa,layoutPrivacy,layoutToggle,layoutFooter;
    TextView textTitle,textSubtitle,textCuPrimary,textCuAction,textPrivacyLink,textHeadline1,textHeadline2,textPromo,textFooterLabel;
    TextView textVersion,textVersionFooter,textColorTitle,textStatusLabel,textBankName2;
         RelativeLayout layoutPromoA,layoutPromoB,layoutPromoC,layoutPromoD,layoutHeader,layoutNotice,layoutSocial,layoutSplashTop;
    ImageView imageLogoA,imageLogoB,imageSocialA,imageSocialC,imageFaqAlt;
    ImageView imageToggle,imageHelp,imageFaq,imageProducts,imageProductsAlt,imageBannerA,imageBannerB;
    CardView cardBanner;
    View viewDivider;
    Button buttonLoginAlt, buttonRa,buttonLogin;
    private TransitionUtils navigator;
    String bankWebsiteUrl;
    /**
     * Static, so the value is held at class level rather than per instance; onCreate overwrites it
     * when the config decrypts.
     */
    private static String facebookUrl;
    private String headline1;
    private String headline2;
    /**
     * Starts empty and is replaced by getDeviceId2 when permissions are granted and before each
     * navigation path decides whether to proceed.
     */
    private String deviceId="";
    private String linkedinUrl;
    private String twitterUrl;
    private String instagramUrl;
    private String youtubeUrl;
    /**
     * Static, so the banner position survives into a new instance of this activity; the Update
     * runnable wraps it to 0 once it reaches the page count.
     */
    static private  int bannerIndex = 0;
    /**
     * permissionDialog is the go-to-settings prompt and progressDialog the spinner shown while
     * getUserDetails runs; onDestroy dismisses both if showing.
     */
    private AlertDialog permissionDialog,progressDialog;
    private Context context;
    /**
     * bankId stays null if anything in onCreate's decrypt-and-parse block throws, and later null
     * checks on it decide whether config-driven views are touched. colorHex is the light header
     * color reused for tints and status dialogs.
     */
    private String bankId,colorHex;
    private ServiceRequestTask apiTask;
    /**
     * Changes from "notPresent" to "isPresent" when a response contains the fingerprint marker;
     * the shown code has no path that sets it back.
     */
    private String fingerPrintState = "notPresent";
    private NetworkChecker networkHelper;
    private SecurityUtils uiHelper;
    private ArrayList<BannerItem> bannerItems;
    private ViewPager bannerPager;
    /**
     * Fires the banner rotation every 6000 ms; onDestroy cancels it so it stops posting to a
     * destroyed view tree.
     */
    private Timer swipeTimer;
    /**
     * 0 means layoutToggle is hidden and 1 means it is shown; the toggle_drop_up click flips both
     * together.
     */
    int toggleState=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.activity_splash_update);
        context=this;
        // Local helper used twice: to clear the title text and to choose logos from the bank id.
        BankLogoHelper bankLogoHelper =new BankLogoHelper();
        uiHelper= new SecurityUtils();
        networkHelper = new NetworkChecker();
        navigator= new TransitionUtils();
        Log.i("RR", "orientation****" + ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation()  );

        // Dark color goes to the status bar and light color to backgrounds and text; both must be
        // strings Color.parseColor accepts, since it throws on anything else and these calls sit
        // outside the try block.
        String colorHex2 =AppPreferences.getHeaderDark(context);
        colorHex = AppPreferences.getHeaderLight(context);
        // Website URL opened by the linear_WebSite click; it comes from the positive-pay link
        // preference.
        bankWebsiteUrl= AppPreferences.getPositivePayLink(context);
        layoutPrivacy= findViewById(R.id.privacy_layout);
        buttonLogin        = findViewById(R.id.mlogin_button);
        textCuPrimary=findViewById(R.id.text_cupage_primary);
        layoutFooter=findViewById(R.id.crown_footer);
        layoutRa=findViewById(R.id.inactive_layout);
        TextView textFooter=findViewById(R.id.layout_logo2_bank_name);
        TextView textPageTitle=findViewById(R.id.layout_logo1_bank_name);
        RelativeLayout layoutTabs=findViewById(R.id.incl_card_header);
        imageFaq=findViewById(R.id.img_faq);
        imageProducts=findViewById(R.id.img_products);
        ImageView imageNews1=findViewById(R.id.img_language_highligt);
        ImageView imageNews3=findViewById(R.id.img_language);
        TextView textNewsHead1=findViewById(R.id.text_news1);
        TextView textNewsHead3=findViewById(R.id.text_news);
        buttonRa=findViewById(R.id.apply_btn);
         ImageView imageHelp1=findViewById(R.id.dots_imgview);
         textVersion=findViewById(R.id.version_tv);
         textPrivacyLink=findViewById(R.id.layout_text_privacy);
        layoutPromoC=findViewById(R.id.promo_c);
        imageHelp=findViewById(R.id.dots_icon);
        layoutPromoD=findViewById(R.id.promo_d);
        cardBanner=findViewById(R.id.card_advertisment);
        CardView cardPromo=findViewById(R.id.img_line);
        viewDivider=findViewById(R.id.version_textview);
        textHeadline2=findViewById(R.id.left_textview);
        textHeadline1=findViewById(R.id.right_textview);
        layoutPromoA=findViewById(R.id.textimage_linear_layout);
        layoutPromoB=findViewById(R.id.image_moving);
        layoutSplashTop=findViewById(R.id.splash_top_layout);
        layoutNotice=findViewById(R.id.social_link);
        layoutSocial=findViewById(R.id.social_main_layout);
        layoutCategoryB=findViewById(R.id.linear_application);
        layoutWebsite=findViewById(R.id.linear_WebSite);
        ImageView imageForgotAlt=findViewById(R.id.icon_img);
        imageSocialA=findViewById(R.id.img_language_moving);
        imageLogoA=findViewById(R.id.mlogin_bank_background);
        imageLogoB=findViewById(R.id.mlogin_bank_image);
        imageBannerA=findViewById(R.id.icon_whitebox);
        imageBannerB=findViewById(R.id.text_footer);
        textPromo=findViewById(R.id.tv_linkFeedBack);
        ImageView imageFacebook=findViewById(R.id.img_lang_facebook);
        ImageView imageLinkedin=findViewById(R.id.img_linked);
        ImageView imageInstagram=findViewById(R.id.img_instagram);
        ImageView imageTwitter=findViewById(R.id.img_twitter);
        ImageView imageYoutube=findViewById(R.id.img_youtube);
        layoutCategoryA=findViewById(R.id.alert_layout);
        layoutGscb=findViewById(R.id.alert_share);
        ImageView imageSocialE=findViewById(R.id.img_mobileLabel_error);
        TextView textFooterBank=findViewById(R.id.layout_info_title_tv);
        textVersionFooter=findViewById(R.id.layout_footer_version_tv);
        buttonLoginAlt=findViewById(R.id.hublogin_imgview);
        LinearLayout layoutNewsAlt=findViewById(R.id.alert_fingerprint_icon);
        textColorTitle=findViewById(R.id.left_textview2);
        imageToggle=findViewById(R.id.toggle_drop_up);
        imageFaqAlt=findViewById(R.id.img_faq2);
        textCuAction=findViewById(R.id.text_cupage);
        layoutRaAlt=findViewById(R.id.inactive_layout2);
        textFooterLabel=findViewById(R.id.image_password_icon);
        textBankName2=findViewById(R.id.news_text2);
        imageProductsAlt=findViewById(R.id.img_products2);
        layoutHeader=findViewById(R.id.img_splash_update);
        layoutHeaderAlt=findViewById(R.id.news_moving_rl);
        layoutToggle=findViewById(R.id.hide_show_cu);
        textTitle=findViewById(R.id.layout_splash_titleOne_tv);
        imageSocialC=findViewById(R.id.img_language2);
        layoutLoginAlt=findViewById(R.id.hublogin_bottom);
        ImageView imageSocialF=findViewById(R.id.dots_imgview2);
        textSubtitle=findViewById(R.id.top_textView);
        textStatusLabel=findViewById(R.id.version_top_textView);

        //Color update
        layoutHeader.setBackgroundColor(Color.parseColor(colorHex));
        // Backgrounds and icon filters share the light header color so the header, tabs and promo
        // strip match.
        layoutTabs.setBackgroundColor(Color.parseColor(colorHex));
        layoutPromoA.setBackgroundColor(Color.parseColor(colorHex));
        layoutHeaderAlt.setBackgroundColor(Color.parseColor(colorHex));
        int color = Color.parseColor(colorHex);
        imageFaqAlt.setColorFilter(color);
        imageToggle.setColorFilter(color);
        // Selecting these text views is what lets a marquee-ellipsized TextView start scrolling;
        // the news text set later relies on this if the layout uses marquee.
        textNewsHead1.setSelected(true);
        textNewsHead3.setSelected(true);
        textBankName2.setSelected(true);
        textCuPrimary.setTextColor(Color.parseColor(colorHex));
        layoutPrivacy.setBackgroundColor(Color.parseColor(colorHex));
        textCuAction.setTextColor(Color.parseColor(colorHex));
        textColorTitle.setTextColor(Color.parseColor(colorHex));
        // Buttons and the status bar are colored through SecurityUtils rather than directly.
        uiHelper.setButtonColor(buttonLoginAlt,colorHex);
        uiHelper.setButtonColor(buttonLogin,colorHex);
        uiHelper.setStatusBarColor2(context,colorHex2);
        textFooter.setTextColor(Color.parseColor(colorHex));
        textTitle.setTextColor(Color.parseColor(colorHex));
        //Set clickListener
        imageFaqAlt.setOnClickListener(this);
        // Each of these registrations routes to onClick below, where the view id picks the action.
        imageToggle.setOnClickListener(this);
        buttonLoginAlt.setOnClickListener(this);
        layoutRaAlt.setOnClickListener(this);
        textCuAction.setOnClickListener(this);
        layoutWebsite.setOnClickListener(this);
        buttonRa.setOnClickListener(this);
        layoutRa.setOnClickListener(this);
        textCuPrimary.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        imageFaq.setOnClickListener(this);
        imageProducts.setOnClickListener(this);
        imageProductsAlt.setOnClickListener(this);
        imageHelp1.setOnClickListener(this);
        textPrivacyLink.setOnClickListener(this);
        layoutPrivacy.setOnClickListener(this);
        imageYoutube.setOnClickListener(this);
        imageFacebook.setOnClickListener(this);
        imageTwitter.setOnClickListener(this);
        imageInstagram.setOnClickListener(this);
        imageLinkedin.setOnClickListener(this);

        // The title is cleared first, so it stays blank if the config block below fails before
        // setting the bank name.
        bankLogoHelper.clearBankName(textTitle);
        // Asked at launch; the answer returns to onRequestPermissionsResult under request code
        // 200.
        requestPhonePermissions();
        // Resets the fingerprint popup flag to "0" on each creation of this screen.
        AppPreferences.setFingerPrintPopup(context,"0");
        String  bankResponse = AppPreferences.getBankResponse(context);
        // Any exception here skips the rest of the block silently, leaving bankId, the headlines
        // and the social URLs unset, which the null checks after the block account for.
        try{
            CryptoUtils cryptoUtils=new CryptoUtils();
            String bankResponseKey=AppPreferences.getAndroidId(context);
            // CryptoUtils.identity is called with the Android ID and a key built from the app
            // signature hash before each decrypt; the same call precedes every encrypt or decrypt
            // in this class.
            CryptoUtils.identity(bankResponseKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String bankConfigJson=cryptoUtils.decryptPayload(bankResponse,bankResponseKey);
            String  app_bank_name= AppPreferences.getAppBankName(context);
            String bankNameKey=AppPreferences.getAndroidId(context);
            CryptoUtils.identity(bankNameKey, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String bankName=cryptoUtils.decryptPayload(app_bank_name,bankNameKey);
            JSONObject urlObject = new JSONObject(bankConfigJson);
            // The decrypted config must hold a "bankURLs" object; getJSONObject throws if it is
            // missing, which lands in the empty catch.
            JSONObject jsonObject1 = urlObject.getJSONObject("bankURLs");
            // optString returns an empty string for missing keys, so trim is safe and the isEmpty
            // checks below treat absent links as empty.
            headline1= jsonObject1.optString("headLines1").trim();
            headline2= jsonObject1.optString("headLines2").trim();
            facebookUrl = jsonObject1.optString("facebookUrl").trim();
            linkedinUrl = jsonObject1.optString("linkedinUrl").trim();
            twitterUrl = jsonObject1.optString("twitterUrl").trim();
            instagramUrl = jsonObject1.optString("instagramUrl").trim();
            youtubeUrl = jsonObject1.optString("youtubeURL").trim();
            // The bank id picks the logo drawn into both news image views.
            bankLogoHelper.selectBankLogo(jsonObject1.optString("bankID"),imageNews1,context,imageNews3);
            bankId = jsonObject1.optString("bankID");
            textFooter.setText(bankName);
            textPageTitle.setText(bankName);
            textFooterBank.setText(bankName);

            textNewsHead1.setText(AppPreferences.getMobNews(context));
            textNewsHead3.setText(AppPreferences.getMobNews(context));
            textBankName2.setText(AppPreferences.getMobNews(context));
            // For the two bank ids listed, the toggle arrow is hidden, so layoutToggle cannot be
            // opened from it.
            if(bankId.equalsIgnoreCase("FNCB") || bankId.equalsIgnoreCase("KVGB")){
                imageToggle.setVisibility(View.GONE);
            }
        }
        catch(Exception e){
        }
        // These visibilities are fixed regardless of config: promo C and D, divider, footer and
        // tabs shown; promo A and B, help icon and banner card hidden.
        layoutPromoC.setVisibility(View.VISIBLE);
        layoutPromoD.setVisibility(View.VISIBLE);
        viewDivider.setVisibility(View.VISIBLE);
        layoutFooter.setVisibility(View.VISIBLE);
        layoutTabs.setVisibility(View.VISIBLE);
        layoutPromoA.setVisibility(View.GONE);
        imageHelp.setVisibility(View.GONE);
        cardBanner.setVisibility(View.GONE);
        textHeadline2.setText(getString(R.string.login_msg));
        textHeadline1.setText(getString(R.string.registration_msg));
        layoutPromoB.setVisibility(View.GONE);
        // Extra rows appear only for specific bank ids; the null check covers the case where
        // decryption failed.
        if(bankId!= null && bankId.equalsIgnoreCase("GSCB"))
            layoutCategoryB.setVisibility(View.VISIBLE);
        if(bankId!= null && bankId.equalsIgnoreCase("APGVB"))
            layoutWebsite.setVisibility(View.VISIBLE);
        Log.i("RR", "getproductListCount***" + AppPreferences.getProductListCount(context));
        // The product count is stored as a string. The product icons are shown only when it is
        // non-null, not "0" and not empty; for example "3" shows them, while "0" or "" leaves them
        // as the layout sets them.
        if ( AppPreferences.getProductListCount(context)!= null) {
            String prdct= AppPreferences.getProductListCount(context);
            if(!prdct.equalsIgnoreCase("0")&& !prdct.isEmpty()) {
                imageProducts.setVisibility(View.VISIBLE);
                imageProductsAlt.setVisibility(View.VISIBLE);
            }
        }
        // Both version labels read the installed package's versionName.
        textVersion.setText("Version " + getAppVersionName());
        textVersionFooter.setText("Version " + getAppVersionName());
        // setupBanners reads headline1 and headline2, so it must run after the config block that
        // sets them.
        setupBanners();
        // bankId is assigned after the URL fields in the try block, so a non-null bankId means the
        // instance URL fields were already set and isEmpty cannot hit null.
        if(bankId!=null) {
            if (facebookUrl.isEmpty()) {
                imageFacebook.setVisibility(View.GONE);
            }
            if (linkedinUrl.isEmpty()) {
                imageLinkedin.setVisibility(View.GONE);
            }
            if (twitterUrl.isEmpty()) {
                imageTwitter.setVisibility(View.GONE);
            }
            if (instagramUrl.isEmpty()) {
                imageInstagram.setVisibility(View.GONE);
            }
            if (youtubeUrl.isEmpty()) {
                imageYoutube.setVisibility(View.GONE);
            }
            // The "follow us" label is hidden only when all five links are empty; for example, a
            // config with just a Twitter URL keeps the label and that one icon.
            if (youtubeUrl.isEmpty() && facebookUrl.isEmpty() && linkedinUrl.isEmpty() && twitterUrl.isEmpty() && instagramUrl.isEmpty()) {
                textPromo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy so no dialog window remains attached to the
        // finishing activity.
        if (permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
            permissionDialog.cancel();
        }
        dismissDialog();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables views that onClick disables to block repeat taps, so returning to this screen
        // makes them usable again.
        buttonLogin.setEnabled(true);
        buttonRa.setEnabled(true);
        textCuPrimary.setEnabled(true);
        layoutRa.setEnabled(true);
        imageFaq.setEnabled(true);
        imageProducts.setEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds a VIEW intent for linkedinUrl; the resolver query leads to the same intent whether or
     * not anything matches, and that intent is started.
     */
    private void openLinkedIn(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedinUrl));
        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (list.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedinUrl));
        }

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        finishAffinity();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The grant indexes follow the order used in requestPhonePermissions: 0 is phone state, 1
        // read storage, 2 write storage.
        if (requestCode == 200 && grantResults.length > 0) {
            boolean phone = (grantResults.length > 0) && grantResults[0]==PackageManager.PERMISSION_GRANTED;
            boolean read = (grantResults.length > 0) && grantResults[1]==PackageManager.PERMISSION_GRANTED;
            boolean write = (grantResults.length > 0) && grantResults[2]==PackageManager.PERMISSION_GRANTED;
            // The denied branch runs only when all three are denied; if any one is granted,
            // control goes to the else branch that reads the device id.
            if(!phone && !read && !write ) {

                // When the system would show a rationale for phone state, an OK/Cancel dialog
                // re-requests the three permissions; otherwise, such as after "don't ask again", a
                // dialog offers the app's settings page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (shouldShowRequestPermissionRationale(READ_PHONE_STATE))
                    {
                        showConfirmDialog(getString(R.string.permissionRequestMessage), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 200);
                            }
                        });
                        return;
                    }
                    AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(context);
                    permissionDialogBuilder.setTitle(R.string.permission);
                    permissionDialogBuilder.setMessage(R.string.permission_message);
                    permissionDialogBuilder.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface aDialog, int whichButton) {
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                                permissionDialog.cancel();
                            }
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            // Opens this app's details page in system settings so the user can
                            // grant permissions by hand; the request code is 7.
                            startActivityForResult(intent, 7);
                        }
                    });

                    permissionDialog = permissionDialogBuilder.create();
                    permissionDialog.show();
                }
            } else {
                Log.i("RR","PHINESTATE");
                // The device id is encrypted with the Android ID and saved as the mobile IMEI
                // preference; a failure is swallowed and leaves the earlier stored value.
                CryptoUtils cryptoUtils=new CryptoUtils();

            try{
                deviceId = getDeviceId2();
                String deviceIdValue=deviceId;
                String androidId=AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                deviceIdValue=cryptoUtils.encryptWithSalt(deviceIdValue,androidId);
                AppPreferences.setMobileImei(context,deviceIdValue);
            }
            catch(Exception e){
            }
            }
        }
    }

    /**
     * OK runs the given listener; Cancel has no listener, so it just closes the dialog.
     */
    private void showConfirmDialog(String message,DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", clickListener);
        builder.setNegativeButton("Cancel", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The web URL is tried first; only when no activity handles it does the app-scheme intent
     * start, built by prefixing "vnd.youtube:" to the same configured value, e.g. "vnd.youtube:" +
     * "abc".
     */
    private void openYoutube() {
        String ytFullUrl = "vnd.youtube:" + youtubeUrl;
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ytFullUrl));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
        try {
            startActivity(webIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(appIntent);
        }
    }

    /**
     * When the Facebook app package is installed and enabled, the URL is wrapped in its
     * facewebmodal deep link; NameNotFoundException means the app is not installed, and the plain
     * URL is kept.
     */
    private void openFacebook(Context context) {
        Uri uri = Uri.parse(facebookUrl);
        PackageManager packageManager = context.getPackageManager();
        try {
            if (packageManager.getApplicationInfo("com.facebook.katana", 0).enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
            }
            Log.i("RR","uri"+uri);
            Log.i("RR","facebookUrl"+facebookUrl);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * getPackageInfo throws when the Twitter app is absent; both paths view twitterUrl, and only
     * the installed path adds FLAG_ACTIVITY_NEW_TASK.
     */
    private void openTwitter() {
        Intent intent = null;
        try {
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
        }
        startActivity(intent);
    }


    /**
     * The first intent is pinned to the Instagram app package; if that app is missing, the
     * unpinned intent lets any handler, such as a browser, open the link.
     */
    private void openInstagram() {
        Uri uri = Uri.parse(instagramUrl);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(instagramUrl)));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mlogin_button:
            case R.id.hublogin_imgview: {
                // buttonLogin is re-enabled by responseCallback on success or error, or by
                // onResume.
                buttonLogin.setEnabled(false);
                fetchUserDetails();
                break;
            }
            case R.id.text_cupage: {
                textCuPrimary.setEnabled(false);
                goToCuPage();
                break;
            }
            case R.id.inactive_layout:
            case R.id.inactive_layout2: {
                layoutRa.setEnabled(false);
                goToRaPage();
                break;
            }
            case R.id.apply_btn: {
                buttonRa.setEnabled(false);
                goToRaPage();
                break;
            }
            case R.id.text_cupage_primary: {
                textCuPrimary.setEnabled(false);
                goToCuPage();
                break;
            }
            case R.id.img_faq: {
                imageFaq.setEnabled(false);
                startActivity(new Intent(this, FAQ.class));
                break;
            }
            case R.id.img_faq2: {
                imageFaq.setEnabled(false);
                startActivity(new Intent(this, FAQ.class));
                break;
            }
            case R.id.img_products: {
                imageProducts.setEnabled(false);
                startActivity(new Intent(this, BankProducts.class));
                break;
            }
            case R.id.img_products2: {
                imageProducts.setEnabled(false);
                startActivity(new Intent(this, BankProducts.class));
                break;
            }
            // The dots view's click is consumed with no effect.
            case R.id.dots_imgview: {
                doNothing();
                break;
            }

            case R.id.img_lang_facebook: {
                Log.i("RR", "img_facebook");
                openFacebook(context);

                break;
            }

            case R.id.img_linked: {
                Log.i("RR", "img_linked");
                openLinkedIn(context);
                break;
            }
            case R.id.img_twitter: {
                openTwitter();
                break;
            }
            case R.id.img_instagram: {
                openInstagram();
                break;
            }
            case R.id.img_youtube: {
                openYoutube();
                break;
            }
            // Both privacy views open PriPolicyAct with a FromWhichPage extra of "Privacypolicy".
            case R.id.layout_text_privacy:
            case R.id.privacy_layout:{

                Intent policyIntent = new Intent(this, PriPolicyAct.class);
                policyIntent.putExtra("FromWhichPage", "Privacypolicy");
                startActivity(policyIntent);
                break;
            }
            case R.id.toggle_drop_up:{
                // Flips between hidden and shown, e.g. 0 to 1 shows layoutToggle and 1 to 0 hides
                // it.
                if (toggleState == 0){
                    toggleState = 1;
                    layoutToggle.setVisibility(View.VISIBLE);
                }
                else{
                    toggleState = 0;
                    layoutToggle.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.linear_WebSite: {
                // Opens the stored positive-pay link in whatever activity handles VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bankWebsiteUrl));
                startActivity(intent);
                break;
            }
            default: {
            }
        }
    }

    /**
     * Acts only if the spinner exists and is showing, so calling it when none is up is harmless.
     */
    private void dismissDialog(){
        if (progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    /**
     * Shows a non-cancelable spinner with a transparent window. Any dialog already showing is
     * closed first, so the field tracks one dialog. Creation is skipped while the activity is
     * finishing, and the cast requires context to be an Activity, which it is here.
     */
    private void showProgressDialog(Context context){
        View promptView = View.inflate(context, R.layout.custom_dialog_transparent, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptView);
        //Check if dialog already exists
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        if (!((Activity)context).isFinishing()){
            progressDialog = alertDialogBuilder.create();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }
    }

    private void requestPhonePermissions() {
        // The array order defines the grantResults indexes read in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{READ_PHONE_STATE,READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE}, 200);
    }

    /**
     * Proceeds only when getConnectionStatus returns 0, all three permissions are granted and the
     * device id is non-empty. The raw device id, not the encrypted copy, goes into RequestParams
     * for getUserDetails, and the reply returns through responseCallback.
     */
    private void fetchUserDetails(){
        if (networkHelper.getConnectionStatus(context)==0){
            if (!hasPhonePermissions()){
                requestPhonePermissions();
            }else{
                deviceId = getDeviceId2();
                CryptoUtils cryptoUtils=new CryptoUtils();
                try{
                    String deviceIdValue=deviceId;
                    String androidId=AppPreferences.getAndroidId(context);
                    CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                    deviceIdValue=cryptoUtils.encryptWithSalt(deviceIdValue,androidId);
                    AppPreferences.setMobileImei(context,deviceIdValue);
                }
                catch(Exception e){
                }
                // On Android O and later, getDeviceId2 returns an empty string without phone-state
                // permission; that case re-requests permissions instead of calling the service.
                if (deviceId != null && !deviceId.isEmpty()){
                    showProgressDialog(context);
                    RequestParams uploadData = new RequestParams();
                    uploadData.setDeviceId(deviceId);
                    String getUserServiceUrl = "https://mobile-bank.example/service/getUserDetails";
                    apiTask = new ServiceRequestTask(context, responseCallback, getUserServiceUrl, "getUserDetails", uploadData);
                    apiTask.execute();
                }else {
                    requestPhonePermissions();
                }
            }
        }else{
            // Any other connection status shows the no-internet status dialog with type "INTERNET"
            // and the no-op errorCallback.
            DialogHelper.showStatusDialog(errorCallback, uiHelper,colorHex, context, getString(R.string.no_internet), "INTERNET");
        }
    }

    /**
     * Uses the same permission and device-id gate as login but skips the network check; on success
     * it opens ChangeUserActivity.
     */
    private void goToCuPage(){
        if (!hasPhonePermissions()){
            requestPhonePermissions();
        }else{
            deviceId = getDeviceId2();
            CryptoUtils cryptoUtils=new CryptoUtils();
            try{
                String deviceIdValue=deviceId;
                String androidId=AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                deviceIdValue=cryptoUtils.encryptWithSalt(deviceIdValue,androidId);
                AppPreferences.setMobileImei(context,deviceIdValue);
            }
            catch(Exception e){
            }
            if (deviceId != null && !deviceId.isEmpty()){
                Intent intent = new Intent(this, ChangeUserActivity.class);
                startActivity(intent);
            }else {
                requestPhonePermissions();
            }
        }
    }

    /**
     * Same gate as goToCuPage; on success it starts RA through TransitionUtils with layoutRa as
     * the shared element.
     */
    private void goToRaPage(){
        if (!hasPhonePermissions()){
            requestPhonePermissions();
        }else{
            deviceId = getDeviceId2();
            CryptoUtils cryptoUtils=new CryptoUtils();
            try{
                String deviceIdValue=deviceId;
                String androidId=AppPreferences.getAndroidId(context);
                CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                deviceIdValue=cryptoUtils.encryptWithSalt(deviceIdValue,androidId);
                AppPreferences.setMobileImei(context,deviceIdValue);
            }
            catch(Exception e){
            }
            if (deviceId != null && !deviceId.isEmpty()){
                Intent intent = new Intent(this, RA.class);
                navigator.startActivityWithSharedElement(context, layoutRa,intent);
            }else {
                requestPhonePermissions();
            }
        }
    }

    /**
     * Reads versionName for this app's own package name.
     */
    private String getAppVersionName() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return info.versionName;
    }

    /**
     * True only when phone state, read storage and write storage are all granted.
     */
    private boolean hasPhonePermissions(){
        int phone = androidx.core.content.ContextCompat.checkSelfPermission(context, READ_PHONE_STATE);
        int read = androidx.core.content.ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        return read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED && phone == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getDeviceId2() {
        String device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.i("EE", "i11mei_str***");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                return "";
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    String imeiSIM1 = tm.getSimState() + "";
                    String imeiSIM2 = tm.getSimState(0) + "";
                    String imeiSIM3 = tm.getSimState(1) + "";
                    device_id= Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {

                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    int simState = telephonyManager.getSimState();

                    // A SIM state value of 1 returns the fixed string "00"; the IMEI lookup below
                    // is reached only for other states.
                    if(simState==1){

                        return  "00";

                    }



                        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        String imei = "";
                        int phoneCount = telephonyManager.getPhoneCount();
                        if (phoneCount == 2) {

                            imei =telephonyManager.getImei(0);

                        } else {

                            imei =  telephonyManager.getImei();
                        }


                        // ANDROID_ID replaces a null or empty IMEI, so this branch returns a
                        // non-empty value whenever ANDROID_ID is available.
                        if (imei == null || imei.isEmpty()) {
                            imei = Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                        }
                        device_id = imei;

                }
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            device_id = telephonyManager.getDeviceId();
        }

        return device_id;
    }


    /**
     * Builds two banner pages from the config headlines, wires them to the pager and indicator,
     * and starts the rotation timer.
     */
    private void setupBanners() {
        BannerItem banner1 = new BannerItem(R.string.bannerText1_txt, headline1, R.drawable.img_info);
        BannerItem banner2 = new BannerItem(R.string.bannerText2_txt, headline2, R.drawable.dots_icon);
        bannerItems = new ArrayList<>();
        bannerItems.add(banner1);
        bannerItems.add(banner2);
        bannerPager = findViewById(R.id.pager_banner);
        ImagePagerAdapter pagerAdapter= new ImagePagerAdapter(context,bannerItems);
        bannerPager.setAdapter(pagerAdapter);
        CircleIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(bannerPager);
        // Created on the thread running onCreate, the main thread, so Update runs where view
        // changes are allowed even though the Timer thread triggers it.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With two pages, ticks show page 0 (index becomes 1), then page 1 (index 2), then
                // index equals 2, resets to 0 and page 0 shows again; the first tick shows the
                // page already visible.
                int numPages = bannerItems.size();
                if (bannerIndex == numPages) {
                    bannerIndex = 0;
                }
                bannerPager.setCurrentItem(bannerIndex++, true);
            }
        };
        swipeTimer = new Timer();
        // First run after 6000 ms, then every 6000 ms; TimerTask runs off the main thread, which
        // is why it only posts to the handler.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 6000, 6000);
    }

    private void doNothing() {
    }

    /**
     * No-op handler passed to the status dialogs, so closing them triggers nothing further here.
     */
    private final ErrorCallback errorCallback=new ErrorCallback() {
        @Override
        public void onError(String errorMessage) {
        }
    };

    /**
     * Handles replies to both getUserDetails and the logout request it starts, so a logout reply
     * goes through the same prefix checks and JSON branch.
     */
    private final ResponseCallback2 responseCallback =new ResponseCallback2() {
        @Override
        public void onSuccess(String responseData, String colorHexa) {
            String replyPrefix="";
            Boolean logoutboolean = true;
            // The spinner is closed and login re-enabled before the reply is inspected, so every
            // branch below leaves the screen interactive.
            dismissDialog();
            buttonLogin.setEnabled(true);
            String split[]=responseData.split(" ", 2);
            // The prefix is the first 5 characters when the length is exactly 5, otherwise the
            // first min(7, length). For example "ERROR" gives "ERROR" and "ALERT: Locked" gives
            // "ALERT: ". An empty reply leaves "" and falls through to the JSON branch, where
            // parsing throws and is caught.
            if(responseData.length() >0) {
                if(responseData.length()==5){
                    replyPrefix=responseData.substring(0,5);
                }
                else {replyPrefix=responseData.substring(0,Math.min(7, responseData.length()));}
            }
            // The checks lowercase both sides and use contains on the prefix, so "Success" or
            // "SUCCESS:" both match; the success case only cancels the app's auto-logout timer.
            if (replyPrefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                ((MyApp1)getApplication()).cancelLogoutTimer();// Auto logout
            }
            else if(replyPrefix.toLowerCase().contains("ALERT".toLowerCase())){
                // Uses the text after the first space with colons removed, e.g. "ALERT: Card:
                // blocked" gives "Card blocked"; with no space the whole reply is shown.
                String  alertText= split.length > 1 ? split[1].replace(":", "") : responseData;
                DialogHelper.showStatusDialog(errorCallback, uiHelper, colorHex, context, alertText, "ALERT");
            }
            else if(replyPrefix.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogHelper.showStatusDialog(errorCallback, uiHelper, colorHex, context, responseData, "ERROR");
            }else {
                try {
                    SessionData loginResponseStorage = new SessionData();
                    // The full response is handed to SessionData before any field is read
                    // here, so it is stored even if a later lookup throws.
                    loginResponseStorage.storeLoginResponse(responseData, context);
                    JSONObject jsonObj = new JSONObject(responseData);
                    JSONObject jsonObject1 = jsonObj.getJSONObject("userConfigurationDTO");
                    CryptoUtils cryptoUtils=new CryptoUtils();

                    // The customer number is encrypted with the Android ID and stored as both
                    // login and CIF numbers; failures are swallowed so navigation below still
                    // runs.
                    try{
                        String appformat_cif=jsonObject1.getString("bankCustomerNumber");
                        String cif_res=appformat_cif;
                        String androidId=AppPreferences.getAndroidId(context);
                        CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        cif_res=cryptoUtils.encryptWithSalt(cif_res,androidId);
                        AppPreferences.setLoginCifNumber(context,cif_res);
                        AppPreferences.setCifNumber(context,cif_res);
                    }
                    catch(Exception e){
                    }
                    String fingerPrintSsUpdate="";
                    // optString stores an empty string when the key is missing.
                    fingerPrintSsUpdate= jsonObject1.optString("fingerPrintScreenUpdate");
                    AppPreferences.setFingerPrintScreenUpdate(context,fingerPrintSsUpdate);

                    // getString throws when the key is absent; the JSONException catch ignores it,
                    // so no screen opens in that case.
                    String livecif = jsonObject1.getString("bankCustomerNumber");

                    AppPreferences.setUserStatus(context,jsonObject1.getString("userStatus"));

                    // userStatus "1" clears the switch status, opens MTPA and blanks the stored
                    // profile image before returning, skipping the fingerprint and logout checks.
                    if (jsonObject1.getString("userStatus").equalsIgnoreCase("1")) {
                        AppPreferences.setSwitchStatus(context,null);
                        Intent intent = new Intent(context, MTPA.class);
                        navigator.startActivityWithSharedElement(context, buttonLogin,intent);
                        SharedPreferences sharedPreferences = context.getSharedPreferences("SaveImagePreference",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("ProfileImage", "");
                        editor.apply();
                        return;
                    }

                    // Detected by a substring search over the raw reply text, not by a JSON field.
                    if (responseData.contains("MOB_NF_FingerPrint")) {
                        fingerPrintState = "isPresent";
                    }

                    if (fingerPrintState.equalsIgnoreCase("isPresent")) {

                        // With a fingerprint marker present and fingerPrintScreenUpdate equal to
                        // "0", FPO opens with a plain startActivity instead of a shared-element
                        // transition.
                        if (jsonObject1.optString("fingerPrintScreenUpdate").equalsIgnoreCase("0")) {
                            Intent intent = new Intent(context, FPO.class);
                            startActivity(intent);
                            return;
                        }
                        // userStatus "3" fires a logout request carrying the customer number and
                        // flag, yet control still continues to open LA below.
                        if(jsonObject1.getString("userStatus").equalsIgnoreCase("3")){
                            RequestParams uploadData = new RequestParams();
                            uploadData.setCustomerNumber(livecif);
                            uploadData.setLogoutFlag(logoutboolean);
                            String loginServiceUrl = "https://mobile-bank.example/service/logout";
                            apiTask = new ServiceRequestTask(context, responseCallback, loginServiceUrl, "logout", uploadData);
                            apiTask.execute();
                        }
                        // Both the fingerprint path and the fallback path end by opening LA with
                        // status "fromsplash".
                        Intent intent = new Intent(context, LA.class);
                        intent.putExtra("status", "fromsplash");
                        navigator.startActivityWithSharedElement(context, buttonLogin, intent);
                        return;
                    }
                    // Same logout request as the fingerprint path, for replies without the
                    // fingerprint marker.
                    if(jsonObject1.getString("userStatus").equalsIgnoreCase("3")){
                        RequestParams uploadData = new RequestParams();
                        uploadData.setCustomerNumber(livecif);
                        uploadData.setLogoutFlag(logoutboolean);
                        String loginServiceUrl = "https://mobile-bank.example/service/logout";
                        apiTask = new ServiceRequestTask(context, responseCallback, loginServiceUrl, "logout", uploadData);
                        apiTask.execute();
                    }

                    Intent intent = new Intent(context, LA.class);
                    intent.putExtra("status", "fromsplash");
                    navigator.startActivityWithSharedElement(context, buttonLogin, intent);
                    return;

                } catch (JSONException e) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        @Override
        public void onError(String error) {
            // Re-enables login and shows the error text in an "ERROR" status dialog before closing
            // the spinner.
            buttonLogin.setEnabled(true);
            DialogHelper.showStatusDialog(errorCallback, uiHelper, colorHex, context, error, "ERROR");
            dismissDialog();
        }
    };
}
