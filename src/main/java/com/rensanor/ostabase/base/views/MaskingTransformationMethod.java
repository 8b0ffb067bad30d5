/*
 * A password transformation that reports every displayed character as an asterisk while keeping
 * the source length, so the text view shows one asterisk per typed character.
 */
package com.rensanor.ostabase.base.views;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskingTransformationMethod extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            // Length and characters are read from source on each call, so the mask follows later
            // edits to it.
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }

        @Override
        public char charAt(int index) {
            return '*'; // This is the important part
        }
    }
}
