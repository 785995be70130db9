/*
 * Public-field wrapper holding a single UserInfo, null until assigned.
 */
package com.evdatec.cashbox.entity;

public class UserInfoSubject {
    public UserInfo userinfo;
}
