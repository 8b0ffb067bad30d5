/*
 * Background task that builds a JSON request body for one of three download actions from
 * RequestParams, encrypts it, posts it with action-specific headers, and passes the response text
 * to the callback on the UI thread. doInBackground keeps the raw ResponseEntity in a field so
 * onPostExecute can pass it to onSuccess along with the text. A null result, from a failure or an
 * action without a branch, reports a download error; an empty body reports that there are no
 * records; anything else goes to onSuccess. The constructor installs a certificate through
 * SecurityUtils and only logs a failure.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.ApiHeaders;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.DialogHelper;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@SuppressLint("StaticFieldLeak")
public class DownloadTask extends AsyncTask<String, Void, String>
{

    private final String url;
    private String result;
    private final DownloadCallback callback;
    private final Context context;
    private final String action;
    private final RequestParams requestData;
    private String requestBody;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
     * doInBackground has returned.
     */
    ResponseEntity<byte[]> response;

    public DownloadTask(Context context, DownloadCallback callback, String url, String action, RequestParams postParams)
    {
        this.callback = callback;
        this.context = context;
        this.url = url;
        this.requestData = postParams;
        this.action = action;

        SecurityUtils securityUtils = new SecurityUtils();

        // A failure here is only logged, so the task can still be executed.
        try
        {
            securityUtils.installMobucbCertificate(context);

        }
        catch (Exception e)
        {
            Log.i("RR", "EXCEPTION ASYN ****" + e);
        }
    }

    @Override
    protected String doInBackground(String... values)
    {
        CryptoUtils cryp = new CryptoUtils();
        try
        {
            // Actions are matched case-insensitively, and each branch sends its own set of keys.
            if(action.equalsIgnoreCase("downloadFDRDStatement_MOB"))
            {
                JSONObject jsonRequest = new JSONObject();

                try
                {
                    jsonRequest.put("cifNumber", requestData.getCifNumber());
                    jsonRequest.put("rateOfInterest", requestData.getRateOfInterest());
                    jsonRequest.put("tenure", requestData.getTenure());
                    jsonRequest.put("maturityAmount", requestData.getMaturityAmount());
                    jsonRequest.put("maturityDate", requestData.getMaturityDate());
                    jsonRequest.put("beneficiaryAccountNumber", requestData.getBeneficiaryAccountNumber());
                    jsonRequest.put("userName", requestData.getUserName());
                    jsonRequest.put("fromDate", requestData.getFromDate());
                    jsonRequest.put("bankName", requestData.getBankName());
                    jsonRequest.put("termDeposit", requestData.getTermDeposit());
                    jsonRequest.put("transferAmount", requestData.getTransferAmount());
                    jsonRequest.put("payoutOption", requestData.getPayoutOption());
                    jsonRequest.put("accountNumber", requestData.getAccountNumber());
                    jsonRequest.put("accountType", requestData.getAccountType());

                    // If a put throws JSONException, requestBody stays null and the replace call
                    // below fails.
                    requestBody = String.valueOf(jsonRequest);
                }
                catch (JSONException e)
                {
                }
            }
            else if(action.equalsIgnoreCase("downloadStatement_MOB"))
            {

                JSONObject jsonRequest = new JSONObject();

                try
                {
                    jsonRequest.put("accountNumber", requestData.getAccountNumber());
                    jsonRequest.put("accountType", requestData.getAccountType());
                    jsonRequest.put("fromDate", requestData.getFromDate());
                    jsonRequest.put("toDate", requestData.getToDate());
                    jsonRequest.put("cifNumber", requestData.getCifNumber());
                    jsonRequest.put("productCode", requestData.getProductCode());

                    requestBody = String.valueOf(jsonRequest);
                }
                catch (JSONException e)
                {
                }
            }
            else if(action.equalsIgnoreCase("downloadDisplayBillDetails_MOB"))
            {
                JSONObject jsonRequest = new JSONObject();

                try
                {
                    jsonRequest.put("cifNumber", requestData.getCifNumber());
                    jsonRequest.put("paymentId", requestData.getPaymentId());
                    jsonRequest.put("mobile", requestData.getMobile());
                    requestBody = String.valueOf(jsonRequest);
                }
                catch (JSONException e)
                {
                }
            }

            // Unescapes forward slashes in the JSON text, e.g. 01\/02 becomes 01/02. An action no
            // branch above handles leaves requestBody null; that throws here, and the catch below
            // leaves result null.
            requestBody = requestBody.toString().replace("\\/", "/");

            // The same androidId is passed to CryptoUtils.identity and as the second argument of
            // encryptWithSalt.
            String androidId = AppPreferences.getAndroidId(context);

            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            String str_encodedparams = cryp.encryptWithSalt(requestBody, androidId);
            Log.i("RES", "url**" + url);
            Log.i("RES", "str_encodedparams**" + str_encodedparams);

            RestTemplate apiClient = new RestTemplate();
            // These converters are added to the RestTemplate's existing list; the byte-array one
            // lets the response be read as byte[].
            apiClient.getMessageConverters().add(new StringHttpMessageConverter());
            apiClient.getMessageConverters().add(new GsonHttpMessageConverter());
            apiClient.getMessageConverters().add(new FormHttpMessageConverter());
            apiClient.getMessageConverters().add(new ByteArrayHttpMessageConverter());
            // setInterceptors replaces the interceptor list with this single RequestInterceptor.
            apiClient.setInterceptors(java.util.Collections.<org.springframework.http.client.ClientHttpRequestInterceptor>singletonList(new RequestInterceptor()));

            HttpHeaders getHeader = ApiHeaders.buildAuthHeaders(action,context);
            HttpEntity requestEntityBackFront = new HttpEntity<>(str_encodedparams,getHeader);
            response = apiClient.postForEntity(url,requestEntityBackFront,byte[].class);
            // Bytes are decoded with the platform default charset; a null body becomes an empty
            // string, which onPostExecute reports as no records.
            result = response.getBody() == null ? "" : new String(response.getBody());
        }
        catch (IllegalStateException e){}
        catch (Exception e)
        {
            // IllegalStateException is swallowed without dismissing the dialog; any other
            // exception dismisses it. Both leave result unset if they occur before the assignment
            // above.
            DialogHelper.dismissBackgroundDialog();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result)
    {
        try
        {
            if (result == null)
            {
                // The callback is not null-checked on this branch; if it is null, the outer catch
                // handles the exception.
                callback.onError(context.getString(R.string.downloaderror));
            }
            else if (result == null || result.isEmpty())
            {

                // Reached only for a non-null result, so this branch handles the empty body.
                if(callback != null)
                    callback.onError(context.getString(R.string.norecorderror));
            }
            else
            {

                if(callback != null)
                    {
                        try
                        {
                            // Exceptions from onSuccess are swallowed, and the log line after it
                            // is then skipped.
                            callback.onSuccess(result, action, response);
                            Log.i("RES","response**"+response);

                        } catch (Exception ignored) {}
                    }

            }
        }
        catch (Exception e)
        {
            // Reached when the error callbacks above throw; it reports a download error and
            // dismisses the background dialog.
            callback.onError(context.getString(R.string.downloaderror));
            DialogHelper.dismissBackgroundDialog();
        }
    }
}
