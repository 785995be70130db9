/*
 * Receives an interest summary and interest list pages from the presenter; showInterestList takes
 * the first page, which replaces the list, and appendInterestList adds later pages.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.entity.InterestListEntity;
import com.evdatec.cashbox.entity.InterestSubject;
import com.evdatec.cashbox.mvp.ProgressView;

/**
 * 收益明细
 */
public interface InterestView extends ProgressView {

    void showInterestList(InterestListEntity subject);

    void showInterest(InterestSubject subject);

    void appendInterestList(InterestListEntity data);
}
