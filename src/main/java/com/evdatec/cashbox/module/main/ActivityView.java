/*
 * View contract that receives an activity list and app version info, alongside the inherited
 * ProgressView members.
 */
package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.entity.ActivityListEntity;
import com.evdatec.cashbox.entity.AppVersionEntity;
import com.evdatec.cashbox.mvp.ProgressView;

/**
 * interface for V
 */
public interface ActivityView extends ProgressView {

    void showActivities(ActivityListEntity entity);

    void showVersion(AppVersionEntity entity);
}
