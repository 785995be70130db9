/*
 * Holds one allowance: a type code, an amount, a description, creation and expiry times, and three
 * flags for expired, locked and failed.
 */
package com.evdatec.cashbox.entity;

public class ItemAllowance {
    private int type;
    private String amount;
    private String desc;
    private String created_time;
    private String expire_time;
    private boolean is_expire;
    private boolean is_lock;
    private boolean is_failed;

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    /**
     * The getter keeps the field's name, so the method is is_expire() rather than isIs_expire();
     * is_lock and is_failed follow the same pattern.
     */
    public boolean is_expire() {
        return is_expire;
    }

    public boolean is_lock() {
        return is_lock;
    }

    public boolean is_failed() {
        return is_failed;
    }
}
