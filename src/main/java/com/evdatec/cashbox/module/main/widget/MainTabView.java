/*
 * Horizontal bar of four MainTabItemView tabs mapped to indices 0 to 3: home, invest, profit and
 * mine. A tab click highlights that tab and then reports its index to the registered
 * OnTabItemClickListener. setCurrentSelected lets the host change the highlight from outside
 * without a callback. The constructor with attributes starts with tab 0 highlighted.
 */
package com.evdatec.cashbox.module.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evdatec.cashbox.R;

public class MainTabView extends LinearLayout {

    private MainTabItemView homeTab, investTab, profitTab, mineTab;

    OnTabItemClickListener tabClickListener;

    public MainTabView(Context context) {
        super(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initTabs();
    }

    private void initTabs() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_tab, this);
        homeTab = (MainTabItemView) findViewById(R.id.tab_home);
        investTab = (MainTabItemView) findViewById(R.id.tab_invest);
        profitTab = (MainTabItemView) findViewById(R.id.tab_profit);
        mineTab = (MainTabItemView) findViewById(R.id.tab_mine);

        //设置初始状态图标和标题
        homeTab.setIconAndText(R.drawable.tab_icon_home, R.string.tab_title_home);
        investTab.setIconAndText(R.drawable.tab_icon_invest, R.string.tab_title_invest);
        profitTab.setIconAndText(R.drawable.tab_icon_trans, R.string.tab_title_trans);
        mineTab.setIconAndText(R.drawable.tab_icon_mine, R.string.tab_title_mine);

        //设置点击事件监听
        homeTab.setOnClickListener(tabItemClickHandler);
        investTab.setOnClickListener(tabItemClickHandler);
        profitTab.setOnClickListener(tabItemClickHandler);
        mineTab.setOnClickListener(tabItemClickHandler);
        // The field initializer for tabItemClickHandler runs before the constructor body, so the
        // listeners registered above are not null.
        setCurrentSelected(0);

    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * 当前选择的位置
     */
    public void setCurrentSelected(final int currentItemIndex) {
        // Each case marks exactly one tab selected and restores the normal icons on the other
        // three. For example, 2 shows tab_icon_trans_selected on profitTab. An index outside 0 to
        // 3 matches no case and leaves the current highlight unchanged.
        switch (currentItemIndex) {
            case 0:
                homeTab.setSelected(R.drawable.tab_icon_home_selected);
                investTab.setUnselectedState(R.drawable.tab_icon_invest);
                profitTab.setUnselectedState(R.drawable.tab_icon_trans);
                mineTab.setUnselectedState(R.drawable.tab_icon_mine);

                break;
            case 1:
                homeTab.setUnselectedState(R.drawable.tab_icon_home);
                investTab.setSelected(R.drawable.tab_icon_invest_selected);
                profitTab.setUnselectedState(R.drawable.tab_icon_trans);
                mineTab.setUnselectedState(R.drawable.tab_icon_mine);
                break;
            case 2:
                homeTab.setUnselectedState(R.drawable.tab_icon_home);
                investTab.setUnselectedState(R.drawable.tab_icon_invest);
                profitTab.setSelected(R.drawable.tab_icon_trans_selected);
                mineTab.setUnselectedState(R.drawable.tab_icon_mine);
                break;
            case 3:
                homeTab.setUnselectedState(R.drawable.tab_icon_home);
                investTab.setUnselectedState(R.drawable.tab_icon_invest);
                profitTab.setUnselectedState(R.drawable.tab_icon_trans);
                mineTab.setSelected(R.drawable.tab_icon_mine_selected);
                break;
        }
    }

    private OnClickListener tabItemClickHandler = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Until setOnTabItemClickListener is called, clicks return here before the highlight
            // moves, so the bar stays on its current tab.
            if (tabClickListener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tab_home:
                    // The highlight changes before the callback, so the listener already sees the
                    // new state, and a listener that calls setCurrentSelected with the same index
                    // changes nothing.
                    setCurrentSelected(0);
                    tabClickListener.onTabSelected(0);
                    break;
                case R.id.tab_invest:
                    setCurrentSelected(1);
                    tabClickListener.onTabSelected(1);
                    break;
                case R.id.tab_profit:
                    setCurrentSelected(2);
                    tabClickListener.onTabSelected(2);
                    break;
                case R.id.tab_mine:
                    setCurrentSelected(3);
                    tabClickListener.onTabSelected(3);
                    break;
            }
        }
    };
}
