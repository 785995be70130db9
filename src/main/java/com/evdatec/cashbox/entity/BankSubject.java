/*
 * Wraps a single BankInfo under bank_card; it reads null until it is set, and the accessors have
 * no logic.
 */
package com.evdatec.cashbox.entity;

public class BankSubject {
    private BankInfo bank_card;

    public BankInfo getBank_card() {
        return bank_card;
    }

    public void setBank_card(BankInfo bank_card) {
        this.bank_card = bank_card;
    }
}
