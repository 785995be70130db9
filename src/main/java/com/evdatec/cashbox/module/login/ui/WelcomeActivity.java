/*
 * Shows a splash layout for 1.5 seconds, after which WelcomeHandlerCallback opens MainActivity and
 * finishes this screen. Back presses are ignored in the meantime.
 */
package com.evdatec.cashbox.module.login.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.module.login.ExtraMarker;
import com.evdatec.cashbox.mvp.Presenter;

public class WelcomeActivity extends BaseActivity<ExtraMarker, Object, Presenter<ExtraMarker>>
        implements  ExtraMarker {

    /**
     * Message code shared with WelcomeHandlerCallback, which compares msg.what against it.
     */
    static int WHAT_GO_MAIN = 1;

    private Handler handler;
    private Handler.Callback callback = new WelcomeHandlerCallback(this);

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        handler = new Handler(callback);
        handler.sendEmptyMessageDelayed(WHAT_GO_MAIN, 1500);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending messages keeps the delayed jump from starting MainActivity after
        // this activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
