/*
 * Shows the account tab and keeps its views in step with the login state. initViews chooses the
 * logged-in or logged-out layout from the AppPrefs login state, and showLoginState later switches
 * between the same two layouts. onResume asks the presenter for user info, and showUserInfo fills
 * in the figures, animating the profit value. onClick sends logged-out users to login; otherwise
 * it tracks an event and opens the matching screen, some only after the presenter's network check.
 * setActivity stores a promotion entity that fills the banner and is passed as an extra to the
 * invite and settings screens.
 */
package com.evdatec.cashbox.module.main.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseFragment;
import com.evdatec.cashbox.entity.ActivityEntity;
import com.evdatec.cashbox.entity.UserInfoEntity;
import com.evdatec.cashbox.module.login.ui.LoginActivity;
import com.evdatec.cashbox.module.main.UserPresenter;
import com.evdatec.cashbox.module.main.UserView;
import com.evdatec.cashbox.module.main.component.TransferPresenter;
import com.evdatec.cashbox.module.reward.ui.AllowanceActivity;
import com.evdatec.cashbox.module.reward.ui.InvestActivity;
import com.evdatec.cashbox.module.reward.ui.ProfitActivity;
import com.evdatec.cashbox.module.reward.ui.YearInterestActivity;
import com.evdatec.cashbox.module.settings.ui.InviteFriendsActivity;
import com.evdatec.cashbox.module.transfer.ui.OrderListActivity;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.ToastUtil;

import java.text.DecimalFormat;

/**
 * Mine tab screen. It shows the profit figures for a logged-in user and swaps to the logged-out
 * layout when getLoginState() returns 1 or when showLoginState(false) is called.
 */
