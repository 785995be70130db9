/*
 * Styles one clickable range of the agreement checkbox text. When the range is tapped, it records
 * an analytics event and opens the agreement page in BaseWebActivity, passing the page address and
 * a source tag as intent extras.
 */
package com.evdatec.cashbox.module.login.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.module.web.BaseWebActivity;

class AgreementSpan extends ClickableSpan {
    final VerificationActivity activity;

    AgreementSpan(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // These calls override the default link style that super has just applied, so the range is
        // drawn in the accent colour with no underline.
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(activity.getContext(), R.color.colorAccent));
    }

    @Override
    public void onClick(View widget) {
        activity.trackEvent(R.string.reg_read_agreement, R.string.login, R.string.verify_sms_to_forget);
        Intent intent = new Intent(activity.getContext(), BaseWebActivity.class);
        intent.putExtra("web_url", "https://www.app.example/h5/agreement/");
        intent.putExtra("from_tag", 64);
        activity.startActivity(intent);
    }
}
