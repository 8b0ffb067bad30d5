/*
 * A PIN entry made of six edit cells inflated from a layout, then styled and optionally pre-filled
 * from the OstaPinView attributes. Focus moves right as a cell is filled and left on delete. The
 * current cell is tracked in currentFocusedEditText, which the focus listener, the delete handler
 * and the text watcher share. When the last cell is filled the keyboard is hidden and
 * OnPinCompleteListener is told once, until some cell is emptied again; the Done editor action
 * also reports completion. getPin joins the cells left to right, and togglePasswordMask switches
 * all cells between asterisks and plain text.
 */
package com.rensanor.ostabase.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensanor.ostabase.R;

public class CustomPinView extends LinearLayout {
    /**
     * The six cells in reading order; joinDigits, setPin and the delete handler all rely on this
     * order.
     */
    private EditText digit1, digit2, digit3, digit4, digit5, digit6;
    /**
     * Cell that last had a focus change or was moved to by the delete handler; it is null until
     * the first such event, which the text watcher checks for.
     */
    private EditText currentFocusedEditText;
    /**
     * Starts false while the cells are masked; togglePasswordMask sets it true when it removes the
     * mask and false when it restores it.
     */
    private boolean passwordMasked;
    /**
     * Cell length used when the ostaPinMaxLength attribute is absent.
     */
    private int defaultMaxLength = 1;

    /**
     * Set when completion has been reported and cleared when any cell becomes empty, so one filled
     * PIN yields one callback.
     */
    private boolean pinCompleteNotified;

    public CustomPinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // applyStyle reads everything it needs from the typed array, including the preset PIN,
        // before the array is recycled below.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.OstaPinView);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the cells as children, which the findViewById
        // calls below need.
        inflater.inflate(R.layout.view_pin_digits, this);

        digit1 = findViewById(R.id.pin_digit_1);
        digit2 = findViewById(R.id.pin_digit_2);
        digit3 = findViewById(R.id.pin_digit_3);
        digit4 = findViewById(R.id.pin_digit_4);
        digit5 = findViewById(R.id.pin_digit_5);
        digit6 = findViewById(R.id.pin_digit_6);

        applyStyle(attributes);

