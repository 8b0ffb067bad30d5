/*
 * Static checks for Android form inputs: each returns true to let the caller go on, or false after
 * telling the user what is wrong. Most read a view's text, trim it, and test it for emptiness,
 * minimum length, a leading zero, equality with a second view, or numeric limits. Failures usually
 * go through showSnackbarFocus or showSnackbarForView, which focus the view, ask the window to
 * keep the soft keyboard visible and show a long snackbar on the given CoordinatorLayout; a few
 * checks use a Toast or the view's inline error instead. The class keeps no state between calls,
 * and addDecimalFormatter is the one method that attaches lasting behaviour to a view.
 */
package com.altetix.cedge.cedge.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.altetix.cedge.cedge.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and every method is static, so callers use it without an instance and may chain
 * the checks with && so that the first failure stops the rest.
 */
public class InputValidator 
{

	/**
	 * Reports through the field's own error indicator rather than a snackbar, so it needs no
	 * CoordinatorLayout. Because of trim, text made only of spaces counts as empty.
	 */
	public static boolean validateRequiredField(EditText input, Context ctx) {
		String value = input.getText().toString().trim();
        if (value.isEmpty()) 
        {
        	InputValidator.requestFocusSoft(input, ctx);

        	input.setError(ctx.getString(R.string.error_field_required));
            return false;
        } 
        // Clears any error left on the field by an earlier failed call once the field is filled.
        input.setError(null);
        return true;
    }
	
	/**
	 * The empty case is tested before the length case, so a blank field gets the "required"
	 * message, not the six-character one. Length is measured after trim: " abc12 " becomes
	 * "abc12", length 5, and fails.
	 */
	public static boolean validateRequiredPassword(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        if (value.isEmpty()) {
            showSnackbarFocus(ctx.getString(R.string.err_msg_password),input, ctx, co);
            return false;
        }
        else if (value.length()<6)
        {
        	showSnackbarFocus(ctx.getString(R.string.err_msg_six),input, ctx, co);
            return false;
        }

        input.setError(null);
        return true;
    }
	/**
	 * Same flow as validateRequiredField, with a different error text set on the field.
	 */
	public static boolean validateRequiredText(EditText input, Context ctx) {
		String value = input.getText().toString().trim();
        if (value.isEmpty()) 
        {
        	InputValidator.requestFocusSoft(input, ctx);

        	input.setError(ctx.getString(R.string.error_text_required));
            return false;
        } 
        input.setError(null);
        return true;
    }

	/**
	 * Fails only when the text equals the placeholder label "Select Operator", ignoring case; an
	 * empty view passes. It reports through a short Toast, not the snackbar.
	 */
	public static boolean validateOperatorSelected(TextView inputView, Context ctx, CoordinatorLayout co) {
        String value = inputView.getText().toString().trim();

        if (value.equalsIgnoreCase("Select Operator")) {
          Toast.makeText(ctx, ctx.getString(R.string.err_msg_operator), Toast.LENGTH_SHORT).show();
            return false;
        }
        inputView.setError(null);
        return true;

    }
	
	
	/**
	 * Same inline-error flow as validateRequiredField, with its own message.
	 */
	public static boolean validateRequiredValue(EditText input, Context ctx) {
		String value = input.getText().toString().trim();
        if (value.isEmpty()) 
        {
        	InputValidator.requestFocusSoft(input, ctx);

        	input.setError(ctx.getString(R.string.error_value_required));
            return false;
        } 
        input.setError(null);
        return true;
    }
	
	
	/**
	 * Snackbar form of the required check: the field is focused and the message shown on the
	 * CoordinatorLayout, and no inline error is set.
	 */
	public static boolean validateRequiredEntry(EditText input, Context ctx, CoordinatorLayout co) {

        String value = input.getText().toString().trim();

        if (value.isEmpty()) 
        {
            showSnackbarFocus(ctx.getString(R.string.err_msg_value_required),input, ctx, co);
            return false;
        } 

        input.setError(null);
        return true;

    }
	
	public static boolean validateRequiredName(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();
            if (value.isEmpty()) {
                showSnackbarFocus(ctx.getString(R.string.error_name_required),input, ctx, co);
                return false;
            }
            input.setError(null);
            return true;
    }

	public static boolean validateRequiredAddress(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();
            if (value.isEmpty()) {
                showSnackbarFocus(ctx.getString(R.string.error_address_required),input, ctx, co);
                return false;
            }    
        input.setError(null);
        return true;
    }
	
