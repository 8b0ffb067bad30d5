package unnamed;

import android.text.SpannableStringBuilder;

import java.util.Locale;

/**
 * Utility class for wrapping text so that it displays correctly inside a context whose
 * direction may be the opposite of the text's own direction.
 */
public final class BidiFormatter {

    /**
     * The default text direction heuristic
     */
    static final TextDirectionHeuristic defaultHeuristic = TextDirectionHeuristics.FIRST_STRONG_LTR;
    // Left-to-right mark
    private static final String LRM_STRING = Character.toString('\u200e');
    // Right-to-left mark
    private static final String RLM_STRING = Character.toString('\u200f');
    /**
     * Shared formatter for a left-to-right context with the default flags and heuristic.
     */
    static final BidiFormatter ltrFormatter;
    /**
     * Shared formatter for a right-to-left context with the default flags and heuristic.
     */
    static final BidiFormatter rtlFormatter;

    static {
        // Flag value 2 is the only bit isStereoReset tests, so both shared formatters add leading
        // marks. Builder.build returns these instances whenever the flags and heuristic are still
        // the defaults.
        ltrFormatter = new BidiFormatter(false, 2, defaultHeuristic);
        rtlFormatter = new BidiFormatter(true, 2, defaultHeuristic);
    }

    private final int flags;
    private final boolean isRtlContext;
    private final TextDirectionHeuristic heuristic;

    /**
     * No checks are made here. A null heuristic is accepted and fails only when
     * unicodeWrap(CharSequence) uses it.
     */
    BidiFormatter(final boolean isRtlContext, final int flags,
                  final TextDirectionHeuristic heuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.heuristic = heuristic;
    }

    /**
     * Returns the direction at the start of the text: -1 for LTR, 1 for RTL, 0 if unknown.
     */
    private static int getEntryDirection(final CharSequence str) {
        // The text is always read as plain text, so angle brackets and ampersands count as
        // ordinary characters.
        return new DirectionalityEstimator(str, false).firstStrongDirection();
    }

    /**
     * Returns the direction at the end of the text: -1 for LTR, 1 for RTL, 0 if unknown.
     */
    private static int getExitDirection(final CharSequence str) {
        return new DirectionalityEstimator(str, false).lastStrongDirection();
    }

    /**
     * Returns a formatter for the default locale's direction.
     */
    public static BidiFormatter getInstance() {
        return new Builder().build();
    }

    /**
     * Returns whether a {@link Locale}'s layout is right-to-left.
     */
    static boolean isRtlLocale(final Locale locale) {
        // Layout direction 1 is read as right-to-left, and any other value counts as
        // left-to-right.
        return (LayoutDirectionUtils.getLayoutDirection(locale) == 1);
    }

    /**
     * Returns the mark to put after the text so that the context direction applies again
     * after it, or an empty string if none is needed.
     */
    private String getTrailingMark(final CharSequence str, final TextDirectionHeuristic heuristic) {
        // In an LTR context an LRM is added when the whole text is RTL or when its last strong
        // character is RTL. This keeps characters after it out of the RTL run. An RTL context
        // mirrors this with an RLM.
        final boolean rtl = heuristic.isRtl(str, 0, str.length());
        if (!isRtlContext && (rtl || (getExitDirection(str) == 1))) {
            return LRM_STRING;
        } else if (isRtlContext && (!rtl || (getExitDirection(str) == -1))) {
            return RLM_STRING;
        }
        return "";
    }

    /**
     * Returns the mark to put before the text so that the context direction applies up to
     * it, or an empty string if none is needed.
     */
    private String getLeadingMark(final CharSequence str, final TextDirectionHeuristic heuristic) {
        // This mirrors getTrailingMark but checks the first strong character instead of the last.
        final boolean rtl = heuristic.isRtl(str, 0, str.length());
        if (!isRtlContext && (rtl || getEntryDirection(str) == 1)) {
            return LRM_STRING;
        } else if (isRtlContext && (!rtl || getEntryDirection(str) == -1)) {
            return RLM_STRING;
        }
        return "";
    }

