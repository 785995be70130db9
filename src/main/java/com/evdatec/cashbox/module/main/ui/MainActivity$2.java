package com.evdatec.cashbox.module.main.ui;

import com.evdatec.cashbox.module.main.widget.OnTabItemClickListener;

class MainActivity$2 implements OnTabItemClickListener {
    final MainActivity activity;

    MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        // Switches without animation. The restyle is posted, and any pending one is removed first,
        // so rapid taps leave only one.
        activity.viewPager.setCurrentItem(position, false);
        activity.handler.removeMessages(MainActivity.MESSAGE_STYLE_TABBAR);
        activity.handler.sendEmptyMessage(MainActivity.MESSAGE_STYLE_TABBAR);
    }
}