public class HomeFragment2 extends BaseFragment<Object, UserView, UserPresenter, TransferPresenter> implements
        UserView {
    /**
     * BalanceAnimatorListener writes this on every animation frame, and showLoginState(false)
     * resets it to the empty-profit string.
     */
    TextView totalProfitText;
    private TextView totalValueText;
    private TextView rateText;
    private TextView totalInterestText;
    /**
     * Loaded once in initViews and applied to the four numeric text views.
     */
    private Typeface numberTypeface;
    private TextView allowanceText;
    private TextView ordersIconText, settingsIconText;
    /**
     * Created in onActivityCreated. The pattern gives at least one integer digit and exactly two
     * decimals, e.g. 0.5 becomes "0.50" and 1234.567 becomes "1234.57". Only the animator listener
     * reads it, so it must exist before an animation starts.
     */
    DecimalFormat decimalFormat;
    private TextView activityTitleText;
    private TextView activitySubTitleText;
    private ImageView bannerImage;
    /**
     * Stays null until setActivity runs, and is passed as the "activity" extra either way.
     */
    private ActivityEntity activityEntity;
    /**
     * loggedOutView and investView are shown opposite each other depending on the login state.
     */
    private View loggedOutView;
    private View investView;

    public static HomeFragment2 newInstance() {
        HomeFragment2 fragment = new HomeFragment2();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.attachPresenter(TransferPresenter.class, this);

        decimalFormat = new DecimalFormat("##0.00");
    }

    @Override
    protected void initViews(View view){
        totalProfitText = (TextView) view.findViewById(R.id.totalProfitText);
        totalValueText = (TextView) view.findViewById(R.id.totalValueText);
        rateText = (TextView) view.findViewById(R.id.rateText);
        totalInterestText = (TextView) view.findViewById(R.id.totalInterestText);
        allowanceText = (TextView) view.findViewById(R.id.allowanceText);

        activityTitleText = (TextView) view.findViewById(R.id.activityTitleText);
        activitySubTitleText = (TextView) view.findViewById(R.id.activitySubTitleText);
        bannerImage = (ImageView) view.findViewById(R.id.bannerImage);

        // Every clickable area routes to this fragment's onClick, which picks the action by view
        // id.
        view.findViewById(R.id.allowanceLayout).setOnClickListener(this);
        view.findViewById(R.id.inviteLayout).setOnClickListener(this);
        view.findViewById(R.id.layout_show).setOnClickListener(this);
        view.findViewById(R.id.layout_hide).setOnClickListener(this);
        view.findViewById(R.id.yearInterestLayout).setOnClickListener(this);

        investView = view.findViewById(R.id.layout_invest);
        investView.setOnClickListener(this);
        view.findViewById(R.id.profitLayout).setOnClickListener(this);

        ordersIconText = (TextView) view.findViewById(R.id.ordersIcon);
        // The two icon views draw their text as glyphs from this font, and both share one Typeface
        // instance.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        ordersIconText.setTypeface(typeface);
        settingsIconText = (TextView) view.findViewById(R.id.settingsIcon);
        settingsIconText.setTypeface(typeface);
        ordersIconText.setOnClickListener(this);
        settingsIconText.setOnClickListener(this);

        loggedOutView = view.findViewById(R.id.loggedOutView);

        // login state 1 means logged out
        if(AppPrefs.getInstance(getContext()).getLoginState()== 1){
            // Only this branch registers layout_login. loggedOutView and the profit views keep
            // whatever visibility the layout gives them.
            view.findViewById(R.id.layout_login).setOnClickListener(this);
            investView.setVisibility(View.GONE);
        }else{
            // Shows the same views as showLoginState(true), but does not disable layout_login.
            loggedOutView.setVisibility(View.GONE);
            totalProfitText.setVisibility(View.VISIBLE);
            view.findViewById(R.id.totalProfitTitle).setVisibility(View.VISIBLE);
            settingsIconText.setVisibility(View.VISIBLE);
            ordersIconText.setVisibility(View.VISIBLE);
            investView.setVisibility(View.VISIBLE);
        }

        numberTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        totalProfitText.setTypeface(numberTypeface);
        totalValueText.setTypeface(numberTypeface);
        rateText.setTypeface(numberTypeface);
        totalInterestText.setTypeface(numberTypeface);
        rateText.setText(R.string.home_default_year_rate);
        // The two nested small tags make the appended percent sign smaller than the rate digits.
        // append keeps the text set on the line above.
        rateText.append(Html.fromHtml("<small><small>%</small></small>"));

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the figures refresh when the user returns from the screens
        // opened in onClick.
        getPresenter().loadUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks the view only when the tab becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            trackEvent(R.string.page_main, R.string.category_main, R.string.action_view_home_tab);
        }
    }

    @Override
    public void onClick(View v) {
        // While the login state is 1, every click, including layout_login, opens LoginActivity and
        // the switch below is skipped.
        if(AppPrefs.getInstance(getContext()).getLoginState()== 1){
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        switch (v.getId()) {
            case R.id.layout_invest:
                trackEvent(R.string.action_button_idx_product);
                // The event is tracked before the network check, so it is counted even when
                // checkNetwork returns false and nothing opens.
                if (getPresenter().checkNetwork()) {
                    startActivity(new Intent(getContext(), InvestActivity.class));
                }
                break;
            case R.id.allowanceLayout:
                trackEvent(R.string.action_button_daijin, R.string.category_main_click, R.string.action_app);
                if (getPresenter().checkNetwork()) {
                    startActivity(new Intent(getContext(), AllowanceActivity.class));
                }
                break;
            case R.id.profitLayout:
                trackEvent(R.string.action_button_gainpztj);
                if (getPresenter().checkNetwork()) {
                    startActivity(new Intent(getContext(), ProfitActivity.class));
                }
                break;
            case R.id.inviteLayout:
                trackEvent(R.string.action_button_getgift, R.string.category_main_click, R.string.action_app);
                if(AppPrefs.getInstance(getContext()).getLoginState()== 1){
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(getContext(), InviteFriendsActivity.class);
                // activityEntity is null until setActivity is called, so the extra may be null.
                // putExtra requires ActivityEntity to be Serializable or Parcelable.
                intent.putExtra("activity", activityEntity);
                startActivity(intent);
                break;
            // The orders and settings icons open their screens without a network check.
            case R.id.ordersIcon:
                trackEvent(R.string.action_button_chongzhi);
                startActivity(new Intent(getContext(), OrderListActivity.class));
                break;
            case R.id.settingsIcon:
                trackEvent(R.string.action_button_settings);
                Intent settingsIntent = new Intent(getContext(), SettingActivity.class);
                settingsIntent.putExtra("activity", activityEntity);
                startActivity(settingsIntent);
                break;
            case R.id.layout_login:
                if (getPresenter().checkNetwork()) {
                    Intent activityIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(activityIntent);
                }
                break;
            case R.id.yearInterestLayout:
                trackEvent(R.string.action_button_year_rate);
                if (getPresenter().checkNetwork()) {
                    startActivity(new Intent(getContext(), YearInterestActivity.class));
                }
                break;
            // layout_hide passes true and layout_show passes false; the presenter decides what the
            // flag means.
            case R.id.layout_hide:
                trackEvent(R.string.action_button_loginhide, R.string.category_main_click, R.string.action_app);
                getPresenter().openTransfer(true);
                break;
            case R.id.layout_show:
                trackEvent(R.string.action_button_loginshow, R.string.category_main_click, R.string.action_app);
                getPresenter().openTransfer(false);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home2;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getContext(), message);
    }

    /**
     * Both progress callbacks are empty, so this screen shows no progress indicator.
     */
    @Override
    public void showProgress(String... messages) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showLoginState(boolean isLoggedIn) {
        // The logged-in branch disables layout_login so it stops responding, and the logged-out
        // branch registers the listener again and re-enables it.
        if (isLoggedIn) {
            loggedOutView.setVisibility(View.GONE);
            totalProfitText.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.totalProfitTitle).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_login).setEnabled(false);


            settingsIconText.setVisibility(View.VISIBLE);
            ordersIconText.setVisibility(View.VISIBLE);
            investView.setVisibility(View.VISIBLE);


        } else {
            rootView.findViewById(R.id.layout_login).setOnClickListener(this);

            totalProfitText.setVisibility(View.GONE);
            rootView.findViewById(R.id.totalProfitTitle).setVisibility(View.GONE);
            loggedOutView.setVisibility(View.VISIBLE);

            settingsIconText.setVisibility(View.GONE);
            ordersIconText.setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_login).setEnabled(true);

            // Resets the three figures and the allowance so values from the previous session do
            // not stay on screen.
            totalProfitText.setText(R.string.main_empty_profit);
            totalValueText.setText(R.string.main_empty_profit);
            totalInterestText.setText(R.string.main_empty_profit);
            allowanceText.setText(R.string.base_value_zero);

            investView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserInfo(UserInfoEntity userInfo) {
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null. The other fields are shown as given, and the allowance
        // gets a 元 suffix, e.g. "12.5" becomes "12.5元".
        animateInterest(Float.parseFloat(userInfo.getInterest_yesterday()));
        totalValueText.setText(userInfo.getTotal_value());
        totalInterestText.setText(userInfo.getTotal_interest());
        allowanceText.setText(String.format("%s元", userInfo.getValid_allowance()));
    }

    private void animateInterest(float todayInterest) {
        // Counts up from half the value over 500 ms; e.g. 8.40 animates from 4.20 to 8.40, and 0
        // stays at "0.00" throughout.
        ValueAnimator va = ValueAnimator.ofFloat(todayInterest / 2f, todayInterest);
        va.setDuration(500);
        va.addUpdateListener(new BalanceAnimatorListener(this));
        va.start();
    }

    public void setActivity(ActivityEntity a) {
        activityEntity = a;
        // A null bannerImage means initViews has not run yet. The entity is still stored for the
        // intent extras, but the banner is only filled by a later call.
        if (a != null && bannerImage != null) {
            activityTitleText.setText(a.getTitle());
            activitySubTitleText.setText(a.getSub_title());
            // Glide.with(this) ties the load to this fragment's lifecycle. The picture path from
            // getPic() is appended to a fixed base address, and the image is cross-faded in and
            // scaled with fitCenter.
            Glide.with(this)
                    .load("https://www.pictures.example" + a.getPic())
                    .crossFade()
                    .fitCenter()
                    .into(bannerImage);
        }
    }

    /**
     * Static nested listener that holds an explicit fragment reference and writes each animated
     * value into totalProfitText.
     */
    static class BalanceAnimatorListener implements ValueAnimator.AnimatorUpdateListener{

        private HomeFragment2 fragment;

        BalanceAnimatorListener(HomeFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // getAnimatedValue returns a boxed Float, which DecimalFormat.format(Object) accepts
            // as a Number.
            fragment.totalProfitText.setText(fragment.decimalFormat.format(animation
                    .getAnimatedValue()));
        }
    }
}
