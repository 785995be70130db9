/*
 * Holds one trade record: its period number, its total amount, and its invested and last times as
 * strings.
 */
package com.evdatec.cashbox.entity;

public class TradeRecord {
    private int period;
    private String total_amount;
    private String invested_time;
    private String last_time;

    public int getPeriod() {
        return period;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getInvested_time() {
        return invested_time;
    }

    public String getLast_time() {
        return last_time;
    }
}
