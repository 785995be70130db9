/*
 * Receives one claim detail from the presenter, on top of the progress methods inherited from
 * ProgressView.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.entity.ClaimDetailSubject;
import com.evdatec.cashbox.mvp.ProgressView;

public interface InterestDetailView extends ProgressView {

    void showClaimDetail(ClaimDetailSubject claimDetail);
}
