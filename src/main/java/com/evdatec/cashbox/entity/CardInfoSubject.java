/*
 * Holds a card's bank name, icon and limit text, and can turn itself into JSON.
 */
package com.evdatec.cashbox.entity;

import com.google.gson.Gson;

public class CardInfoSubject {
    private String bank_name;
    private String bank_icon;
    private String limit_desc;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public String getLimit_desc() {
        return limit_desc;
    }

    /**
     * The JSON that AppPrefs.setBankCard stores and getBankCard parses back.
     */
    @Override
    public String toString() {
        // Gson writes each non-null field under its field name, such as bank_name, so the stored
        // text parses back into this class.
        return new Gson().toJson(this);
    }
}
