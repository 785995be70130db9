/*
 * Compound tab button that inflates an icon and a title into itself. Callers switch its icon,
 * title and text colour through the setters; setSelected and setUnselectedState each take the icon
 * for that state and apply the matching text colour.
 */
package com.evdatec.cashbox.module.main.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatec.cashbox.R;

public class MainTabItemView extends RelativeLayout {

    ImageView iconView;
    TextView titleView;

    public MainTabItemView(Context context) {
        super(context, null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly under this
        // RelativeLayout, and the lookups below search those children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_tab_item, this);
        iconView = (ImageView) findViewById(R.id.tab_icon);
        titleView = (TextView) findViewById(R.id.tab_text);
    }

    /**
     * 设置Tab按钮选中或普通状态时的图标和标题
     */
    public void setIconAndText(int iconDrawableRes, int titleRes) {
        iconView.setImageResource(iconDrawableRes);
        titleView.setText(titleRes);
    }

    /**
     * 改变按钮名称
     */
    public void setButtonText(int titleRes) {
        titleView.setText(titleRes);
    }

    /**
     * 改变按钮图标
     */
    public void setButtonImg(int iconDrawableRes) {
        iconView.setImageResource(iconDrawableRes);
    }

    /**
     * Applies the normal text colour along with the icon the caller passes for the unselected
     * state.
     */
    public void setUnselectedState(int iconDrawableRes) {
        iconView.setImageResource(iconDrawableRes);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_normal));
    }

    /**
     * Overloads View.setSelected(boolean) with an int parameter, so it changes only the icon and
     * the title colour, not the view's selected state.
     */
    public void setSelected(int iconDrawableRes) {
        iconView.setImageResource(iconDrawableRes);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_selected));
    }
}
