/*
 * Holds one amount as a float, read through getAmount only.
 */
package com.evdatec.cashbox.entity;

public class LimitCashEntity {
    private float amount;

    public float getAmount() {
        return amount;
    }
}
