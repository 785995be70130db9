/*
 * Declares refresh, loadMore and loadRecords, the entry points for paging bill records.
 */
package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.mvp.Presenter;

public interface BillRecordsPresenter extends Presenter<BillRecordsView> {
    void refresh();
    void loadMore();

    void loadRecords();
}
