/*
 * Provides a week-based datetime field over the af3 chronology, using 604800000 ms as one week.
 * Reading the value goes through the chronology's E0. Setting the value (C) moves the instant by
 * N0 to the target, nudges it by one week until b agrees, restores the original B0 position
 * clamped to the smaller of the two D0 results, then re-applies the original h0 value through f().
 * Adding (a, J) and differencing (L) build on b and C. y and w split an instant into a
 * week-aligned start and the remainder after it.
 */
package unnamed;

final class WeekOfWeekyearField extends yf3 {
    private final af3 chronology;
    WeekOfWeekyearField(af3 chronology) {
        super(yd3.S(),chronology.a0());
        this.chronology = chronology;
    }

    @Override
    public long C(long millis, int value) {
        // xf3.h receives abs(value) with the w0 and u0 bounds, the same pair that o() and l()
        // return. When the current value already equals the target, the instant comes back
        // unchanged.
        xf3.h(this, Math.abs(value), chronology.w0(),chronology.u0());
        int thisWow = b(millis);
        if (thisWow == value) {
            return millis;
        }

        int thisDow = chronology.h0(millis);

        int weeksInFromWeekYear = chronology.D0(thisWow);
        int weeksInToWeekYear = chronology.D0(value);

        // The B0 position is capped at the smaller D0 result so it stays within range for both the
        // current and the target value. For example, with D0 results of 53 and 52 and a position
        // of 53, the position becomes 52.
        int maxWeekyear = weeksInFromWeekYear < weeksInToWeekYear ? weeksInFromWeekYear : weeksInToWeekYear;

        int wow = chronology.B0(millis);

        if (wow > maxWeekyear) {
            wow = maxWeekyear;
        }

        // N0 may land one week off the target, so the check that follows moves it one week toward
        // it.
        long millis0 = chronology.N0(millis, value);

        int wowOfNewYear = b(millis0);

        // 604800000L is one week in milliseconds
        if (wowOfNewYear < value) {
            millis0 += 604800000L;
        } else if (wowOfNewYear > value) {
            millis0 -= 604800000L;
        }

        // The shift restores the captured B0 position. For example, a target position of 3 with B0
        // of millis0 equal to 1 adds 2 × 604800000 ms.
        millis = millis0 + (wow - chronology.B0(millis0)) * 604800000L;

        millis = chronology.f().C(millis, thisDow);

        return millis;
    }

    @Override
    public long J(long instant, long amount) {
        // xf3.g turns the long amount into an int before the normal add.
        return a(instant, xf3.g(amount));
    }

    @Override
    public long L(long minuendInstant, long subtrahendInstant) {
        if (minuendInstant < subtrahendInstant) {
            // With the arguments in reverse order, they are swapped into K and the result negated,
            // so the steps below always see minuend ≥ subtrahend.
            return -K(subtrahendInstant, minuendInstant);
        }

        int minuendWow = b(minuendInstant);
        int subtrahendWow = b(subtrahendInstant);

        long minuendRem = w(minuendInstant);
        long subtrahendRem = w(subtrahendInstant);

        // 31449600000L is 52 weeks in milliseconds
        if (subtrahendRem >= 31449600000L && chronology.D0(minuendWow) <= 52) {
            subtrahendRem -= 604800000L;
        }

        long difference = minuendWow - subtrahendWow;
        // An incomplete trailing partial week does not count, so one is subtracted. For example,
        // values 5 and 3 with remainders 1000 and 2000 give 1.
        if (minuendRem < subtrahendRem) {
            difference--;
        }
        return difference;
    }

    @Override
    public long a(long instant, int wowToAdd) {
        // A zero amount returns early. Any other amount sets the value to the current b plus the
        // amount through C.
        if (wowToAdd == 0) {
            return instant;
        }
        return C(instant, b(instant) + wowToAdd);
    }

    @Override
    public int b(long instant) {
        return chronology.E0(instant);
    }

    @Override
    public ce3 j() {
        return chronology.H();
    }

    @Override
    public ce3 s() {
        // This field reports no range duration.
        return null;
    }

    @Override
    public int l() {
        return chronology.u0();
    }

    @Override
    public int o() {
        return chronology.w0();
    }

    @Override
    public boolean u(long instant) {
        // True when the D0 result for this instant's E0 value is greater than 52.
        return chronology.D0(chronology.E0(instant)) > 52;
    }

    @Override
    public long w(long instant) {
        return instant - y(instant);
    }

    @Override
    public long y(long instant) {
        long instantDate = chronology.G().y(instant);
        int wow = chronology.B0(instantDate);
        // Steps back from G()'s y(instant) by whole weeks to the start. For example, a B0 of 4
        // subtracts 3 × 604800000 ms, and a B0 of 1 or less leaves the value as it is.
        return wow > 1 ? instantDate - (wow - 1) * 604800000L : instantDate;
    }
}
