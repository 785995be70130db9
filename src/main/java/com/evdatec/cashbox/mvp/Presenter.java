package com.evdatec.cashbox.mvp;

public interface  Presenter<RequiredViewOps> extends ContextProvider {

    void attachView(RequiredViewOps view);

    void setView(RequiredViewOps view);

    /**
     * The base classes pass isChangingConfigurations(), so true means the view is being recreated.
     */
    void onViewDestroyed(boolean tobeRestored);

    /**
     * Called by the base views on every resume.
     */
    void onResume(RequiredViewOps view);
}
