/*
 * View that receives an AppVersionEntity through showUpdate, plus the inherited ProgressView
 * members.
 */
package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.entity.AppVersionEntity;
import com.evdatec.cashbox.mvp.ProgressView;

/**
 * interface for View
 */
public interface UpdateView extends ProgressView{

    void showUpdate(AppVersionEntity entity);
}
