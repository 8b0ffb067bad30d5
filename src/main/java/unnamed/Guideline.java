/*
 * Models a horizontal or vertical line placed in its parent at a fixed offset from the near side,
 * a fixed offset from the far side, or a percent between the parent's two side anchors. The
 * setters keep at most one of begin, end and percent active, and b and d each check them in that
 * order to choose what to emit. A single anchor field stands for the line; the constructor and
 * setOrientation refill B and A with it, and h hands it out only for the side pair matching the
 * orientation.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A Guideline is a helper for Constraints (or for users).
 */
public class Guideline extends ConstraintWidget {

    /**
     * Each of the three holds -1 when unused, and each setter resets the other two, so b and d see
     * at most one mode; percent is also the multiplier applied to the parent's E or F in d.
     */
    protected float percent = -1f;
    protected int begin = -1;
    protected int end = -1;
    /**
     * Starts as t to match the initial orientation 0; setOrientation switches it to s for
     * orientation 1, and every constraint this class builds refers to it.
     */
    private ConstraintAnchor anchor = t;
    // 0: horizontal, 1: vertical
    private int orientation = 0;
    /**
     * Never changed in this class; it is passed unchanged into the percent row built in b.
     */
    private boolean inverted = false;

    /**
     * Leaves the anchor as the only entry of B and fills every slot of A with it, so a lookup
     * through either reaches the single line anchor.
     */
    public Guideline() {
        super.B.clear();
        super.B.add(anchor);
        int len = super.A.length;
        for (int i = 0; i < len; i++) {
            super.A[i] = anchor;
        }
    }

