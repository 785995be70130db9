/*
 * Wraps a list of ItemNewsEntity; the accessors are camel-cased while the field stays
 * callboard_list.
 */
package com.evdatec.cashbox.entity;

import java.util.List;

public class CallboardListEntity {

    private List<ItemNewsEntity> callboard_list;

    public List<ItemNewsEntity> getCallboardList() {
        return callboard_list;
    }

    public void setCallboardList(List<ItemNewsEntity> callboard_list) {
        this.callboard_list = callboard_list;
    }
}
