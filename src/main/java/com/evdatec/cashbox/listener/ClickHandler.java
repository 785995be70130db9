/*
 * Adds nothing to View.OnClickListener and serves as a named alias for it.
 */
package com.evdatec.cashbox.listener;

import android.view.View;

public interface ClickHandler extends View.OnClickListener {

}