	/**
	 * The confirm value in input2 is checked first, so two empty fields fail as "confirm
	 * required". Comparison ignores case, so "Abc" and "abc" pass. Both failure messages focus
	 * input2, not input.
	 */
	public static boolean validateConfirmFieldMatch(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {

        String inputconfirm = input2.getText().toString().trim();
        String inputvalue = input.getText().toString().trim();

        if (inputconfirm.isEmpty()) {
            showSnackbarFocus(ctx.getString(R.string.err_msg_confirm),input2, ctx, co);
            return false;
        }
        else if (!inputvalue.equalsIgnoreCase(inputconfirm)) {
            showSnackbarFocus(ctx.getString(R.string.err_msg_confirm_equal),input2, ctx, co);
            return false;
        }
        input2.setError(null);
        return true;

    }
	
	/**
	 * Same confirm-then-compare flow as validateConfirmFieldMatch, with its own messages; the
	 * first field's emptiness is not tested here.
	 */
	public static boolean validateConfirmPinMatch(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {

        String inputconfirm = input2.getText().toString().trim();
        String inputvalue = input.getText().toString().trim();

        if (inputconfirm.isEmpty()) {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_confirmpin),input2, ctx, co);
            return false;
        }
        else if (!inputvalue.equalsIgnoreCase(inputconfirm)) {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_pin_equal),input2, ctx, co);
            return false;
        }
        input2.setError(null);
        return true;

    }
	
	/**
	 * Same confirm-then-compare flow as the method above, with its own message resources.
	 */
	public static boolean validateConfirmMpinMatch(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {

        String inputconfirm = input2.getText().toString().trim();
        String inputvalue = input.getText().toString().trim();

        if (inputconfirm.isEmpty()) {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_confirmmpin),input2, ctx, co);
            return false;
        }
        else if (!inputvalue.equalsIgnoreCase(inputconfirm)) {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_mpin),input2, ctx, co);
            return false;
        }
        input2.setError(null);
        return true;

    }
	
	/**
	 * Same confirm-then-compare flow, with its own messages; the comparison also ignores case.
	 */
	public static boolean validateConfirmTpinMatch(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {
        String inputconfirm = input2.getText().toString().trim();
        String inputvalue = input.getText().toString().trim();

        if (inputconfirm.isEmpty()) {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_confirm_tpin),input2, ctx, co);
            return false;
        }
        
        else if (!inputvalue.equalsIgnoreCase(inputconfirm)) {
        	showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_tpin_equal),input2, ctx, co);
            return false;
        }
        input2.setError(null);
        return true;

    }
	
	
	/**
	 * Unlike the confirm checks above, this one also requires at least six characters in the
	 * confirm field and compares with equals, so case matters: "Abc123" against "abc123" fails at
	 * the last step.
	 */
	public static boolean validateConfirmPasswordMatch(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {
		String inputconfirm = input2.getText().toString().trim();
        String inputvalue = input.getText().toString().trim();

        if (inputconfirm.isEmpty()) 
        {
        	showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_confirm_password),input2, ctx, co);
            return false;
        }
        else if (inputconfirm.length()<6)
        {
        	showSnackbarFocus(ctx.getString(R.string.signup_activity_password_tosix),input2, ctx, co);
            return false;
        }
        else if (!inputvalue.equals(inputconfirm)) {
        	showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_password_equal),input2, ctx, co);
            return false;
        }
        input2.setError(null);
        return true;

    }
	
	
	/**
	 * Same three steps as validateConfirmPasswordMatch (empty, under six, exact case-sensitive
	 * match), each with its own message.
	 */
	public static boolean validateConfirmNewPassword(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {

        String inputconfirm = input2.getText().toString().trim();
        String inputvalue = input.getText().toString().trim();

        if (inputconfirm.isEmpty()) {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_confirm_newpassword),input2, ctx, co);
            return false;
        }
        else if (inputconfirm.length()<6)
        {
        	showSnackbarFocus(ctx.getString(R.string.signup_activity_password_tosix_condition),input2, ctx, co);
            return false;
        }
        else if (!inputvalue.equals(inputconfirm)) {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_both_equal),input2, ctx, co);
            return false;
        }

        input2.setError(null);
        return true;

    }
	
	/**
	 * Fails with a Toast when the view is empty and clears the view's error otherwise.
	 */
	public static boolean validateContributionEmpty(TextView input, String inputString, Context ctx, CoordinatorLayout co) {

        String inputvalue = input.getText().toString().trim();

        if (inputvalue.isEmpty()) 
        {
			Toast.makeText(ctx, "Contribution Amount should be empty.Please click calculate button", Toast.LENGTH_SHORT).show();
            return false;
        }
        input.setError(null);
        return true;
    }
	
	/**
	 * The order of checks decides which message shows: empty first, then a leading zero, then the
	 * upper bound. Trace: "0.5" fails on the zero; "10000000" passes because the test is strictly
	 * greater; "10000000.5" fails on the limit.
	 */
	public static boolean validateAmountLimit(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();
		double amount=0.0;
		
		// Parsing is skipped for empty text, because Double.valueOf("") would throw. Any other
		// non-numeric text, such as "12a", still makes Double.valueOf throw NumberFormatException
		// before any message is shown.
		if(!TextUtils.isEmpty(value)){
			amount=Double.valueOf(value);
		}
		
		if (value.isEmpty()) 
		{
			showSnackbarFocus(ctx.getString(R.string.err_msg_amount),input, ctx, co);
						return false;
					} 
		
		 else if (String.valueOf(value.charAt(0)).equalsIgnoreCase("0")) {
	            showSnackbarFocus(ctx.getString(R.string.error_zero_leading_number),input, ctx, co);
	            return false;
	        }
		 else if (amount>10000000) {
	            showSnackbarFocus("Amount Should not be greater than 1 crore",input, ctx, co);
	            return false;
	        }
				input.setError(null);
				return true;
			}
	
	 /**
	  * Only when name2 equals "Others", ignoring case, does the field have to be filled. For any
	  * other name2 the method returns true without reading or touching the field.
	  */
	 public static boolean validateOthersField(EditText input,Context ctx,CoordinatorLayout co, String name, String name2)
	 {

			if(name2.equalsIgnoreCase("Others"))
			{
		        String value = input.getText().toString().trim();
				if (value.isEmpty()) 
	
				{
					
					showSnackbarFocus(ctx.getString(R.string.error_remarks_required),input, ctx, co);
					return false;
				} 

				input.setError(null);
			}
			
			return true;
		}

	public static boolean validateRequiredRemarks(EditText input,Context ctx,CoordinatorLayout co) {

		String value = input.getText().toString().trim();

		if (value.isEmpty())
		{

			showSnackbarFocus(ctx.getString(R.string.error_remarks_required),input, ctx, co);
			return false;
		}

		input.setError(null);
		
		return true;
	}
	    
	  /**
	   * A null mname passes. Only the placeholder "Select", ignoring case, fails, and the Toast
	   * names the missing item from required, e.g. "Please select Branch".
	   */
	  public static boolean validateSpinnerSelection(String mname, String required,Context ctx, CoordinatorLayout co)
	    {
	    	
	    	
	    	if(mname!=null && mname.equalsIgnoreCase("Select"))
			{
	    		Toast.makeText(ctx, "Please select "+required, Toast.LENGTH_SHORT).show();
		       
	    			return false;
	    	   
	    	  }
	        return true;
	    }
	  
	  /**
	   * Same as validateSpinnerSelection, but the placeholder that fails is "Select Question".
	   */
	  public static boolean validateQuestionSelected(String inputstring, String mname, String required,Context ctx, CoordinatorLayout co)
	    {
	    	
	    	
	    	if(mname!=null && mname.equalsIgnoreCase("Select Question"))
			{
	    		Toast.makeText(ctx, "Please select "+required, Toast.LENGTH_SHORT).show();
		       
	    			return false;
	    	   
	    	  }
	        return true;
	    }
	  
	  /**
	   * The snackbar text is built from the caller's label, so the message needs no string
	   * resource.
	   */
	  public static boolean validateRequiredLabel(EditText input, String str, Context ctx, CoordinatorLayout co) {
		  String value = input.getText().toString().trim();

              if (value.isEmpty())
              {
                  showSnackbarFocus(str+" should not be Empty!", input, ctx, co);
                  return false;
              }
		  input.setError(null);
              return true;
      }
	  
	  /**
	   * Works on a TextView, so it reports through showSnackbarForView instead of
	   * showSnackbarFocus, which takes only an EditText.
	   */
	  public static boolean validateRequiredViewLabel(TextView view, Context ctx, CoordinatorLayout co) {
		  String value = view.getText().toString().trim();

          if (value.isEmpty()) 
          {
              showSnackbarForView(ctx.getString(2131953304),view, ctx, co);
              return false;
          }
          view.setError(null);
          return true;
  }
 
	  /**
	   * TextView form of the required check, using showSnackbarForView.
	   */
	  public static boolean validateRequiredDetails(TextView view, Context ctx, CoordinatorLayout co) {
		  String value = view.getText().toString().trim();

          if (value.isEmpty()) 
          {
        	  InputValidator.showSnackbarForView(ctx.getString(R.string.error_rranno_required),view, ctx, co);
              return false;
          }
          view.setError(null);
          return true;
  }
	   
	  /**
	   * Same TextView required check, with its own message.
	   */
	  public static boolean validateRequiredSelection(TextView view, Context ctx, CoordinatorLayout co) {
		  String value = view.getText().toString().trim();

          if (value.isEmpty()) 
          {
              showSnackbarForView(ctx.getString(2131952220),view, ctx, co);
              return false;
          }
          view.setError(null);
          return true;
  }
	  
	public static boolean validateRequiredCode(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        if (value.isEmpty()) {
            showSnackbarFocus(ctx.getString(R.string.error_code_required),input, ctx, co);
            return false;
        }
        input.setError(null);
        return true;
    }

	public static boolean validateRequiredReference(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();

		if (value.isEmpty()) {
			showSnackbarFocus(ctx.getString(R.string.error_reference_required),input, ctx, co);
			return false;
		}
		input.setError(null);
		return true;
	}

	public static boolean validateRequiredNumber(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        if (value.isEmpty()) {
            showSnackbarFocus(ctx.getString(R.string.error_number_required),input, ctx, co);
            return false;
        }
        input.setError(null);
        return true;
    }
	
	/**
	 * Empty is tested before length, so the two cases give different messages; trimmed "12345"
	 * fails the six-character test.
	 */
	public static boolean validateMinSixFilled(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        if (value.isEmpty()) 
        {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_mfilled),input, ctx, co);
            return false;
        }
        else if (value.length()<6)
        {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_password_tosix),input, ctx, co);
            return false;
        }
        input.setError(null);
        return true;
    }

	/**
	 * Checks run in order: empty, fewer than ten characters, then a leading zero. Only the first
	 * character and the length are tested: "9876543210" passes, "0876543210" fails on the zero,
	 * and longer or non-digit text such as "98765abcde" passes.
	 */
	public static boolean validateMobileNumber(EditText input, Context ctx, CoordinatorLayout co,String name) {
        String value = input.getText().toString().trim();

        if (value.isEmpty()) 
        {
            showSnackbarFocus(name+"should not be Empty!",input, ctx, co);
            return false;
        }
        else if (value.length()<10)
        {
            showSnackbarFocus(ctx.getString(R.string.error_ten_digit),input, ctx, co);
            return false;
        }

        else if (String.valueOf(value.charAt(0)).equalsIgnoreCase("0")) {
            showSnackbarFocus(ctx.getString(R.string.error_numberzero),input, ctx, co);
            return false;
        }

        input.setError(null);
        return true;
    }
	
	
	// Rejects easily guessed four-digit PINs; both fields are cleared on failure.
	public static boolean validateNonTrivialPin(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        // The flag string stays "yes" unless a rule below sets it to "no"; it is read only once,
        // after all tests.
        String flag="yes";

        // These two are matched as strings because parsing would lose the leading zero: "0123"
        // parses to 123, which the table does not hold.
        if (value.equalsIgnoreCase("0000") || value.equalsIgnoreCase("0123")) {
            flag="no";
        } else{

            // Entries are compared as ints, so input with leading zeros is matched by numeric
            // value: "0009" parses to 9. Duplicate entries are harmless, since a match only sets
            // the flag.
            int[]  trivial =     {1111,1122,1133,1144,1155,1166,1177,1188,1199,1100,2211,2222,2233,2244,2255,2266,2277,2288,2299,2200,3311,3322,3333,3344,3355,3366,3377,3388,3399,3300,
                    4411,4422,4433,4444,4455,4466,4477,4488,4499,4400,5511,5522,5533,5544,5555,5566,5577,5588,5599,5500,6611,6622,6633,6644,6655,6666,6677,6688,6699,6600,
                    7711,7722,7733,7744,7755,7766,7777,7788,7799,7700,8811,8822,8833,8844,8855,8866,8877,8888,8899,8800,9911,9922,9933,9944,9955,9966,9977,9988,9999,9900,9,18,27,36,45,54,63,0,
                    1234,4567,7890,2345,5678,8901,3456,6789,4567,7890,5678,6789,8901,83,4321,3210,9876,6543,3210,8765,5432,4321,7654};

            // Integer.parseInt runs once per entry and throws NumberFormatException for empty or
            // non-digit text. The loop does not stop at a match, but the result is the same.
            for (int i = 0; i < trivial.length; i++) {
                if (trivial[i] == Integer.parseInt(value))
                    flag="no";

            }
        }

        if (flag.equalsIgnoreCase("no")) 
        {
        	   input.getText().clear();
               input2.getText().clear();
               showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_pin),input, ctx, co);
               return false;
        }
        input.setError(null);
        return true;
    }
	
	
	/**
	 * All three inputs must be whole numbers, or Integer.parseInt throws NumberFormatException:
	 * the amount, the upper bound passed as name, and the daily limit in input2. Trace with name
	 * "4000" and daily "3000": 2550 fails on 2550 % 100 = 50; 5000 fails the name bound; 3500
	 * fails the daily limit; 3000 passes.
	 */
	public static boolean validateAmountAgainstLimits(EditText input,EditText input2, Context ctx, CoordinatorLayout co, String name) {
	      
		String value = input.getText().toString().trim();
		String dailyLimit = input2.getText().toString().trim();
		
		int totalReqamount = Integer.parseInt(value);
		int maxDenom=Integer.parseInt(name);
		int limitPerday=Integer.parseInt(dailyLimit);

         if (!(totalReqamount % 100==0)) 
        {
            showSnackbarFocus(ctx.getString(R.string.error_minamount_100),input, ctx, co);
            return false;
        }
         else if (totalReqamount>maxDenom) {
	            showSnackbarFocus(ctx.getString(R.string.error_max_amount),input, ctx, co);
	            return false;
	        }
         
         else if (totalReqamount>limitPerday) {
	            showSnackbarFocus(ctx.getString(R.string.error_max_amount_limitPerDay),input, ctx, co);
	            return false;
	        }
         
        input.setError(null);
        return true;
    }
	
	// Rejects PINs in which any digit occurs more than twice.
	public static boolean validateRepeatedDigitsPin(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {
      
	String value = input.getText().toString().trim();
		
	String flag="yes";

        // "0000" is handled by string because it parses to 0, and the while(n>0) loop below would
        // then count no digits and let it pass.
        if(value.equalsIgnoreCase("0000"))
        {
            flag="no";
        }

        else{

            // Digits are counted from the right with n % 10 and n / 10. Trace for "1112": 2 counts
            // once, then 1 counts three times, so the check below fails. Leading zeros are lost in
            // parsing, so "0010" is counted as 10.
            int n=Integer.parseInt(value);
            Map<Integer, Integer> targetMap = new HashMap<Integer, Integer>();

            while(n>0)
            {
                int last=n%10;
                if(targetMap.get(last)==null)
                    targetMap.put(last,1);

                else
                    targetMap.put(last,targetMap.get(last)+1);
                n=n/10;
            }

            // Only a count above two fails, so "1122" passes with each digit used twice, while
            // "1211" fails with three 1s.
            for(Integer key : targetMap.keySet()){
                if(targetMap.get(key)>2){
                    flag="no";
                }
            }
        }
        if(flag.equalsIgnoreCase("no"))
        {
            showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_repeated_digits),input, ctx, co);

            input.getText().clear();
            input2.getText().clear();
            return false;
        }
        input.setError(null);
        return true;
    }
	
	/**
	 * Two-step amount check: the amount must be a multiple of 100, then must not exceed the
	 * whole-number bound in name. For example, 700 against "500" fails the second step.
	 * Non-integer text makes Integer.parseInt throw NumberFormatException.
	 */
	public static boolean validateAmountMultipleOfHundred(EditText input, Context ctx, CoordinatorLayout co, String name) {
    
	String value = input.getText().toString().trim();
	
	int totalReqamount = Integer.parseInt(value);
	int maxDenom=Integer.parseInt(name);
   
   if (!(totalReqamount % 100==0)) 
   {
       showSnackbarFocus(ctx.getString(R.string.error_minamount_100),input, ctx, co);
       return false;
   }
    else if (totalReqamount>maxDenom) 
     {
       showSnackbarFocus(ctx.getString(R.string.error_max_withdrawal_amount),input, ctx, co);
       return false;
   }
        
   input.setError(null);
   return true;
}
	
	// Same repeated-digit check as above, and additionally rejects PINs with three or more zeros.
	public static boolean validateZeroHeavyPin(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();
		
		 String flag1="yes";
	       
	        // "000000" is matched as a string because it parses to 0 and the counting loop would
	        // not run.
	        if(value.equalsIgnoreCase("000000"))
	        {
	        	flag1="no";
	        }

	        else{

	            // Same right-to-left digit count as validateRepeatedDigitsPin; leading zeros
	            // vanish when the text is parsed to m.
	            int m=Integer.parseInt(value);
	            Map<Integer, Integer> targetMap = new HashMap<Integer, Integer>();

	            while(m>0)
	            {
	                int last1=m%10;
	                if(targetMap.get(last1)==null)
	                    targetMap.put(last1,1);

	                else
	                    targetMap.put(last1,targetMap.get(last1)+1);
	                m=m/10;
	            }

	            for(Integer key : targetMap.keySet()){
	                if(targetMap.get(key)>2){
	                	flag1="no";
	                }
	            }
	        }
	        if(flag1.equalsIgnoreCase("no"))
	        {
	        	showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_repeated_digits),input, ctx, co);
	        	input.getText().clear();
	            input2.getText().clear();
	            return false;
	       
	        }
	        // Zeros are counted on the string, so leading zeros that parsing dropped are seen
	        // here. Trace: "000123" parses to 123 and passes the first pass with digits 3, 2, 1
	        // each once, but this loop finds three zeros and fails.
	        int count=0;
	        
	        for(int i=0; i<value.length(); i++)
	        {
	        	
	            if(value.charAt(i) == '0')
	                count++;
	        }
	     
	        // Equivalent to count >= 3; "100200" has four zeros, but it already failed the first
	        // pass.
	        if(count==3 || count>3)
	        {
	        	showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_repeated_digits),input, ctx, co);
	 	       input.getText().clear();
	           input2.getText().clear();
	           return false;

	        } 
	        
	        input.setError(null);
	        return true;
	    }

