/*
 * Receives invest data from the presenter, alongside the progress methods inherited from
 * ProgressView.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.entity.InvestSubject;
import com.evdatec.cashbox.mvp.ProgressView;

public interface InvestView extends ProgressView {

    void showInvest(InvestSubject subject);
}
