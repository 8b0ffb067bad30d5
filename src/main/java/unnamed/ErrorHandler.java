/*
 * Turns Retrofit responses and Gson-decoded maps into app values. Several methods read the error
 * body, either as one string through readBody or directly through errorBody().string(). The API
 * code lists are folded into an ErrorCode that carries the joined messages. Other methods pull PIN
 * settings, recharge and receipt models, and an exception code out of maps. Failures are printed
 * and return null, an empty string or the generic FAILURE message rather than being thrown.
 */
package unnamed;

import android.content.Context;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ApiCode;
import com.rensanor.ostabase.base.model.ApiResponse;
import com.rensanor.ostabase.base.model.TollRechargeReceipt;
import com.rensanor.ostabase.processosta.recharge.model.ReceiptParam;
import com.rensanor.ostabase.processosta.recharge.model.RechargeData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ErrorHandler {

    /**
     * Gson decodes JSON numbers in untyped maps as Double, hence the casts. For example,
     * {tPINEnable: 1.0, tPINLength: 4.0} gives [1, 4]. A missing key makes intValue fail inside
     * the try, and the method then returns null.
     */
    public static List<Integer> parsePinSettingsMap(Object object){

        List<Integer> pinSettingsDetail = new ArrayList<>();
        Map<?, ?> pinSettings = (Map<?, ?>) object;
        Double tPinEnable = (Double) pinSettings.get("tPINEnable");
        Double tPinLen =(Double) pinSettings.get("tPINLength");
        String bankCifNo = String.valueOf(pinSettings.get("bankCifNo"));

        try {
            Integer tPinEnableRes = tPinEnable.intValue();
            Integer tPinLenRes = tPinLen.intValue();
            pinSettingsDetail.add(0,tPinEnableRes);
            pinSettingsDetail.add(1,tPinLenRes);

            return  pinSettingsDetail;

        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

   /**
    * This reads the error body as JSON and returns [tPINEnable, tPINLength]. A missing key or an
    * unreadable body gives null.
    */
   public static List<Integer> parsePinSettings(Response<Object> result) {
        List<Integer> pinSettingsDetail = new ArrayList<>();

        try {
            JSONObject pinObj = new JSONObject(result.errorBody().string());
            Integer tPinEnableRes = (Integer) pinObj.get("tPINEnable");
            Integer tPinLenRes = (Integer) pinObj.get("tPINLength");
            pinSettingsDetail.add(0,tPinEnableRes);
            pinSettingsDetail.add(1,tPinLenRes);

            return  pinSettingsDetail;

        } catch (JSONException | IOException e) {

            e.printStackTrace();
            return null;
        }

    }

    public static RechargeData parseRechargeData(Context context, Response result) {
        String responseBody = readBody(result);
        Gson gson = new Gson();
        return gson.fromJson(responseBody, RechargeData.class);
    }

    /**
     * Each code is passed, in order, through fromCode on the current result, and its message
     * replaces the previous one. What comes back therefore reflects the last code, and a null
     * response or an empty list returns SUCCESS.
     */
    public static ErrorCode resultFromCodes(ApiResponse baseResponse) {
        ErrorCode result = ErrorCode.SUCCESS;
        if (baseResponse != null && baseResponse.getCodes() != null) {
            for (ApiCode apiCode : baseResponse.getCodes()) {
                result = result.fromCode(apiCode.getCode());
                result.setErrorMessage(apiCode.getMessage());
            }
        }
        return result;
    }

    public static ErrorCode resultFromCall(Context context, Response result) {
        ApiResponse response = parseApiResponse(result);
        // Starts from FAILURE; an unreadable or code-less body gets the generic error message.
        ErrorCode errorCode = ErrorCode.FAILURE;
        if (response == null || response.getCodes() == null) {
            errorCode.setErrorMessage(context.getString(R.string.error_generic));
            return errorCode;
        }

        // The messages are joined with "/" in list order, so codes carrying "A" and "B" give
        // "A/B".
        StringBuilder message = new StringBuilder();
        for (ApiCode code : response.getCodes()) {
            errorCode = errorCode.fromCode(code.getCode());
            message.append(code.getMessage()).append("/");
        }
        // Drop the trailing separator
        if (message.length() > 0) {
            message.setLength(message.length() - 1);
        }
        errorCode.setErrorMessage(message.toString());

        return errorCode;
    }

    public static ReceiptParam parseReceiptParam(Context context, Response result) {
        String responseBody = readBody(result);
        return new Gson().fromJson(responseBody, ReceiptParam.class);
    }

    /**
     * The lines are concatenated with no separator, so "a\nb" becomes "ab". An IOException part
     * way through keeps the text already read.
     */
    private static String readBody(Response result) {
        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(result.errorBody().byteStream()));

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response.toString();
    }


    public static ErrorCode resultFromResponse(Context context, ApiResponse response) {
        // Unlike resultFromCall this starts from SUCCESS, which an empty code list returns; a null
        // response or code list gives FAILURE, as there, carrying the generic error message.
        ErrorCode errorCode = ErrorCode.SUCCESS;
        if (response == null || response.getCodes() == null) {
            errorCode = ErrorCode.FAILURE;
            errorCode.setErrorMessage(context.getString(R.string.error_generic));
            return errorCode;
        }

        StringBuilder message = new StringBuilder();
        // As in resultFromCall, each code is folded through fromCode in order, and its message is
        // added to the "/" joined text.
        for (ApiCode code : response.getCodes()) {
            errorCode = errorCode.fromCode(code.getCode());
            message.append(code.getMessage()).append("/");
        }
        // Drop the trailing separator
        if (message.length() > 0) {
            message.setLength(message.length() - 1);
        }
        errorCode.setErrorMessage(message.toString());

        return errorCode;
    }

    /**
     * Any exception, including a missing or unparsable error body, is printed and leaves the
     * result null. resultFromCall turns that null into the generic failure.
     */
    private static ApiResponse parseApiResponse(Response<Object> result) {
        ApiResponse response = null;
        try {
            Type apiResponse = new TypeToken<ApiResponse>() {
            }.getType();
            Gson gson = new Gson();
            response = gson.fromJson(result.errorBody().string(), apiResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static TollRechargeReceipt parseTollRechargeReceipt(Object object){
        TollRechargeReceipt tollRechargeResponse=null;
        // A null object gives null; otherwise expects tollRechargeResponse holding
        // tollRechargeReceipt, a JSON string (as the server sends it) or an object.
        if(object!=null){
            Map<?,?> objectMap=(Map<?, ?>) object;
            Map<?,?> rechargeDataResponse=(Map<?, ?>) objectMap.get("tollRechargeResponse");
            Gson gson=new Gson();
            Object receipt=rechargeDataResponse.get("tollRechargeReceipt");
            // A nested object is written back to JSON so that Gson can bind it to the receipt
            // class, while a string is parsed as it stands.
            String rechargeResponseJson=receipt instanceof String ? (String) receipt : gson.toJson(receipt);
            tollRechargeResponse= gson.fromJson(rechargeResponseJson,TollRechargeReceipt.class);
        }
        return tollRechargeResponse;

    }

    /**
     * The codes are split on commas with no trimming. "01" returns at once, and otherwise the last
     * of "00", "02" or "03" is kept. For example, "00,03" gives "03", "02,01" gives "01", "02, 01"
     * gives "02", and "04" gives "". A non-map object fails the cast, which is caught and gives
     * "".
     */
    public static String extractExcCode(Object object){

        String excCode="";
        if(object!=null && !object.toString().isEmpty()){
            try{
                Map<?, ?> rechargeErrorRes = (Map<?, ?>) object;
                if(rechargeErrorRes!=null){
                    if(rechargeErrorRes.containsKey("excCode")){
                        String objTemp=String.valueOf(rechargeErrorRes.get("excCode"));
                        String[] objTempArr=objTemp.split(",");
                        for(String code:objTempArr){
                            if(code.equalsIgnoreCase("01")){
                                excCode=code;
                                return excCode;
                            } else if(code.equalsIgnoreCase("02") || code.equalsIgnoreCase("00") || code.equalsIgnoreCase("03")){
                                excCode=code;
                            }
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return excCode;
    }

    /**
     * Only 400, 401 and 500 count, so 404 returns false.
     */
    public static boolean isErrorStatus(int status) {
        return status == 400 || status == 401 || status == 500;
    }
}
