/*
 * Public-field holder with four boolean flags plus a UserInfo and a BankInfo reference; it has no
 * methods, and the booleans default to false.
 */
package com.evdatec.cashbox.entity;

public class AppSubject {
    public boolean is_login;
    public boolean has_pay_password;
    public boolean has_bind_bank_card;
    public boolean period_on;
    public UserInfo userinfo;
    public BankInfo bank_card_info;
}
