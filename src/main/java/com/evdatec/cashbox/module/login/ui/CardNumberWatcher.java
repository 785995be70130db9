/*
 * Regroups the card-number field of BindCardActivity into blocks of four characters separated by
 * spaces whenever its length changes and exceeds three characters. beforeTextChanged records the
 * old length and counts its spaces, onTextChanged copies the new text into buffer and sets
 * needsFormat, and afterTextChanged strips the spaces, reinserts them, writes the text back and
 * moves the cursor. The three callbacks share these fields and rely on running in that order for
 * each edit.
 */
package com.evdatec.cashbox.module.login.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class CardNumberWatcher implements TextWatcher {

    final BindCardActivity activity;
    int previousLength;
    int currentLength;
    /**
     * Set in onTextChanged and read in afterTextChanged; when setText re-enters the watcher, the
     * !needsFormat test finds it already true and clears it, so the nested pass does not format
     * again.
     */
    boolean needsFormat;
    int cursorPosition;
    int spaceCount;
    private StringBuffer buffer; // 保存当前字符串,以便现在删除掉自定义空格然后重绘到控件
    private char[] chars;

    CardNumberWatcher(BindCardActivity activity) {
        this.activity = activity;
        previousLength = 0;
        currentLength = 0;
        needsFormat = false;
        cursorPosition = 0;
        spaceCount = 0;
        buffer = new StringBuffer();
    }

    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        currentLength = s.length();
        buffer.append(s.toString());
        if (currentLength != previousLength) { // only if the length changed
            if (currentLength > 3 && !needsFormat) {
                needsFormat = true;
            } else {
                needsFormat = false;
            }
        } else {
            needsFormat = false;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        previousLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    public void afterTextChanged(Editable s) {
        // 删除所有空格
        if (needsFormat) {
            cursorPosition = activity.cardNumberEdit.getSelectionEnd();
            for (int i = 0; i < buffer.length();) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            // Example: digits 123456789 get a space at index 4, then at index 9 of the grown
            // buffer, giving 1234 5678 9 with spaceNumber 2.
            int spaceNumber = 0;
            // 自动加入空格
            for (int i = 0; i < buffer.length(); i++) {
                if (i % 5 == 4) { // 此数为：每隔n个英文字母加入一个空格
                    buffer.insert(i, ' ');
                    spaceNumber++;
                }
            }
            // Moves the cursor right by the number of spaces gained over the old text; when spaces
            // were lost, the cursor stays where it was.
            if (spaceNumber > spaceCount) { // 加入空格后判断总空格数变大不，并判断总个数
                cursorPosition += (spaceNumber - spaceCount);
            }
            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();
            if (cursorPosition > str.length()) {
                cursorPosition = str.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }
            activity.cardNumberEdit.setText(str);
            Selection.setSelection(activity.cardNumberEdit.getText(),
                    cursorPosition);

            if (activity.cardNumberEdit.getText().length() == 0
                    || activity.phoneEdit.getText().length() == 0) {
                activity.submitButton.setEnabled(false);
            } else {
                activity.submitButton.setEnabled(true);
            }
            needsFormat = false;
        }
    }
}
