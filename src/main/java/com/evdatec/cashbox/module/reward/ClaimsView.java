/*
 * Receives claim lists from the presenter; the flag picks between adding to the shown list and
 * replacing it.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.entity.ClaimsSubject;
import com.evdatec.cashbox.mvp.ProgressView;

import java.util.List;

public interface ClaimsView extends ProgressView {

    void showClaims(List<ClaimsSubject> claimsSubjectList, boolean append);

}
