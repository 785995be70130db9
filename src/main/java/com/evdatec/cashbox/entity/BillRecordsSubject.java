/*
 * Holds bill records and lets later pages be appended to the stored list.
 */
package com.evdatec.cashbox.entity;

import java.util.List;

public class BillRecordsSubject {
    private List<BillRecordSubject> bill_record_list;

    public List<BillRecordSubject> getBill_record_list() {
        return bill_record_list;
    }

    /**
     * Appends in place to the list passed to the setter. It throws NullPointerException if no list
     * was set, and fails if that list is unmodifiable.
     */
    public void addBillRecords(List<BillRecordSubject>  records) {
        this.bill_record_list.addAll(records);
    }

    public void setBill_record_list(List<BillRecordSubject> bill_record_list) {
        this.bill_record_list = bill_record_list;
    }
}
