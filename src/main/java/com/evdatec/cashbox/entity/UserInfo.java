/*
 * Holds the user's profile from the login reply; VerificationModel copies each of its six fields
 * into AppPrefs.
 */
package com.evdatec.cashbox.entity;

public class UserInfo {
    private String name;
    private String img;
    private boolean bank_key;
    private String bank_name;
    private boolean pay_password;
    private String card_no;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public boolean isBank_key() {
        return bank_key;
    }

    public String getBank_name() {
        return bank_name;
    }

    public boolean isPay_password() {
        return pay_password;
    }

    public String getCard_no() {
        return card_no;
    }
}
