/*
 * Shows an investment summary and offers a button that opens the claims list. The layout's text
 * fields get a shared typeface, and a bar width is worked out from the screen width in initData.
 * showInvest, called by the presenter, fits the large amounts into that width and hides the invest
 * button when the principal is zero. A tap on the button asks the presenter for the principal and
 * passes it to ClaimsListActivity, which shows it in its header.
 */
package com.evdatec.cashbox.module.reward.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.InvestSubject;
import com.evdatec.cashbox.module.reward.InvestPresenter;
import com.evdatec.cashbox.module.reward.InvestView;
import com.evdatec.cashbox.module.reward.presenter.InvestPresenterImpl;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.ScreenUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

public class InvestActivity extends BaseActivity<InvestView, InvestPresenter, InvestPresenterImpl>
        implements InvestView {

    private TextView totalValueView;
    private TextView principalView;
    private TextView interestView;
    private TextView interestToInvestView;
    private TextView investButton;

    /**
     * Screen width less 32 dp, worked out once. It bounds the fitted text width of the total
     * value, and half of it bounds the principal.
     */
    private int barWidth;

    @Override
    protected int getTitleId() {
        return R.string.invest;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_invest;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the list screens, onCreate asks for no data here. The summary arrives only when
        // the presenter calls showInvest.
        super.attachPresenter(InvestPresenterImpl.class, this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.layout_scrollview);

        totalValueView = (TextView) findViewById(R.id.txt_invest_money);
        principalView = (TextView) findViewById(R.id.txt_principal_value);
        interestView = (TextView) findViewById(R.id.txt_interest);
        interestToInvestView = (TextView) findViewById(R.id.txt_invest_interest);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        totalValueView.setTypeface(typeface);
        principalView.setTypeface(typeface);
        interestView.setTypeface(typeface);
        interestToInvestView.setTypeface(typeface);

        investButton = (TextView) findViewById(R.id.btn_invest);
        investButton.setOnClickListener(this);

        barWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 32);
    }

    @Override
    protected void initListeners() {
        // The toolbar starts fully transparent, the same as on the list screens.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ContextCompat.getColor(this, R.color.toolbar_background)));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.s_ic_back);
            styleToolbar();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invest) {
            trackEvent(R.string.evt_go_to_list_note);

            Intent intent = new Intent(this, ClaimsListActivity.class);
            // The principal is read from the presenter at tap time. A null or empty value returns
            // before any screen is started.
            String principalMoney = getPresenter().getPrincipal();
            if (!TextUtils.isEmpty(principalMoney)) intent.putExtra("claim_money", principalMoney);
            else return;
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppPrefs.getInstance(this).getLoginState() == 1) InvestActivity.this.finish();
    }

    @Override
    public void showInvest(InvestSubject subject) {
        interestToInvestView.setText(subject.getInterest_to_invest());
        // The total value may use the whole bar width, while the principal gets half of it. For
        // example, on a 1080 px screen where 32 dp is 96 px, the widths are 984 and 492.
        ScreenUtil.fitTextSize(totalValueView, subject.getTotal_value(), barWidth, 64, 16);
        ScreenUtil.fitTextSize(principalView, subject.getPrincipal_invest(), barWidth / 2, 27, 15);

        // if principal is 0, hide invest button
        if (Float.parseFloat(subject.getPrincipal_invest()) == 0) {
            investButton.setVisibility(View.GONE);
            findViewById(R.id.divider_2_4).setVisibility(View.GONE);
            findViewById(R.id.divider_4).setVisibility(View.GONE);
        }
        // The interest is placed into a formatted string resource rather than set as raw text.
        interestView.setText(getString(R.string.invest_interest, subject.getTotal_interest()));
    }
}
