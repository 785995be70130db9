/*
 * Holds one boolean; the getter is named is_register() and returns false until set.
 */
package com.evdatec.cashbox.entity;

public class CodeSubject {
    private boolean is_register;

    public boolean is_register() {
        return is_register;
    }

    public void setIs_register(boolean is_register) {
        this.is_register = is_register;
    }
}
