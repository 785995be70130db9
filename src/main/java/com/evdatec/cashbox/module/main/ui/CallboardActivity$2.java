package com.evdatec.cashbox.module.main.ui;

import android.content.Intent;
import android.view.View;

import com.evdatec.cashbox.listener.ClickHandler;
import com.evdatec.cashbox.module.web.BaseWebActivity;

import java.util.Locale;

class CallboardActivity$2 implements ClickHandler {
    final CallboardActivity activity;

    CallboardActivity$2(CallboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked row back to its adapter position to look up that item's news id.
        int pos = activity.recyclerView.getChildAdapterPosition(v);
        Intent intent = new Intent(activity.getContext(), BaseWebActivity.class);
        // The id is formatted with ASCII digits into the article address that
        // BaseWebActivity opens. from_tag is passed as given.
        intent.putExtra("web_url", String.format(
                Locale.US, "https://www.app.example/article/%d/show", activity.adapter.getNewsId(pos)));
        intent.putExtra("from_tag", 32);
        activity.startActivity(intent);
    }
}
