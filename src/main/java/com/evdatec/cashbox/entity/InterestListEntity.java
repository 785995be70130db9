package com.evdatec.cashbox.entity;

import java.util.ArrayList;

public class InterestListEntity {
    ArrayList<InterestItem> interest_list;

    public ArrayList<InterestItem> getInterest_list() {
        return interest_list;
    }

    /**
     * Appends to the held list, which starts empty when unset; a list given to setInterest_list
     * must be modifiable.
     */
    public void addInterest_list(ArrayList<InterestItem> interest_list) {
        if (this.interest_list == null) {
            this.interest_list = new ArrayList<>();
        }
        this.interest_list.addAll(interest_list);
    }

    public void setInterest_list(ArrayList<InterestItem> interest_list) {
        this.interest_list = interest_list;
    }
}
