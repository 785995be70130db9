/*
 * View for user data: a login-state flag and a UserInfoEntity are pushed to it through separate
 * calls.
 */
package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.entity.UserInfoEntity;
import com.evdatec.cashbox.mvp.ProgressView;

/**
 * interface for V
 */
public interface UserView extends ProgressView {

    void showLoginState(boolean status);

    void showUserInfo(UserInfoEntity entity);

}
