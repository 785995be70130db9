/*
 * Shows the annualized-yield figure in a custom font with a smaller percent sign after it. The
 * toolbar is built by hand: a centered custom title view, a fixed material action-bar height, a
 * back arrow and a transparent background. Umeng analytics is told about each resume and pause,
 * and the home button closes the screen.
 */
package com.evdatec.cashbox.module.reward.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evdatec.cashbox.R;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

/**
 *@Package com.evdatec.cashbox.module.reward.ui
 *@Description 年华利率介绍页面
 */
public class YearInterestActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_interest);
        setupToolbar();

        TextView descView = (TextView) findViewById(R.id.valueView);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Campton.Book.otf");
        descView.setTypeface(typeface);

        descView.setText(R.string.activity_year_interest_value);
        // The nested small tags make the appended percent sign smaller than the number; append
        // keeps the text set just before it.
        descView.append(Html.fromHtml("<small><small>%</small></small>"));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Without a toolbar in the layout, no support action bar is set. All getSupportActionBar
        // calls stay inside this check.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // DISPLAY_SHOW_CUSTOM replaces the display options, hiding the default title in favor
            // of the custom view; home-as-up is added back further down.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            View customView = LayoutInflater.from(this).inflate(R.layout.view_bar_title, null);
            TextView titleView = (TextView) customView.findViewById(R.id.titleView);
            titleView.setText("年化收益率");
            titleView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            // Forces the toolbar to the default material action-bar height, whatever the layout
            // sets.
            params.height = getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
            toolbar.setLayoutParams(params);
            toolbar.requestLayout();
            getSupportActionBar().setCustomView(customView, layoutParams);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_toolbar_back_arrow);

            toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0f, ContextCompat.getColor(this, R.color
                    .colorPrimary)));
        }
    }

    // Statistics
    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng session calls are paired, onResume here with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The super result is returned even after finish, so other handling still sees the item.
        return super.onOptionsItemSelected(item);
    }
}
