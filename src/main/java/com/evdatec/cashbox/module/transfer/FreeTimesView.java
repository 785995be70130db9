/*
 * Receives free-times data, the password-set result and order error messages, and is closed once
 * an order succeeds.
 */
package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.entity.FreeTimesEntity;
import com.evdatec.cashbox.mvp.ProgressView;

public interface FreeTimesView extends ProgressView {

    void showFreeTimes(FreeTimesEntity entity);

    void onPasswordSet(boolean success);

    void showOrderError(String message);

    void close();
}
