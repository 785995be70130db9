/*
 * Plain bean for four interest figures: principal, allowance, yesterday and total, each with a
 * getter and setter.
 */
package com.evdatec.cashbox.entity;

public class InterestSubject {
    /**
     * Amounts are Strings, so nothing here checks that total_interest equals the sum of the other
     * figures. Any arithmetic on them requires parsing by the caller.
     */
    private String principal_interest;
    private String allowance_interest;
    private String yesterday_interest;
    private String total_interest;

    public String getPrincipal_interest() {
        return principal_interest;
    }

    public void setPrincipal_interest(String principal_interest) {
        this.principal_interest = principal_interest;
    }

    public String getAllowance_interest() {
        return allowance_interest;
    }

    public void setAllowance_interest(String allowance_interest) {
        this.allowance_interest = allowance_interest;
    }

    public String getTotal_interest() {
        return total_interest;
    }

    public void setTotal_interest(String total_interest) {
        this.total_interest = total_interest;
    }

    public String getYesterday_interest() {
        return yesterday_interest;
    }

    public void setYesterday_interest(String yesterday_interest) {
        this.yesterday_interest = yesterday_interest;
    }
}