    /**
     * Reads the solved value of the anchor and writes it through C0 for a vertical line or D0 for
     * a horizontal one, zeroing the other and spanning the parent's r() or D(); with no parent
     * nothing is written.
     */
    @Override
    public void G0(LinearSystem system) {
        ConstraintWidget parent = u();
        if (parent == null) {
            return;
        }
        int anchorPosition = system.y(anchor);
        if (orientation == 1) {
            C0(anchorPosition);
            D0(0);
            b0(parent.r());
            y0(0);
        } else {
            C0(0);
            D0(anchorPosition);
            y0(parent.D());
            b0(0);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * An offset of -1 or less is ignored and keeps the current mode; for example, setPercent(0.5f)
     * followed by setBegin(20) leaves begin at 20 with end and percent back at -1.
     */
    public void setBegin(int offset) {
        if (offset > -1) {
            this.percent = -1.0f;
            this.begin = offset;
            this.end = -1;
        }
    }

    /**
     * Same rule as setBegin, but counted back from the far side: b passes -end, so end 16 becomes
     * an offset of -16 from the parent's right or bottom anchor.
     */
    public void setEnd(int offset) {
        if (offset > -1) {
            this.percent = -1.0f;
            this.begin = -1;
            this.end = offset;
        }
    }

    /**
     * Accepts any value above -1, so 0 and values above 1 are stored as well; begin and end are
     * reset to -1.
     */
    public void setPercent(float percent) {
        if (percent > -1) {
            this.percent = percent;
            this.begin = -1;
            this.end = -1;
        }
    }

    /**
     * Returns at once when nothing changes, so B and A are rebuilt only on a real switch;
     * otherwise it swaps the anchor and repeats the constructor's refill.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        super.B.clear();
        if (this.orientation == 1) {
            anchor = s;
        } else {
            anchor = t;
        }
        super.B.add(anchor);
        int len = super.A.length;
        for (int i = 0; i < len; i++) {
            super.A[i] = anchor;
        }
    }

    /**
     * Uses the parent's LEFT and RIGHT anchors for a vertical line and TOP and BOTTOM for
     * orientation 0. The cast of u() runs before the null check; a null parent passes the cast and
     * then returns.
     */
    @Override
    public void b(LinearSystem system) {
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) u();
        if (parent == null) {
            return;
        }
        ConstraintAnchor leftOrTop = parent.h(ConstraintAnchor.AnchorType.LEFT);
        ConstraintAnchor rightOrBottom = parent.h(ConstraintAnchor.AnchorType.RIGHT);
        // Wrap-content is read from the first entry of D.C for a vertical line and from the second
        // for a horizontal one; when it is set, extra system.i calls link the parent's sides to
        // the line.
        boolean parentWrapContent = D != null
                && D.C[0] == DimensionBehaviour.WRAP_CONTENT;
        if (orientation == 0) {
            leftOrTop = parent.h(ConstraintAnchor.AnchorType.TOP);
            rightOrBottom = parent.h(ConstraintAnchor.AnchorType.BOTTOM);
            parentWrapContent = D != null
                    && D.C[1] == DimensionBehaviour.WRAP_CONTENT;
        }
        // begin takes precedence over end and percent; system.e ties the anchor to the near side
        // at that offset, so begin 20 gives an offset of 20.
        if (begin != -1) {
            SolverVariable guideline = system.r(anchor);
            system.e(guideline, system.r(leftOrTop), begin, 6);
            if (parentWrapContent) {
                system.i(system.r(rightOrBottom), guideline, 0, 5);
            }
        } else if (end != -1) {
            // The offset is negated so that it counts back from the far side; under wrap-content,
            // both parent sides are also linked to the line.
            SolverVariable guideline = system.r(anchor);
            SolverVariable parentRight = system.r(rightOrBottom);
            system.e(guideline, parentRight, -end, 6);
            if (parentWrapContent) {
                system.i(guideline, system.r(leftOrTop), 0, 5);
                system.i(parentRight, guideline, 0, 5);
            }
        } else if (percent != -1) {
            // Percent mode builds one row from the line and both side anchors and adds it with
            // system.d; when all three modes are -1, no constraint is added.
            ArrayRow row = LinearSystem.t(system,
                    system.r(anchor),
                    system.r(leftOrTop),
                    system.r(rightOrBottom),
                    percent,
                    this.inverted);
            system.d(row);
        }
    }

    /**
     * Returns the anchor only for the side pair that matches the orientation. Asking a horizontal
     * line for LEFT or RIGHT, or a vertical one for TOP or BOTTOM, breaks out of the switch and
     * reaches the AssertionError.
     */
    @Override
    public ConstraintAnchor h(ConstraintAnchor.AnchorType type) {
        switch (type) {
            case LEFT:
            case RIGHT:
                if (orientation == 1) {
                    return anchor;
                }
                break;
            case TOP:
            case BOTTOM:
                if (orientation == 0) {
                    return anchor;
                }
                break;
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
        }
        throw new AssertionError(type.name());
    }

    /**
     * Returns the live list B, which the constructor and setOrientation keep holding only the
     * current anchor.
     */
    @Override
    public ArrayList<ConstraintAnchor> i() {
        return this.B;
    }

    @Override
    public boolean c() {
        return true;
    }

    /**
     * Sets positions directly without the solver. For orientation 1, t and v link to the parent's
     * t at offset 0 while s and u follow the active mode, begin first; orientation 0 swaps these
     * roles.
     */
    @Override
    public void d(int type) {
        ConstraintWidget mParent = u();
        if (mParent == null) {
            return;
        }
        if (getOrientation() == 1) {
            t.f().h(1, mParent.t.f(), 0);
            v.f().h(1, mParent.t.f(), 0);
            if (begin != -1) {
                s.f().h(1, mParent.s.f(), this.begin);
                u.f().h(1, mParent.s.f(), this.begin);
            } else if (end != -1) {
                s.f().h(1, mParent.u.f(), -this.end);
                u.f().h(1, mParent.u.f(), -this.end);
            } else if (percent != -1) {
                // Percent resolves only when the parent reports FIXED; otherwise s and u get
                // nothing. The product is truncated, so E 400 with percent 0.333 gives (int) 133.2
                // = 133.
                if (mParent.s()
                        == ConstraintWidget.DimensionBehaviour.FIXED) {
                    int percentPosition =
                            (int) (mParent.E * percent);
                    s.f().h(1, mParent.s.f(), percentPosition);
                    u.f().h(1, mParent.s.f(), percentPosition);
                }
            }
        } else {
            s.f().h(1, mParent.s.f(), 0);
            u.f().h(1, mParent.s.f(), 0);
            if (begin != -1) {
                t.f().h(1, mParent.t.f(), this.begin);
                v.f().h(1, mParent.t.f(), this.begin);
            } else if (end != -1) {
                t.f().h(1, mParent.v.f(), -this.end);
                v.f().h(1, mParent.v.f(), -this.end);
            } else if (percent != -1) {
                // Mirrors the vertical case using B() and F, so a parent F of 300 with percent 0.5
                // places t and v at 150.
                if (mParent.B()
                        == ConstraintWidget.DimensionBehaviour.FIXED) {
                    int percentPosition =
                            (int) (mParent.F * percent);
                    t.f().h(1, mParent.t.f(), percentPosition);
                    v.f().h(1, mParent.t.f(), percentPosition);
                }
            }
        }
    }

}
