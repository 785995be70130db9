/*
 * Reply of the write calls. BindCardModel reads only isSuccess; id and bill_record_id are plain
 * strings exposed by getters.
 */
package com.evdatec.cashbox.entity;

public class CommonSubject {
    private boolean success;
    private String id;
    private String bill_record_id;

    public boolean isSuccess() {
        return success;
    }

    public String getId() {
        return id;
    }

    public String getBill_record_id() {
        return bill_record_id;
    }
}
