/*
 * On each layout pass, measures how much of the root view's height the visible window frame leaves
 * out and passes any positive gap to setKeyboardHeight. A gap above 125 pixels calls
 * onKeyboardShown on every such pass. Once the gap falls back, onKeyboardHidden is called a single
 * time.
 */
package com.evdatec.cashbox.util;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;

class KeyboardWatcherListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final KeyboardWatcher watcher;

  KeyboardWatcherListener(KeyboardWatcher keyboardWatcher) {
    watcher = keyboardWatcher;
  }

  @Override public void onGlobalLayout() {
    Rect rect = new Rect();
    watcher.rootView.getWindowVisibleDisplayFrame(rect);

    int rootViewHeight = watcher.rootView.getHeight();
    int heightDiff = rootViewHeight - (rect.bottom - rect.top);

    if (heightDiff > 0) {
      watcher.setKeyboardHeight(heightDiff);
    }

    if (heightDiff > 125) {
      Log.d(watcher.tag, "onGlobalLayout(). Probabaly a keyBoard. > heightDiff[" + heightDiff + "]");
      watcher.onKeyboardShown();
      watcher.keyboardShown = true;
    } else if (watcher.keyboardShown) {
      watcher.onKeyboardHidden();
      watcher.keyboardShown = false;
    }
  }
}
