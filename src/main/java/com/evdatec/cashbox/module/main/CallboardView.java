/*
 * View side for callboards: receives one CallboardListEntity per call, plus ProgressView's
 * members.
 */
package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.entity.CallboardListEntity;
import com.evdatec.cashbox.mvp.ProgressView;

public interface CallboardView extends ProgressView {

    void showCallboards(CallboardListEntity entity);
}
