/*
 * Defines what a view must offer a presenter: a blocking progress indicator, short messages and a
 * context.
 */
package com.evdatec.cashbox.mvp;

public interface ProgressView extends ContextProvider {

    void hideProgress();

    void showProgress(String... message);

    void showMessage(String message);

}
