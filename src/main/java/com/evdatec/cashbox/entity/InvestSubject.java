/*
 * Plain bean for four investment figures: interest to invest, total interest, principal invested
 * and total value.
 */
package com.evdatec.cashbox.entity;

public class InvestSubject {
    /**
     * All values are Strings stored as given; no field is derived from another, so the total is
     * not checked against its parts.
     */
    private String interest_to_invest;
    private String total_interest;
    private String principal_invest;
    private String total_value;

    public String getTotal_value() {
        return total_value;
    }

    public void setTotal_value(String total_value) {
        this.total_value = total_value;
    }

    public String getInterest_to_invest() {
        return interest_to_invest;
    }

    public void setInterest_to_invest(String interest_to_invest) {
        this.interest_to_invest = interest_to_invest;
    }

    public String getPrincipal_invest() {
        return principal_invest;
    }

    public void setPrincipal_invest(String principal_invest) {
        this.principal_invest = principal_invest;
    }

    public String getTotal_interest() {
        return total_interest;
    }

    public void setTotal_interest(String total_interest) {
        this.total_interest = total_interest;
    }
}
