/*
 * Gives presenters and views a common way to reach the activity and application contexts.
 */
package com.evdatec.cashbox.mvp;

import android.content.Context;

public interface ContextProvider {

    Context getContext();

    Context getApplicationContext();
}
