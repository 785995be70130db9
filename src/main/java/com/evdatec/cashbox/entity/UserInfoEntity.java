/*
 * Plain bean for four account figures: yesterday's interest, total value, total interest and valid
 * allowance.
 */
package com.evdatec.cashbox.entity;

public class UserInfoEntity {
    /**
     * Each figure is a String stored as given and defaults to null, so display code must handle a
     * missing value before formatting it.
     */
    private String interest_yesterday;
    private String total_value;
    private String total_interest;
    private String valid_allowance;

    public String getInterest_yesterday() {
        return interest_yesterday;
    }

    public void setInterest_yesterday(String interest_yesterday) {
        this.interest_yesterday = interest_yesterday;
    }

    public String getTotal_value() {
        return total_value;
    }

    public void setTotal_value(String total_value) {
        this.total_value = total_value;
    }

    public String getTotal_interest() {
        return total_interest;
    }

    public void setTotal_interest(String total_interest) {
        this.total_interest = total_interest;
    }

    public String getValid_allowance() {
        return valid_allowance;
    }

    public void setValid_allowance(String valid_allowance) {
        this.valid_allowance = valid_allowance;
    }
}
