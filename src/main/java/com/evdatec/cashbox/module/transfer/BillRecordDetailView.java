/*
 * Adds one callback, showDetail, which receives the record when loadDetail succeeds.
 */
package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.entity.BillRecordSubject;
import com.evdatec.cashbox.mvp.ProgressView;

public interface BillRecordDetailView extends ProgressView {

    void showDetail(BillRecordSubject record);
}
