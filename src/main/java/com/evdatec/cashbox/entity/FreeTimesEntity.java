/*
 * Pairs an int count with a String amount; the count defaults to 0 and the amount to null until
 * set.
 */
package com.evdatec.cashbox.entity;

public class FreeTimesEntity {
    private int times_left;
    private String amount_left;

    public int getTimes_left() {
        return times_left;
    }

    public void setTimes_left(int times_left) {
        this.times_left = times_left;
    }

    public String getAmount_left() {
        return amount_left;
    }

    public void setAmount_left(String amount_left) {
        this.amount_left = amount_left;
    }
}
