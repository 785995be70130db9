/*
 * Shows the details of one bill record passed in the launching Intent under the key bill_record,
 * choosing a success, pending or failure layout from the record's status and type. initData looks
 * up the views. initListeners then styles the toolbar, shows a loading state, reads the record and
 * hands it to showStatus, which picks one show method and reveals the content. Failure layouts
 * replace the bank card row with a customer hotline that dials on tap, asking for the call
 * permission first. Bank card details come from AppPrefs, not from the record.
 */
package com.evdatec.cashbox.module.transfer.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.BillRecordSubject;
import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.module.transfer.TransferPresenter;
import com.evdatec.cashbox.module.transfer.TransferView;
import com.evdatec.cashbox.module.transfer.presenter.TransferPresenterImpl;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.widget.DividerView;
import com.evdatec.cashbox.widget.LoadingRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity<TransferView, TransferPresenter, TransferPresenterImpl> implements TransferView {
    private ImageView bankIconView;

    private TextView titleText;
    private TextView amountText;
    private TextView bankNameText;
    private TextView tailNumberText;

    private ImageView statusIconView;
    private ImageView arrowIconView;
    private ImageView hintIconView;
    private DividerView dividerTop;
    private DividerView dividerMiddle;
    private DividerView dividerBottom;

    private TextView statusText;
    private TextView processText;
    private TextView arrivalText;

    private TextView createdTimeText;
    private TextView submitTimeText;
    private TextView finishTimeText;
    private TextView failTimeText;

    private View hintLayout;

    LoadingRelativeLayout loadingLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is attached before super.onCreate, so it is already in place when the base
        // class's creation steps run.
        super.attachPresenter(TransferPresenterImpl.class, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(@Nullable Bundle loadData) {

        // The looked-up views are kept in fields that the show methods later write to.
        titleText = (TextView) findViewById(R.id.bill_header_title_view);
        amountText = (TextView) findViewById(R.id.amount_view);

        bankNameText = (TextView) findViewById(R.id.bank_name_view);
        tailNumberText = (TextView) findViewById(R.id.tail_number_view);
        bankIconView = (ImageView) findViewById(R.id.bank_image_view);

        Typeface amountTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        amountText.setTypeface(amountTypeface);

        statusIconView = (ImageView) findViewById(R.id.status_icon_view);
        arrowIconView = (ImageView) findViewById(R.id.arrow_icon_view);
        hintIconView = (ImageView) findViewById(R.id.hint_icon_view);
        dividerTop = (DividerView) findViewById(R.id.divider_top);
        dividerMiddle = (DividerView) findViewById(R.id.divider_middle);
        dividerBottom = (DividerView) findViewById(R.id.divider_bottom);

        statusText = (TextView) findViewById(R.id.status_text_view);
        processText = (TextView) findViewById(R.id.process_text_view);
        arrivalText = (TextView) findViewById(R.id.arrival_text_view);

        createdTimeText = (TextView) findViewById(R.id.created_time_view);
        submitTimeText = (TextView) findViewById(R.id.submit_time_view);
        finishTimeText = (TextView) findViewById(R.id.finish_time_view);
        failTimeText = (TextView) findViewById(R.id.fail_time_view);

        hintLayout = findViewById(R.id.hint_layout);
    }

    @Override
    protected void initListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross_white_24dp);
        }
        // These views stay visible while the rest of the layout shows the loading state, and
        // showStatus later switches to the content.
        List<Integer> excludeViews = new ArrayList<>();
        excludeViews.add(R.id.top_layout);
        excludeViews.add(R.id.bottom_layout);
        excludeViews.add(R.id.divider_bottom);
        loadingLayout = (LoadingRelativeLayout) findViewById(R.id.loading_layout);
        loadingLayout.showLoading(excludeViews);

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark3));
        styleToolbar();

        BillRecordSubject entity = getIntent().getParcelableExtra("bill_record");
        // Without a record there is nothing to show, so the screen closes and the loading state is
        // never replaced.
        if (entity == null) {
            finish();
        } else {
            showStatus(entity);
            CardInfoSubject bankInfo = AppPrefs.getInstance(this).getBankCard();
            if (bankInfo!=null) {
                // The bank row is filled after showStatus. For status 1, which takes the failure
                // branch, skipping this step keeps the hotline text set by showHotline.
                if (entity.getStatus()!=1) {
                    bankNameText.setText(bankInfo.getBank_name());
                    Glide.with(this).load(bankInfo.getBank_icon()).into(bankIconView);
                    // The tail number is read from AppPrefs separately from the card object and
                    // prefixed with a fixed label.
                    tailNumberText.setText("尾号"+AppPrefs.getInstance(this).getBankCardNo());
                }
            }
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.view_order_detail_title;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_order_detail;
    }

    /**
     * Clicks routed to the activity itself do nothing here.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Status 2 selects a success layout. Status 0 selects the success layout for type 0 and the
     * pending layout otherwise. Any other status selects a failure layout and swaps the close icon
     * for its red variant. Type 0 takes the incoming path and every other type the outgoing one;
     * for example, status 0 with type 1 goes to showOutPending.
     */
    private void showStatus(BillRecordSubject entity) {
        findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
        Logger.d("entity  = %s", entity.getStatus());
        if (entity.getStatus() == 2) {
            if (entity.getType() == 0) {
                showInSuccess(entity);
                loadingLayout.showContent();
            } else {
                showOutSuccess(entity);
                loadingLayout.showContent();
            }
        } else if (entity.getStatus() == 0) {
            if (entity.getType() == 0) {
                showInSuccess(entity);
                loadingLayout.showContent();
            } else {
                showOutPending(entity);
                loadingLayout.showContent();
            }
        } else {
            if (entity.getType() == 0) {
                showInFailed(entity);
            } else {
                showOutFailed(entity);
            }
            loadingLayout.showContent();
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross_white_24dp_red);
        }
    }

    /**
     * Outgoing success hides the hint area and bottom divider and adds a minus sign to the amount.
     * The submit and finish rows show fixed notices instead of record times.
     */
    private void showOutSuccess(BillRecordSubject entity) {
        titleText.setText("成功转出(元)：");
        hintLayout.setVisibility(View.GONE);
        dividerBottom.setVisibility(View.GONE);
        hintIconView.setVisibility(View.GONE);
        statusIconView.setImageResource(R.drawable.tc_tx_success);
        arrowIconView.setImageResource(R.drawable.pc_tx_arrow_2);
        dividerTop.highlight();
        dividerMiddle.highlight();
        amountText.setText("-" + entity.getAmount());
        createdTimeText.setText(entity.getCreated_time());
        submitTimeText.setText("提交成功后，将实时减少投资份额及收益");
        finishTimeText.setText("最快两小时之内到账，最慢不超过48小时");
        statusText.setText("转出申请成功   ");
        // Html.fromHtml renders the amount in a smaller size after the status text, so for an
        // amount of 50.00 the line ends in a small -50.00.
        statusText.append(Html.fromHtml("<small> -" + entity.getAmount() + "</small>"));
        processText.setText("京东支付处理成功");
        arrivalText.setText("资金到账成功");
    }

    /**
     * Incoming success mirrors showOutSuccess with a plus sign, but the submit and finish rows
     * show the record's own created and finish times.
     */
    private void showInSuccess(BillRecordSubject entity) {
        titleText.setText("成功转入(元)：");
        hintLayout.setVisibility(View.GONE);
        dividerBottom.setVisibility(View.GONE);
        hintIconView.setVisibility(View.GONE);
        statusIconView.setImageResource(R.drawable.tc_tx_success);
        arrowIconView.setImageResource(R.drawable.pc_tx_arrow_2);
        dividerTop.highlight();
        dividerMiddle.highlight();
        amountText.setText("+" + entity.getAmount());
        createdTimeText.setText(entity.getCreated_time());
        submitTimeText.setText(entity.getCreated_time());
        finishTimeText.setText(entity.getFinish_time());
        statusText.setText("转入申请成功   ");
        statusText.append(Html.fromHtml("<small> +" + entity.getAmount() + "</small>"));
        processText.setText("京东支付处理成功");
        // Only the colour of the arrival row changes here, and its text stays as the layout
        // defines it.
        arrivalText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
    }

    /**
     * Incoming failure. The status banners are shown, the title is hidden, and the bank row is
     * switched to the hotline through showHotline.
     */
    private void showInFailed(BillRecordSubject entity) {
        findViewById(R.id.top_layout).setBackgroundResource(R.drawable.bg_tx_wrong);
        findViewById(R.id.bill_status_view).setVisibility(View.VISIBLE);
        findViewById(R.id.bill_status_view2).setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        amountText.setTextColor(ContextCompat.getColor(this, R.color.red));
        titleView.setTextColor(ContextCompat.getColor(this, R.color.red));
        statusText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        // The amount is shown without a sign in this layout.
        amountText.setText(entity.getAmount());
        statusText.setText("转入申请成功");
        createdTimeText.setText(entity.getCreated_time());
        processText.setText("系统异常，扣款失败");
        submitTimeText.setText(entity.getCreated_time());
        dividerBottom.highlight();
        dividerMiddle.highlight();
        finishTimeText.setText(entity.getFinish_time());
        // The finish time fills both the finish row and the fail row.
        failTimeText.setText(entity.getFinish_time());

        showHotline();
    }

    /**
     * Outgoing pending uses the clock arrow, highlights only the middle divider and shows the
     * processing row in the primary text colour.
     */
    private void showOutPending(BillRecordSubject entity) {
        titleText.setText("转出申请成功(元)：");
        hintLayout.setVisibility(View.GONE);
        dividerBottom.setVisibility(View.GONE);
        hintIconView.setVisibility(View.GONE);
        statusIconView.setImageResource(R.drawable.tc_tx_success);
        arrowIconView.setImageResource(R.drawable.pc_tx_clock);
        dividerMiddle.highlight();
        amountText.setText("-" + entity.getAmount());
        statusText.setText("转出申请成功");
        createdTimeText.setText(entity.getCreated_time());
        submitTimeText.setText("提交成功后，将实时减少投资份额及收益");
        finishTimeText.setText("最快两小时之内到账，最慢不超过48小时");
        // This second setText replaces the status text set a few lines above, before the small
        // amount is appended.
        statusText.setText("转出申请成功   ");
        statusText.append(Html.fromHtml("<small> -" + entity.getAmount() + "</small>"));
        processText.setText("京东支付处理中...");
        processText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        arrivalText.setText("资金到账");
    }

    /**
     * Outgoing failure switches the top area to the error background and gives the first status
     * banner its own message. The bank row becomes the hotline.
     */
    private void showOutFailed(BillRecordSubject entity) {
        findViewById(R.id.top_layout).setBackgroundResource(R.drawable.bg_tx_wrong);
        TextView statusView = (TextView) findViewById(R.id.bill_status_view);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText("对不起，您的转出申请未能成功处理");
        findViewById(R.id.bill_status_view2).setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        amountText.setTextColor(ContextCompat.getColor(this, R.color.red));
        titleView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary2));

        processText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        amountText.setText(entity.getAmount());

        createdTimeText.setText(entity.getCreated_time());
        processText.setText("京东支付处理失败");
        submitTimeText.setText(entity.getCreated_time());

        // Later assignments replace earlier ones, so the amount ends up with a minus sign and the
        // submit row shows the fixed notice rather than the created time.
        amountText.setText("-" + entity.getAmount());
        createdTimeText.setText(entity.getCreated_time());
        submitTimeText.setText("提交成功后，将实时减少投资份额及收益");
        finishTimeText.setText("最快两小时之内到账，最慢不超过48小时");

        statusText.setText("转出申请成功   ");
        statusText.append(Html.fromHtml("<small> -" + entity.getAmount() + "</small>"));
        arrivalText.setText("资金到账");

        arrowIconView.setImageResource(R.drawable.pc_tx_clock);
        hintLayout.setVisibility(View.GONE);
        dividerBottom.setVisibility(View.GONE);
        hintIconView.setVisibility(View.GONE);
        showHotline();
    }

    /**
     * Turns the bank name, icon and tail-number row into the customer hotline and makes the number
     * text tappable.
     */
    private void showHotline() {
        bankNameText.setText("客服热线");
        bankIconView.setImageResource(R.drawable.view_tx_phone);
        tailNumberText.setText("400-000-0000");
        // setTextSize with one argument uses scaled pixels, so 18 follows the user's font scale
        // setting.
        tailNumberText.setTextSize(18);
        tailNumberText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        tailNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(OrderDetailActivity.this.getContext(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 0 identifies this permission request in any result callback.
                    ActivityCompat.requestPermissions(OrderDetailActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            0);
                    // The call can only be placed once the permission has been granted
                    return;
                }
                // The number dialled comes from the string resource, not from the text shown in
                // the row. ACTION_CALL places the call directly, which is why CALL_PHONE is
                // checked first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.customer_servie_phone)));
                startActivity(intent);
            }
        });
    }
}
