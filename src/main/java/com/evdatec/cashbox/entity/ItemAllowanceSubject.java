/*
 * Wraps an ArrayList of ItemAllowance; it reads null until set, and the getter hands back the
 * stored list itself.
 */
package com.evdatec.cashbox.entity;

import java.util.ArrayList;

public class ItemAllowanceSubject {
    private ArrayList<ItemAllowance> allowance_list;

    public ArrayList<ItemAllowance> getAllowance_list() {
        return allowance_list;
    }

    public void setAllowance_list(ArrayList<ItemAllowance> allowance_list) {
        this.allowance_list = allowance_list;
    }
}
