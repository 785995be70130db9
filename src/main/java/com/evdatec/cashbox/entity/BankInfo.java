/*
 * Holds a card number and a bank name as read-only strings.
 */
package com.evdatec.cashbox.entity;

public class BankInfo {
    private String card_no;
    private String bank;

    public String getCard_no() {
        return card_no;
    }

    public String getBank() {
        return bank;
    }
}
