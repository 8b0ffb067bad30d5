/*
 * Supplies Android InputFilter factories that limit what can be typed or pasted into a text field:
 * digits and dots, ASCII letters, digits and spaces, or digits and spaces. All three anonymous
 * filters share the same loop. Each character of the inserted range is tested on its own against a
 * regex, and rejected characters are dropped. The result is returned as replacement text, or null
 * when nothing was dropped, so the framework keeps the input unchanged.
 */
package com.altetix.cedge.cedge.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilters {

    public static InputFilter createDecimalFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder filtered = new StringBuilder(end - start);
                boolean keepOriginal = true;
                // Example: pasting "12a.5" drops 'a', sets keepOriginal to false and yields "12.5"
                // as the replacement.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isDecimalChar(c))
                        filtered.append(c);
                    else
                        keepOriginal = false;
                }
                if (keepOriginal)
                    return null;
                else {
                    // When the source carries spans, such as styling from a paste, they are copied
                    // onto the shorter result at offset 0, covering the first filtered.length()
                    // positions of the source range.
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filtered);
                        TextUtils.copySpansFrom((Spanned) source, start, start + filtered.length(), null, sp, 0);
                        return sp;
                    } else {
                        return filtered;
                    }
                }
            }

            private boolean isDecimalChar(char charAt) {
                // Applied to a single character, this pattern accepts exactly one digit or '.'.
                Pattern pattern = Pattern.compile("[0-9]*[.]?[0-9]*");
                Matcher matcher = pattern.matcher(String.valueOf(charAt));
                return matcher.matches();
            }
        };
    }

    public static InputFilter createAlphanumericFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // This is the same drop-and-replace loop as the decimal filter; only the character
                // test differs.
                StringBuilder filtered = new StringBuilder(end - start);
                boolean keepOriginal = true;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isAlphanumericChar(c))
                        filtered.append(c);
                    else
                        keepOriginal = false;
                }
                if (keepOriginal)
                    return null;
                else {
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filtered);
                        TextUtils.copySpansFrom((Spanned) source, start, start + filtered.length(), null, sp, 0);
                        return sp;
                    } else {
                        return filtered;
                    }
                }
            }

            private boolean isAlphanumericChar(char charAt) {
                // With one character as input, this accepts A-Z, a-z, 0-9 or a space; accented
                // letters and punctuation are dropped.
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9 ]+$");
                Matcher matcher = pattern.matcher(String.valueOf(charAt));
                return matcher.matches();
            }
        };
    }

    public static InputFilter createDigitsSpaceFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder filtered = new StringBuilder(end - start);
                boolean keepOriginal = true;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isDigitOrSpaceChar(c))
                        filtered.append(c);
                    else
                        keepOriginal = false;
                }
                if (keepOriginal)
                    return null;
                else {
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filtered);
                        TextUtils.copySpansFrom((Spanned) source, start, start + filtered.length(), null, sp, 0);
                        return sp;
                    } else {
                        return filtered;
                    }
                }
            }

            private boolean isDigitOrSpaceChar(char charAt) {
                // Accepts 0-9 or a space, so "1234 5678" passes unchanged while "+" or "-" are
                // removed.
                Pattern pattern = Pattern.compile("^[0-9 ]+$");
                Matcher matcher = pattern.matcher(String.valueOf(charAt));
                return matcher.matches();
            }
        };
    }
}
