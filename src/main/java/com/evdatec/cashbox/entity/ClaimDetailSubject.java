/*
 * Holds one claim's detail: holder name and identity, time, expiry date and amount as strings,
 * plus the contract flag. All fields are read-only here.
 */
package com.evdatec.cashbox.entity;

public class ClaimDetailSubject {
    private String name;
    private String identity;
    private String time;
    private String expire_date;
    private String amount;
    private boolean contract;

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    public String getTime() {
        return time;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isContract() {
        return contract;
    }
}
