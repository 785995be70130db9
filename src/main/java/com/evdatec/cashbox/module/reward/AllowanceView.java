/*
 * Receives allowance data from the presenter: a summary, a first page of item allowances that
 * replaces the list, and later pages to append.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.entity.AllowanceSubject;
import com.evdatec.cashbox.entity.ItemAllowanceSubject;
import com.evdatec.cashbox.mvp.ProgressView;

public interface AllowanceView extends ProgressView {

    void showAllowanceSummary(AllowanceSubject subject);

    void showItemAllowances(ItemAllowanceSubject subject);

    void appendItemAllowances(ItemAllowanceSubject subject);
}
