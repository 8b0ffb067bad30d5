/*
 * Provides ready-made heuristics that decide whether a range of characters should be laid out
 * right-to-left. Each heuristic joins an optional algorithm, which classifies the range from
 * Character.getDirectionality values, with a fallback direction. isRtl checks the range and then
 * uses the algorithm's answer, falling back when there is no algorithm or it finds nothing
 * decisive. The four public constants are always left-to-right, always right-to-left, and first
 * strong character with a left or a right fallback.
 */
package unnamed;

import java.util.Locale;

public final class TextDirectionHeuristics {
    public static final TextDirectionHeuristic ALWAYS_RTL;
    public static final TextDirectionHeuristic FIRST_STRONG_LTR;
    public static final TextDirectionHeuristic FIRST_STRONG_RTL;
    public static final TextDirectionHeuristic ALWAYS_LTR = new ConstantDirection(null, false);

    /**
     * Scans the whole range. With rtl set, the first right-to-left character returns 0 at once,
     * and a left-to-right character seen along the way leads to 1 at the end; with rtl clear the
     * roles swap. A range with no strong character gives 2.
     */
    private static class AnyStrongDirection implements TextDirectionAlgorithm {
        static final AnyStrongDirection ANY_RTL = new AnyStrongDirection(true);
        private final boolean rtl;

        private AnyStrongDirection(boolean rtl) {
            this.rtl = rtl;
        }

        @Override // unnamed.TextDirectionHeuristics.TextDirectionAlgorithm
        public int classify(CharSequence charSequence, int i, int count) {
            boolean found = false;
            int end = i + count;
            for (; i < end; i++) {
                int classifyStrong = classifyStrong(Character.getDirectionality(charSequence.charAt(i)));
                if (classifyStrong != 0) {
                    if (classifyStrong != 1) {
                        continue;
                    }
                    if (!this.rtl) {
                        return 1;
                    }
                } else if (this.rtl) {
                    return 0;
                }
                found = true;
            }
            return found ? this.rtl ? 1 : 0 : 2;
        }
    }

    private static class ConstantDirection extends DirectionalityHeuristic {
        private final boolean rtl;

        ConstantDirection(TextDirectionAlgorithm textDirectionAlgorithm, boolean rtl) {
            super(textDirectionAlgorithm);
            this.rtl = rtl;
        }

        @Override // unnamed.TextDirectionHeuristics.DirectionalityHeuristic
        protected boolean defaultDirection() {
            return this.rtl;
        }
    }

    private abstract static class DirectionalityHeuristic implements TextDirectionHeuristic {
        private final TextDirectionAlgorithm algorithm;

        protected abstract boolean defaultDirection();

        DirectionalityHeuristic(TextDirectionAlgorithm textDirectionAlgorithm) {
            this.algorithm = textDirectionAlgorithm;
        }

        /**
         * Maps the algorithm's answer to a direction: 0 gives true (right-to-left), 1 gives false,
         * and anything else uses defaultDirection.
         */
        private boolean resolveDirection(CharSequence charSequence, int i, int count) {
            int classify = this.algorithm.classify(charSequence, i, count);
            if (classify != 0) {
                return classify != 1 ? defaultDirection() : false;
            }
            return true;
        }

        @Override // unnamed.TextDirectionHeuristic
        public boolean isRtl(CharSequence charSequence, int i, int count) {
            // length - count < i is the same test as i + count > length but cannot overflow. For
            // length 5, i = 3 and count = 3 it gives 2 < 3 and throws.
            if (charSequence == null || i < 0 || count < 0 || charSequence.length() - count < i) {
                throw new IllegalArgumentException();
            }
            TextDirectionAlgorithm textDirectionAlgorithm = this.algorithm;
            // Without an algorithm the text is never examined, so ALWAYS_LTR and ALWAYS_RTL return
            // their fixed value for any valid range.
            return textDirectionAlgorithm == null ? defaultDirection() : resolveDirection(charSequence, i, count);
        }
    }

    private static class FirstStrongDirection implements TextDirectionAlgorithm {
        static final FirstStrongDirection INSTANCE = new FirstStrongDirection();

        FirstStrongDirection() {
        }

        @Override // unnamed.TextDirectionHeuristics.TextDirectionAlgorithm
        public int classify(CharSequence charSequence, int i, int count) {
            int end = i + count;
            int result = 2;
            // Stops at the first character that classifies as anything other than 2. For "123abc"
            // the digits give 2 and 'a' gives 1, so even FIRST_STRONG_RTL reports false. An empty
            // range, or one with no strong character, returns 2 and leaves the choice to the
            // fallback.
            while (i < end && result == 2) {
                result = classifyFirstStrong(Character.getDirectionality(charSequence.charAt(i)));
                i++;
            }
            return result;
        }
    }

    private static class LocaleTextDirection extends DirectionalityHeuristic {
        static final LocaleTextDirection LOCALE = new LocaleTextDirection();

        LocaleTextDirection() {
            super(null);
        }

        @Override // unnamed.TextDirectionHeuristics.DirectionalityHeuristic
        protected boolean defaultDirection() {
            // Reads the default locale on each call, so a locale change affects later answers;
            // returns true when LayoutDirectionUtils reports 1.
            return LayoutDirectionUtils.getLayoutDirection(Locale.getDefault()) == 1;
        }
    }

    // Returns 0 for left-to-right, 1 for right-to-left and 2 when undetermined.
    private interface TextDirectionAlgorithm {
        int classify(CharSequence charSequence, int i, int count);
    }

    static {
        AnyStrongDirection anyStrongDirection = AnyStrongDirection.ANY_RTL;
        ALWAYS_RTL = new ConstantDirection(null, true);
        FirstStrongDirection firstStrongDirection = FirstStrongDirection.INSTANCE;
        FIRST_STRONG_LTR = new ConstantDirection(firstStrongDirection, false);
        FIRST_STRONG_RTL = new ConstantDirection(firstStrongDirection, true);
        LocaleTextDirection localeTextDirection = LocaleTextDirection.LOCALE;
    }

    /**
     * Maps Character directionality to the classify codes. Left-to-right (0) and the left-to-right
     * embedding and override (14, 15) give 1. Right-to-left and Arabic right-to-left (1, 2) and
     * their embedding and override (16, 17) give 0. Anything else gives 2.
     */
    static int classifyFirstStrong(int i) {
        if (i != 0) {
            if (i != 1 && i != 2) {
                switch (i) {
                    case 14:
                    case 15:
                        return 1;
                    case 16:
                    case 17:
                        break;
                    default:
                        return 2;
                }
            }
        } else {
            return 1;
        }
        return 0;
    }

    /**
     * Works like classifyFirstStrong, except that embeddings and overrides count as neutral, so
     * only the strong classes 0, 1 and 2 decide.
     */
    static int classifyStrong(int i) {
        if (i != 0) {
            if (i != 1 && i != 2) {
                return 2;
            }
        } else {
            return 1;
        }
        return 0;
    }
}
