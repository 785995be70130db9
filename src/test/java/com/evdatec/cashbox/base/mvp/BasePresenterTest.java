/*
 * Drives a minimal BaseActivity subclass to check how a BasePresenter lives beside it. The same
 * presenter instance survives recreation and is attached to the new activity, and onResume runs
 * once per resume. After destroy, the presenter is detached and no longer receives LoginEvents
 * from RxBus.
 */
package com.evdatec.cashbox.base.mvp;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.event.LoginEvent;
import com.evdatec.cashbox.mvp.ProgressView;
import com.evdatec.cashbox.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    /**
     * Counts resumes and records the last login state it was told, so the tests can see which
     * callbacks reached it.
     */
    public static class TestPresenter extends BasePresenter<ProgressView> {
        int resumes;
        /**
         * Boxed so that null means no login event has arrived yet.
         */
        Boolean loggedIn;

        @Override
        public void onResume(ProgressView view) {
            resumes++;
        }

        @Override
        protected void onLoginStateChanged(boolean isLogin) {
            loggedIn = isLogin;
        }
    }

    public static class TestActivity extends BaseActivity<ProgressView, TestPresenter, TestPresenter> {
        @Override
        protected void initData(Bundle savedInstanceState) {
            // The presenter is requested by class here. After recreate, the first test expects
            // this call to yield the instance kept from before.
            attachPresenter(TestPresenter.class, this);
        }

        @Override
        protected void initListeners() {
        }

        @Override
        protected int getContentViewId() {
            return R.layout.toolbar_title;
        }

        @Override
        protected int getTitleId() {
            return 0;
        }

        @Override
        public void onClick(android.view.View v) {
        }
    }

    @Test
    public void presenterIsKeptAcrossRecreationAndDetachedOnFinish() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestPresenter presenter = controller.get().getPresenter();
        assertSame(controller.get(), presenter.getView());
        // setup runs the activity through one resume, so the count is 1.
        assertEquals(1, presenter.resumes);

        controller.recreate();
        assertSame(presenter, controller.get().getPresenter());
        assertSame(controller.get(), presenter.getView());
        // recreate resumes the new activity, which brings the count to 2.
        assertEquals(2, presenter.resumes);

        controller.pause().stop().destroy();
        // After destroy, the presenter reports itself detached and holds no view.
        assertFalse(presenter.isAttached());
        assertNull(presenter.getView());
    }

    @Test
    public void loginEventsReachAttachedPresentersOnly() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestPresenter presenter = controller.get().getPresenter();

        RxBus.getInstance().post(new LoginEvent(true));
        assertEquals(Boolean.TRUE, presenter.loggedIn);

        controller.pause().stop().destroy();
        RxBus.getInstance().post(new LoginEvent(false));
        // Stays TRUE because the false event, posted after destroy, never reached the detached
        // presenter.
        assertEquals(Boolean.TRUE, presenter.loggedIn);
    }
}
