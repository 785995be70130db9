package com.evdatec.cashbox.module.main.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainActivity$1 implements Handler.Callback {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MainActivity.MESSAGE_STYLE_TABBAR) {
            // Reads the current page when the message is handled, not when it was sent, so the
            // style matches the tab on screen at that point.
            switch (activity.viewPager.getCurrentItem()) {
                case 0:
                    activity.styleHomeTab();
                    break;
                case 1:
                    activity.styleExploreTab();
                    break;
                case 2:
                    activity.styleCircleTab();
                    break;
                case 3:
                    // Tab 3 hides the toolbar; the other tab styles make it visible again.
                    if (activity.toolbar != null) {
                        activity.toolbar.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        // Returns true for every message, so none fall through to the handler's own handleMessage.
        return true;
    }
}
