/*
 * Shows the details of one claim and opens its contract page in a web screen. The claim id comes
 * from the launch intent. initListeners reads it and asks the presenter for details when it is
 * positive. The presenter answers through showClaimDetail, which fills the text fields. It then
 * shows either the contract preview section or a remarks text, depending on whether the claim has
 * a contract. The stored id is reused later when the contract button is tapped.
 */
package com.evdatec.cashbox.module.reward.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.ClaimDetailSubject;
import com.evdatec.cashbox.module.reward.InterestDetailPresenter;
import com.evdatec.cashbox.module.reward.InterestDetailView;
import com.evdatec.cashbox.module.reward.presenter.InterestDetailPresenterImpl;
import com.evdatec.cashbox.module.web.BaseWebActivity;
import com.evdatec.cashbox.util.AppPrefs;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class ContractActivity extends BaseActivity<InterestDetailView, InterestDetailPresenter,
        InterestDetailPresenterImpl> implements InterestDetailView, ObservableScrollViewCallbacks {

    TextView nameView;
    TextView identityView;
    TextView amountView;
    TextView timeView;
    TextView expireDateView;

    /**
     * Defaults to 0 when the intent has no id. The detail load and the contract address both use
     * this value.
     */
    private int claimId;

    @Override
    protected int getTitleId() {
        return R.string.contract_detail;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contract_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Here the presenter is attached before super.onCreate runs, the reverse of the order the
        // other reward screens use.
        super.attachPresenter(InterestDetailPresenterImpl.class, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        nameView = (TextView) findViewById(R.id.txt_name);
        identityView = (TextView) findViewById(R.id.txt_identity);
        amountView = (TextView) findViewById(R.id.txt_amount);
        timeView = (TextView) findViewById(R.id.txt_time);
        expireDateView = (TextView) findViewById(R.id.txt_expire);
        // The activity itself handles the button tap. onClick tells this button apart by its view
        // id.
        findViewById(R.id.btn_contract).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.s_ic_close);
        }

        claimId = getIntent().getIntExtra("claim_id", 0);

        // An id of 0 or less sends no request, so the text fields keep their layout contents.
        if (claimId > 0) getPresenter().loadDetail(claimId);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void showClaimDetail(ClaimDetailSubject claimDetailSubject) {
        nameView.setText(claimDetailSubject.getName());
        identityView.setText(claimDetailSubject.getIdentity());
        timeView.setText(claimDetailSubject.getTime());
        expireDateView.setText(claimDetailSubject.getExpire_date());
        amountView.setText(claimDetailSubject.getAmount());

        // A claim without a contract gets the preview section and three dividers made visible. A
        // claim with one gets only the remarks text. Views not switched here keep their layout
        // visibility.
        if (!claimDetailSubject.isContract()) {
            findViewById(R.id.layout_contract_preview).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_2).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_3).setVisibility(View.VISIBLE);
        } else findViewById(R.id.txt_contract_remarks).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the screen on resume when the stored login state equals 1.
        if (AppPrefs.getInstance(this).getLoginState() == 1) ContractActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_contract) {
            trackEvent(R.string.evt_contract_preview);

            Intent intent = new Intent(this, BaseWebActivity.class);
            // The web screen receives a fixed contract page address that ends in the claim id
            // loaded in initListeners.
            intent.putExtra("web_url", "https://www.contracts.example/h5/claim_contract/" + claimId);
            intent.putExtra("from_tag", 1024);
            startActivity(intent);
        }
    }
}
