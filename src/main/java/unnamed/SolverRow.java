/*
 * Represents one linear equation, printed by describe as "key = constant + coefficient·variable
 * ...", with the terms held in LinearVariables. The add methods write the coefficients and
 * constant for a particular constraint shape and return this for chaining. makePositive, pivot and
 * tryPivot then rewrite the row so that a chosen variable becomes the key. ready marks a settled
 * row; it is set by setKey or when tryPivot leaves no terms, and cleared only by reset.
 */
package unnamed;

public class SolverRow implements LinearSystem.Row {

    boolean used;
    boolean ready;
    SolverVariable key;
    public final LinearVariables variables;
    public SolverRow(Cache cache) {
        key = null;
        constant = 0f;
        ready = false;
        variables = new LinearVariables(this, cache);
    }

    @Override
    public void initFrom(LinearSystem.Row source) {
        // Copies only the terms of a SolverRow source. The key is cleared, the constant is left as
        // it was, and any other Row type leaves this row untouched.
        if (source instanceof SolverRow) {
            SolverRow sourceRow = ((SolverRow) source);
            key = null;
            variables.clear();
            for (int i = 0; i < sourceRow.variables.currentSize; i++) {
                SolverVariable v = sourceRow.variables.getVariable(i);
                float amount = sourceRow.variables.getVariableValue(i);
                variables.add(v, amount, true);
            }
        }
    }

    @Override
    public void applyStrength(SolverVariable v) {
        // the weight grows with the variable's strength level
        float multi = 1;
        // Strength levels 1 to 5 map to 1, 1e3, 1e6, 1e9 and 1e12, and any other level keeps
        // weight 1; for example, strength 3 puts v with coefficient 1000000.
        switch (v.strength) {
            case 1:
                multi = 1;
                break;
            case 2:
                multi = 1000.0f;
                break;
            case 3:
                multi = 1000000.0f;
                break;
            case 4:
                multi = 1000000000.0f;
                break;
            case 5:
                multi = 1000000000000.0f;
                break;
        }
        this.variables.put(v, multi);
    }

    @Override
    public SolverVariable pickEntering(LinearSystem l, boolean[] a) {
        return this.variables.getPivotCandidate(a, null);
    }

    @Override
    public void clear() {
        // Unlike reset, this leaves ready and used as they are.
        this.variables.clear();
        this.key = null;
        this.constant = 0;
    }

    public SolverRow addError(LinearSystem linearSystem, int strength) {
        // The paired error variables, ep at +1 and em at -1, let the row's value move in either
        // direction at the given strength.
        this.variables.put(linearSystem.createErrorVariable(strength, "ep"), 1);
        this.variables.put(linearSystem.createErrorVariable(strength, "em"), -1);
        return this;
    }

    SolverRow addVariable(SolverVariable variable, int value) {
        this.variables.put(variable, (float) value);
        return this;
    }

    // returns true when no variable could be chosen as the new key
    boolean tryPivot(LinearSystem linearSystem) {
        boolean isPivot = false;
        SolverVariable entering = this.variables.chooseSubject(linearSystem);
        if (null == entering) {
            isPivot = true;
        } else {
            this.pivot(entering);
        }

        // A row whose terms are all gone is marked ready whether or not a pivot happened.
        if (this.variables.currentSize == 0) {
            this.ready = true;
        }
        return isPivot;
    }

    float constant;
    SolverRow addRangeConstraint(SolverVariable constraintA, SolverVariable variableA, int offsetA, float peekRatio, SolverVariable variableB, SolverVariable constraintB, int offsetB) {
        // When the middle variable is the same on both sides, the row is constraintA + constraintB
        // - 2·variableA, and the constant is left unchanged.
        if (variableA == variableB) {
            this.variables.put(constraintA, 1.0F);
            this.variables.put(constraintB, 1.0F);
            this.variables.put(variableA, -2.0F);
            return this;
        } else {
            // At ratio 0.5 the coefficients are those of the general branch doubled, and the
            // constant offsetB - offsetA is written only when an offset is positive.
            if (peekRatio == 0.5F) {
                this.variables.put(constraintA, 1.0F);
                this.variables.put(variableA, -1.0F);
                this.variables.put(variableB, -1.0F);
                this.variables.put(constraintB, 1.0F);
                if (offsetA > 0 || offsetB > 0) {
                    this.constant = (float)(-offsetA) + (float)offsetB;
                }
            } else if (peekRatio <= 0.0F) {
                this.variables.put(constraintA, -1.0F);
                this.variables.put(variableA, 1.0F);
                this.constant = (float)offsetA;
            } else if (peekRatio >= 1.0F) {
                this.variables.put(variableB, -1.0F);
                this.variables.put(constraintB, 1.0F);
                this.constant = (float)offsetB;
            } else {
                // In the weighted case, ratio 0.25 with offsets 8 and 4 gives coefficients 0.75,
                // -0.75, -0.25 and 0.25, and constant -8·0.75 + 4·0.25 = -5.
                float completedRatio = (1.0F - peekRatio) * 1.0F;
                this.variables.put(constraintA, completedRatio);
                this.variables.put(variableA, -1.0F * completedRatio);
                this.variables.put(variableB, -1.0F * peekRatio);
                this.variables.put(constraintB, 1.0F * peekRatio);
                if (offsetA > 0 || offsetB > 0) {
                    this.constant = (float)(-offsetA) * completedRatio + (float)offsetB * peekRatio;
                }
            }

            return this;
        }
    }

