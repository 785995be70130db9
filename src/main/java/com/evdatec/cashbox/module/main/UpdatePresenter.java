/*
 * Presenter bound to UpdateView; its single call, checkUpdate, takes no arguments.
 */
package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.mvp.Presenter;

public interface UpdatePresenter extends Presenter<UpdateView>{

    void checkUpdate();
}
