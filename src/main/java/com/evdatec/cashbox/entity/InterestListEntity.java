package com.evdatec.cashbox.entity;

import java.util.ArrayList;

public class InterestListEntity {
    ArrayList<InterestItem> interest_list;

    public ArrayList<InterestItem> getInterest_list() {
        return interest_list;
    }

    /**
     * Appends to the held list, so setInterest_list must first be called with a modifiable list.
     */
    public void addInterest_list(ArrayList<InterestItem> interest_list) {
        if (interest_list == null) {
            this.interest_list = interest_list;
        }
        this.interest_list.addAll(interest_list);
    }

    public void setInterest_list(ArrayList<InterestItem> interest_list) {
        this.interest_list = interest_list;
    }
}
