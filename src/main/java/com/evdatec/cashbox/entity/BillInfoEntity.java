/*
 * Holds a bill record id and its charge as strings, with getters only.
 */
package com.evdatec.cashbox.entity;

public class BillInfoEntity {
    private String bill_record_id;
    private String charge;

    public String getBill_record_id() {
        return bill_record_id;
    }

    public String getCharge() {
        return charge;
    }
}
