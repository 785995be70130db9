/*
 * Plain bean for four allowance and interest figures with a getter and setter per field and no
 * logic.
 */
package com.evdatec.cashbox.entity;

public class AllowanceSubject {
    /**
     * Every figure is kept as a String, so no parsing, rounding or validation happens here, and
     * any field reads null until its setter is called.
     */
    private String valid_allowance;
    private String expect_interest;
    private String total_allowance;
    private String allowance_profit;

    public String getValid_allowance() {
        return valid_allowance;
    }

    public void setValid_allowance(String valid_allowance) {
        this.valid_allowance = valid_allowance;
    }

    public String getExpect_interest() {
        return expect_interest;
    }

    public void setExpect_interest(String expect_interest) {
        this.expect_interest = expect_interest;
    }

    public String getTotal_allowance() {
        return total_allowance;
    }

    public void setTotal_allowance(String total_allowance) {
        this.total_allowance = total_allowance;
    }

    public String getAllowance_profit() {
        return allowance_profit;
    }

    public void setAllowance_profit(String allowance_profit) {
        this.allowance_profit = allowance_profit;
    }
}
