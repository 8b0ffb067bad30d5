/*
 * Reads the mobile-banking convenience fees from a biller's fee JSON into a BillerDetails that
 * carries only the six bou and cou fee fields. It starts from zero fixed fees and scans the
 * customer_conv_fee array for rows whose payment_channel is MobileBanking and whose payment_method
 * is BankAccount, both in any case. Each matching row's fees are copied over the current values.
 * Malformed JSON is only logged, and the caller gets whatever had been set by then.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceFeeParser {
    public static BillerDetails parseConvenienceFees(String feesRow){
        // Defaults of "0.00" and "fixed" for both fees mean that a missing array, no matching row
        // or unparsable input still yields zero-fee values rather than nulls.
        BillerDetails convFeeDetails=new BillerDetails();
        convFeeDetails.setBouConvFee("0.00");
        convFeeDetails.setBouConvFeeValue("0.00");
        convFeeDetails.setBouConvFeeType("fixed");

        convFeeDetails.setCouConvFeePercent("0.00");
        convFeeDetails.setCouConvFeeType("fixed");
        convFeeDetails.setCouConvFeeValue("0.00");

        try {
            JSONObject jsonObject=new JSONObject(feesRow);
            if(jsonObject.has("customer_conv_fee")){
                JSONArray custFeeRow=jsonObject.getJSONArray("customer_conv_fee");
                if(custFeeRow.length()>0){
                    // Matching rows are applied in array order, and a later one overwrites an
                    // earlier one unless a fixed fee has already returned.
                    for(int j=0;j<custFeeRow.length();j++){
                        JSONObject rowObj=custFeeRow.getJSONObject(j);
                        if(rowObj.optString("payment_channel").equalsIgnoreCase("MobileBanking")){
                            if(rowObj.optString("payment_method").equalsIgnoreCase("BankAccount")){
                                boolean bouFixed=false;
                                if(rowObj.has("bou_conv_fee_type")){
                                    String feeType=rowObj.optString("bou_conv_fee_type");
                                    // optString returns "" for a missing key, never null, so in
                                    // practice only the equalsIgnoreCase("") test below filters
                                    // anything out.
                                    String feeValue=rowObj.optString("bou_conv_fee");

                                    if(feeType!=null &&!feeType.equalsIgnoreCase("")){
                                        // A fixed bou fee returns once the cou fee in this row has
                                        // been read. All later rows are then skipped.
                                        if(feeType.equalsIgnoreCase("fixed")){

                                            convFeeDetails.setBouConvFee(feeValue);
                                            convFeeDetails.setBouConvFeeValue(feeValue);
                                            convFeeDetails.setBouConvFeeType(feeType);
                                            bouFixed=true;
                                        }
                                        else {
                                            convFeeDetails.setBouConvFee(feeValue);
                                            convFeeDetails.setBouConvFeeValue(feeValue);
                                            convFeeDetails.setBouConvFeeType(feeType);
                                        }
                                    }
                                }
                                if(rowObj.has("cou_conv_fee_type")){
                                    String feeType=rowObj.optString("cou_conv_fee_type");
                                    String feeValue=rowObj.optString("cou_conv_fee");
                                    // Unlike the bou fee, an empty cou type is not skipped: it
                                    // falls into the else branch and stores the value with a "%"
                                    // suffix.
                                    if(feeType!=null){
                                        if(feeType.equalsIgnoreCase("fixed")){
                                            convFeeDetails.setCouConvFeePercent(feeValue);
                                            convFeeDetails.setCouConvFeeType(feeType);
                                            convFeeDetails.setCouConvFeeValue(feeValue);
                                            // For a cou type of "fixed" with value "10", the
                                            // percent, type and value become "10", "fixed" and
                                            // "10", and the method returns at once with any bou
                                            // fee from this row already stored.
                                            return convFeeDetails;
                                        }
                                        else {
                                            // For a type of "percentage" with value "1.5",
                                            // couConvFeePercent becomes "1.5%" and couConvFeeValue
                                            // "1.5", and the loop goes on to later rows.
                                            convFeeDetails.setCouConvFeePercent(feeValue+"%");
                                            convFeeDetails.setCouConvFeeType(feeType);
                                            convFeeDetails.setCouConvFeeValue(feeValue);
                                        }
                                    }
                                }
                                if(bouFixed){
                                    return convFeeDetails;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (JSONException ex){
            // A parse error is only printed; setters applied before it keep their values in the
            // returned object.
            ex.printStackTrace();
        }
        return convFeeDetails;
    }
}