    /**
     * True when bit 2 of flags is set. The default flags value is 2, so leading marks are on
     * unless a formatter is built with other flags.
     */
    public boolean isStereoReset() {
        return ((flags & 2) != 0);
    }

    /**
     * Wraps the text using the formatter's heuristic, adding marks around it.
     */
    public CharSequence unicodeWrap(final CharSequence str) {
        // isolate is always true here, so a trailing mark is added whenever the text's direction
        // or its end differs from the context.
        return unicodeWrap(str, heuristic, true);
    }

    /**
     * Wraps the text in embedding characters when its direction differs from the context,
     * optionally adding directional marks before and after it.
     */
    public CharSequence unicodeWrap(final CharSequence str, final TextDirectionHeuristic heuristic, final boolean isolate) {
        // A null text gives null, not an empty result.
        if (str == null) {
            return null;
        }
        // The direction is estimated once. The mark helpers then get the fixed RTL or LTR
        // heuristic that matches this result.
        final boolean rtl = heuristic.isRtl(str, 0, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // The leading mark needs both the stereo-reset flag and isolate, while the trailing mark
        // below needs only isolate.
        if (isStereoReset() && isolate) {
            result.append(getLeadingMark(str, rtl ? TextDirectionHeuristics.ALWAYS_RTL : TextDirectionHeuristics.ALWAYS_LTR));
        }
        // Example: RTL text in an LTR context becomes RLE, the text, PDF, then an LRM. Text that
        // already matches the context is appended unchanged.
        if (rtl != isRtlContext) {
            // right-to-left or left-to-right embedding, closed by the pop directional formatting
            result.append(rtl ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            result.append(str);
        }
        if (isolate) {
            result.append(getTrailingMark(str, rtl ? TextDirectionHeuristics.ALWAYS_RTL : TextDirectionHeuristics.ALWAYS_LTR));
        }
        return result;
    }

    /**
     * A builder for constructing BidiFormatter instances.
     */
    public static final class Builder {
        private boolean rtl;
        private int flags;
        private TextDirectionHeuristic heuristic;

        /**
         * The direction comes from the default locale when the builder is created, not when
         * build() runs.
         */
        public Builder() {
            setRtl(isRtlLocale(Locale.getDefault()));
        }

        private static BidiFormatter forRtl(final boolean rtl) {
            return rtl
                    ? rtlFormatter
                    : ltrFormatter;
        }

        /**
         * This also resets the heuristic and flags to their defaults, so build() returns a shared
         * formatter.
         */
        private void setRtl(final boolean rtl) {
            this.rtl = rtl;
            this.heuristic = defaultHeuristic;
            this.flags = 2;
        }

        /**
         * Returns a {@link BidiFormatter} with the specified options.
         */
        public BidiFormatter build() {
            // The heuristic is compared by identity, so only the shared defaultHeuristic instance
            // qualifies for the shared formatters.
            if (flags == 2 && heuristic == defaultHeuristic) {
                return forRtl(rtl);
            }
            return new BidiFormatter(rtl, flags, heuristic);
        }
    }

    /**
     * Class for collecting and computing directionality of a string.
     */
    private static class DirectionalityEstimator {
        /**
         * This caches Character.getDirectionality for the first 0x700 code points. It is filled
         * once when the class loads.
         */
        private static final byte[] directionalityTable = new byte[0x700];

        static {
            for (int codePoint = 0; codePoint < 0x700; ++codePoint) {
                directionalityTable[codePoint] = Character.getDirectionality(codePoint);
            }
        }

        private final CharSequence text;
        private final boolean isHtml;
        private final int length;
        private int index;
        private char lastChar;

        DirectionalityEstimator(final CharSequence text, final boolean isHtml) {
            this.text = text;
            this.isHtml = isHtml;
            this.length = text.length();
        }

        /**
         * Returns the directionality of a char, using the cached table for chars below 0x700.
         */
        private static byte getDirectionality(final char c) {
            // Chars at or above 0x700 are looked up anew on every call.
            return c < 0x700
                    ? directionalityTable[c]
                    : Character.getDirectionality(c);
        }

        /**
         * Steps back over one code point and returns its directionality. In HTML mode a tag or
         * entity ending at this position is skipped as a whole.
         */
        byte previousDirectionality() {
            // Needs index > 0. A low surrogate steps back over its whole pair (2 chars, or 1 if it
            // stands alone) and bypasses the HTML handling.
            lastChar = text.charAt(index - 1);
            if (Character.isLowSurrogate(lastChar)) {
                final int codePoint = Character.codePointBefore(text, index);

                index -= Character.charCount(codePoint);

                return Character.getDirectionality(codePoint);
            }

            index--;
            byte result = getDirectionality(lastChar);
            if (isHtml) {
                if (lastChar == '>') {
                    result = skipTagBackward();
                } else if (lastChar == ';') {
                    result = skipEntityBackward();
                }
            }
            return result;
        }

        /**
         * Advances over one code point and returns its directionality. In HTML mode a tag or
         * entity starting at this position is skipped as a whole.
         */
        byte nextDirectionality() {
            // Needs index < length. A high surrogate advances over its whole pair and bypasses the
            // HTML handling.
            lastChar = text.charAt(index);
            if (Character.isHighSurrogate(lastChar)) {
                final int codePoint = Character.codePointAt(text, index);

                index += Character.charCount(codePoint);

                return Character.getDirectionality(codePoint);
            }

            index++;
            byte result = getDirectionality(lastChar);
            if (isHtml) {
                if (lastChar == '<') {
                    result = skipTagForward();
                } else if (lastChar == '&') {
                    result = skipEntityForward();
                }
            }
            return result;
        }

        /**
         * Returns the direction at the start of the text: -1 for LTR, 1 for RTL, 0 if none.
         * Embedding and override codes before the first strong character decide the result.
         */
        int firstStrongDirection() {
            // The scan stops at the first character, other than case 9 or an embedding code, that
            // appears inside an open embedding. The innermost open level then decides. Example:
            // LRE, RLE, PDF, x leaves nesting 1 with a PDF last, so the walk back finds LRE at
            // level 1 and returns -1.
            index = 0;
            int firstNonEmptyLevel = 0;
            int levelDirection = 0;
            int nesting = 0;
            while (index < length && firstNonEmptyLevel == 0) {
                switch (nextDirectionality()) {
                    case 0: // L
                        if (nesting == 0) {
                            return -1;
                        }
                        break;
                    case 1: // R, AL
                    case 2:
                        if (nesting == 0) {
                            return 1;
                        }
                        break;
                    case 9: // whitespace
                        continue;
                    case 14: // LRE, LRO
                    case 15:
                        ++nesting;
                        levelDirection = -1;
                        continue;
                    case 16: // RLE, RLO
                    case 17:
                        ++nesting;
                        levelDirection = 1;
                        continue;
                    case 18: // PDF
                        --nesting;
                        levelDirection = 0;
                        continue;
                    default:
                        break;
                }
                firstNonEmptyLevel = nesting;
            }
            if (firstNonEmptyLevel == 0) {
                return 0;
            }
            // If the last code seen opened a level, that code's direction is the answer and no
            // walk back is needed.
            if (levelDirection != 0) {
                return levelDirection;
            }
            // Walk back to the code that opened the first non-empty level
            while (index > 0) {
                // Going backward, a PDF reopens a level and an opening code closes one. The opener
                // whose level equals firstNonEmptyLevel decides.
                switch (previousDirectionality()) {
                    case 14: // LRE, LRO
                    case 15:
                        if (firstNonEmptyLevel == nesting) {
                            return -1;
                        }
                        --nesting;
                        break;
                    case 16: // RLE, RLO
                    case 17:
                        if (firstNonEmptyLevel == nesting) {
                            return 1;
                        }
                        --nesting;
                        break;
                    case 18: // PDF
                        ++nesting;
                        break;
                    default:
                        break;
                }
            }
            return 0;
        }

        /**
         * Returns the direction at the end of the text: -1 for LTR, 1 for RTL, 0 if none.
         */
        int lastStrongDirection() {
            // Scans from the end; a PDF raises nesting and an opening code lowers it. Example:
            // text, RLE, x, PDF gives nesting 1 at x, and RLE then matches level 1, so 1 is
            // returned. An opening code seen while both counters are 0 returns at once.
            index = length;
            int nesting = 0;
            int lastNonEmptyLevel = 0;
            while (index > 0) {
                switch (previousDirectionality()) {
                    case 0: // L
                        if (nesting == 0) {
                            return -1;
                        }
                        if (lastNonEmptyLevel == 0) {
                            lastNonEmptyLevel = nesting;
                        }
                        break;
                    case 1: // R, AL
                    case 2:
                        if (nesting == 0) {
                            return 1;
                        }
                        if (lastNonEmptyLevel == 0) {
                            lastNonEmptyLevel = nesting;
                        }
                        break;
                    // Case 9 characters do not mark a level as non-empty.
                    case 9: // whitespace
                        break;
                    case 14: // LRE, LRO
                    case 15:
                        if (lastNonEmptyLevel == nesting) {
                            return -1;
                        }
                        --nesting;
                        break;
                    case 16: // RLE, RLO
                    case 17:
                        if (lastNonEmptyLevel == nesting) {
                            return 1;
                        }
                        --nesting;
                        break;
                    case 18: // PDF
                        ++nesting;
                        break;
                    default:
                        if (lastNonEmptyLevel == 0) {
                            lastNonEmptyLevel = nesting;
                        }
                        break;
                }
            }
            return 0;
        }

        /**
         * Advances and consumes a HTML tag or character entity.
         */
        private byte skipTagForward() {
            // Called after the '<' is consumed. Quoted parts are skipped, so a '>' inside quotes
            // does not end the tag. 12 is Character.DIRECTIONALITY_WHITESPACE, so a whole tag
            // counts as whitespace.
            int initialIndex = index;
            while (index < length) {
                char c = text.charAt(index++);
                lastChar = c;
                if (c == '>') { // end of tag found
                    return 12;
                } else if (c == '"' || c == '\'') { // skip quoted string
                    char q = c;
                    while (index < length && (c = text.charAt(index++)) != q);
                    lastChar = q;
                }
            }
            // The original string is not a tag, return 'ON' for the first '<'.
            index = initialIndex;
            lastChar = '<';
            // 13 is Character.DIRECTIONALITY_OTHER_NEUTRALS. Without a closing '>', only the '<'
            // itself is consumed.
            return 13;
        }

        /**
         * Advances and consumes a character entity.
         */
        private byte skipEntityForward() {
            while (index < length && (lastChar = text.charAt(index++)) != ';');
            // An entity without ';' consumes the rest of the text, and unlike tags the index is
            // not restored.
            return 12;
        }

        /**
         * Backward-advances and consumes an HTML tag or character entity from the text.
         */
        private byte skipTagBackward() {
            // Called after the '>' is consumed. Another '>' met before any '<' means this is not a
            // tag.
            int initialIndex = index;
            while (index > 0) {
                char c = text.charAt(--index);
                lastChar = c;
                if (c == '<') { // start of tag found
                    return 12;
                }
                if (c == '>') {
                    break;
                }
                if (c == '"' || c == '\'') { // skip quoted string
                    char q = c;
                    while (index > 0 && (c = text.charAt(--index)) != q);
                    lastChar = q;
                }
            }
            // The original string is not a tag, return 'ON' for the first '>'.
            index = initialIndex;
            lastChar = '>';
            return 13;
        }

        /**
         * Backward-advances and consumes an character entity from the text.
         */
        private byte skipEntityBackward() {
            // Stops at '&' for an entity. An earlier ';' or the start of the text means it is not
            // one, and then only the ';' is consumed.
            int initialIndex = index;
            while (index > 0) {
                lastChar = text.charAt(--index);
                if (lastChar == '&') { // start of entity found
                    return 12;
                }
                if (lastChar == ';') { // no entity found
                    break;
                }
            }
            // The original string is not an entity, return 'ON' for the first ';'.
            index = initialIndex;
            lastChar = ';';
            return 13;
        }
    }
}