    @Override
    public SolverVariable getKey() {
        return this.key;
    }

    SolverRow setKey(SolverVariable variable, int value) {
        this.key = variable;
        float key = (float) value;
        // The key, its computedValue and the constant all take value, and the terms are not
        // touched.
        variable.computedValue = key;
        this.constant = key;
        this.ready = true;
        return this;
    }

    SolverRow addInterpolation(SolverVariable constraintB, SolverVariable variableA, SolverVariable variableB, float ratio) {
        // For ratio 0.3 this writes -1 for constraintB, 0.7 for variableA and 0.3 for variableB.
        this.variables.put(constraintB, -1);
        this.variables.put(variableA, 1 - ratio);
        this.variables.put(variableB, ratio);
        return this;
    }

    public SolverRow addDualDifference(SolverVariable a, SolverVariable b, SolverVariable c, SolverVariable d, float e) {
        this.variables.put(a, -1);
        this.variables.put(b, 1);
        this.variables.put(c, e);
        this.variables.put(d, -e);
        return this;
    }

    public SolverRow addRatioConstraint(float a, float b, float c, SolverVariable startA, SolverVariable endA, SolverVariable startB, SolverVariable endB) {
        this.constant = 0.0F;
        // When b is 0 or a equals c, the row falls back to equal spans, startA - endA + endB -
        // startB. When a is 0 only the A pair is kept, and when c is 0 only the B pair.
        if (b != 0.0F && a != c) {
            if (a == 0.0F) {
                this.variables.put(startA, 1.0F);
                this.variables.put(endA, -1.0F);
            } else if (c == 0.0F) {
                this.variables.put(startB, 1.0F);
                this.variables.put(endB, -1.0F);
            } else {
                // a/b/(c/b) equals a/c when b is nonzero; for a=4, b=2, c=8 it gives 0.5.
                float ratio = a / b / (c / b);
                this.variables.put(startA, 1.0F);
                this.variables.put(endA, -1.0F);
                this.variables.put(endB, ratio);
                this.variables.put(startB, -ratio);
            }
        } else {
            this.variables.put(startA, 1.0F);
            this.variables.put(endA, -1.0F);
            this.variables.put(endB, 1.0F);
            this.variables.put(startB, -1.0F);
        }

        return this;
    }

    public SolverRow addConstraint(SolverVariable pVariable, int pValue) {
        // Both branches keep the constant non-negative: pValue 5 gives 0 = 5 - v and pValue -5
        // gives 0 = 5 + v, each meaning v equals pValue.
        if (pValue < 0) {
            this.constant = (float)(pValue * -1);
            this.variables.put(pVariable, 1.0F);
        } else {
            this.constant = (float)pValue;
            this.variables.put(pVariable, -1.0F);
        }

        return this;
    }

    public SolverRow addDifference(SolverVariable a, SolverVariable b, int offset) {
        boolean inverse = false;
        // A negative offset is folded into flipped signs so the constant stays non-negative.
        // Either way the row means a - b = offset; for example, offset -3 gives 0 = 3 + a - b.
        if (offset != 0) {
            if (offset < 0) {
                offset *= -1;
                inverse = true;
            }

            this.constant = (float)offset;
        }

        if (!inverse) {
            this.variables.put(a, -1.0F);
            this.variables.put(b, 1.0F);
        } else {
            this.variables.put(a, 1.0F);
            this.variables.put(b, -1.0F);
        }

        return this;
    }

    public SolverRow addSumConstraint(SolverVariable a, SolverVariable b, SolverVariable c, int offset) {
        boolean inversed = false;
        // Same folding as addDifference; the row means a = b + c + offset.
        if (offset != 0) {
            if (offset < 0) {
                offset *= -1;
                inversed = true;
            }

            this.constant = (float)offset;
        }

        if (!inversed) {
            this.variables.put(a, -1.0F);
            this.variables.put(b, 1.0F);
            this.variables.put(c, 1.0F);
        } else {
            this.variables.put(a, 1.0F);
            this.variables.put(b, -1.0F);
            this.variables.put(c, -1.0F);
        }

        return this;
    }

