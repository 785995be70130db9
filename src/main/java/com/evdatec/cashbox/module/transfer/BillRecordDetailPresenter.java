/*
 * Adds loadDetail, which the implementation uses to fetch one bill record by id.
 */
package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.mvp.Presenter;

public interface BillRecordDetailPresenter extends Presenter<BillRecordDetailView> {

    void loadDetail(String id);
}
