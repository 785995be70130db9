/*
 * Presenter bound to CallboardView; its one request loads callboards by page.
 */
package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.mvp.Presenter;

public interface CallboardPresenter extends Presenter<CallboardView> {

    void loadCallboards(int page);
}