    public SolverRow addNegatedSum(SolverVariable a, SolverVariable b, SolverVariable c, int offset) {
        boolean bias = false;
        // Same folding again; the row means a = b - c + offset.
        if (offset != 0) {
            if (offset < 0) {
                offset *= -1;
                bias = true;
            }

            this.constant = (float)offset;
        }

        if (!bias) {
            this.variables.put(a, -1.0F);
            this.variables.put(b, 1.0F);
            this.variables.put(c, -1.0F);
        } else {
            this.variables.put(a, 1.0F);
            this.variables.put(b, -1.0F);
            this.variables.put(c, 1.0F);
        }

        return this;
    }

    public SolverRow addAverage(SolverVariable a, SolverVariable b, SolverVariable ofA, SolverVariable ofB, float bias) {
        // Means the midpoint of a and b equals the midpoint of ofA and ofB, minus bias.
        this.variables.put(ofA, 0.5F);
        this.variables.put(ofB, 0.5F);
        this.variables.put(a, -0.5F);
        this.variables.put(b, -0.5F);
        this.constant = -bias;
        return this;
    }

    void makePositive() {
        // A negative constant is made positive by negating it and calling invert on the terms, so
        // a constant of -4 becomes 4.
        if (this.constant < 0.0F) {
            this.constant *= -1.0F;
            this.variables.invert();
        }

    }

    boolean isFeasible() {
        // A key is required. An unrestricted key is feasible with any constant; any other key is
        // feasible only when the constant is not negative.
        return this.key != null && (this.key.type == SolverVariable.VariableType.UNRESTRICTED || !(this.constant < 0.0F));
    }

    boolean containsVariable(SolverVariable variable) {
        return this.variables.containsKey(variable);
    }

    public boolean isEmpty() {
        return this.key == null && this.constant == 0.0F && this.variables.currentSize == 0;
    }

    public String toString() {
        return this.describe();
    }

    SolverVariable pickCandidate(SolverVariable marker) {
        return this.variables.getPivotCandidate((boolean[]) null, marker);
    }

    void pivot(SolverVariable v) {
        // The current key moves into the terms with coefficient -1, giving 0 = constant + terms,
        // before the row is solved for the new key.
        if (this.key != null) {
            this.variables.put(this.key, -1.0F);
            this.key = null;
        }

        // multi is the negated coefficient of v, and dividing by it solves for v; for example, 0 =
        // 10 + 2x - y pivoted on x gives x = -5 + 0.5y.
        float multi = this.variables.remove(v, true) * -1.0F;
        this.key = v;

        // A coefficient of -1 already leaves v solved, so no division is needed.
        if (multi == 1.0F) {
            return;
        }

        this.constant /= multi;
        this.variables.divideByAmount(multi);
    }

    public void reset() {
        // Unlike clear, this also resets ready.
        this.key = null;
        this.variables.clear();
        this.constant = 0.0F;
        this.ready = false;
    }

    String describe() {
        String str = "";
        // With no key, the left side prints as "0".
        str = str + (this.key == null ? str + "0" : str + this.key);

        str += " = ";
        boolean addedVariable = false;
        if (this.constant != 0.0F) {
            str = str + this.constant;
            addedVariable = true;
        }

        // Zero amounts and null variables are skipped, and unit amounts print the name alone. A
        // row with no key, constant 5, x at -1 and y at 2 prints "0 = 5.0 - x + 2.0 y".
        for (int i = 0; i < this.variables.currentSize; ++i) {
            SolverVariable variable = this.variables.getVariable(i);
            if (variable != null) {
                float amount = this.variables.getVariableValue(i);
                if (amount != 0.0F) {
                    String name = variable.toString();
                    if (!addedVariable) {
                        if (amount < 0.0F) {
                            str = str + "- ";
                            amount *= -1.0F;
                        }
                    } else if (amount > 0.0F) {
                        str = str + " + ";
                    } else {
                        str = str + " - ";
                        amount *= -1.0F;
                    }

                    if (amount == 1.0F) {
                        str = str + name;
                    } else {
                        str = str + amount + " " + name;
                    }

                    addedVariable = true;
                }
            }
        }

        // A row with no constant and no terms ends in "0.0", as in "0 = 0.0".
        if (!addedVariable) {
            str = str + "0.0";
        }

        return str;
    }
}
