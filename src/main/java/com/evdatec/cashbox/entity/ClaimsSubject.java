/*
 * Holds one entry of a claims list: a numeric id, with its type, name, time and amount as strings.
 * It exposes them through getters only.
 */
package com.evdatec.cashbox.entity;

public class ClaimsSubject {
    private int id;
    private String type;
    private String name;
    private String datetime;
    private String amount;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getAmount() {
        return amount;
    }
}
