package com.evdatec.cashbox.util;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Activity that tracks whether the soft keyboard is shown, through KeyboardWatcherListener on a
 * root view the subclass names.
 */
public abstract class KeyboardWatcher extends AppCompatActivity {
    final String tag = getClass().getSimpleName();
    View rootView;
    boolean keyboardShown;

    public void setupRootView(View view) {
        rootView = view;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardWatcherListener(this));
    }

    public boolean isKeyboardVisible() {
        return keyboardShown;
    }

    protected void setKeyboardHeight(int height) {
    }

    protected void onKeyboardShown() {
    }

    protected void onKeyboardHidden() {
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }
}
