/*
 * Receives the index, 0 to 3, that MainTabView reports for a clicked tab.
 */
package com.evdatec.cashbox.module.main.widget;

public interface OnTabItemClickListener {
    void onTabSelected(int position);
}