/**
 * Same order as validateAmountAgainstLimits, with the second limit read from input2. Trace with
 * name "10000" and input2 "8000": 9000 passes both the multiple-of-100 test and the first bound
 * but fails the second. All three values must parse as ints.
 */
public static boolean validateAmountWithinCap(EditText input, EditText input2, Context ctx, CoordinatorLayout co, String name) {
	
	String value = input.getText().toString().trim();
	String maxvalue = input2.getText().toString().trim();
	
	int totalReqamount = Integer.parseInt(value);
	int maxDenom = Integer.parseInt(name);
	int maxDenomCap = Integer.parseInt(maxvalue);
	
	  if (!(totalReqamount % 100==0)) 
	    {
	        showSnackbarFocus(ctx.getString(R.string.error_minamount_100),input, ctx, co);
	        return false;
	    }
         else if (totalReqamount>maxDenom) 
          {
            showSnackbarFocus(ctx.getString(R.string.error_max_withdrawal_amount_daily),input, ctx, co);
            return false;
        }
         else if (totalReqamount>maxDenomCap) 
         {
            showSnackbarFocus(ctx.getString(R.string.error_max_amount_limitPerDay),input, ctx, co);
            return false;
        }      
        input.setError(null);
        return true;
}

public static boolean validateSequentialPin(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {
	String value = input.getText().toString().trim();
	
	String flag2="yes";

    // "012345" needs the string test because it parses to 12345, which the array does not hold.
    // "000000" parses to 0, which is also absent.
    if (value.equalsIgnoreCase("000000") || value.equalsIgnoreCase("012345")) 
    {
       flag2="no";
    } 

    else
    {
    	
    	
    	// Six-digit runs going up or down; any other value, including a four-digit one, passes.
    	// Integer.parseInt throws NumberFormatException on non-digit text.
    	int[] sequential = {123456,234567,345678,456789,987654,876543,765432,654321};
    	
    	for (int j = 0; j < sequential.length; j++) {
            if (sequential[j] == Integer.parseInt(value))
            	flag2="no";

       }
    }

    if (flag2.equalsIgnoreCase("no")) 
    {
    	// Both fields are emptied before the snackbar appears, so the user must enter the PIN and
    	// its confirmation again.
    	input.getText().clear();
        input2.getText().clear();
        showSnackbarFocus(ctx.getString(R.string.signup_activity_field_error_pin),input, ctx, co);
        return false;
    }
    
    input.setError(null);
    return true;
}

	/**
	 * The bound comes in minFixedamount as text and must parse as an int, as must the amount.
	 * Trace with "2000": 2050 fails the multiple-of-100 test and 2100 fails the bound.
	 */
	public static boolean validateAmountNotExceedingMax(EditText input, Context ctx, CoordinatorLayout co,String minFixedamount) 
	{

		String totReqString = input.getText().toString().trim();
		int totReqamount=Integer.parseInt(totReqString);
		
		int maxDenomIndex=Integer.parseInt(minFixedamount);
		
		  if (!(totReqamount % 100==0)) 
		    {
		        	showSnackbarFocus(ctx.getString(R.string.error_minamount_100),input, ctx, co);
					return false;
		    
		    } else 
		    	if (totReqamount>maxDenomIndex)
		    {
		    	showSnackbarFocus(ctx.getString(R.string.error_max_amount_atm),input, ctx, co);
				return false;
		    }
		  
		  input.setError(null);
		return true;
	}

	// Cuts the text after integerPlaces digits before the point or decimalPlaces digits after it.
	public static String truncateDecimal(String str,int integerPlaces,int decimalPlaces)
    {
		// A leading point gets a zero in front: ".5" becomes "0.5" and its zero counts as an
		// integer digit. charAt(0) throws on an empty string, which is why addDecimalFormatter
		// calls this only for non-empty text.
		if(str.charAt(0) == '.')
		{
			str="0"+str;
		}
		int len=str.length();
		int i;

		boolean decimalPointEncountered =false;
		int actualIntegerPos=0,decimalPlacesCounter=0;

		String result="";	
		for(i = 0; i < len; i++) 
		{
		    char ch = str.charAt(i);

		    
		    // Characters before the first point are counted as integer digits; once the count
		    // passes integerPlaces, the prefix built so far is returned. ("12345", 3, 2) gives
		    // "123".
		    if(ch != '.' && !decimalPointEncountered)
			{
		    	actualIntegerPos++;
		    	
		    	if(actualIntegerPos > integerPlaces )
		    	{
		    		return result;
		    	}
			}
			else if(ch == '.' )
			{
				decimalPointEncountered=true;
			}
			else			
			{
				// After the point each character counts toward decimalPlaces. Trace ("123.456",
				// 14, 2): "123." is kept, 4 and 5 raise the counter to 2, and 6 makes it 3, so
				// "123.45" is returned.
				decimalPlacesCounter++;
				if(decimalPlacesCounter > decimalPlaces)
		    	{	
		    		return result;			 			
		    	}
				
			}

		    // The result grows one character at a time, so an early return yields exactly the
		    // accepted prefix.
		    result +=ch;			
		}
		return result;
    }
	
	/**
	 * The mobile rules apply only when AppPreferences.getCbsRegion(ctx) returns "NABARD", ignoring
	 * case. Any other region passes unchecked, but the field's error is still cleared.
	 */
	public static boolean validateNabardMobile(EditText input, Context ctx, CoordinatorLayout co,String name) {
		String value = input.getText().toString().trim();

		if (AppPreferences.getCbsRegion(ctx).equalsIgnoreCase("NABARD")) {
			if (value.isEmpty()) {
				showSnackbarFocus(name + "should not be Empty!", input, ctx, co);
				return false;
			} else if (value.length() < 10) {
				showSnackbarFocus(ctx.getString(R.string.error_ten_digit), input, ctx, co);
				return false;
			} else if (String.valueOf(value.charAt(0)).equalsIgnoreCase("0")) {
				showSnackbarFocus(ctx.getString(R.string.error_numberzero), input, ctx, co);
				return false;
			}
			input.setError(null);
			return true;
		}else{
			input.setError(null);
			return true;
		}
	}
	
	/**
	 * ctx is cast to Activity to reach its window, so a non-Activity Context throws
	 * ClassCastException whenever focus succeeds. If requestFocus returns false, the keyboard mode
	 * is left alone but the snackbar is still shown.
	 */
	public static void showSnackbarFocus(String errormessage,EditText et, Context ctx,CoordinatorLayout co)
    {
		if (et.requestFocus())
		{
        	((Activity) ctx).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // The CoordinatorLayout is the view the snackbar attaches to; it stays up for
        // Snackbar.LENGTH_LONG.
        Snackbar snack = Snackbar.make(co,errormessage,Snackbar.LENGTH_LONG);
	    snack.show();
    }

	public static boolean validateRequiredAmount(EditText input, Context ctx, CoordinatorLayout co) {

        String value = input.getText().toString().trim();

        if (value.isEmpty()) 
        {
            InputValidator.showSnackbarFocus(ctx.getString(R.string.error_totamount_required),input, ctx, co);
            return false;
        }
        input.setError(null);
        return true;
    }
	// Focuses the text view and shows the message in a snackbar
    private static void showSnackbarForView(String errormessage,TextView tv, Context ctx,CoordinatorLayout co)
    {
    	// Repeats the steps of showSnackbarFocus for a plain TextView; the TextView checks in this
    	// class call it.
    	if (tv.requestFocus()) 
    	{
        	((Activity) ctx).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    	Snackbar snack = Snackbar.make(co,errormessage,Snackbar.LENGTH_LONG);
	    snack.show();
    }
    /**
     * Reports with a Toast and leaves any existing error on the view in place when it passes.
     */
    public static boolean validateToastRequired(TextView input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        if (value.isEmpty()) 
        {
            Toast.makeText(ctx, ctx.getString(R.string.error_totvalue_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

	/**
	 * Attaches a watcher that caps typed amounts at 14 integer digits and 2 decimals; typing
	 * "12.345" leaves "12.34". The watcher stays on the EditText for as long as the view lives.
	 */
	public static void addDecimalFormatter(EditText editText)
	{
		editText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The text is read from editText itself; it holds the same content as s.
				String inputString = editText.getText().toString();

				if(!inputString.isEmpty())
				{
					String result = InputValidator.truncateDecimal(inputString, 14, 2);

					// Calling setText fires afterTextChanged again. The second pass finds the text
					// already truncated, so result equals the input and the recursion stops here.
					if(!result.equals(inputString))
					{
						editText.setText(result);

						int typeLength = editText.getText().length();

						// setText resets the cursor, so it is moved back to the end to let the
						// user keep typing.
						editText.setSelection(typeLength);
					}
				}

			}
		});


	}

	public static boolean validateRequiredSecret(EditText input, Context ctx, CoordinatorLayout co) 
	{
        String value = input.getText().toString().trim();

        if (value.isEmpty()) 
        {
            InputValidator.showSnackbarFocus(ctx.getString(R.string.error_totsecret_required),input, ctx, co);
            return false;
        }
        input.setError(null);
        return true;
    }

	/**
	 * Tests the string argument, not the field's text; input is used only to place focus and the
	 * message. Only ASCII letters pass, so "Anna Maria" fails on the space, and an empty string
	 * passes because the loop never runs.
	 */
	public static boolean validateAlphabeticOnly(String nomineename,EditText input, Context ctx, CoordinatorLayout co)
	{
		for (int c = 0; c < nomineename.length(); c++) 
		{
			char nomineename1 = nomineename.charAt(c);
			if((nomineename1>='A' && nomineename1<='Z')|| (nomineename1>='a' &&nomineename1<='z') )
			{
			
			}
			else 
			{
				showSnackbarFocus(ctx.getString(R.string.error_ifsc_validation),input, ctx, co);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Empty is tested before length, so the user gets a distinct message for each case.
	 */
	public static boolean validateMinSixChars(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        if (value.isEmpty()) 
        {
            showSnackbarFocus(ctx.getString(R.string.err_msg_min6_digit),input, ctx, co);
            return false;
        }
        else if (value.length()<6)
        {
            showSnackbarFocus(ctx.getString(R.string.err_msg_six_characters),input, ctx, co);
            return false;
        }
        input.setError(null);
        return true;
    }

	/**
	 * Accepts any View. The same Activity cast as showSnackbarFocus applies, and nothing happens
	 * to the keyboard mode if the view cannot take focus.
	 */
	public static void requestFocusSoft(View et,Context ctx)
    {
        if (et.requestFocus())
        {
        	((Activity) ctx).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
	// Checks the amount against the per-transaction and per-day limits of the transfer type
	public static boolean validateTransferLimit(EditText input, String totalCharges, String serviceCharges, String tranType,
												Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();
		String message="";

		// Strips the "Rs." prefix: "Rs. 5000" becomes "5000". totalCharges becomes the per-day
		// limit and serviceCharges the per-transaction limit, matching how the message uses them.
		String result = totalCharges.replace("Rs.", "").trim();
		String result1 = serviceCharges.replace("Rs.", "").trim();

		// Picks the wording of the limit message by transfer type, ignoring case; the limits
		// themselves are checked the same way for every type.
		if(tranType.equalsIgnoreCase("OwnAccount"))
			message = "IntraBank ownAccount Per Transaction limit is "+result1+" and per day limit is "+ result;
		else if(tranType.equalsIgnoreCase("WithinBank"))
			message = "IntraBank Other Account Per Transaction limit is "+result1+" and per day limit is "+ result;
		else if(tranType.equalsIgnoreCase("InterBankQuickTransfer"))
			message = "Inter-Bank Quick Transfer Per Transaction limit is "+result1+" and per day limit is "+ result;
		else if(tranType.equalsIgnoreCase("IntraBankQuickTransfer"))
			message = "Intra-Bank Quick Transfer Per Transaction limit is "+result1+" and per day limit is "+ result;
		else if(tranType.equalsIgnoreCase("NEFT"))
			message = "OtherBank NEFT Per Transaction limit is "+result1+" and per day limit is "+ result;
		else if(tranType.equalsIgnoreCase("RTGS"))
			message = "OtherBank RTGS Per Transaction limit is "+result1+" and per day limit is "+ result;
		else if(tranType.equalsIgnoreCase("UPI_P2A"))
			message = "UPI Per Transaction limit is "+result1+" and per day limit is "+ result;
		else if(tranType.equalsIgnoreCase("IMPS_P2A"))
			message = "OtherBank IMPS Per Transaction limit is "+result1+" and per day limit is "+ result;

		// Fails when the amount is above either limit; an amount equal to a limit passes. Trace:
		// 60000 against per-transaction 50000 and per-day 200000 fails. All three strings must be
		// plain numbers, or Double.parseDouble throws NumberFormatException; "1,000" is one such
		// case.
		if(Double.parseDouble(value) > Double.parseDouble(result1) || Double.parseDouble(value) > Double.parseDouble(result)){
			showSnackbarFocus(message,input, ctx, co);
			return false;

		}
		 else  {
			input.setError(null);
			return true;
		}

	}

	public static boolean validateRequiredAccount(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();
		if (value.isEmpty()) 
		{
			showSnackbarFocus(ctx.getString(R.string.error_transfer_account_required),input, ctx, co);
			return false;
		}
		input.setError(null);
		return true;
	}


	public static boolean validateRequiredBeneficiary(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();
		if (value.isEmpty()) 
		{
			showSnackbarFocus(ctx.getString(R.string.error_beneficiary_required),input, ctx, co);
			return false;
		}
		input.setError(null);
		return true;
	}

	public static boolean validateRequiredCustomer(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();
		if (value.isEmpty()) 
		{
			showSnackbarFocus(ctx.getString(R.string.error_message),input, ctx, co);
			return false;
		}
		input.setError(null);
		return true;
	}
	
	public static boolean validateRequiredCity(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();
		if (value.isEmpty()) 
		{
			showSnackbarFocus(ctx.getString(R.string.error_city),input, ctx, co);
			return false;
		}
		input.setError(null);
		return true;
	}
	
	/**
	 * Empty is tested first, then any leading '0', so "0500" and "0.75" both fail with the zero
	 * message.
	 */
	public static boolean validateNonZeroLeadingAmount(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        if (value.isEmpty()) 
        {
            showSnackbarFocus(ctx.getString(R.string.err_msg_amount),input, ctx, co);
            return false;
        }

        else if (String.valueOf(value.charAt(0)).equalsIgnoreCase("0")) {
            showSnackbarFocus(ctx.getString(R.string.error_zero_leading_number),input, ctx, co);
            return false;
        }

        input.setError(null);
        return true;
    }
	public static boolean validateRtgsMinimum(EditText input, Context ctx, CoordinatorLayout co,String transferType) {
        
		// Other transfer types skip the minimum and only clear the error.
		if(transferType.equalsIgnoreCase("RTGS"))
		{
		  String value = input.getText().toString().trim();
		  
		   // The text must be numeric, since Double.parseDouble throws NumberFormatException on
		   // empty or non-numeric input. 199999.99 fails and 200000 passes.
		   if ((Double.parseDouble(value)) < (200000.0))
			{
			InputValidator.showSnackbarFocus(ctx.getString(R.string.err_enter_minimum_rtgs_amount),input, ctx, co);
				return false;
			} 
		}
		input.setError(null);
		return true;
	}

	
	public static boolean validateRequiredPayee(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();

		if (value.isEmpty()) 
		{
			showSnackbarFocus(ctx.getString(R.string.error_payee_required),input, ctx, co);
			return false;
		}

		input.setError(null);
		return true;
	}
	
	public static boolean validateGscbBeneficiary(String name, Context ctx, CoordinatorLayout co,String mappedBank,String trantype) {
		// The code list is rebuilt on every call, and List.contains matches exact, case-sensitive
		// strings.
		List<String> gscllist= Arrays.asList("GSCB0000001","GSCB0000002","GSCB0000003","GSCB0000004","GSCB0000005","GSCB0000006","GSCB0000007","GSCB0000008","GSCB0000009","GSCB0000010",
				"GSCB0000011","GSCB0000012","GSCB0000013","GSCB0000014","GSCB0000015","GSCB0000016","GSCB0000017","GSCB0000018","GSCB0000019","GSCB0000020","GSCB0000021","GSCB0000022","GSCB0000023"	, "GSCB0000024"
				, "GSCB0000025", "GSCB0000026", "GSCB0000027", "GSCB0000028", "GSCB0000029", "GSCB0000030");
			    
		
		// For RTGS, any name starting with "GSCB" fails, case-sensitively. For IMPS or NEFT only
		// the listed codes fail, so "GSCB0000031" passes NEFT but fails RTGS. Nothing is blocked
		// unless mappedBank is "GSCB".
		if(mappedBank.equalsIgnoreCase("GSCB") && trantype.equalsIgnoreCase("RTGS") && name.startsWith("GSCB") )
		{
			
			Toast.makeText(ctx, ctx.getString(R.string.err_msg_rtgs), Toast.LENGTH_SHORT).show();
			
			return false;
		}
		else if(mappedBank.equalsIgnoreCase("GSCB") && (trantype.equalsIgnoreCase("IMPS")||trantype.equalsIgnoreCase("NEFT")) && gscllist.contains(name) )
		{
		
			Toast.makeText(ctx, ctx.getString(R.string.err_msg_impsCheck), Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			return true;
		}
		
	
	}
	
	/**
	 * Only the length is checked: exactly three characters after trim, so "12a" passes and "1234"
	 * fails.
	 */
	public static boolean validateThreeDigitCode(EditText input, Context ctx, CoordinatorLayout co) {
    String value = input.getText().toString().trim();

    if (value.isEmpty()) {
    	showSnackbarFocus(ctx.getString(R.string.err_enter_tdigit_cvv),input, ctx, co);
        return false;
    }

		else if (value.length() != 3) {
			showSnackbarFocus(ctx.getString(R.string.err_three_digit_cvv),input, ctx, co);
			return false;
		}

		input.setError(null);
		return true;
	}


	public static boolean validateAtmScheduleTime(String schDate,String schTime,Context ctx,CoordinatorLayout co,String tptext,String atmType)
	{
		// Scheduling rules apply only when atmType is "1"; any other type returns true.
		if(atmType.equalsIgnoreCase("1")){
			// Both a date and a time must be chosen before any time comparison is made.
			if(schDate.equalsIgnoreCase("") || schTime.equalsIgnoreCase(""))
			{
				Toast.makeText(ctx, ctx.getString(R.string.atm_ScheduleDateTime_error), Toast.LENGTH_SHORT).show();
				return false;
			}

			// Both date-time strings get ":00" appended so that each ends with seconds before
			// DateUtils.checkTimeDifference compares them.
			String CURRENTTIME = DateUtils.currentDateTime()+":00";
			String ATMDate = DateUtils.formatDateForKey("schedule");
			String ATMDATETIME = schDate+" "+schTime+":00";

			// The time is compared only when the chosen date equals the string
			// DateUtils.formatDateForKey("schedule") returns; for other dates only the emptiness
			// test applies.
			if (schDate.equalsIgnoreCase(ATMDate)) {
				String ATMTOKENSTATUS=DateUtils.checkTimeDifference(ATMDATETIME,CURRENTTIME);

				System.out.print("ATMTOKENSTAUTS-->"+ATMTOKENSTATUS);
				// A "FAIL" result from checkTimeDifference, in any case, rejects the chosen time
				// with a Toast.
				if(ATMTOKENSTATUS.equalsIgnoreCase("FAIL")){
			Toast.makeText(ctx, ctx.getString(R.string.atm_ScheduleTime_error), Toast.LENGTH_SHORT).show();
					return false;

				}
			}
		}
		return true;
	}


	/**
	 * The re-entered value in input2 must be filled and must match input, ignoring case. Messages
	 * focus input2.
	 */
	public static boolean validateMatchingNumber(EditText input, EditText input2, Context ctx, CoordinatorLayout co) {
	
		String inputconfirm = input2.getText().toString().trim();
        String inputvalue = input.getText().toString().trim();

        if (inputconfirm.isEmpty()) {
            showSnackbarFocus(ctx.getString(R.string.err_msg_accountRe),input2, ctx, co);
            return false;
        }
        else if (!inputvalue.equalsIgnoreCase(inputconfirm)) {
        	showSnackbarFocus(ctx.getString(R.string.err_msg_accountReMatch),input2, ctx, co);
            return false;
        }
        input2.setError(null);
        return true;

    }

	/**
	 * Either placeholder, matched against the string resources ignoring case, fails with the same
	 * select-bank Toast.
	 */
	public static boolean validateNotPlaceholder(String inputString, Context ctx) {

		if(inputString.equalsIgnoreCase(ctx.getString(R.string.str_nobanks)))
		{
			Toast.makeText(ctx, ctx.getString(R.string.str_select_bank), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(inputString.equalsIgnoreCase(ctx.getString(R.string.str_selectmandate)))
				{
					Toast.makeText(ctx, ctx.getString(R.string.str_select_bank), Toast.LENGTH_SHORT).show();
					return false;
				}
		else{
			return true;		}
		}

	public static boolean validateRequiredReason(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();

		if (value.isEmpty()) {
			showSnackbarFocus(ctx.getString(R.string.error_reason_required),input, ctx, co);
			return false;
		}

		input.setError(null);
		return true;
	}
    /**
     * Empty first, then fewer than six characters after trim, each with its own message.
     */
    public static boolean validateMinSixCode(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        if (value.isEmpty())
        {
            showSnackbarFocus(ctx.getString(2131952268),input, ctx, co);
            return false;
        }
        else if (value.length()<6)
        {
            showSnackbarFocus(ctx.getString(R.string.err_msg_six_digit_mpin),input, ctx, co);
            return false;
        }
        input.setError(null);
        return true;
    }

	/**
	 * Exactly four characters are required; digits are not checked.
	 */
	public static boolean validateFourDigitCode(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();

		if (value.isEmpty()) {
			showSnackbarFocus(ctx.getString(R.string.err_enter_fdigit_cvv),input, ctx, co);
			return false;
		}

		else if (value.length() != 4) {
			showSnackbarFocus(ctx.getString(R.string.err_four_digit_cvv),input, ctx, co);
			return false;
		}

		input.setError(null);
		return true;

	}
	
	/**
	 * A leading zero gets the same message as an empty field, so "0" and "06" are both treated as
	 * no tenure.
	 */
	public static boolean validateTenureNonZero(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();
		if (value.isEmpty()) 
		{
			showSnackbarFocus("Tenure Should not be Empty!",input, ctx, co);
			return false;
		} 
		else if (String.valueOf(value.charAt(0)).equalsIgnoreCase("0")) {
			showSnackbarFocus("Tenure Should not be Empty!",input, ctx, co);
			return false;
		}

		input.setError(null);
		return true;

	}

	public static boolean validateRequiredCheck(EditText input,Context ctx,CoordinatorLayout co) {

		String value = input.getText().toString().trim();

		if (value.isEmpty()) 
		{

			showSnackbarFocus(ctx.getString(R.string.error_rcheck_required),input, ctx, co);
			return false;
		} 

		input.setError(null);

		return true;
	}

	/**
	 * Emptiness after trim counts as no choice; the Toast is built from the label s.
	 */
	public static boolean validateSelectedOption(TextView inputView1, String s,Context ctx, CoordinatorLayout co) {
        String value = inputView1.getText().toString().trim();

        if (value.isEmpty()) {
            Toast.makeText(ctx, "Please select "+s, Toast.LENGTH_SHORT).show();
            return false;
        }
        inputView1.setError(null);
        return true;
    }
	public static boolean validateRequiredDescription(EditText input, Context ctx, CoordinatorLayout co) {

		String value = input.getText().toString().trim();

		if (value.isEmpty()) 
		{
			showSnackbarFocus(ctx.getString(R.string.error_Required_Desc),input, ctx, co);
			return false;
		}

		input.setError(null);
		
		return true;
	}
	
	public static boolean validateRequiredViewAlt(TextView view, Context ctx, CoordinatorLayout co) {
        String value = view.getText().toString().trim();

        if (value.isEmpty()) 
        {
            InputValidator.showSnackbarForView(ctx.getString(R.string.error_rselect_required),view, ctx, co);
            return false;
        }
        view.setError(null);
        return true;
}

	/**
	 * Compares the untrimmed text with the placeholder resource, ignoring case; any other text
	 * passes.
	 */
	public static boolean validateNotDefaultOption(TextView tv,Context ctx) {
        
        if(tv.getText().toString().equalsIgnoreCase(ctx.getString(R.string.str_accounttype)))
        {
        	Toast.makeText(ctx, ctx.getString(R.string.error_message), Toast.LENGTH_SHORT).show();
			return false;
        }
        return true;
    }
	// Amount should not exceed the given balance
	public static boolean validateNotExceedingBalance(EditText input,String bal,Context ctx,CoordinatorLayout co) {
		
		// Both strings must parse as doubles. An amount equal to the balance passes: with bal
		// "5000.00", "5000" passes and "5000.01" fails.
		String value=input.getText().toString().trim();
		
		if ((Double.parseDouble(bal)) < (Double.parseDouble(value)))
		{
			InputValidator.requestFocusSoft(input, ctx);
			showSnackbarFocus(ctx.getString(R.string.error_max_amount_balance),input, ctx, co);
			return false;
		} 
		
		input.setError(null);
		return true;
	}

	/**
	 * The two values must differ; equality ignoring case fails with a Toast.
	 */
	public static boolean validateDifferentFromOther(String inputone,String inputtwo,Context ctx) {
    
		if(inputtwo.equalsIgnoreCase(inputone))
		{
			Toast.makeText(ctx, ctx.getString(R.string.inputvalidator_field_error), Toast.LENGTH_SHORT).show();
			return false;
		}
        return true;
    }

	/**
	 * A value starting with '0' is rejected, e.g. "007".
	 */
	public static boolean validateNonZeroLeadingRequired(EditText input, Context ctx, CoordinatorLayout co) {
        String value = input.getText().toString().trim();

        if (value.isEmpty()) 
        {
            showSnackbarFocus(ctx.getString(2131952270),input, ctx, co);
            return false;
        } 
        
        else if (String.valueOf(value.charAt(0)).equalsIgnoreCase("0")) {
            showSnackbarFocus(ctx.getString(R.string.error_zero_leading),input, ctx, co);
            return false;
        }

        input.setError(null);
        return true;
    }


	/**
	 * input is the new value and input2 is the value it must differ from. Trace: new "secret1"
	 * against "SECRET1" fails at the last step, because the comparison ignores case.
	 */
	public static boolean validateNewDiffersFromOld(EditText input, EditText input2, Context context, CoordinatorLayout co) {
	    String confirmValue = input2.getText().toString().trim();
	    String newValue = input.getText().toString().trim();

	    if (newValue.isEmpty()) {
	        showSnackbarFocus(context.getString(R.string.signup_activity_field_error_new_password), input, context, co);
	        return false;
	    } else if (newValue.length() < 6) {
	        showSnackbarFocus(context.getString(R.string.signup_activity_password_tosix), input, context, co);
	        return false;
	    } else if (confirmValue.equalsIgnoreCase(newValue)) {
	        showSnackbarFocus(context.getString(R.string.signup_activity_field_error_same_new_password), input, context, co);
	        return false;
	    }

	    input.setError(null);
	    return true;
	}


	public static boolean validateRequiredInput(EditText input, Context context, CoordinatorLayout coordinatorLayout) {
	    String value = input.getText().toString().trim();

	    if (value.isEmpty()) {
	        showSnackbarFocus(context.getString(2131952272), input, context, coordinatorLayout);
	        return false;
	    }

	    input.setError(null);
	    return true;
	}


	/**
	 * Same three steps as validateNewDiffersFromOld: empty, under six characters, then equal to
	 * input2 ignoring case.
	 */
	public static boolean validateNewPasswordDiffers(EditText input, EditText input2, Context context, CoordinatorLayout co) {
	    String newPasswordValue = input.getText().toString().trim();
	    String confirmPasswordValue = input2.getText().toString().trim();

	    if (newPasswordValue.isEmpty()) {
	        showSnackbarFocus(context.getString(2131952259), input, context, co);
	        return false;
	    } else if (newPasswordValue.length() < 6) {
	        showSnackbarFocus(context.getString(R.string.err_msg_six_digit_mpin), input, context, co);
	        return false;
	    } else if (confirmPasswordValue.equalsIgnoreCase(newPasswordValue)) {
	        showSnackbarFocus(context.getString(2131952227), input, context, co);
	        return false;
	    }

	    input.setError(null);
	    return true;
	}


	/**
	 * The view's text is not trimmed while the input's is, so input "1234" against a view showing
	 * "1234 " fails the match.
	 */
	public static boolean validateMatchesView(EditText input, TextView textview, Context context, CoordinatorLayout co) {
	    String inputValue = input.getText().toString().trim();
	    String viewValue = textview.getText().toString();

	    if (inputValue.isEmpty()) {
	        showSnackbarFocus(context.getString(R.string.err_msg_confirm_mpin), input, context, co);
	        return false;
	    } else if (!inputValue.equalsIgnoreCase(viewValue)) {
	        showSnackbarFocus(context.getString(R.string.err_msg_confirm_same_new_mpin), input, context, co);
	        return false;
	    }

	    input.setError(null);
	    return true;
	}

	public static boolean validateRequiredNarration(EditText input, Context context, CoordinatorLayout coordinatorLayout) {
        String narrationValue = input.getText().toString().trim();

        if (narrationValue.isEmpty()) {
            showSnackbarFocus(context.getString(R.string.error_narration_required), input, context, coordinatorLayout);
            return false;
        }

        input.setError(null);
        return true;
    }

	/**
	 * At least eleven characters are required, so charAt(4) cannot go out of range. The fifth
	 * character must be '0': "ABCD0123456" passes and "ABCD1123456" fails. Longer values are not
	 * rejected.
	 */
	public static boolean validateIfscCode(EditText input, Context context, CoordinatorLayout coordinatorLayout) {
	    String value = input.getText().toString().trim();

	    if (value.isEmpty()) {
	        showSnackbarFocus(context.getString(R.string.error_ifsc_required), input, context, coordinatorLayout);
	        return false;
	    } else if (value.length() < 11) {
	        showSnackbarFocus(context.getString(R.string.error_ifsc_size), input, context, coordinatorLayout);
	        return false;
	    } else {
	        char fifthChar = value.charAt(4);
	        if (!String.valueOf(fifthChar).equalsIgnoreCase("0")) {
	            showSnackbarFocus(context.getString(R.string.error_ifsc_validation), input, context, coordinatorLayout);
	            return false;
	        }
	    }

	    input.setError(null);
	    return true;
	}

	public static boolean validateRequiredMessage(EditText input, Context context, CoordinatorLayout coordinatorLayout) {
	    String value = input.getText().toString().trim();

	    if (value.isEmpty()) {
	        showSnackbarFocus(context.getString(R.string.error_message_required), input, context, coordinatorLayout);
	        return false;
	    }

	    input.setError(null);
	    return true;
	}

	public static boolean validatePanAadhar(EditText input, String panLabel, Context context, CoordinatorLayout coordinatorLayout) {
	    String value = input.getText().toString().trim();

	    // Only the length is checked, and only for the labels "Pan" and "Aadhar", ignoring case;
	    // any other label passes.
	    if (panLabel.equalsIgnoreCase("Pan") && value.length() < 10) {
	        showSnackbarFocus(panLabel + " Number should be 10 digit", input, context, coordinatorLayout);
	        return false;
	    } else if (panLabel.equalsIgnoreCase("Aadhar") && value.length() < 12) {
	        showSnackbarFocus(panLabel + " Number should be 12 digi1", input, context, coordinatorLayout);
	        return false;
	    }

	    input.setError(null);
	    return true;
	}


	/** StatementFragment: false, with a toast, while no account is chosen. */
	public static boolean isValidAccount(String accountNo, Context ctx) {
		// The null test runs first, so toLowerCase is never called on null. Any value whose
		// lowercase form starts with "select", such as "Select Account", counts as no choice.
		if (accountNo == null || accountNo.trim().isEmpty() || accountNo.toLowerCase().startsWith("select")) {
			Toast.makeText(ctx, ctx.getString(R.string.eerros1), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** BeneficiaryFragment: a UPI id (VPA) such as name@bank. */
	public static boolean validateVpa(EditText input, Context ctx, CoordinatorLayout co) {
		String value = input.getText().toString().trim();
		// String.matches must cover the whole text: two or more letters, digits, dots, underscores
		// or hyphens, then '@', then two or more letters only. "ab@ok" passes, while "a@ok" and
		// "ab@ok1" fail.
		if (!value.matches("[A-Za-z0-9._-]{2,}@[A-Za-z]{2,}")) {
			showSnackbarFocus(ctx.getString(R.string.error_invalid_vpa), input, ctx, co);
			return false;
		}
		input.setError(null);
		return true;
	}
}
