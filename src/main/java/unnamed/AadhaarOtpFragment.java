/*
 * Drives a two-step one-time-password screen: each request posts a form map through ApiClient with
 * institutionCode, passes the reply's "data" field through ResponseDecryptor.decrypt, and treats a
 * status_code of "1" in the decoded JSON as success. onCreateView wires the views and calls
 * sendOtp at once. While step is 1, the action button runs verifyOtp, whose success stores
 * primaryIdNumber, moves step to 2 and calls requestAadhaarOtp. At step 2 the action button runs
 * verifyAadhaarOtp, whose success chains into enableMobileBanking and a confirm dialog that
 * receives the constructor's callback. The fields step, cifNumber and primaryIdNumber carry the
 * flow between these calls, and setLoading brackets each request so the window ignores touches
 * while one is out.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.SSS;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.InputValidator;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class AadhaarOtpFragment extends Fragment implements View.OnClickListener {
    ProgressBar progressBar;
    Button verifyButton;
    View rootView;
    TextView resendButtonText;
    EditText otpInput;
    /**
     * Raw number from the "str_mob_number" argument, or the string "null" when that key is absent;
     * it stays null when no arguments bundle was set, and it is read only to build
     * maskedMobileNumber.
     */
    String mobileNumber;
    private SecurityUtils securityUtils;
    private String themeColor;
    /**
     * onClick swaps the visibility of these two icons together with the OTP field's input type, so
     * the icon shown tracks whether the digits are visible or masked.
     */
    ImageView showPasswordIcon, hidePasswordIcon;
    TextView statusText;
    Button closeButton;
    Button actionButton;
    RelativeLayout blinkLayout;
    /**
     * Built in onCreateView by masking the middle digits of mobileNumber, and shown by sendOtp
     * after a " +91" prefix; it stays null if masking throws, and string concatenation then prints
     * "null".
     */
    String maskedMobileNumber;
    /**
     * Replaced on every startBlink call; the listener built there reads these fields when an
     * animation ends, so it uses whichever pair is current at that moment.
     */
    AlphaAnimation fadeInAnimation, fadeOutAnimation;
    /**
     * The literal string "null", not a null reference, until onCreateView reads the stored
     * registration mode; sendOtp and its reply compare it case-insensitively with "CIFNUMBER", so
     * any other value, this default included, takes the account-number path.
     */
    String registrationMode = "null";
    /**
     * Starts empty, then takes the "cif_id_intent" argument, or "null" if that key is missing. In
     * account mode it first holds the account number and is replaced with the server's cif_no by a
     * successful sendOtp, which every later request then sends.
     */
    String cifNumber = "";
    private String accountNumber;
    ErrorCallback callback;
    String institutionCode = "";
    /**
     * Stays null until a successful verifyOtp copies primary_id_number from the decoded reply;
     * requestAadhaarOtp and verifyAadhaarOtp send it, and both run only once step is 2.
     */
    String primaryIdNumber;
    /**
     * Phase of the flow: 1 until verifyOtp succeeds, then 2, since nothing here sets it back to 1.
     * The resend text and the action button read it to choose between sendOtp and
     * requestAadhaarOtp, and between verifyOtp and verifyAadhaarOtp.
     */
    int step = 1;

    /**
     * The callback is used only once, handed to DialogHelper.showConfirmDialog after
     * enableMobileBanking succeeds.
     */
    public AadhaarOtpFragment(ErrorCallback callback) {
        this.callback = callback;
    }

    /**
     * Last step after the Aadhaar OTP is verified. It sets the window flag directly rather than
     * through setLoading, so the progress bar stays as verifyAadhaarOtp left it. Every outcome
     * ends in setLoading(false), which clears the flag again (onDestroyView, if the screen is left).
     */
    private void enableMobileBanking() {
        Map<String, String> postData = new HashMap<>();
        try {

            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // cifNumber here is the bundle's CIF in CIF mode, or the cif_no taken from sendOtp's
            // reply otherwise; "1" is sent as the mobile_banking value.
            postData.put("cif_no", cifNumber);
            postData.put("mobile_banking", "1");

            ApiClient apiClient = new ApiClient();
            apiClient.enableMobileBanking(institutionCode, postData).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The screen was left while the request was out: its reply has nothing to show on.
                    if (getActivity() == null) return;
                    // Any HTTP status other than 200 gets the same generic error toast as
                    // onFailure, and the body is not read.
                    int rawCode = response.code();
                    if (rawCode != 200) {
                        Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    } else {
                        String responseString = response.body();
                        try {
                            // The reply is an envelope: its "data" string goes through
                            // ResponseDecryptor.decrypt and the result is parsed again as JSON. A
                            // missing key or unparsable text throws JSONException, whose catch
                            // only clears the busy state and shows no message.
                            JSONObject jsonObject = new JSONObject(responseString);
                            String responseStr = jsonObject.getString("data");
                            String key = ResponseDecryptor.decrypt(responseStr);
                            JSONObject responseData = new JSONObject(key);
                            String status = responseData.getString("status_code");
                            // Only the exact string "1" counts as success; any other status_code
                            // shows the server's "message" text.
                            if (status.equals("1")) {
                                Log.d("APIRESP-decode", "api_name:enable-mobil-banking");
                                // The dialog receives the constructor's callback, the shared
                                // SecurityUtils and theme color, and the same string resource for
                                // both text arguments; the busy state is cleared right after it is
                                // shown.
                                DialogHelper.showConfirmDialog(callback, securityUtils, themeColor, getActivity(), getActivity().getString(2131953960), getActivity().getString(2131953960));
                                setLoading(false);
                            } else {
                                Toast.makeText(getActivity(), responseData.getString("message"), Toast.LENGTH_SHORT).show();
                                setLoading(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setLoading(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                    setLoading(false);
                }


            });
        } catch (Exception exc) {

            // Reached only by exceptions thrown while building or enqueuing the call, not by the
            // callbacks, which run later. It shows a different generic string from the one the
            // failure callbacks use.
            Toast.makeText(getActivity(), getString(2131953522), Toast.LENGTH_SHORT).show();
            exc.printStackTrace();
            setLoading(false);
        }
    }

    /**
     * Asks the server to send the second OTP for primaryIdNumber and cifNumber. It runs right
     * after verifyOtp succeeds, while the busy state is still on, and again from the resend text
     * at step 2; in the first case setLoading(true) only repeats the state already set. A non-"1"
     * status shows a fixed string rather than the server's message.
     */
    private void requestAadhaarOtp() {
        final Map<String, String> postData = new HashMap<>();
        String otp = otpInput.getText().toString();
        try {
            setLoading(true);
            postData.put("primary_id_number", primaryIdNumber);
            postData.put("cif_no", cifNumber);
            new ApiClient().getAadhaarOtp(institutionCode, postData).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (getActivity() == null) return;
                    int rawCode = response.code();
                    if (rawCode != 200) {
                        Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    } else {
                        String responseString = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String responseStr = jsonObject.getString("data");
                            String key = ResponseDecryptor.decrypt(responseStr);
                            JSONObject responseData = new JSONObject(key);
                            String status = responseData.getString("status_code");
                            if (status.equals("1")) {
                                // The status line gets the same string as the toast, replacing the
                                // masked-number text that sendOtp wrote.
                                statusText.setText(getString(2131953961));
                                Log.d("APIRESP-decode", "api_name:get-aadhar-otp");
                                Toast.makeText(getActivity(), getString(2131953961), Toast.LENGTH_SHORT).show();
                                setLoading(false);
                            } else {
                                Toast.makeText(getActivity(), getString(2131953522), Toast.LENGTH_SHORT).show();
                                setLoading(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setLoading(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                    setLoading(false);
                }


            });
        } catch (Exception exc) {

            Toast.makeText(getActivity(), getString(2131953522), Toast.LENGTH_SHORT).show();
            exc.printStackTrace();
            setLoading(false);
        }
    }

    /**
     * Accepts any trimmed text of six or more characters. An empty field sets the first error,
     * "12345" (5 characters) sets the second, and " 123456 " passes because trimming leaves 6. No
     * upper bound or digit check is made here. Focus moves to the field on failure, and a pass
     * clears any error left on it, including the inline error that a wrong OTP sets.
     */
    private boolean validateOtpInput() {
        String otpText = otpInput.getText().toString().trim();
        if (otpText.isEmpty()) {
            InputValidator.requestFocusSoft(otpInput, getActivity());
            otpInput.setError(getString(2131952261));
            return false;
        } else if (otpText.length() < 6) {
            InputValidator.requestFocusSoft(otpInput, getActivity());
            otpInput.setError(getString(2131952262));
            return false;
        } else {
            otpInput.setError(null);
        }
        return true;
    }

    /**
     * Checks the second OTP against primaryIdNumber and cifNumber, with stan fixed at "0". On
     * success it clears the field and hands over to enableMobileBanking without clearing the busy
     * state, so the progress bar stays up across both requests. A message equal to "incorrect
     * otp", ignoring case, becomes an inline error on the field; any other message is shown as a
     * toast.
     */
    private void verifyAadhaarOtp() {
        final Map<String, String> postData = new HashMap<>();
        String otp = otpInput.getText().toString();
        try {
            setLoading(true);
            postData.put("otp", otp);
            postData.put("stan", "0");
            postData.put("cif_no", cifNumber);
            postData.put("primary_id_number", primaryIdNumber);
            new ApiClient().verifyAadhaarOtp(institutionCode, postData).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (getActivity() == null) return;
                    int rawCode = response.code();
                    if (rawCode != 200) {
                        Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    } else {
                        String responseString = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String responseStr = jsonObject.getString("data");
                            String key = ResponseDecryptor.decrypt(responseStr);
                            JSONObject responseData = new JSONObject(key);
                            String status = responseData.getString("status_code");
                            if (status.equals("1")) {
                                Log.d("APIRESP-decode", "api_name:verify-aadhar-otp");
                                otpInput.getText().clear();

                                enableMobileBanking();
                            } else {
                                if (responseData.getString("message").equalsIgnoreCase("incorrect otp")) {
                                    otpInput.setError("Enter Correct OTP");
                                    setLoading(false);
                                } else {
                                    Toast.makeText(getActivity(), responseData.getString("message"), Toast.LENGTH_SHORT).show();
                                    setLoading(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setLoading(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                    setLoading(false);
                }


            });
        } catch (Exception exc) {

            Toast.makeText(getActivity(), getString(2131953522), Toast.LENGTH_SHORT).show();
            exc.printStackTrace();
            setLoading(false);
        }
    }

    /**
     * Checks the first OTP. Besides cif_no and the entered code, it reports the device model, the
     * manufacturer and the SDK level, the last as a decimal string (33 becomes "33"). A wrong OTP
     * is handled the same way as in verifyAadhaarOtp.
     */
    private void verifyOtp() {
        final Map<String, String> postData = new HashMap<>();
        String otp = otpInput.getText().toString();
        try {
            String mDeviceModel = Build.MODEL;
            String mOSManufacturer = Build.MANUFACTURER;
            int mOSVersion = Build.VERSION.SDK_INT;
            setLoading(true);
            postData.put("device_model", mDeviceModel);
            postData.put("device_manufacturer", mOSManufacturer);
            postData.put("device_os_version", String.valueOf(mOSVersion));
            postData.put("cif_no", cifNumber);
            postData.put("otp", otp);
            new ApiClient().verifyOtp(institutionCode, postData).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (getActivity() == null) return;
                    int rawCode = response.code();
                    if (rawCode != 200) {
                        Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    } else {
                        String responseString = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String responseStr = jsonObject.getString("data");
                            String key = ResponseDecryptor.decrypt(responseStr);
                            JSONObject responseData = new JSONObject(key);
                            String status = responseData.getString("status_code");
                            if (status.equals("1")) {
                                Log.d("APIRESP-decode", "api_name:verify-otp");

                                // Read first: if the reply lacks primary_id_number, getString
                                // throws JSONException before step changes, so the screen stays at
                                // step 1 and the catch clears the busy state.
                                primaryIdNumber = responseData.getString("primary_id_number");
                                otpInput.getText().clear();
                                Toast.makeText(getActivity(), "OTP Verified Successfully", Toast.LENGTH_SHORT).show();
                                // Order matters: step moves to 2 before requestAadhaarOtp, so any
                                // later resend or verify goes to the second phase, and
                                // primaryIdNumber is set above because requestAadhaarOtp sends it.
                                // The busy state stays on until that request's own callbacks clear
                                // it.
                                step = 2;
                                startBlink(blinkLayout, false);
                                requestAadhaarOtp();
                            } else {
                                if (responseData.getString("message").equalsIgnoreCase("incorrect otp")) {
                                    otpInput.setError("Enter Correct OTP");
                                    setLoading(false);
                                } else {
                                    Toast.makeText(getActivity(), responseData.getString("message"), Toast.LENGTH_SHORT).show();
                                    setLoading(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setLoading(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                    setLoading(false);
                }


            });
        } catch (Exception exc) {

            Toast.makeText(getActivity(), getString(2131953522), Toast.LENGTH_SHORT).show();
            exc.printStackTrace();
            setLoading(false);
        }
    }

    /**
     * Builds a fresh pair of 200 ms alpha animations, each with a 5000 ms start offset, and stores
     * them in the shared fields. blinkType decides which one gets the listener that starts the
     * other when it ends: true links fade-in to fade-out, and false links fade-out to fade-in.
     */
    void startBlink(final RelativeLayout layout, boolean blinkType) {
        long blinkDelay = 200;
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(blinkDelay);
        fadeInAnimation.setStartOffset(5000);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(blinkDelay);
        fadeOutAnimation.setStartOffset(5000);

        if (blinkType) {
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    layout.startAnimation(fadeOutAnimation);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        } else {
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    layout.startAnimation(fadeInAnimation);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            // With false, as verifyOtp passes it, this starts fadeInAnimation: after the 5000 ms
            // offset, the layout fades from transparent to opaque over 200 ms.
            layout.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Requests the first OTP. It runs from onCreateView and from resend while step is 1.
     * registrationMode decides whether cifNumber is sent as cif_no or, as acc_no, the account number
     * that cifNumber held on the first call (a resend keeps it, though cifNumber then holds the CIF).
     */
    public void sendOtp() {
        final Map<String, String> postData = new HashMap<>();
        try {
            setLoading(true);
            if (registrationMode.equalsIgnoreCase("CIFNUMBER")) {
                postData.put("cif_no", cifNumber);
                postData.put("registrationWithCif", "1");
            } else {
                if (accountNumber == null) {
                    accountNumber = cifNumber;
                }
                postData.put("acc_no", accountNumber);
                postData.put("registrationWithCif", "0");
            }

            // Set before the request is sent, so the text is shown even when the request fails.
            statusText.setText(getString(2131953959) + " +91" + maskedMobileNumber);

            new ApiClient().sendOtp(institutionCode, postData).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (getActivity() == null) return;
                    int rawCode = response.code();
                    if (rawCode != 200) {
                        Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                        setLoading(false);
                    } else {
                        String responseString = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String responseStr = jsonObject.getString("data");
                            String key = ResponseDecryptor.decrypt(responseStr);
                            JSONObject responseData = new JSONObject(key);
                            String status = responseData.getString("status_code");
                            if (status.equals("1")) {
                                // Only account mode swaps in the server's cif_no. verifyOtp and
                                // every later call send this value, while a resend keeps sending
                                // accountNumber.
                                if (!registrationMode.equalsIgnoreCase("CIFNUMBER")) {
                                    cifNumber = responseData.getString("cif_no");
                                }
                                Log.d("APIRESP-decode", "api_name:send-otp");
                                Toast.makeText(getActivity(), getString(2131953959), Toast.LENGTH_LONG).show();
                                setLoading(false);
                            } else {
                                // Any refusal here, on the first send or on a resend, clears the
                                // busy state, opens SSS with CLEAR_TOP and NEW_TASK, and finishes
                                // the host activity, so the OTP screen is left.
                                Toast.makeText(getActivity(), responseData.getString("message"), Toast.LENGTH_SHORT).show();
                                setLoading(false);
                                Intent intent = new Intent(getActivity(), SSS.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setLoading(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), getString(2131952325), Toast.LENGTH_SHORT).show();
                    setLoading(false);
                }


            });
        } catch (Exception exc) {

            Toast.makeText(getActivity(), getString(2131953522), Toast.LENGTH_SHORT).show();
            exc.printStackTrace();
            setLoading(false);
        }
    }

    /**
     * Single switch for the busy state. True shows the progress bar and sets FLAG_NOT_TOUCHABLE; false
     * hides the bar and clears the flag. Every request path ends in a false call, unless the screen
     * was left first; onDestroyView then clears the flag.
     */
    void setLoading(boolean status) {
        if (status) {
            progressBar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressBar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles only the close ids and the show/hide icons; resend and verify get their own
        // listeners in onCreateView. Both close ids simply finish the host activity.
        switch (view.getId()) {
            case R.id.iv_close:
                getActivity().finish();
                break;
            case R.id.btn_close_activity:
                getActivity().finish();
                break;
            case R.id.iv_show_password:
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                // Reveals the typed digits; the hide case sets the numeric password variation to
                // mask them again.
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.iv_hide_password:
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                otpInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view and starts the flow. Everything after inflation sits in one try, so an
     * exception part way through shows a generic toast and still returns the inflated view,
     * possibly with some listeners unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558729, container, false);
        try {
            themeColor = AppPreferences.getHeaderLight(getActivity());
            securityUtils = new SecurityUtils();
            ProgressDialog alertDialog = new ProgressDialog(getActivity());
            verifyButton = (Button) rootView.findViewById(R.id.btn_verify_otp);
            actionButton = (Button) rootView.findViewById(R.id.btn_action);
            // The label is fixed here because the same button serves both steps.
            actionButton.setText("VERIFY");
            Bundle bundle = getArguments();
            // Overwrites the empty default with a fixed code before any request; every ApiClient
            // call takes it as its first argument.
            institutionCode = "MUGB";
            if (bundle != null) {
                // When arguments are present, a missing key gives the string "null". With no
                // arguments at all, cifNumber stays "" and mobileNumber stays null, so the masking
                // below throws and that exception is caught.
                cifNumber = bundle.getString("cif_id_intent", "null");
                mobileNumber = bundle.getString("str_mob_number", "null");
            }
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            resendButtonText = (TextView) rootView.findViewById(R.id.tv_resend_otp);
            otpInput = rootView.findViewById(R.id.edt_otp);
            // Color.parseColor throws on a theme value it cannot parse. That exception lands in
            // the outer catch before any listener is set or sendOtp runs.
            resendButtonText.setTextColor(Color.parseColor(themeColor));
            securityUtils.setButtonColor(verifyButton, themeColor);
            securityUtils.setButtonColor(actionButton, themeColor);
            hidePasswordIcon = rootView.findViewById(R.id.iv_hide_password);
            showPasswordIcon = rootView.findViewById(R.id.iv_show_password);
            statusText = rootView.findViewById(R.id.tv_status);
            closeButton = rootView.findViewById(R.id.btn_close_activity);
            blinkLayout = rootView.findViewById(R.id.ll_blink_text);
            hidePasswordIcon.setOnClickListener(this);
            showPasswordIcon.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            try {
                // The inner try keeps a failed preference read or masking step from skipping
                // sendOtp. registrationMode is assigned first, so a masking failure does not undo
                // it.
                registrationMode = AppPreferences.getRegistrationBased(getActivity());
                // Replaces each digit that has two digits right before it and three right after
                // it, keeping the first two and the last three: "1234567890" becomes "12XXXXX890".
                // A number of five digits or fewer is left unchanged.
                maskedMobileNumber = mobileNumber.replaceAll("(?<=\\d{2})\\d(?=\\d{3})", "X");
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            // Sent on every view creation, just before the resend and action listeners below are
            // attached.
            sendOtp();

            resendButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resend follows the phase: it requests the first OTP again at step 1 and the
                    // second OTP at step 2.
                    if (step == 1) {
                        sendOtp();
                    } else if (step == 2) {
                        requestAadhaarOtp();
                    }
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent unless validateOtpInput passes; the step then decides which
                    // verification runs.
                    if (validateOtpInput()) {
                        if (step == 1) {
                            verifyOtp();
                        } else if (step == 2) {
                            verifyAadhaarOtp();
                        }
                    }
                }
            });

        } catch (Exception exc) {

            Toast.makeText(getActivity(), getString(2131953522), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }
}
