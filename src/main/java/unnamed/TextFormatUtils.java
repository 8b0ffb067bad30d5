/*
 * Static helpers for text: casing, two-decimal formatting, separator insertion and lookup of
 * resources by name. Other helpers add spans that resize or recolour text around the first
 * newline. createInputFilters pairs a private filter that keeps only ASCII letters and apostrophes
 * with a length cap.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.rensanor.ostabase.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils {

    /**
     * input must be non-empty, since charAt(0) throws on an empty string. For example, "hELLO"
     * becomes "Hello".
     */
    static String capitalize(String input) {
        return Character.toUpperCase(input.charAt(0)) + input.substring(1).toLowerCase();
    }
    public static String formatTwoDecimals(Double value) {
        // Uses the default locale, so the decimal separator can differ. For example, 3.456 becomes
        // "3.46".
        return String.format("%.2f", value);
    }

    private static InputFilter createLetterOnlyFilter() {
        return new InputFilter() {
            private boolean isAllowedChar(char c) {
                // Each call checks a single character against the pattern.
                Pattern pattern = Pattern.compile("^[a-zA-Z']+$");
                Matcher matcher = pattern.matcher(String.valueOf(c));
                return matcher.matches();
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(end - start);
                boolean changesMade = false;
                for (int i = start; i < end; i++) {
                    final char c = source.charAt(i);
                    if (!isAllowedChar(c) || Character.isSpaceChar(source.charAt(i))) {
                        changesMade = true;
                    } else {
                        builder.append(c);
                    }
                }
                if (changesMade) {
                    // Spanned input gets a SpannableString with spans copied from the source, so
                    // styling survives filtering.
                    if (source instanceof Spanned) {
                        SpannableString spannableString = new SpannableString(builder);
                        TextUtils.copySpansFrom((Spanned) source, start, start + builder.length(), null, spannableString, 0);
                        return spannableString;
                    } else return builder;
                } else return null;
            }
        };
    }

    public static Drawable getDrawableByName(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getDrawable then throws
        // Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier(name, "drawable", context.getApplicationInfo().packageName);
        return context.getResources().getDrawable(resourceId);
    }

    static String formatCardNumber(String cardNumber) {
        return insertEveryFourChars(cardNumber, "-");
    }

    /**
     * Counts groups from the end, so a short first group lands on the left. For example, "123456"
     * has length 6, inserts at index 2 and gives "12-3456".
     */
    private static String insertEveryFourChars(String input, String insert) {
        StringBuilder builder = new StringBuilder(input);
        int index = builder.length() - 4;

        while (index > 0) {
            builder.insert(index, insert);
            index -= 4;
        }

        return builder.toString();
    }

    /**
     * Counts from the start. The step of n + 1 skips one inserted character. For example,
     * "abcdefg" with " " and 3 inserts at 3, then at 7, giving "abc def g".
     */
    public static String insertEveryNChars(String input, String insert, int n) {
        StringBuilder builder = new StringBuilder(input);
        int index = n;

        while (index < builder.length()) {
            builder.insert(index, insert);
            index += n + 1;
        }

        return builder.toString();
    }

    public static SpannableString relativeSizeAfterNewline(float smallSize, String text) {
        SpannableString spannable = new SpannableString(text);
        if (text.indexOf('\n') != -1) {
            // The span starts at the newline itself and runs to the end of the text.
            spannable.setSpan(new RelativeSizeSpan(smallSize), text.indexOf('\n'), text.length(), 0);
        }
        return spannable;
    }
    static SpannableString relativeSizeOfSubstring(float smallSize, String substring, String text) {
        SpannableString spannable = new SpannableString(text);
        // The span runs from the first occurrence of substring to the end of text, not just over
        // the substring.
        if (text.contains(substring)) {
            spannable.setSpan(new RelativeSizeSpan(smallSize), text.indexOf(substring), text.length(), 0);
        }
        return spannable;
    }

    public static SpannableString colorAndSizeAfterNewline(Context context, float smallSize, String text) {
        SpannableString spannable = new SpannableString(text);
        if (text.indexOf('\n') != -1) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.secondary_text)), text.indexOf('\n'), text.length(), 0);
            spannable.setSpan(new RelativeSizeSpan(smallSize), text.indexOf('\n'), text.length(), 0);
        }
        return spannable;
    }

    public static SpannableString smallSizeAfterNewline(String text) {
        SpannableString spannable = new SpannableString(text);
        if (text.indexOf('\n') != -1) {
            // Enlarges the text before the first newline by 1.2 times and leaves the rest at
            // normal size.
            spannable.setSpan(new RelativeSizeSpan(1.2f), 0, text.indexOf('\n'), 0);
        }
        return spannable;
    }

    public static String getStringByName(Context context, String stringId) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getString(
                context.getResources().getIdentifier(stringId, "string", context.getApplicationInfo().packageName)
        );
    }

    public static InputFilter[] createInputFilters(int maxLength) {
        // Filters run in array order, so the length cap counts characters that are left after
        // letter filtering.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = createLetterOnlyFilter();
        filters[1] = new InputFilter.LengthFilter(maxLength);
        return filters;
    }
}
