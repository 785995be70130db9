/*
 * Receives the accumulated record list with a more-pages flag, plus refresh-stop and load-error
 * signals.
 */
package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.entity.BillRecordsSubject;
import com.evdatec.cashbox.mvp.ProgressView;

public interface BillRecordsView extends ProgressView {

    void showRecords(BillRecordsSubject records, boolean hasMore);

    void stopRefresh();

    void showLoadError();
}