        attributes.recycle();
    }

    /**
     * hasFocus is ignored, so the field follows both the cell gaining focus and the one losing it;
     * the cursor is placed after the cell's text.
     */
    private void onDigitFocusChanged(View view, boolean hasFocus) {
        currentFocusedEditText = (EditText) view;
        currentFocusedEditText.setSelection(currentFocusedEditText.getText().length());
    }

    /**
     * Done reports completion however many cells are filled; setListener must have been called
     * before, because the listener is invoked directly.
     */
    private boolean onDigitEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            pinCompleteListener.onPinComplete();
            return true;
        }
        return false;
    }

    /**
     * Acts on delete at key down only: the focused cell is emptied, then focus steps back one
     * cell, and cell 1 or any unmatched id goes to cell 1. For example, delete on cell 4 holding 7
     * clears it and focuses cell 3, whose digit is kept. Returning false leaves the key to the
     * edit text's own handling as well.
     */
    private boolean onDigitKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentFocusedEditText.getText().length() > 0) {
                currentFocusedEditText.setText("");
            }
            int viewId = currentFocusedEditText.getId();
            if (viewId == R.id.pin_digit_2) {
                digit1.requestFocus();
                currentFocusedEditText = digit1;
            } else if (viewId == R.id.pin_digit_3) {
                digit2.requestFocus();
                currentFocusedEditText = digit2;
            } else if (viewId == R.id.pin_digit_4) {
                digit3.requestFocus();
                currentFocusedEditText = digit3;
            } else if (viewId == R.id.pin_digit_5) {
                digit4.requestFocus();
                currentFocusedEditText = digit4;
            } else if (viewId == R.id.pin_digit_6) {
                digit5.requestFocus();
                currentFocusedEditText = digit5;
            } else {
                digit1.requestFocus();
                currentFocusedEditText = digit1;
            }
        }
        return false;
    }

    /**
     * Empty cells add nothing, so the result can be shorter than six: cells 1, 2, empty, 4, empty,
     * empty give 124.
     */
    private String joinDigits() {
        StringBuilder passcode = new StringBuilder();
        passcode.append(digit1.getText().toString());
        passcode.append(digit2.getText().toString());
        passcode.append(digit3.getText().toString());
        passcode.append(digit4.getText().toString());
        passcode.append(digit5.getText().toString());
        passcode.append(digit6.getText().toString());

        return passcode.toString();
    }

    /**
     * One listener instance is shared by all six cells; the other bind methods follow the same
     * pattern.
     */
    private void bindFocusListeners() {
        final OnFocusChangeListener focusListener = (view, focused) ->
                onDigitFocusChanged(view, focused);
        digit1.setOnFocusChangeListener(focusListener);
        digit2.setOnFocusChangeListener(focusListener);
        digit3.setOnFocusChangeListener(focusListener);
        digit4.setOnFocusChangeListener(focusListener);
        digit5.setOnFocusChangeListener(focusListener);
        digit6.setOnFocusChangeListener(focusListener);
    }

    private void bindEditorActionListeners() {
        final TextView.OnEditorActionListener editorActionListener = (view, actionId, event) ->
                onDigitEditorAction(view, actionId, event);
        digit1.setOnEditorActionListener(editorActionListener);
        digit2.setOnEditorActionListener(editorActionListener);
        digit3.setOnEditorActionListener(editorActionListener);
        digit4.setOnEditorActionListener(editorActionListener);
        digit5.setOnEditorActionListener(editorActionListener);
        digit6.setOnEditorActionListener(editorActionListener);
    }

    private void bindKeyListeners() {
        final OnKeyListener keyListener = (view, keyCode, event) ->
                onDigitKey(view, keyCode, event);
        digit1.setOnKeyListener(keyListener);
        digit2.setOnKeyListener(keyListener);
        digit3.setOnKeyListener(keyListener);
        digit4.setOnKeyListener(keyListener);
        digit5.setOnKeyListener(keyListener);
        digit6.setOnKeyListener(keyListener);
    }

    /**
     * One watcher is shared by all cells, and it decides where to move from currentFocusedEditText
     * rather than from which Editable changed.
     */
    private void bindTextWatchers() {
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A digit taken back leaves the pin incomplete, so the pin completed again is reported again.
                if (s.length() == 0) {
                    pinCompleteNotified = false;
                }
                if (currentFocusedEditText != null) {
                    // A filled cell other than the last passes focus to the next focusable view on
                    // its right.
                    if (currentFocusedEditText.getText().length() >= 1 && currentFocusedEditText != digit6) {
                        currentFocusedEditText.focusSearch(FOCUS_RIGHT).requestFocus();
                    }
                    else if (currentFocusedEditText.getText().length() >= 1 && currentFocusedEditText == digit6) {
                        // Filling the last cell always hides the keyboard, but the listener is
                        // called only if this PIN has not been reported since a cell was last
                        // emptied.
                        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindowToken(), 0);
                        }

                        if (!pinCompleteNotified) {
                            pinCompleteNotified = true;
                            pinCompleteListener.onPinComplete();
                        }
                    }
                }
            }
        };
        digit1.addTextChangedListener(textWatcher);
        digit2.addTextChangedListener(textWatcher);
        digit3.addTextChangedListener(textWatcher);
        digit4.addTextChangedListener(textWatcher);
        digit5.addTextChangedListener(textWatcher);
        digit6.addTextChangedListener(textWatcher);
    }

    /**
     * Defaults when the attributes are absent: black text, text size 0 px, line colour 0 and
     * centred gravity.
     */
    private void applyStyle(TypedArray attributes) {
        // Get the attributes
        int textColor = attributes.getColor(R.styleable.OstaPinView_ostaPinTextColor, Color.BLACK);
        int textSize = attributes.getDimensionPixelSize(R.styleable.OstaPinView_ostaPinTextSize, 0);
        int lineColor = attributes.getColor(R.styleable.OstaPinView_ostaPinLineColor, 0);
        int digitGravity = attributes.getInt(R.styleable.OstaPinView_ostaPinGravity, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        // Line underneath each code digit
        digit1.getBackground().mutate().setColorFilter(lineColor, PorterDuff.Mode.SRC_ATOP);
        // mutate gives each cell's background its own filter, so tinting one underline does not
        // change other views that share that background.
        digit2.getBackground().mutate().setColorFilter(lineColor, PorterDuff.Mode.SRC_ATOP);
        digit3.getBackground().mutate().setColorFilter(lineColor, PorterDuff.Mode.SRC_ATOP);
        digit4.getBackground().mutate().setColorFilter(lineColor, PorterDuff.Mode.SRC_ATOP);
        digit5.getBackground().mutate().setColorFilter(lineColor, PorterDuff.Mode.SRC_ATOP);
        digit6.getBackground().mutate().setColorFilter(lineColor, PorterDuff.Mode.SRC_ATOP);

        digit1.setGravity(digitGravity);
        digit2.setGravity(digitGravity);
        digit3.setGravity(digitGravity);
        digit4.setGravity(digitGravity);
        digit5.setGravity(digitGravity);
        digit6.setGravity(digitGravity);

        digit1.setTextColor(textColor);
        digit2.setTextColor(textColor);
        digit3.setTextColor(textColor);
        digit4.setTextColor(textColor);
        digit5.setTextColor(textColor);
        digit6.setTextColor(textColor);

        // The size is already in pixels from getDimensionPixelSize, hence the pixel unit.
        digit1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        digit2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        digit3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        digit4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        digit5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        digit6.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        setEditTextInputStyle(attributes);
    }

    private void setEditTextInputStyle(TypedArray attributes) {
        // The input type falls back to 0 when the attribute is absent.
        int inputType = attributes.getInt(R.styleable.OstaPinView_ostaPinInputType, 0);
        int maxLength = attributes.getInt(R.styleable.OstaPinView_ostaPinMaxLength, defaultMaxLength);

        digit1.setInputType(inputType);
        digit2.setInputType(inputType);
        digit3.setInputType(inputType);
        digit4.setInputType(inputType);
        digit5.setInputType(inputType);
        digit6.setInputType(inputType);

        // Each cell gets its own length filter; with the default of 1, a second character typed
        // into a filled cell is rejected.
        digit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        digit2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        digit3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        digit4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        digit5.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        digit6.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        digit1.setTransformationMethod(new MaskingTransformationMethod());
        digit2.setTransformationMethod(new MaskingTransformationMethod());
        digit3.setTransformationMethod(new MaskingTransformationMethod());
        digit4.setTransformationMethod(new MaskingTransformationMethod());
        digit5.setTransformationMethod(new MaskingTransformationMethod());
        digit6.setTransformationMethod(new MaskingTransformationMethod());

        final String pin = attributes.getString(R.styleable.OstaPinView_ostaPin);
        // A preset PIN is used only when it has exactly six characters, one per cell.
        if (!TextUtils.isEmpty(pin) && pin.length() == 6) {
            digit1.setText(String.valueOf(pin.charAt(0)));
            digit2.setText(String.valueOf(pin.charAt(1)));
            digit3.setText(String.valueOf(pin.charAt(2)));
            digit4.setText(String.valueOf(pin.charAt(3)));
            digit5.setText(String.valueOf(pin.charAt(4)));
            digit6.setText(String.valueOf(pin.charAt(5)));
        }

        // Listeners are bound only after the preset PIN is written, so pre-filling moves no focus
        // and reports no completion.
        bindFocusListeners();
        bindKeyListeners();
        bindTextWatchers();
        bindEditorActionListeners();
    }

    public boolean isPasswordMasked() {
        return passwordMasked;
    }

    public EditText getCurrentFoucusedEditText() {
        return currentFocusedEditText;
    }

    /**
     * Forces focus onto cell 6 and records it as current before returning it.
     */
    public EditText getLastEditText() {
        currentFocusedEditText = digit6;
        currentFocusedEditText.requestFocus();

        return getCurrentFoucusedEditText();
    }

    public String getPin() {
        return joinDigits();
    }

    public void setListener(final OnPinCompleteListener listener) {
        pinCompleteListener = listener;
    }

    public void setPin(final String pin) {
        // pin must not be null; any length other than six is ignored and leaves the cells
        // unchanged.
        if (pin.length() != 6) {
            return;
        }
        // The digits-only check applies only when the first cell's input type equals
        // TYPE_CLASS_NUMBER exactly, so a type with added variation flags accepts any characters.
        if (digit1.getInputType() == InputType.TYPE_CLASS_NUMBER && !pin.matches("[0-9]+")) {
            return;
        }
        // These writes run after the watchers are bound, so each one passes through
        // afterTextChanged with its focus and completion handling.
        digit1.setText(String.format("%s", pin.charAt(0)));
        digit2.setText(String.format("%s", pin.charAt(1)));
        digit3.setText(String.format("%s", pin.charAt(2)));
        digit4.setText(String.format("%s", pin.charAt(3)));
        digit5.setText(String.format("%s", pin.charAt(4)));
        digit6.setText(String.format("%s", pin.charAt(5)));
    }

    /**
     * All six cells switch together; unmasking removes the transformation, and masking installs a
     * fresh MaskingTransformationMethod in each cell.
     */
    public void togglePasswordMask() {
        if (!passwordMasked) {
            passwordMasked = true;

            digit1.setTransformationMethod(null);
            digit2.setTransformationMethod(null);
            digit3.setTransformationMethod(null);
            digit4.setTransformationMethod(null);
            digit5.setTransformationMethod(null);
            digit6.setTransformationMethod(null);

        } else {
            passwordMasked = false;

            digit1.setTransformationMethod(new MaskingTransformationMethod());
            digit2.setTransformationMethod(new MaskingTransformationMethod());
            digit3.setTransformationMethod(new MaskingTransformationMethod());
            digit4.setTransformationMethod(new MaskingTransformationMethod());
            digit5.setTransformationMethod(new MaskingTransformationMethod());
            digit6.setTransformationMethod(new MaskingTransformationMethod());
        }
    }


    /**
     * Null until setListener is called.
     */
    private OnPinCompleteListener pinCompleteListener;

    public interface OnPinCompleteListener {
        void onPinComplete();
    }
}
