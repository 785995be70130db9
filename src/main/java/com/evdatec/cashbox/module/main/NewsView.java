package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.mvp.ProgressView;

/**
 * interface for V
 */
public interface NewsView extends ProgressView {
}
