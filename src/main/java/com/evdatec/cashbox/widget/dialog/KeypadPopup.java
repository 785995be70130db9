package com.evdatec.cashbox.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatec.cashbox.R;

/**
 * A numeric keypad shown at the bottom of the screen that types into an EditText. The "." key is
 * shown only when the EditText takes decimals. The confirm key closes the keypad and tells the
 * listener. It holds its PopupWindow rather than being one, so that showAtLocation(findViewById(..))
 * has one meaning.
 */
public class KeypadPopup implements View.OnClickListener {
    private static final int[] KEYS = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2,
            R.id.keyboard_3, R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7,
            R.id.keyboard_8, R.id.keyboard_9, R.id.keyboard_10, R.id.keyboard_delete};
    private final PopupWindow window;
    private final View dotKey;
    private EditText input;
    private OnConfirmListener listener;

    public KeypadPopup(Context context, EditText input) {
        window = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_keypad, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindKeys(window.getContentView(), this);
        window.getContentView().findViewById(R.id.keyboard_ok).setOnClickListener(this);
        dotKey = window.getContentView().findViewById(R.id.keyboard_10);
        setInput(input);
    }

    public void setInput(EditText input) {
        this.input = input;
        boolean decimal = (input.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0;
        dotKey.setVisibility(decimal ? View.VISIBLE : View.INVISIBLE);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.keyboard_ok) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else {
            type(input.getText(), v);
        }
    }

    static void bindKeys(View keypad, View.OnClickListener listener) {
        for (int id : KEYS) {
            keypad.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * Delete drops the last character; any other key appends its label. A "." is typed once at
     * most, as "0." into empty text.
     */
    static void type(Editable text, View key) {
        if (key.getId() == R.id.keyboard_delete) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
            return;
        }
        String label = ((TextView) key).getText().toString();
        if (label.equals(".") && text.toString().contains(".")) {
            return;
        }
        text.append(label.equals(".") && text.length() == 0 ? "0." : label);
    }
}
