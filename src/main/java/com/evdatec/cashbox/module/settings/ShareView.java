/*
 * View contract that receives loaded share information, together with whatever methods
 * ProgressView declares.
 */
package com.evdatec.cashbox.module.settings;

import com.evdatec.cashbox.entity.ShareInfoEntity;
import com.evdatec.cashbox.mvp.ProgressView;

/**
 *@Package com.evdatec.cashbox.module.settings
 */
public interface ShareView extends ProgressView {
    void showShareInfo(ShareInfoEntity shareInfo);
}
