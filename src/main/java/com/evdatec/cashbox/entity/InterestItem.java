/*
 * Holds one interest entry: its amount, a date-time and a date, all as strings with getters only.
 */
package com.evdatec.cashbox.entity;

public class InterestItem {
    private String amount;
    private String datetime;
    private String date;

    public String getAmount() {
        return amount;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDate() {
        return date;
    }
}
