/*
 * Shows the outcome screen for one bill record, with the stored bank card, a looping loading GIF
 * and a close button. initData looks up the views and fills the card from preferences.
 * initListeners then asks the presenter for the record named by the "record_id" extra and shows
 * the "charge" extra as the amount. The record arrives through showDetail, which switches labels,
 * icons and dividers according to the record type.
 */
package com.evdatec.cashbox.module.transfer.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.BillRecordSubject;
import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.module.transfer.BillRecordDetailPresenter;
import com.evdatec.cashbox.module.transfer.BillRecordDetailView;
import com.evdatec.cashbox.module.transfer.presenter.BillRecordDetailPresenterImpl;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.widget.DividerView;
import com.evdatec.cashbox.widget.GifView;

public class OrderShowActivity extends BaseActivity<BillRecordDetailView,
        BillRecordDetailPresenter, BillRecordDetailPresenterImpl> implements BillRecordDetailView {
    private TextView titleText;
    private TextView statusLabel;
    private TextView statusText;
    private TextView stateText;
    private TextView tipText;
    private TextView extraText;
    private TextView amountText;
    private TextView createdTimeText;
    private TextView finishTimeText;
    private ImageView statusIcon;
    private ImageView arrowIcon;
    private GifView loadingGif;
    private TextView resultText;
    private DividerView divider1;
    private DividerView divider2;
    private View pendingView;
    private View secondaryView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.attachPresenter(BillRecordDetailPresenterImpl.class, this);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        loadingGif = (GifView) findViewById(R.id.loading);
        loadingGif.setMovieResource(R.raw.gif_loading);
        findViewById(R.id.btn_close).setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.status_text);
        TextView bankText = (TextView) findViewById(R.id.bank_name);
        TextView cardNoText = (TextView) findViewById(R.id.card_no_text);
        ImageView bankIcon = (ImageView) findViewById(R.id.bank_icon);
        amountText = (TextView) findViewById(R.id.amount_text);
        pendingView = findViewById(R.id.pending_view);
        secondaryView = findViewById(R.id.secondary_view);

        // The card section is filled only when preferences hold a bank card; otherwise its icon
        // and texts keep their layout defaults. The card tail number is read separately from
        // preferences.
        CardInfoSubject bankCard = AppPrefs.getInstance(this).getBankCard();
        if (bankCard != null) {
            Glide.with(this)
                    .load(bankCard.getBank_icon())
                    .into(bankIcon);
            bankText.setText(bankCard.getBank_name());
            cardNoText.setText("尾号" + AppPrefs.getInstance(this).getBankCardNo());
        }

        statusIcon = (ImageView) findViewById(R.id.status_icon);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        divider1 = (DividerView) findViewById(R.id.divider1);
        divider2 = (DividerView) findViewById(R.id.divider2);

        titleText = (TextView) findViewById(R.id.title_text);
        statusLabel = (TextView) findViewById(R.id.status_label);
        stateText = (TextView) findViewById(R.id.state_text);
        createdTimeText = (TextView) findViewById(R.id.created_time_text);
        tipText = (TextView) findViewById(R.id.tip_text);
        finishTimeText = (TextView) findViewById(R.id.finish_time_text);
        extraText = (TextView) findViewById(R.id.extra_text);
        resultText = (TextView) findViewById(R.id.result_text);

        // Default result text, kept when showDetail gets any type other than 0; the type 0 branch
        // overwrites it.
        resultText.setText("转出申请成功");
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initListeners() {
        String recordId = getIntent().getStringExtra("record_id");
        // With an empty or absent record id no detail is requested, so showDetail does not run and
        // this activity never makes card_view visible.
        if (!TextUtils.isEmpty(recordId)) {
            getPresenter().loadDetail(recordId);
        }

        String charge = getIntent().getStringExtra("charge");
        // The charge extra is shown exactly as given, with the currency character appended and no
        // number formatting.
        if (!TextUtils.isEmpty(charge)) {
            amountText.setText(charge + "元");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GIF animates only while the activity is in the foreground; onPause pauses it again.
        loadingGif.setPaused(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        loadingGif.setPaused(true);
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_foward;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
        }
    }

    @Override
    public void showDetail(BillRecordSubject result) {
        // The card view is made visible for every record, even for a type that matches neither
        // branch below; such a record leaves the other labels as initData set them.
        findViewById(R.id.card_view).setVisibility(View.VISIBLE);
        if (result.getType() == 0) {
            pendingView.setVisibility(View.GONE);
            resultText.setText("转入申请成功");
            statusText.setText("转入申请成功，已提交京东支付处理");
            titleText.setText("转入申请成功   ");
            // setText must come before append. The amount is then added as smaller HTML text with
            // a plus sign, so an amount of 50 ends the title with a small " +50元".
            titleText.append(Html.fromHtml("<small> +" + result.getAmount() + "元</small>"));
            divider1.hide();
            divider2.hide();
            createdTimeText.setText(result.getCreated_time());
            tipText.setText(R.string.tip1);
            statusLabel.setTextColor(ContextCompat.getColor(this, R.color.red));
            // For type 0 the finish time comes from the record, and the extra row is made visible
            // with the same tip1 text as the tip line.
            finishTimeText.setText(result.getFinish_time());
            findViewById(R.id.extra_layout).setVisibility(View.VISIBLE);
            extraText.setText(R.string.tip1);
        } else if (result.getType() == 1) {
            statusText.setText(R.string.transfer_out_tip);
            titleText.setText("转出申请成功   ");
            // Same title pattern as type 0 but with a minus sign, so an amount of 50 appends a
            // small " -50元".
            titleText.append(Html.fromHtml("<small> -" + result.getAmount() + "元</small>"));
            createdTimeText.setText(result.getCreated_time());
            // Type 1 hides the secondary view, the second divider and the arrow, marks the status
            // with the check icon and shows a fixed fee text where type 0 shows a finish time.
            secondaryView.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            divider1.hide();
            statusLabel.setTextColor(ContextCompat.getColor(this, R.color.red));
            stateText.setText("资金到账");
            statusIcon.setImageResource(R.mipmap.ic_form_check);
            tipText.setText("提交成功后，将实时减少投资份额及收益");
            finishTimeText.setText(R.string.text_fee_deducted);
        }
    }
}
