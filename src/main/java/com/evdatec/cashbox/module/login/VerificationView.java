package com.evdatec.cashbox.module.login;

import com.evdatec.cashbox.mvp.ProgressView;

/**
 * View of the phone number entry screen.
 */
public interface VerificationView extends ProgressView {
}
